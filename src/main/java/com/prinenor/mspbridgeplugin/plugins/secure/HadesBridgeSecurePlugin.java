/*
 * Decrypts AES-CBC ciphertext for the web page. aesDecrypt takes source and key from the JSON
 * arguments and calls the static aesCbcDecrypt, which returns null on every failure, so the caller
 * turns null into a single "decrypt failed" error.
 */
package com.prinenor.mspbridgeplugin.plugins.secure;

import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.prinenor.mspcore.codec.CodecUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class HadesBridgeSecurePlugin extends HadesPlugin {
    /**
     * 解密AES密码
     *
     * @param content  AES密文
     * @param password 密码
     * @return 明文
     */
    public static String aesCbcDecrypt(String content, String password) {
        try {

            if (password == null) {
                System.out.print("Key为空null");
                return null;
            }

            // The key bytes are the password's bytes in the platform default charset; AES accepts
            // only 16, 24 or 32 of them, so a 16-character ASCII password gives AES-128, while any
            // other length makes cipher.init throw, which is caught and yields null.
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV comes from a fixed literal, so decryption only succeeds for data encrypted
            // with that same IV and the same key.
            IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes());//使用CBC模式，需要一个向量iv
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] encryptedData = CodecUtils.decodeToBytes(content);
            byte[] decryptedData = null;

            try {
                // doFinal also removes PKCS5 padding; a wrong key or damaged data usually fails
                // that padding check and ends in null.
                decryptedData = cipher.doFinal(encryptedData);
                return new String(decryptedData, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void aesDecrypt(String args, String callbackId) {
        try {
            JSONObject json = new JSONObject(args);
            String source = json.getString("source");
            String key = json.getString("key");

            String result = aesCbcDecrypt(source, key);
            // Null covers both a missing password and any decoding or cipher failure, so the page
            // cannot tell them apart.
            if (result == null) {
                invokeErrJs(callbackId, "decrypt failed");
                return;
            }

            JSONObject ret = new JSONObject();
            try {
                ret.put("data",result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            invokeSuccessJs(callbackId, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }
}

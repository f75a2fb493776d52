/*
 * App-wide preferences for the delivery token and the privacy-policy consent flag, kept under the
 * name sys_share_data. The token goes through Android SharedPreferences directly, while the
 * consent flag goes through SPUtils with the same name. Consent counts as given whenever
 * UserShareStore still holds user info or a token.
 */
package com.lorderen.app.nxepsc.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorderen.app.nxepsc.MyApplication;
import com.magiccloud.systemlibrary.util.SPUtils;
import com.magiccloud.systemlibrary.util.StringUtils;

public class SysShareStore {
    private final String prefName = "sys_share_data";

    private static SysShareStore instance;
    private static Context appContext;

    /**
     * The context is captured on the first call, so MyApplication must already be initialised by
     * then; later calls reuse it.
     */
    public synchronized static SysShareStore getInstance() {
        if (instance == null) {
            instance = new SysShareStore();
            appContext = MyApplication.getInstance().getApplicationContext();
        }
        return instance;
    }

    public String getDeliveryToken() {
        // Returns an empty string when no token has been saved.
        return appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("delivery_token", "");
    }

    public void setDeliveryToken(String value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString("delivery_token", value);
        // apply writes to disk asynchronously, but a read made right after it still sees the new
        // value.
        editor.apply();
    }

    //隐私协议接受标识
    public boolean isPrivacyPolicyAccepted() {
        // Example: a logged-in user with a saved token gets true even when the stored flag is
        // false. The stored flag is read only when both the user info and the token are empty.
        if (StringUtils.isEmpty(UserShareStore.getInstance().getUserInfo()) && StringUtils.isEmpty(UserShareStore.getInstance().getUserToken())) {
            return SPUtils.getInstance(prefName).getBoolean("user_agree_privacy_policy");
        } else {
            return true;
        }
    }

    public void setPrivacyPolicyAccepted(boolean agreed) {
        SPUtils.getInstance(prefName).put("user_agree_privacy_policy", agreed);
    }

}

/*
 * Hashes the gateway link string and renders the digest as text.
 */
package com.prinenor.mspcore.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The gateway request signature: the SHA-256 of the link string, in lower-case hex.
 */
public class SignUtil {

    public static String sign(String linkString) {
        try {
            // UTF-8 is fixed so that the hash never depends on the device's default charset.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(linkString.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so the 32-byte digest always becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}

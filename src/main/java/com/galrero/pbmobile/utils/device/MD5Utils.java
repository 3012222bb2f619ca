/*
 * Hashes a string to lower-case hex with the platform's MD5 MessageDigest.
 */
package com.galrero.pbmobile.utils.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class MD5Utils {

    /** The MD5 of text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String getMD5String(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x writes a signed byte as two unsigned digits, so -1 gives ff and 10 gives
                // 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; wrapping it unchecked
            // spares callers a catch.
            throw new IllegalStateException(e);
        }
    }
}

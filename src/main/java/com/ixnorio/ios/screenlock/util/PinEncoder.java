/*
 * One-way encoding of a PIN, a SHA-256 digest in hex, so that only encodings are kept and compared.
 */
package com.ixnorio.ios.screenlock.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PinEncoder {
    public static String encode(String pin) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

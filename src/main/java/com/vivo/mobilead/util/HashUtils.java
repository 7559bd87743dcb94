/*
 * Computes hex MD5 digests of strings.
 */
package com.vivo.mobilead.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /** MD5 of the string, as 32 hex digits. */
    public static String hash(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads with leading zeros, so a digest
            // whose first byte is 0x0a still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Hashes a string's UTF-8 bytes with a MessageDigest algorithm and returns uppercase hexadecimal,
 * two digits per byte. The one-argument form uses MD5, which gives 32 characters.
 */
package com.ky.syntask.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 十六进制摘要（签名用MD5）
 */
public class Digest {

    public static String hash(String text) {
        return hash("MD5", text);
    }

    /** 按给定算法求十六进制摘要 */
    public static String hash(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte such as -1 into FF rather than
                // sign-extended digits.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked exception, so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }
}

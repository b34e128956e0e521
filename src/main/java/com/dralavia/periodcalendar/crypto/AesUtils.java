/*
 * Encrypts a string with AES/CBC. Its UTF-8 bytes become lowercase hex, the hex is NUL-padded to
 * whole 16-byte blocks, and the key's bytes serve as both key and IV. Any failure is printed and
 * returns null.
 */
package com.dralavia.periodcalendar.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    public static byte[] encrypt(final String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            text = bytesToHex(text.getBytes("UTF-8"));
            // zero-pad the hex text up to the next 16-byte block
            for (int len = 16 - text.length() % 16, i = 0; i < len; ++i) {
                text = new StringBuilder(String.valueOf(text)).append('\00').toString();
            }
            byte[] data = text.getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            // CBC needs a 16-byte IV, so only a key of exactly 16 UTF-8 bytes gets past init; any
            // other length makes the method return null.
            IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(1, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String bytesToHex(byte[] input) {
        char[] _chars = "0123456789abcdef".toCharArray();
        char[] outputs = new char[input.length * 2];
        for (int index = 0; index < input.length; index++) {
            outputs[index * 2] = _chars[(input[index] & 0xF0) >>> 4];
            outputs[index * 2 + 1] = _chars[input[index] & 0x0F];
        }
        return new String(outputs);
    }
}

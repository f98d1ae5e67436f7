/*
 * Builds a key-sorted k=v&k=v string from a parameter map, and hashes text to a lowercase hex
 * SHA-1 digest.
 */
package com.nortavo.pkuaidian.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.TreeMap;

public class PublicUtil {

    /**
     * 参数按键名升序排列，拼成 k=v&k=v
     */
    public static String paramSort(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural String order, so {b=2, a=1} gives "a=1&b=2". Values are
        // appended as they are, without URL encoding, and a null value appears as "null".
        for (java.util.Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0)
                sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * SHA-1，小写十六进制；无法计算时返回 null
     */
    public static String SHA1Encrypt(String text) {
        if (text == null)
            return null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}

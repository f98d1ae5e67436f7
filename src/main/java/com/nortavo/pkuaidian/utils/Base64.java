/*
 * Encodes bytes as standard Base64 on one line, with no line breaks, through Android's Base64.
 */
package com.nortavo.pkuaidian.utils;

public class Base64 {

    /**
     * 标准 Base64，不换行
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}

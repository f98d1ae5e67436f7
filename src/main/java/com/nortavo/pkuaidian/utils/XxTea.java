/*
 * Encrypts bytes with XXTEA. The bytes are packed into little-endian 32-bit words, the words are
 * mixed in place over several rounds with the 16-byte key, and the words are unpacked back into
 * bytes. The output length is the input length rounded up to a multiple of 4. Input of 1 to 4
 * bytes forms a single word, which encrypt(int[], int[]) returns unchanged, so it only comes back
 * zero-padded.
 */
package com.nortavo.pkuaidian.utils;

/**
 * XXTEA 加密（数据按小端 32 位字处理，密钥补齐或截取为 16 字节）
 */
public class XxTea {
    private static final int DELTA = 0x9E3779B9;

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0)
            return data;
        byte[] k = new byte[16];
        // Keys shorter than 16 bytes are zero-padded, and longer keys are cut to their first 16
        // bytes.
        System.arraycopy(key, 0, k, 0, Math.min(key.length, 16));
        return toBytes(encrypt(toInts(data), toInts(k)));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1)
            return v;
        // Round count q = 6 + 52/(n+1), where n+1 is the word count: 2 words give 6 + 26 = 32
        // rounds, 13 words give 10, and 53 or more words give 6.
        int z = v[n], y, sum = 0, e, p, q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] toInts(byte[] b) {
        int[] r = new int[(b.length + 3) >>> 2];
        for (int i = 0; i < b.length; i++)
            r[i >>> 2] |= (b[i] & 0xff) << ((i & 3) << 3);
        return r;
    }

    private static byte[] toBytes(int[] v) {
        byte[] r = new byte[v.length << 2];
        for (int i = 0; i < r.length; i++)
            r[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        return r;
    }
}

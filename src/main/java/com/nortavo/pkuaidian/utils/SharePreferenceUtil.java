/*
 * Stores values in SharedPreferences: plain strings in the file named after the package, and
 * Serializable objects as Base64 text in a file the caller names. setPreferences and
 * getPreferences are a pair. One writes the object with Java serialization and NO_WRAP Base64, and
 * the other decodes with the same flag and deserializes. The stored class must therefore still be
 * readable when it is loaded back.
 */
package com.nortavo.pkuaidian.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SharePreferenceUtil {

    public static String getPrefString(Context context, String key, String defaultValue) {
        // packageName + "_preferences" is the file name Android's PreferenceManager uses for
        // default preferences, so these strings share that file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk asynchronously; setPreferences uses commit instead.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 以 Java 序列化 + Base64 保存对象；null 或不可序列化的对象清除该键
     */
    public static void setPreferences(Context context, String name, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // null fails instanceof, so a null object, like any non-Serializable one, takes the remove
        // branch.
        if (object instanceof Serializable) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(object);
                oos.close();
                editor.putString(key, android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
                // If serialization fails, nothing is committed and the previously stored value
                // stays.
                return;
            }
        } else {
            editor.remove(key);
        }
        // commit writes synchronously before returning, for both the put and the remove.
        editor.commit();
    }

    /**
     * 读回保存的对象，没有或无法读取时返回 null
     */
    public static Object getPreferences(Context context, String name, String key) {
        String value = context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
        if (value == null)
            return null;
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(android.util.Base64.decode(value, android.util.Base64.NO_WRAP)));
            try {
                // The caller must cast the result; a stored class that no longer deserializes
                // makes readObject throw, which ends in the null below.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

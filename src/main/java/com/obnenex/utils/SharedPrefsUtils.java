/*
 * Reads and writes typed values in named SharedPreferences files, where bookName selects the file,
 * opened in private mode. Each get method returns defValue when the key is missing or holds a
 * value of another type, by catching the ClassCastException the framework throws. Each put and the
 * remove call commit synchronously.
 */
package com.obnenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnenex.MainApp;

public class SharedPrefsUtils {
    /**
     * For example, a key stored as a String and read here yields defValue instead of throwing.
     */
    public static int getInt2(Context context, String bookName,
                              String key, int defValue) {
        int ret = defValue;
        try {
            ret = getPrefs(context, bookName).getInt(key, defValue);
        } catch (ClassCastException ex) {
        }
        return ret;
    }

    public static void putInt(Context context, String bookName,
                              String key, int value) {
        SharedPreferences.Editor editor = getEditor(context, bookName);
        editor.putInt(key, value);
        // commit writes on the calling thread and blocks until the write finishes; its boolean
        // result is not checked.
        editor.commit();
    }

    public static boolean getBoolean2(Context context, String bookName,
                                      String key, boolean defValue) {
        boolean ret = defValue;
        try {
            ret = getPrefs(context, bookName).getBoolean(key, defValue);
        } catch (ClassCastException ex) {
        }
        return ret;
    }

    public static void putBoolean(Context context, String bookName,
                                  String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context, bookName);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString2(Context context, String bookName,
                                    String key, String defValue) {
        String ret = defValue;
        try {
            ret = getPrefs(context, bookName).getString(key, defValue);
        } catch (ClassCastException ex) {
        }
        return ret;
    }

    public static long getLong2(Context context, String bookName,
                                String key, long defValue) {
        long ret = defValue;
        try {
            ret = getPrefs(context, bookName).getLong(key, defValue);
        } catch (ClassCastException ex) {
        }
        return ret;
    }

    public static void putString(Context context, String bookName,
                                 String key, String value) {
        SharedPreferences.Editor editor = getEditor(context, bookName);
        editor.putString(key, value);
        editor.commit();
    }

    public static void remove(Context context, String bookName,
                              String key) {
        SharedPreferences.Editor editor = getPrefs(context, bookName).edit();
            editor.remove(key);
        editor.commit();
    }
    
    public static void putLong(Context context, String bookName,
                                 String key, long value) {
        SharedPreferences.Editor editor = getEditor(context, bookName);
        editor.putLong(key, value);
        editor.commit();
    }

    private static SharedPreferences.Editor getEditor(Context context, String bookName) {
        return getPrefs(context, bookName).edit();
    }

    /**
     * A null context falls back to the application instance, so every method works without a
     * context.
     */
    private static SharedPreferences getPrefs(Context context, String bookName) {
        if (context == null) context = MainApp.getInstance();
        return context.getSharedPreferences(bookName, Context.MODE_PRIVATE);
    }
}

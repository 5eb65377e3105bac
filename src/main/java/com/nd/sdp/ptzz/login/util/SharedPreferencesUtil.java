/*
 * Wraps one private SharedPreferences file, ptzz_store.cfg, behind a lazily created singleton. It
 * exposes typed getters with defaults and setValue overloads that write each change immediately.
 * Every write goes through its own editor and commit, so each call is persisted before it returns.
 */
package com.nd.sdp.ptzz.login.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static SharedPreferencesUtil mInstance;
    private SharedPreferences mSharePreferences;
    public static final String TAG = SharedPreferencesUtil.class.getSimpleName();
    private static final String CONFIG_NAME = "ptzz_store.cfg";

    private SharedPreferencesUtil(Context context) {
        this.mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context opens the file; contexts passed later are ignored because
     * the instance is reused.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtil(context);
        }
        return mInstance;
    }

    public boolean removeCfgItem(String key) {
        // commit writes synchronously and reports whether the removal was persisted.
        return this.mSharePreferences.edit().remove(key).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Returns defValue when the key is absent; SharedPreferences throws ClassCastException if
        // the key holds a value of another type, and this applies to every getter here.
        return this.mSharePreferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.mSharePreferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return this.mSharePreferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.mSharePreferences.getString(key, defValue);
    }

    public void setValue(String key, boolean value) {
        // Each setter opens its own editor, so setting several keys means several separate disk
        // writes.
        this.mSharePreferences.edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, long value) {
        this.mSharePreferences.edit().putLong(key, value).commit();
    }

    public void setValue(String key, int value) {
        this.mSharePreferences.edit().putInt(key, value).commit();
    }

    public void setValue(String key, String value) {
        this.mSharePreferences.edit().putString(key, value).commit();
    }

    public boolean isContains(String key) {
        // True for a key of any stored type, so a later typed getter can still fail on a type
        // mismatch.
        return this.mSharePreferences.contains(key);
    }
}

/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, behind a lazily created
 * singleton. Each getter and putter looks the file up again from the Context passed in, so the
 * instance holds no state of its own. Getters without a default return an empty string, 0, 0L or
 * false for missing keys. Every write and remove uses commit, which writes synchronously on the
 * calling thread.
 */
package com.pelmetia.contract;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static final String PREFS_NAME = "com.pelmetia.contract.pf";

    public static final String GUIDE_USED_KEY = "guide.used";

    public static final String SEARCH_CONTRACT_KEY = "search_contract";
    public static final String SEARCH_CONTRACT_FINISH_KEY = "search_contract_finish";
    public static final String SEARCH_TEMPLATE_KEY = "search_template";
    public static final String SEARCH_DRAFT_KEY = "search_draft";

    /**
     * Private, so the holder's instance is the only one.
     */
    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this nested class, and
     * class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        static final PreferenceStore INSTANCE = new PreferenceStore();
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException rather
     * than returning the default.
     */
    public String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Returns 0 both for a missing key and for a stored 0. To tell them apart, use the overload
     * with a distinct default.
     */
    public int getInt(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public long getLong(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * The boolean result of commit is ignored, so a failed write goes unreported.
     */
    public void putString(Context context, String key, String value) {
        SharedPreferences.Editor setData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        setData.putString(key, value);
        setData.commit();
    }

    public void putInt(Context context, String key, int value) {
        SharedPreferences.Editor setData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        setData.putInt(key, value);
        setData.commit();
    }

    public void putLong(Context context, String key, long value) {
        SharedPreferences.Editor setData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        setData.putLong(key, value);
        setData.commit();
    }

    public void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor setData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        setData.putBoolean(key, value);
        setData.commit();
    }

    /**
     * Removing a key that is not present still commits and changes nothing.
     */
    public void remove(Context context, String key) {
        SharedPreferences pf = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        pf.edit().remove(key).commit();
    }
}

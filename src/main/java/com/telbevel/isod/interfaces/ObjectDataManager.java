/*
 * Saves objects as Gson JSON strings in the application's SharedPreferences under a key;
 * implementers supply getKey so that the instance saveObject and deleteObject act on their own
 * entry.
 */
package com.telbevel.isod.interfaces;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telbevel.isod.MyApplication;

public interface ObjectDataManager {

    static void deleteObject(String key) {
        SharedPreferences.Editor editor = MyApplication.sharedPreferences().edit();
        editor.remove(key);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();
    }

    static void saveObject(String key, Object object) {
        String DataJSON = new Gson().toJson(object);
        SharedPreferences.Editor editor = MyApplication.sharedPreferences().edit();
        editor.putString(key, DataJSON);
        editor.apply();
    }

    /**
     * Returns the parsed object when the key exists and parses. If the key is missing or parsing
     * throws, it returns null when isNullable is set; otherwise it returns a new instance from the
     * no-argument constructor, or null if that cannot be created.
     */
    static <T> T getObject(String key, Class<T> classOfT, boolean isNullable) {
        SharedPreferences pref = MyApplication.sharedPreferences();
        try {
            if (pref.contains(key)) {
                return new Gson().fromJson(pref.getString(key, ""), classOfT);
            }
        } catch (Exception e) {
        }
        if (isNullable) return null;
        try {
            return classOfT.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    String getKey();

    default void saveObject() {
        saveObject(getKey(), this);
    }

    default void deleteObject() {
        deleteObject(getKey());
    }
}

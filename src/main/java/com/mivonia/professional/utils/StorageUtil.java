package com.mivonia.professional.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and saved state, over SharedPreferences. A missing String is "", a missing
 * list is a new empty list, and a missing or cleared object is an empty instance of its class.
 * Lists and objects are stored as Gson JSON.
 */
public class StorageUtil {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private StorageUtil(Context context) {
        preferences = context.getSharedPreferences("StorageUtil", Context.MODE_PRIVATE);
    }

    public static StorageUtil getInstance(Context context) {
        return new StorageUtil(context.getApplicationContext());
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = gson.fromJson(getString(key), new TypeToken<ArrayList<String>>() {}.getType());
        return list != null ? list : new ArrayList<String>();
    }

    public void putListString(String key, List<String> list) {
        setString(key, gson.toJson(list));
    }

    public <T> T getObject(String key, Class<T> classOfT) {
        T value = gson.fromJson(getString(key), classOfT);
        return value != null ? value : gson.fromJson("{}", classOfT);
    }

    /** A null value clears the slot. */
    public void putObject(String key, Object value) {
        setString(key, gson.toJson(value));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public boolean isKeyAvailable(String key) {
        return preferences.contains(key);
    }
}

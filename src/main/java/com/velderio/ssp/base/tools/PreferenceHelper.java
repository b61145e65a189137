package com.velderio.ssp.base.tools;

import android.content.Context;
import android.content.SharedPreferences;

import ssp.sdk.base.core.runtime.SdkContext;

/**
 * One SharedPreferences file of the SDK's context; values keep the type of the default given.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    public PreferenceHelper(String fileName) {
        preferences = SdkContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}

package com.vk.tdminfocom.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.tdminfocom.App;

/**
 * The app's stored preferences: the login state, the user as JSON and the user's id and token.
 * clearApp() ends the login: it also clears the user, shop and edit flag that App keeps in memory.
 */
public class MySharedPref {

    public static final String USER_ID = "USER_ID";
    public static final String USER_AUTH = "USER_AUTH";
    private static final String IS_LOGGED_IN = "IS_LOGGED_IN";
    private static final String USER_MODEL = "USER_MODEL";

    private SharedPreferences sharedPreferences;

    public MySharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getIsLoggedIn() {
        return sharedPreferences.getBoolean(IS_LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        sharedPreferences.edit().putBoolean(IS_LOGGED_IN, isLoggedIn).apply();
    }

    public String getUserModel() {
        return sharedPreferences.getString(USER_MODEL, "");
    }

    public void setUserModel(String json) {
        sharedPreferences.edit().putString(USER_MODEL, json).apply();
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void clearApp() {
        sharedPreferences.edit().clear().apply();
        App.userModel = null;
        App.shopeDetail = null;
        App.isShopEdit = false;
    }
}

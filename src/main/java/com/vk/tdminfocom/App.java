package com.vk.tdminfocom;

import android.app.Application;

import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.model.ShopEdit;
import com.vk.tdminfocom.model.UserModel;

/**
 * The application. It holds the state that the screens share: the stored preferences, the user,
 * the user's shop and the place filter.
 */
public class App extends Application {

    private static App instance;
    public static MySharedPref mySharedPref;
    public static UserModel userModel;
    public static ShopEdit shopeDetail;
    public static boolean isShopEdit = false;
    public static String CountryID = "", StateID = "", DistrictsID = "", CityID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mySharedPref = new MySharedPref(this);
    }

    public static App getInstance() {
        return instance;
    }
}

/*
 * Holds one shop's editable data: category, contact details, services text, and a country, state,
 * district and city chain. Each level of that chain carries both an id and a name. The private
 * text fields have getters only, so they are written by reflection under their exact names.
 * Spellings such as BusnessBaner and DisctictID are the keys, and changing them stops those values
 * arriving. Because the class is Serializable, every element type in its two lists must be
 * Serializable too.
 */
package com.vk.tdminfocom.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop of the logged-in user, as USER_DETAIL sends it, with its pictures and reviews.
 */
public class ShopEdit implements Serializable {

    private String ShopID;
    private String ShopName;
    private String CategoryID;
    private String CategoryName;
    private String BusnessBaner;
    private String AboutUs;
    private String MobileNo;
    private String Emailid;
    private String Website;
    private String Services;
    private String CountryID;
    private String CountryName;
    private String StateID;
    private String StateName;
    private String DisctictID;
    private String DistrictsName;
    private String CityID;
    private String CityName;
    /**
     * Both lists start empty rather than null, so a shop with no pictures or reviews can be
     * iterated without a check. JsonParserUniversal skips arrays, so these lists stay empty unless
     * filled by hand.
     */
    public ArrayList<ImageEdit> Image = new ArrayList<>();
    public ArrayList<Ratting> rattings = new ArrayList<>();

    public String getShopID() {
        return ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getBusnessBaner() {
        return BusnessBaner;
    }

    public String getAboutUs() {
        return AboutUs;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getEmailid() {
        return Emailid;
    }

    public String getWebsite() {
        return Website;
    }

    public String getServices() {
        return Services;
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public String getStateID() {
        return StateID;
    }

    public String getStateName() {
        return StateName;
    }

    public String getDisctictID() {
        return DisctictID;
    }

    public String getDistrictsName() {
        return DistrictsName;
    }

    public String getCityID() {
        return CityID;
    }

    public String getCityName() {
        return CityName;
    }
}

/*
 * Holds a shop for listings and detail screens: names only, no place ids. It is Serializable
 * because it is passed whole as an Intent extra, which DashboardTest reads back under "obj".
 */
package com.vk.tdminfocom.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop as the shop lists send it. Image holds the picture URLs and Rating the reviews.
 */
public class ShopeDetail implements Serializable {

    private String ShopID;
    private String BusnessName;
    private String CategoryName;
    private String BusnessBaner;
    private String AboutUs;
    private String MobileNo;
    private String Website;
    private String Services;
    private String CityName;
    /**
     * Plain URL strings, unlike ShopEdit's ImageEdit list. It starts empty, not null, and is
     * filled only by hand because arrays are skipped during parsing.
     */
    public ArrayList<String> Image = new ArrayList<>();
    public ArrayList<Ratting> Rating = new ArrayList<>();

    public String getShopID() {
        return ShopID;
    }

    public String getBusnessName() {
        return BusnessName;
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

    public String getWebsite() {
        return Website;
    }

    public String getServices() {
        return Services;
    }

    public String getCityName() {
        return CityName;
    }
}

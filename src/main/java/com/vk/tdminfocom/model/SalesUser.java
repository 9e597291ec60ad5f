/*
 * Holds a sales user's profile fields, all as text. The private fields have getters only, so
 * values can only be written by reflection. JsonParserUniversal sets a String field whose declared
 * name equals a JSON key, so the mixed-case names must match the keys exactly.
 */
package com.vk.tdminfocom.model;

/**
 * A sales user's details, as SALES_DETAIL sends them. The three proof pictures are URLs.
 */
public class SalesUser {

    private String sales_code;
    private String full_name;
    private String mobile;
    private String email;
    private String CityName;
    private String StateName;
    private String CountryName;
    private String UserImage;
    /**
     * These three public fields have no getters, so readers use the fields directly.
     */
    public String AddressProof;
    public String AdharCard;
    public String PanCard;

    public String getSales_code() {
        return sales_code;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getCityName() {
        return CityName;
    }

    public String getStateName() {
        return StateName;
    }

    public String getCountryName() {
        return CountryName;
    }

    public String getUserImage() {
        return UserImage;
    }
}

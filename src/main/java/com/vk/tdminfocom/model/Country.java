/*
 * One country's id and name as plain get/set pairs; the setters store values as given, with no
 * checks or trimming.
 */
package com.vk.tdminfocom.model;

public class Country {

    private String CountryID;
    private String CountryName;

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }
}

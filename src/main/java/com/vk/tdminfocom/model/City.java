/*
 * One city's id and name as plain get/set pairs, with nothing checked or converted on the way in
 * or out.
 */
package com.vk.tdminfocom.model;

public class City {

    private String CityID;
    private String CityName;

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String CityID) {
        this.CityID = CityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }
}

/*
 * One district's id and name as plain get/set pairs; the setters store what they are given, with
 * no checks, trimming or conversion of either field.
 */
package com.vk.tdminfocom.model;

public class Districts {

    private String DistrictsID;
    private String DistrictsName;

    public String getDistrictsID() {
        return DistrictsID;
    }

    public void setDistrictsID(String DistrictsID) {
        this.DistrictsID = DistrictsID;
    }

    public String getDistrictsName() {
        return DistrictsName;
    }

    public void setDistrictsName(String DistrictsName) {
        this.DistrictsName = DistrictsName;
    }
}

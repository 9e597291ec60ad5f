/*
 * A category's id, sent as the "id" extra on tap, and its shown name.
 */
package com.vk.tdminfocom.model;

public class CategoryDetails {

    private String CategoryID;
    private String CategoryName;

    public String getCategoryID() {
        return CategoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }
}

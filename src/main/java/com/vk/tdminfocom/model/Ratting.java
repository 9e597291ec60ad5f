/*
 * A review's user name, rating and comment as text. It is Serializable because ShopEdit and
 * ShopeDetail hold lists of it.
 */
package com.vk.tdminfocom.model;

import java.io.Serializable;

public class Ratting implements Serializable {

    private String userName;
    private String rating;
    private String comment;

    public String getUserName() {
        return userName;
    }

    public String getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }
}

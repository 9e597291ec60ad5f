/*
 * One shop picture's id and image value, read-only; it is Serializable, so it can travel inside an
 * Intent extra.
 */
package com.vk.tdminfocom.model;

import java.io.Serializable;

public class ImageEdit implements Serializable {

    private String ShopImageID;
    private String Image;

    public String getShopImageID() {
        return ShopImageID;
    }

    public String getImage() {
        return Image;
    }
}

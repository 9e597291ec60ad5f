package com.vk.tdminfocom.model;

/**
 * The type of AddVendorActivity.myDetailsObj, which nothing fills.
 */
public class MyDetails {
}

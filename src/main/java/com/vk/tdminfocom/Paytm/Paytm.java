/*
 * Read-only record of one payment order: ten string fields, each exposed through a getter and none
 * through a setter, so nothing in this class changes a value once the object exists.
 */
package com.vk.tdminfocom.Paytm;

/**
 * The order details that AddVendorActivity.initializePaytmPayment hands to the payment service.
 */
public class Paytm {

    private String mId;
    private String orderId;
    private String custId;
    private String industryTypeId;
    private String channelId;
    /**
     * The amount is kept as text, so whatever format it arrives in is passed on unparsed.
     */
    private String txnAmount;
    private String website;
    private String EMAIL;
    private String MOBILE_NO;
    private String callBackUrl;

    public String getmId() {
        return mId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustId() {
        return custId;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getWebsite() {
        return website;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }
}

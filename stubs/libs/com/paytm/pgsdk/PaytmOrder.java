// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which no registry here serves:
// it is not a rebuilt billing service, and no payment is ever made through it.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The order parameters (MID, ORDER_ID, TXN_AMOUNT, ...) for a payment. The stand-in service
 * never sends them anywhere; the order keeps its own copy of the map it was given.
 */
public class PaytmOrder {

    private final Map<String, String> requestParams;

    public PaytmOrder(Map<String, String> requestParams) {
        this.requestParams = requestParams == null
                ? new HashMap<String, String>()
                : new HashMap<String, String>(requestParams);
    }
}

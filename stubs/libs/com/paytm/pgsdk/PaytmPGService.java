// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which no registry here serves:
// it is not a rebuilt billing service. It never contacts a server and never reports a payment
// as made.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

/**
 * A payment service that always answers unpaid: startPaymentTransaction calls the callback's
 * onTransactionCancel("Payments are not available", empty Bundle) right away, on the calling
 * thread.
 */
public class PaytmPGService {

    static final String NOT_AVAILABLE = "Payments are not available";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    /**
     * A new service. The host argument is accepted and ignored, since nothing is contacted.
     */
    public static PaytmPGService getStagingService(String host) {
        return new PaytmPGService();
    }

    /**
     * Keeps the order for the next transaction. The certificate (null in the app) is ignored.
     */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /**
     * Answers at once with onTransactionCancel; no payment page is shown and no money moves.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            PaytmPaymentTransactionCallback callback) {
        if (callback != null) {
            callback.onTransactionCancel(NOT_AVAILABLE, new Bundle());
        }
    }
}

// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which no registry here serves:
// the stand-in service only ever calls onTransactionCancel.
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * How a payment session reports back. PaytmPGService here answers every transaction with
 * onTransactionCancel; the other methods are never called by it.
 */
public interface PaytmPaymentTransactionCallback {

    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}

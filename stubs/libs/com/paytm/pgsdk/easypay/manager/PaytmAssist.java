// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which no registry here serves:
// the stand-in never starts a payment session, so there is no session context to hand out.
package com.paytm.pgsdk.easypay.manager;

import android.content.Context;

/**
 * Access to the running payment session.
 */
public final class PaytmAssist {

    private PaytmAssist() {
    }

    /**
     * The context of the running payment session. None is ever started here, so this is always
     * null.
     */
    public static Context getContext() {
        return null;
    }
}

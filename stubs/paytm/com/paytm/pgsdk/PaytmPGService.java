/*
 * Stand-in for the wallet gateway's SDK (com.paytm.pgsdk), which these machines can't reach: only the
 * members the app calls. It contacts no one and by default answers unpaid, through
 * onTransactionFailure. Only tests may make it answer paid, by setting answerPaid.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaytmPGService {
    /** Set only by tests: the next transactions report success. */
    public static boolean answerPaid = false;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
    }

    /** Answers on the main thread, after the caller has returned, as the real screen would. */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final boolean paid = answerPaid;
        final Bundle response = new Bundle();
        String orderId = order == null ? "" : order.params.get("ORDER_ID");
        response.putString("CURRENCY", "INR");
        if (paid) {
            response.putString("TXNID", "STANDIN" + orderId);
            response.putString("BANKTXNID", "BANK" + orderId);
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("PAYMENTMODE", "PPI");
            response.putString("BANKNAME", "Stand-in bank");
            response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPMSG", "Not paid: payment stand-in");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionSuccess(response);
                } else {
                    callback.onTransactionFailure(response.getString("RESPMSG"), response);
                }
            }
        });
    }
}

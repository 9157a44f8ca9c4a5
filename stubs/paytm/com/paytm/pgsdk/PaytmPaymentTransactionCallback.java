/* Stand-in for the SDK's callback (see PaytmPGService). */
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * PaytmPGService here calls only onTransactionSuccess and onTransactionFailure.
 */
public interface PaytmPaymentTransactionCallback {
    void onTransactionSuccess(Bundle inResponse);

    void onTransactionFailure(String inErrorMessage, Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();
}

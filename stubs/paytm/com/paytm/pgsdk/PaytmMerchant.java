/* Stand-in for the SDK's merchant checksum URLs (see PaytmPGService); they are never called. */
package com.paytm.pgsdk;

public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
    }
}

/*
 * Holds the payment gateway's transaction endpoint and the separators used to join request
 * parameters.
 */
package com.app.urbandrive.ccavenue.Utility;

public class Constants {
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}

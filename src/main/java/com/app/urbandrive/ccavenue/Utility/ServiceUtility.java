package com.app.urbandrive.ccavenue.Utility;

public class ServiceUtility {
    /**
     * The value itself, or "" for null, so callers can always call toString().
     */
    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }
}

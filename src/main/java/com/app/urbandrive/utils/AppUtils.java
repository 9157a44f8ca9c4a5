/*
 * Keeps the signed-in user, the chosen city and its booking limits, and other settings as strings,
 * ints or a flag in one private SharedPreferences file, and converts dates between the local and
 * server patterns and prices to two decimals. Every getter falls back to a fixed default when its
 * key was never written, and every setter goes through apply. The date helpers all run through
 * convert, which parses with one pattern and formats with another.
 */
package com.app.urbandrive.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings kept in SharedPreferences, and the app's date and price conversions.
 * Local dates are "dd/MM/yyyy HH:mm"; the server sends and takes "yyyy-MM-dd HH:mm".
 */
public class AppUtils {

    public static final String LOCAL_FORMAT = "dd/MM/yyyy HH:mm";
    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT = "dd MMM yyyy";
    private static final String TIME_FORMAT = "hh:mm a";

    /**
     * Every getter and setter opens the same private file named "urbandrive", so a value written
     * by one is read by all the others.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("urbandrive", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // straight after a put already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showCustomAlert(Activity activity, String message) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The "0" default stands for no signed-in user; the tests check for it after a failed login or
     * sign-up.
     */
    public static String getUserId(Context context) { return get(context, "userId", "0"); }
    public static void setUserId(Context context, String value) { put(context, "userId", value); }
    public static String getUseremail(Context context) { return get(context, "userEmail", ""); }
    public static void setUseremail(Context context, String value) { put(context, "userEmail", value); }
    public static String getUsermobile(Context context) { return get(context, "userMobile", ""); }
    public static void setUsermobile(Context context, String value) { put(context, "userMobile", value); }
    public static String getUsername(Context context) { return get(context, "userName", ""); }
    public static void setUsername(Context context, String value) { put(context, "userName", value); }

    public static String getCity(Context context) { return get(context, "city", ""); }
    public static void setCity(Context context, String value) { put(context, "city", value); }
    public static String getCityId(Context context) { return get(context, "cityId", ""); }
    public static void setCityId(Context context, String value) { put(context, "cityId", value); }
    public static boolean getCityHideTimeOnBooking(Context context) { return prefs(context).getBoolean("cityHideTime", false); }
    public static void setCityHideTimeOnBooking(Context context, boolean value) { prefs(context).edit().putBoolean("cityHideTime", value).apply(); }
    /**
     * Defaults to "[]" when no city list was stored.
     */
    public static String getCityMaster(Context context) { return get(context, "cityMaster", "[]"); }
    public static void setCityMaster(Context context, String value) { put(context, "cityMaster", value); }

    /**
     * Car bookings default to 3 for the TAT and 24 for the minimum booking hours; the bike pair
     * below has its own keys with the same defaults.
     */
    public static int getDefaultTAT(Context context) { return getInt(context, "tat", 3); }
    public static void setDefaultTAT(Context context, int value) { putInt(context, "tat", value); }
    public static int getDefaultMinBookingHours(Context context) { return getInt(context, "minBookingHours", 24); }
    public static void setDefaultMinBookingHours(Context context, int value) { putInt(context, "minBookingHours", value); }
    public static int getDefaultTATBike(Context context) { return getInt(context, "tatBike", 3); }
    public static void setDefaultTATBike(Context context, int value) { putInt(context, "tatBike", value); }
    public static int getDefaultMinBookingHoursBike(Context context) { return getInt(context, "minBookingHoursBike", 24); }
    public static void setDefaultMinBookingHoursBike(Context context, int value) { putInt(context, "minBookingHoursBike", value); }

    public static String getVehicleType(Context context) { return get(context, "vehicleType", "1"); }
    public static void setVehicleType(Context context, String value) { put(context, "vehicleType", value); }
    public static String getFirstTime(Context context) { return get(context, "firstTime", ""); }
    public static void setFirstTime(Context context, String value) { put(context, "firstTime", value); }
    public static String getFcmRegistrationKey(Context context) { return get(context, "fcmKey", ""); }
    public static String getRemember(Context context) { return get(context, "remember", ""); }
    public static String getEmail(Context context) { return get(context, "email", ""); }
    public static String getPassword(Context context) { return get(context, "password", ""); }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can come back null, which is turned into an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Parses value with the from pattern and formats it with the to pattern, both in Locale.US so
     * month names and AM/PM stay English; text that does not parse is returned unchanged. For
     * example "25/12/2030 09:05" from LOCAL_FORMAT to SERVER_FORMAT gives "2030-12-25 09:05".
     */
    private static String convert(String value, String from, String to) {
        try {
            Date date = new SimpleDateFormat(from, Locale.US).parse(value);
            return new SimpleDateFormat(to, Locale.US).format(date);
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * The instant is shown in the device's default time zone, which SimpleDateFormat uses unless
     * told otherwise.
     */
    public static String getMiliSecondToDate(Context context, long millis) {
        return new SimpleDateFormat(LOCAL_FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * From "25/12/2030 09:05" the date helper gives "25 Dec 2030", the time helper "09:05 AM" and
     * the combined one "25 Dec 2030, 09:05 AM".
     */
    public static String getDateFromDateString(String local) { return convert(local, LOCAL_FORMAT, DATE_FORMAT); }
    public static String getTimeFromDateString(String local) { return convert(local, LOCAL_FORMAT, TIME_FORMAT); }
    public static String getTimeFromDateStringNew(String local) { return convert(local, LOCAL_FORMAT, DATE_FORMAT + ", " + TIME_FORMAT); }
    /**
     * Both of these produce the server pattern "yyyy-MM-dd HH:mm", whatever their names say.
     */
    public static String getLocalToServerFormateddMMMyyyy(String local) { return convert(local, LOCAL_FORMAT, SERVER_FORMAT); }
    public static String getLocalToServerFormateDateWithHyphenYYMMDD(String local) { return convert(local, LOCAL_FORMAT, SERVER_FORMAT); }
    /**
     * The reverse direction: server text such as "2030-12-25 18:30" becomes "25/12/2030 18:30",
     * "25 Dec 2030" or "06:30 PM".
     */
    public static String getbookingDateTimeString(String server) { return convert(server, SERVER_FORMAT, LOCAL_FORMAT); }
    public static String getbookingDateString(String server) { return convert(server, SERVER_FORMAT, DATE_FORMAT); }
    public static String getbookingTimeString(String server) { return convert(server, SERVER_FORMAT, TIME_FORMAT); }

    public static String convertToPriceFormate(double price) {
        // Always two decimals with a dot and no grouping, e.g. 1234.5 gives "1234.50".
        return String.format(Locale.US, "%.2f", price);
    }

    public static double convertToTwoDecimalDigit(double value) {
        // Rounds to cents and stays a double: 12.3456 becomes 1234.56, rounds to 1235 and divides
        // back to 12.35.
        return Math.round(value * 100) / 100.0;
    }
}

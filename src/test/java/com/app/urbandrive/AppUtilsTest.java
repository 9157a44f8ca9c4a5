/*
 * Checks AppUtils against the Robolectric application context, with no server involved. It covers
 * the preference getters' defaults before anything is stored, and conversions between the local
 * "dd/MM/yyyy HH:mm" text, the server's "yyyy-MM-dd HH:mm" text and the display forms. It also
 * checks that formatted prices read back as numbers.
 */
package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.urbandrive.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * The application context backs the preferences the getters read. Robolectric gives each test
     * a fresh application, so the defaults test sees an empty store.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsBeforeAnythingIsStored() {
        assertEquals("0", AppUtils.getUserId(context));
        assertEquals("[]", AppUtils.getCityMaster(context));
        assertEquals("", AppUtils.getFirstTime(context));
        assertEquals("1", AppUtils.getVehicleType(context));
    }

    @Test
    public void localAndServerDatesConvertBothWays() throws Exception {
        // The time is parsed in the default time zone, so getMiliSecondToDate must format in that
        // same zone for the round trip to come back unchanged.
        long millis = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).parse("05/03/2027 14:30").getTime();
        String local = AppUtils.getMiliSecondToDate(context, millis);
        assertEquals("05/03/2027 14:30", local);
        assertEquals("2027-03-05 14:30", AppUtils.getLocalToServerFormateddMMMyyyy(local));
        assertEquals("2027-03-05 14:30", AppUtils.getLocalToServerFormateDateWithHyphenYYMMDD(local));
        assertEquals(local, AppUtils.getbookingDateTimeString("2027-03-05 14:30"));
        assertEquals("05 Mar 2027", AppUtils.getbookingDateString("2027-03-05 14:30"));
        // The expected value comes from getTimeFromDateString rather than a literal, so the check
        // holds whatever clock style that method shows.
        assertEquals(AppUtils.getTimeFromDateString(local), AppUtils.getbookingTimeString("2027-03-05 14:30"));
        assertEquals("05 Mar 2027", AppUtils.getDateFromDateString(local));
    }

    @Test
    public void displayedTimeHoldsThirtyOnlyOnTheHalfHour() {
        // A half-hour time must keep its minutes. Whole hours, one afternoon and one early
        // morning, must show no "30" in either a 12- or 24-hour display.
        assertTrue(AppUtils.getTimeFromDateString("05/03/2027 13:30").contains("30"));
        assertFalse(AppUtils.getTimeFromDateString("05/03/2027 15:00").contains("30"));
        assertFalse(AppUtils.getTimeFromDateString("05/03/2027 03:00").contains("30"));
    }

    @Test
    public void pricesReadBackAsNumbers() {
        // The delta is zero, so 3316.5 must survive formatting exactly, and 1234.5678 must come
        // back rounded to 1234.57.
        assertEquals(3316.5, Double.parseDouble(AppUtils.convertToPriceFormate(3316.5)), 0);
        assertEquals(1234.57, AppUtils.convertToTwoDecimalDigit(1234.5678), 0);
    }
}

/*
 * Tests modifying an existing booking against the test server's stored bookings. modify() sets the
 * demo customer's session in AppUtils and loads the booking from the server. It then opens
 * ModifyCarSerchList with the booking's code, car and formatted start and end times as extras.
 * review() picks a car model and a plan slot, books it and waits for the review screen's amounts,
 * and checkOut() ticks the terms and checks out. The tests cover a dearer change sent to payment
 * for the difference, and a cheaper change with new times that is saved after confirmation. They
 * also cover a row keeping its plan when reused, checkout blocked without terms or an address, and
 * a booking the server refuses to change.
 */
package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.urbandrive.activity.Dashboard;
import com.app.urbandrive.activity.ModifyCarSerchList;
import com.app.urbandrive.activity.PaymentActivity;
import com.app.urbandrive.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Modify a confirmed booking: the demo customer's 1002, a Compact Hatch in Pune, opened as the Scheduled tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyBookingTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the window's decor view, so ids anywhere in the activity's layout are found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Logged in as the demo customer, the search for that booking's replacement, with its cars listed. */
    private Activity modify(String id) throws Exception {
        AppUtils.setUserId(context, "1");
        AppUtils.setUseremail(context, "demo@example.com");
        AppUtils.setUsermobile(context, "9876543210");
        AppUtils.setUsername(context, "Demo Customer");
        AppUtils.setCityId(context, "1");
        AppUtils.setCity(context, "Pune");
        AppUtils.setCityHideTimeOnBooking(context, false);
        // The booking is read from the server so the extras match exactly what it holds; its
        // stored times pass through getbookingDateTimeString first.
        JSONObject b = server.booking(id);
        Activity list = launch(new Intent(context, ModifyCarSerchList.class).putExtra("booking_id", id)
                .putExtra("booking_code", b.getString("BookingCode")).putExtra("CarId", b.getString("AllotedCarId"))
                .putExtra("start_date", AppUtils.getbookingDateTimeString(b.getString("StartDateTime")))
                .putExtra("end_date", AppUtils.getbookingDateTimeString(b.getString("EndDateTime"))));
        // The result is discarded; the call is made so callers get the activity with its car list
        // already in place.
        rows(list, R.id.rvDrives);
        return list;
    }

    /** That model in that plan slot, chosen from the list: its review once the server's amounts are in. */
    private static Activity review(Activity list, String model, int plan) {
        RecyclerView cars = rows(list, R.id.rvDrives);
        for (int i = 0; i < cars.getAdapter().getItemCount(); i++) {
            View row = cars.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.txtCarName).equals(model)) {
                // The plan is clicked before Book Now so the chosen slot is the one carried into
                // the review.
                row.findViewById(plan).performClick();
                row.findViewById(R.id.llBookNow).performClick();
            }
        }
        Activity review = launch(nextStarted());
        // The old total stays empty until the server's amounts arrive, so this wait stands for
        // that load.
        waitFor(() -> !text(review, R.id.txtTotalPriceOld).isEmpty());
        return review;
    }

    private static void checkOut(Activity review) {
        ((CheckBox) review.findViewById(R.id.chckbxTermsConditions)).setChecked(true);
        review.findViewById(R.id.btnCheckout).performClick();
    }

    @Test
    public void aDearerChangeGoesToPaymentForTheDifferenceAndACheaperOneIsSavedForNewTimes() throws Exception {
        Activity list = modify("1002");
        double paid = server.booking("1002").getDouble("TotalAmountPaid");
        Activity dearer = review(list, "City Sedan", R.id.llPricePlan1);
        assertEquals("GST", text(dearer, R.id.txtGstOld));
        assertEquals(AppUtils.convertToPriceFormate(paid), text(dearer, R.id.txtTotalPriceOld));
        // The amount due is the new total minus what was already paid. It must be positive for
        // this change and shows, price-formatted, as the amount to pay.
        double due = Double.parseDouble(text(dearer, R.id.txtTotalPrice)) - paid;
        assertTrue(due > 0);
        assertEquals(AppUtils.convertToPriceFormate(due), text(dearer, R.id.txtTPA));
        checkOut(dearer);
        Intent payment = nextStarted();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("1", payment.getStringExtra("isModify"));
        assertEquals("1002", payment.getStringExtra("BookingId"));
        // A small tolerance absorbs rounding from passing the amount as a string.
        assertEquals(due, Double.parseDouble(payment.getStringExtra("totalPrice")), 0.001);
        launch(payment).findViewById(R.id.rlWallet).performClick();
        // The wallet payment fails, yet the server already holds the new model with the unpaid
        // difference under Modification.Due.
        waitFor(() -> toast() != null && toast().startsWith("Payment Transaction Failed"));
        JSONObject unpaid = server.booking("1002");
        assertEquals("11", unpaid.getString("CarModelId"));
        assertEquals(due, unpaid.getJSONObject("Modification").getDouble("Due"), 0.001);

        // new times through the pickers: from 08:00 on Monday 3 March 2031, for the 12 hours offered
        list.findViewById(R.id.llStartDateTime).performClick();
        // The pickers are nested: the list starts the change picker, which starts the day picker.
        // Each result is handed back to the activity that started it, with the intent it started,
        // innermost first.
        Intent change = nextStarted();
        Activity picker = launch(change);
        picker.findViewById(R.id.txtStartDate).performClick();
        Intent pickStart = nextStarted();
        Activity day = launch(pickStart);
        ((DatePicker) day.findViewById(R.id.datePicker)).updateDate(2031, Calendar.MARCH, 3);
        ((TimePicker) day.findViewById(R.id.timePicker)).setCurrentHour(8);
        ((TimePicker) day.findViewById(R.id.timePicker)).setCurrentMinute(0);
        day.findViewById(R.id.btnDone).performClick();
        shadowOf(picker).receiveResult(pickStart, 511, shadowOf(day).getResultIntent());
        picker.findViewById(R.id.btnDone).performClick();
        // The adapter is kept so the wait below can tell when the list has been reloaded for the
        // new times.
        RecyclerView.Adapter<?> before = rows(list, R.id.rvDrives).getAdapter();
        shadowOf(list).receiveResult(change, 511, shadowOf(picker).getResultIntent());
        waitFor(() -> rows(list, R.id.rvDrives).getAdapter() != before);
        // The start is 08:00 and the offered span is 12 hours, so the drive must end at 08:00 PM.
        assertEquals("08:00 PM", text(list, R.id.txtTimeAfterDrive));

        Activity cheaper = review(list, "City Sedan", R.id.llPricePlan1);
        // With nothing to pay, checkout asks for confirmation in an alert instead of starting
        // payment.
        assertFalse(Double.parseDouble(text(cheaper, R.id.txtTPA)) > 0);
        checkOut(cheaper);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Your booking successfully updated", toast());
        assertTrue(cheaper.isFinishing() && list.isFinishing());
        JSONObject saved = server.booking("1002");
        // Saving replaces the model, rate card and both times, and removes the pending
        // Modification left by the failed payment.
        assertEquals("12", saved.getString("CarModelId"));
        assertEquals("122", saved.getString("RateCardId"));
        assertEquals("2031-03-03 08:00", saved.getString("StartDateTime"));
        assertEquals("2031-03-03 20:00", saved.getString("EndDateTime"));
        assertFalse(saved.has("Modification"));
    }

    @Test
    public void aRowReusedForAnotherCarShowsThatCarsPlan() throws Exception {
        RecyclerView cars = rows(modify("1002"), R.id.rvDrives);
        View row = reusedAfterPlan2(cars, 0, 1);
        // Rebinding the reused row to position 0 must show plan 2's marker again, so the choice
        // follows the car rather than the view.
        assertEquals(View.VISIBLE, rebind(cars, row, 0).findViewById(R.id.imgKmsPricePlan2).getVisibility());
    }

    @Test
    public void withoutTheTermsOrADoorstepAddressNothingIsSent() throws Exception {
        // The booking is kept as a string so any change the server made would show in the
        // comparison at the end.
        String booking = server.booking("1002").toString();
        Activity review = review(modify("1002"), "Compact Hatch", R.id.llPricePlan1);
        checksTermsAndDoorstepAddresses(review, "12 Lane 5, Koregaon Park");
        waitFor(() -> true);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(booking, server.booking("1002").toString());
    }

    @Test
    public void aBookingThatCanNoLongerChangeShowsTheServersReasonOnOpeningAndOnSaving() throws Exception {
        RecyclerView cars = rows(modify("1005"), R.id.rvDrives);
        cars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llBookNow).performClick();
        Activity review = launch(nextStarted());
        waitFor(() -> "This booking cannot be changed so".equals(toast()));
        // Clearing the toasts makes the second wait need a new toast from saving, not the one
        // shown on opening.
        ShadowToast.reset();
        checkOut(review);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "This booking cannot be changed so".equals(toast()));
        // The server keeps booking 1005 in its Cancelled state after both refusals.
        assertEquals("Cancelled", server.booking("1005").getString("State"));
    }
}

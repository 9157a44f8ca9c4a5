/*
 * Drives the Dashboard's My Bookings tabs against the stub server. Each test sets the session in
 * AppUtils preferences, opens the Dashboard, picks the bookings menu item, then moves the
 * ViewPager to a tab and finds rows by booking code. Bookings a test needs are made straight
 * through the server's API with book and scheduled; server.booking reads them back to confirm what
 * the app sent. Replies reach the app only while AppTest.waitFor idles the main looper, which is
 * why row reads can run between waits without lists changing underneath them.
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
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.urbandrive.activity.BookingInfoActivity;
import com.app.urbandrive.activity.ConfirmationActivity;
import com.app.urbandrive.activity.Dashboard;
import com.app.urbandrive.activity.DownLoadFile;
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.activity.ModifyCarSerchList;
import com.app.urbandrive.activity.PaymentActivity;
import com.app.urbandrive.activity.PaymentActivityExtend;
import com.app.urbandrive.activity.SelectDateTimePickerExtend;
import com.app.urbandrive.fragments.FragmentCancelledBooking;
import com.app.urbandrive.fragments.FragmentFinishedBooking;
import com.app.urbandrive.fragments.FragmentOngoingBooking;
import com.app.urbandrive.fragments.FragmentPendingBooking;
import com.app.urbandrive.fragments.FragmentScheduledBooking;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.utils.AppUtils;
import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * My Bookings from the Dashboard's menu, the demo customer logged in: its seeded bookings 1001
 * (pending), 1002 (scheduled car), 1003 (ongoing bike), 1004 (finished), 1005 (cancelled), and
 * paid bookings the tests make through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingHistoryTest extends AppTest {
    /**
     * The server's date-time text. It is used both to build booking times and to compare with the
     * StartDateTime and EndDateTime that server.booking returns.
     */
    private static final DateTimeFormatter S = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Pager positions 0 to 4: ongoing, scheduled, finished, cancelled, pending. page and tab index
     * into this array, so the codes array in the first test follows the same order.
     */
    private static final Class<?>[] TABS = {FragmentOngoingBooking.class, FragmentScheduledBooking.class,
        FragmentFinishedBooking.class, FragmentCancelledBooking.class, FragmentPendingBooking.class};
    /**
     * Static, so it keeps counting across tests in one run. Successive calls to scheduled start
     * 30, 32, 34 days ahead and so on, which keeps the one-day bookings apart.
     */
    private static int made;
    private final Context context = RuntimeEnvironment.getApplication();

    /** A new booking of that customer, from that start for a day; paid unless not; its id. */
    private static String book(String customerId, String modelId, String rateCardId, LocalDateTime start, boolean paid) throws Exception {
        // The end is always 24 hours after the start, so every booking made here spans exactly one
        // day.
        JSONObject lead = new JSONObject().put("CustomerId", customerId).put("CarModelId", modelId).put("RateCardId", rateCardId)
                .put("StartDateTime", S.format(start)).put("EndDateTime", S.format(start.plusHours(24)));
        // The lead must be generated first; its Identity becomes the LeadCode that SaveBooking
        // reads from the same object.
        lead.put("LeadCode", call("BookingLeadGeneration", lead).getString("Identity"));
        // Identity is the numeric booking id that server.booking looks up, not the code the app's
        // rows show.
        String id = call("SaveBooking", lead).optString("Identity");
        if (paid) {
            JSONObject request = new JSONObject().put("CustomerId", customerId).put("BookingId", id);
            // Payment takes two server calls. The request returns an order id in Result, and
            // reporting payment details under that UniqueId marks the booking paid.
            String order = call("SavePaymentRequestDetails", new JSONObject().put("BookingPaymentRequest", request)).getString("Result");
            call("Bookings_SaveBookingPaymentDetails", new JSONObject().put("UniqueId", order));
        }
        return id;
    }

    /** A new paid booking of the demo customer, weeks ahead; its code. */
    private static String scheduled(String modelId, String rateCardId) throws Exception {
        // Truncated to the hour so S formats whole hours. For example, at 14:37 the first call
        // starts at 14:00 thirty days ahead.
        LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusDays(30 + 2 * made++);
        // The booking belongs to customer 1, the id the tests log in with. The code comes back
        // because list rows show codes; later a code minus its first two characters gives the id
        // again.
        return server.booking(book("1", modelId, rateCardId, start, true)).getString("BookingCode");
    }

    /**
     * Writes the preferences the app treats as its session. The first test shows that user id "0"
     * counts as logged out.
     */
    private void logIn(String userId) {
        AppUtils.setUserId(context, userId);
        AppUtils.setUseremail(context, "demo@example.com");
        AppUtils.setUsermobile(context, "9876543210");
        AppUtils.setCityId(context, "1");
        AppUtils.setCity(context, "Pune");
    }

    /** The Dashboard with My Bookings chosen from its menu. */
    private static Dashboard bookings() {
        // setup runs the activity through create, start and resume, as a real launch would.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The submit button exists only once the Dashboard has built its search page, so the menu
        // click waits for it.
        waitFor(() -> dashboard.findViewById(R.id.btnSubmit) != null);
        // Robolectric passes the item to the activity's options-menu handling as a tap on My
        // Bookings would.
        shadowOf(dashboard).clickMenuItem(R.id.action_bookings);
        return dashboard;
    }

    /** That tab shown; its fragment, once its view is made. */
    private static Fragment page(Dashboard dashboard, int position) {
        ((ViewPager) dashboard.findViewById(R.id.bookingPager)).setCurrentItem(position, false);
        // A one-element array, because the lambda cannot assign a local. It keeps the latest
        // matching fragment found.
        Fragment[] page = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                // The pager keeps neighbouring pages alive, so several tab fragments can exist at
                // once. Only an instance of this position's class whose view is already made is
                // taken.
                page[0] = TABS[position].isInstance(f) && f.getView() != null ? f : page[0];
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** That tab shown; its list. */
    private static RecyclerView tab(Dashboard dashboard, int position) {
        // list_request is each tab's list. Its parent is the SwipeRefreshLayout that pull and the
        // tests cast to.
        return page(dashboard, position).getView().findViewById(R.id.list_request);
    }

    /** The row of the booking of that code in the list, or null; no reply lands while it reads the rows. */
    private static View row(RecyclerView list, String code) {
        View row = null;
        // The list must be laid out at a fixed size before findViewHolderForAdapterPosition
        // returns holders for its rows.
        layOut(list);
        // The adapter is checked on every pass because a tab may not have one yet; then the loop
        // ends at once and null comes back.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // The loop does not stop at a match; it goes on reading and keeps the latest row whose
            // code matches.
            row = text(item, R.id.text_booking_id).equals(code) ? item : row;
        }
        return row;
    }

    /** The row of the booking of that code in that tab, once listed. */
    private static View row(Dashboard dashboard, int tab, String code) {
        RecyclerView list = tab(dashboard, tab);
        // The tab fetches its list from the server after opening, hence the wait. The row is read
        // again afterwards because the lambda cannot hand it back.
        waitFor(() -> row(list, code) != null);
        return row(list, code);
    }

    /** Pulls the list down, as the customer does to refresh it. */
    private static void pull(RecyclerView list) throws Exception {
        // SwipeRefreshLayout holds its listener in the private field mListener with no getter, so
        // reflection reaches it. Setting refreshing first mirrors the spinner a real pull shows,
        // which lets tests check that the app turns it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) list.getParent()).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsBookingsRefreshesWhenPulledAndOtherwiseShowsItsEmptyView() throws Exception {
        // With user "0", the bookings item must send the user to the login screen and leave the
        // bookings panel hidden.
        logIn("0");
        Dashboard loggedOut = bookings();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.llBookings).getVisibility());

        logIn("1");
        Dashboard dashboard = bookings();
        // Choosing bookings hides the search container; onBackPressed further down must show it
        // again.
        assertEquals(View.GONE, dashboard.findViewById(R.id.dashboardContainer).getVisibility());
        // The seeded codes in TABS order: ongoing bike, scheduled car, finished, cancelled,
        // pending.
        String[] codes = {"UD1003", "UD1002", "UD1004", "UD1005", "UD1001"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], text(row(dashboard, i, codes[i]), R.id.text_booking_id));
        }
        RecyclerView scheduled = tab(dashboard, 1);
        // Made after the scheduled tab has loaded, so the tab's current rows cannot hold it yet.
        String code = scheduled("13", "132");
        // Even a condition that already holds idles the looper for 20 ms first. That gives any
        // queued reply its turn before the absence check.
        waitFor(() -> true);
        assertNull(row(scheduled, code));
        // The pull asks the server again. Once the new row is listed, the spinner must already be
        // off.
        pull(scheduled);
        waitFor(() -> row(scheduled, code) != null);
        assertFalse(((SwipeRefreshLayout) scheduled.getParent()).isRefreshing());
        dashboard.onBackPressed();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.dashboardContainer).getVisibility());

        // A customer freshly signed up through the server has no bookings, so every tab must fall
        // back to its empty view.
        JSONObject newcomer = new JSONObject().put("Name", "Nina New").put("EMail", "nina@example.com")
                .put("Phone", "9000000077").put("Password", "nina123");
        logIn(call("signup", newcomer).getJSONObject("Result").getString("Id"));
        Dashboard empty = bookings();
        for (int i = 0; i < TABS.length; i++) {
            // The list's parent is the SwipeRefreshLayout, and that one's parent is the tab page
            // that also holds linear_empty_list.
            View page = (View) tab(empty, i).getParent().getParent();
            waitFor(() -> page.findViewById(R.id.linear_empty_list).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aListRefreshedEmptyUnreadableOrNotAtAllDropsItsOldRowsAndStopsSpinning() throws Exception {
        logIn("1");
        Dashboard dashboard = bookings();
        // rows waits until the ongoing tab has rows. The reply fed next, with an empty Result,
        // must clear them and stop the spinner set just before.
        RecyclerView ongoing = rows(tab(dashboard, 0));
        ((SwipeRefreshLayout) ongoing.getParent()).setRefreshing(true);
        ((ListenerPostData) page(dashboard, 0)).onPostRequestSucess(1, "{\"Result\":[],\"Error\":null}");
        waitFor(() -> ongoing.getChildCount() == 0 && !((SwipeRefreshLayout) ongoing.getParent()).isRefreshing());
        // The pending tab gets a reply with a null Result and an error message; its rows must
        // still be dropped.
        RecyclerView pending = rows(tab(dashboard, 4));
        ((ListenerPostData) page(dashboard, 4)).onPostRequestSucess(1, "{\"Success\":\"0\",\"Result\":null,\"Error\":{\"Message\":\"Try later\"}}");
        waitFor(() -> pending.getChildCount() == 0);

        // With the server down, the pulls cannot connect, yet each tab must stop spinning. server
        // is a static shared by every test, so finally starts it again on the same port for later
        // tests.
        server.stop(); // the pulls below fail
        try {
            // Pending, finished and cancelled tabs, by pager position.
            for (int i : new int[] {4, 2, 3}) {
                RecyclerView list = tab(dashboard, i);
                pull(list);
                waitFor(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
            }
        } finally {
            server = StubServer.start(18080, "stubs/server/seed.json");
        }
    }

    @Test
    public void anOngoingBookingIsExtendedToALaterEndOnceThePaymentIsPaid() throws Exception {
        logIn("1");
        Dashboard dashboard = bookings();
        // The ongoing bike's extend link opens the extend picker and passes the city's operating
        // hours, 8 and 20, as string extras.
        row(dashboard, 0, "UD1003").findViewById(R.id.text_extend).performClick();
        Intent pick = nextStarted();
        assertEquals(SelectDateTimePickerExtend.class.getName(), pick.getComponent().getClassName());
        assertEquals("8", pick.getStringExtra("OperationStartTime"));
        assertEquals("20", pick.getStringExtra("OperationEndTime"));
        // The booking's present end, read from the server, is the bound the picker must enforce.
        LocalDateTime end = LocalDateTime.parse(server.booking("1003").getString("EndDateTime"), S);

        Activity picker = launch(pick);
        DatePicker day = picker.findViewById(R.id.datePicker);
        // One day before the end at 10 o'clock is refused with a toast, and no result is taken.
        LocalDateTime earlier = end.minusDays(1);
        day.updateDate(earlier.getYear(), earlier.getMonthValue() - 1, earlier.getDayOfMonth());
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(10);
        picker.findViewById(R.id.btnDone).performClick();
        assertTrue(toast().startsWith("Please choose a time after the booking's present end"));
        // One day after the end at 10:00 is accepted. It comes back in local format as "enddate",
        // which the server text converted by getbookingDateTimeString must match.
        LocalDateTime later = end.plusDays(1).withHour(10).withMinute(0);
        day.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentMinute(0);
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(AppUtils.getbookingDateTimeString(S.format(later)), shadowOf(picker).getResultIntent().getStringExtra("enddate"));

        // Robolectric matches the pick intent to the started activity to find its request code.
        // 511 is passed as the result code, as for every picker result in these tests.
        shadowOf(dashboard).receiveResult(pick, 511, shadowOf(picker).getResultIntent());
        // alert skips the progress dialog and returns the first real dialog, the extension price.
        AlertDialog price = alert();
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent payment = nextStarted();
        assertEquals(PaymentActivityExtend.class.getName(), payment.getComponent().getClassName());
        // The message must show the same amount handed to payment, in Java's double-to-string
        // form, for example 1500.0.
        assertEquals("You need to pay Rs." + payment.getDoubleExtra("amount", 0) + " to extend ride.", shadowOf(price).getMessage());
        Activity pay = launch(payment);
        // Without answerPaid the gateway answers failure, and the booking's end on the server must
        // stay as it was.
        pay.findViewById(R.id.rlWallet).performClick();
        waitFor(() -> toast() != null && toast().startsWith("Payment Transaction Failed"));
        assertEquals(S.format(end), server.booking("1003").getString("EndDateTime"));

        // A static flag read by PaytmPGService. The finally resets it so the next test again gets
        // failing answers.
        PaytmPGService.answerPaid = true;
        try {
            pay.findViewById(R.id.rlWallet).performClick();
            Intent confirmation = nextStarted();
            assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
            assertEquals("Booking extended successfully", confirmation.getStringExtra("Message"));
            assertEquals("UD1003", confirmation.getStringExtra("BookingId"));
        } finally {
            PaytmPGService.answerPaid = false;
        }
        // Only after a paid answer does the end move, and to exactly the picked time; the payment
        // screen also finishes.
        assertEquals(S.format(later), server.booking("1003").getString("EndDateTime"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aScheduledBookingCancelledWithAReasonMovesToTheCancelledTab() throws Exception {
        // Made before the Dashboard opens, so the tab's first load already lists it.
        String code = scheduled("13", "132");
        logIn("1");
        Dashboard dashboard = bookings();
        row(dashboard, 1, code).findViewById(R.id.text_cancel).performClick();
        // Cancelling opens a reason panel inside the Dashboard rather than a new screen.
        View reason = dashboard.findViewById(R.id.rl_reason);
        assertEquals(View.VISIBLE, reason.getVisibility());
        // Done with an empty reason is refused with a toast and sends nothing.
        reason.findViewById(R.id.text_done).performClick();
        assertEquals("Please enter comment", toast());
        ((TextView) reason.findViewById(R.id.edit_reason)).setText("Trip postponed");
        reason.findViewById(R.id.text_done).performClick();
        RecyclerView scheduled = tab(dashboard, 1);
        // The row leaves the scheduled list once the server has taken the cancellation.
        waitFor(() -> row(scheduled, code) == null);

        // Codes are two letters followed by the id, so dropping two characters gives what
        // server.booking looks up.
        JSONObject cancelled = server.booking(code.substring(2));
        assertEquals("Cancelled", cancelled.getString("State"));
        assertEquals("Trip postponed", cancelled.getString("CancelRemarks"));
        // row waits until the cancelled tab lists the booking and times out otherwise, so this
        // line is itself the assertion.
        row(dashboard, 3, code);
    }

    @Test
    public void modifyOpensTheChangeOfACarBookingAndABikeBookingOffersNone() throws Exception {
        // The bike model's row must hide Modify, while the seeded car booking 1002 opens the
        // change screen.
        String bike = scheduled("22", "222");
        logIn("1");
        Dashboard dashboard = bookings();
        assertEquals(View.GONE, row(dashboard, 1, bike).findViewById(R.id.text_modify).getVisibility());
        row(dashboard, 1, "UD1002").findViewById(R.id.text_modify).performClick();
        Intent modify = nextStarted();
        assertEquals(ModifyCarSerchList.class.getName(), modify.getComponent().getClassName());
        // The extras carry the id, the start in local format and the allotted car, all checked
        // against the server's record.
        assertEquals("1002", modify.getStringExtra("booking_id"));
        JSONObject booking = server.booking("1002");
        assertEquals(AppUtils.getbookingDateTimeString(booking.getString("StartDateTime")), modify.getStringExtra("start_date"));
        assertEquals(booking.getString("AllotedCarId"), modify.getStringExtra("CarId"));
    }

    /** Taps the row's invoice and runs the download it starts; the file it saved. */
    private File download(View row, String code) throws Exception {
        row.findViewById(R.id.text_invoice).performClick();
        // The invoice tap starts a service, not an activity. Robolectric only records the start,
        // so the test builds and runs the service itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadFile.class.getName(), start.getComponent().getClassName());
        // Passes no flags and start id 1.
        Robolectric.buildService(DownLoadFile.class, start).create().startCommand(0, 1);
        // The service is done once it toasts the saved file's name.
        waitFor(() -> toast() != null && toast().startsWith("Saved UrbanDrive" + code));
        // The file lands in the app's external Downloads directory, named with the same prefix and
        // code.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "UrbanDrive" + code);
    }

    @Test
    public void theInvoiceOfAFinishedOrCancelledBookingLandsInTheDownloadFolder() throws Exception {
        logIn("1");
        Dashboard dashboard = bookings();
        File finished = download(row(dashboard, 2, "UD1004"), "UD1004");
        // Each invoice must begin with its code and the booking's state word.
        assertTrue(new String(Files.readAllBytes(finished.toPath()), "UTF-8").startsWith("INVOICE UD1004 (Close)"));
        File cancelled = download(row(dashboard, 3, "UD1005"), "UD1005");
        assertTrue(new String(Files.readAllBytes(cancelled.toPath()), "UTF-8").startsWith("INVOICE UD1005 (Cancelled)"));
    }

    @Test
    public void aPendingBookingShowsItsDetailsAndIsPaidWhileItsCarIsStillFree() throws Exception {
        logIn("1");
        Dashboard dashboard = bookings();
        JSONObject pending = server.booking("1001");
        // Formatted with the app's own helper so the amount text compares exactly.
        String due = AppUtils.convertToPriceFormate(pending.getDouble("EstimatedBookingFee"));
        row(dashboard, 4, "UD1001").performClick();
        Intent details = nextStarted();
        assertEquals(BookingInfoActivity.class.getName(), details.getComponent().getClassName());
        Activity info = launch(details);
        // The decor view is used because text takes a View.
        assertEquals("Booking code: UD1001", text(info.getWindow().getDecorView(), R.id.txtBookingCode));
        assertTrue(text(info.getWindow().getDecorView(), R.id.txtAmounts).endsWith("Amount due: " + due));

        row(dashboard, 4, "UD1001").findViewById(R.id.text_pay).performClick();
        Intent payment = nextStarted();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("1001", payment.getStringExtra("BookingId"));
        // The fee handed to payment as text must parse back to the server's estimate.
        assertEquals(pending.getDouble("EstimatedBookingFee"), Double.parseDouble(payment.getStringExtra("totalPrice")), 0.001);

        // another customer takes the other Compact Hatch for those times
        book("2", "11", "112", LocalDateTime.parse(pending.getString("StartDateTime"), S), false);
        // The second customer's booking takes the car for the same start. Paying again must now be
        // refused with a toast, and no payment screen may open.
        row(dashboard, 4, "UD1001").findViewById(R.id.text_pay).performClick();
        waitFor(() -> "Car is not available in this time range, please try others.".equals(toast()));
        // getNextStartedActivity also removes the entry it returns. The earlier payment intent was
        // already taken by nextStarted, so null means nothing new was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

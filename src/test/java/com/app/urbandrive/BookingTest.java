/*
 * Walks the booking path: from a Dashboard search page with a city picked, to the list screen it
 * starts, to a row's Book Now, checkout, payment and confirmation. Each hop takes the next started
 * intent and launches it with AppTest.launch, because Robolectric records starts without running
 * them. server.booking reads back what checkout saved, and bookAhead makes clashing bookings
 * straight through the API. All tests share one customer account: booker signs it up on first use
 * and logs in afterwards, and logIn stores its id as the app's session. PaytmPGService.answerPaid
 * switches the gateway to paid answers and is reset in a finally.
 */
package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.urbandrive.activity.BookingDetailsActivity;
import com.app.urbandrive.activity.ConfirmationActivity;
import com.app.urbandrive.activity.Dashboard;
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.activity.PaymentActivity;
import com.app.urbandrive.activity.SelectDatePicker;
import com.app.urbandrive.activity.SelectDateTimePicker;
import com.app.urbandrive.new_ui.activity.BikesListActivity;
import com.app.urbandrive.new_ui.activity.BookingDetailsBikeActivity;
import com.app.urbandrive.new_ui.fragments.FragmentBikes;
import com.app.urbandrive.new_ui.fragments.FragmentSelfDriveCars;
import com.app.urbandrive.utils.AppUtils;
import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Search, book and pay, from the Dashboard through the lists and checkout to payment. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTest {
    /**
     * A fixed address, so every sign-up in one run reaches the same account.
     */
    private static final String BOOKER = "booker@example.com";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's local format, used to read the search page's start and end text back as dates.
     */
    private final SimpleDateFormat local = new SimpleDateFormat(AppUtils.LOCAL_FORMAT, Locale.US);

    /** The customer these tests book for, signed up on first use; its id. */
    private static String booker() throws Exception {
        JSONObject account = new JSONObject().put("Name", "Meera Booker").put("EMail", BOOKER)
                .put("Phone", "9000000042").put("Password", "booker1");
        JSONObject reply = call("signup", account);
        // Success "1" means the sign-up was new; otherwise the account exists, and a login with
        // the same fields returns its id.
        return (reply.getString("Success").equals("1") ? reply : call("login", account)).getJSONObject("Result").getString("Id");
    }

    /**
     * Only id, email and mobile are stored. The city comes from the search page's spinner.
     */
    private void logIn() throws Exception {
        AppUtils.setUserId(context, booker());
        AppUtils.setUseremail(context, BOOKER);
        AppUtils.setUsermobile(context, "9000000042");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lets the app have the replies to what a screen sends when it opens (the checkout's lead). */
    private static void settle() {
        // A fixed 300 ms of looper time instead of a condition, since the checkout's opening
        // request leaves no visible mark to wait on.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** The Dashboard's search page of that type, with the city picked. */
    private static <T extends Fragment> T searchPage(Class<T> type, String city) {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> dashboard.findViewById(R.id.btnSubmit) != null);
        T page = null;
        // The search pages are children of the Dashboard's first fragment; the latest one of the
        // asked type is kept.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            page = type.isInstance(f) ? type.cast(f) : page;
        }
        Spinner cities = page.getView().findViewById(R.id.spinneCity);
        // Matches by the spinner's item text. With no match nothing is selected, and the wait
        // below then times out.
        for (int i = 0; i < cities.getCount(); i++) {
            if (cities.getItemAtPosition(i).equals(city)) {
                cities.setSelection(i);
            }
        }
        View form = page.getView();
        // Waits until the page shows the city and has filled a start time, which the list search
        // needs.
        waitFor(() -> text(form, R.id.txtCity).equals(city) && !text(form, R.id.txtStartDateTime).isEmpty());
        return page;
    }

    /** Searches from the page and returns the list screen once it shows vehicles. */
    private static Activity list(Fragment page) {
        // Submitting starts the list screen, which is launched here from the recorded intent.
        page.getView().findViewById(R.id.btnSubmit).performClick();
        Activity list = launch(nextStarted());
        // rows waits until the list shows vehicles, so callers get a filled list.
        rows(list, R.id.rvDrives);
        return list;
    }

    /** The list's row of that model. */
    private static View row(Activity list, String model) {
        // rows is called on every pass, waiting and laying out again, so a holder exists for each
        // index read.
        for (int i = 0; i < rows(list, R.id.rvDrives).getAdapter().getItemCount(); i++) {
            View row = rows(list, R.id.rvDrives).findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.txtCarName).equals(model)) {
                return row;
            }
        }
        // A missing model fails the test with its name.
        throw new AssertionError("no " + model);
    }

    /** Logged in, the checkout of that model from the search page of that type and city. */
    private Activity checkout(Class<? extends Fragment> type, String city, String model, boolean doorstep) throws Exception {
        logIn();
        Fragment page = searchPage(type, city);
        if (doorstep) {
            // Turns on doorstep delivery before searching; the bike test shows the choice reaching
            // checkout as IsDoorStep.
            page.getView().findViewById(R.id.switch_compat).performClick();
        }
        row(list(page), model).findViewById(R.id.llBookNow).performClick();
        Activity checkout = launch(nextStarted());
        // Lets the checkout's opening request get its reply before the test touches the form.
        settle();
        return checkout;
    }

    /** Accepts the terms and checks out; the screen the app opens. */
    private static Intent checkOut(Activity checkout) {
        ((CheckBox) checkout.findViewById(R.id.chckbxTermsConditions)).setChecked(true);
        ((CheckBox) checkout.findViewById(R.id.chckbxTermsConditionsPune)).setChecked(true);
        // With the terms accepted, checkout saves through the server and then starts the payment
        // screen, whose intent is returned.
        checkout.findViewById(R.id.btnCheckout).performClick();
        return nextStarted();
    }

    private PaymentActivity payment(String city, String model) throws Exception {
        // A self-drive car checked out without doorstep, then launched as the payment screen.
        return launch(checkOut(checkout(FragmentSelfDriveCars.class, city, model, false)));
    }

    /** Books a model as test set-up, straight through the server. */
    private static void bookAhead(String modelId, String rateCardId, String start, String end) throws Exception {
        // The same two server steps the app takes, lead then save. Asserting Result shows the
        // server accepted it, so a later clash is real.
        JSONObject lead = new JSONObject().put("CustomerId", booker()).put("CarModelId", modelId).put("RateCardId", rateCardId)
                .put("StartDateTime", start).put("EndDateTime", end);
        lead.put("LeadCode", call("BookingLeadGeneration", lead).getString("Identity"));
        assertTrue(call("SaveBooking", lead).has("Result"));
    }

    @Test
    public void searchingCarsListsTheCitysCarsPricedForTheHoursAndABookedOutCarAsSoldOut() throws Exception {
        FragmentSelfDriveCars page = searchPage(FragmentSelfDriveCars.class, "Pune");
        String start = text(page.getView(), R.id.txtStartDateTime), end = text(page.getView(), R.id.txtEndDateTime);
        // Model 12 is booked for exactly the searched window, so its row must read Sold Out.
        bookAhead("12", "122", start, end);
        Activity list = list(page);

        // Expected fare: each hour from start to end costs 110 on Saturday or Sunday and 90
        // otherwise. For example, 24 hours from Friday 10:00 gives 14 hours at 90 plus 10 at 110,
        // which is 2360. The same 24 hours give a 240 KM limit at 10 KM an hour.
        int fare = 0, hours = 0;
        Calendar hour = Calendar.getInstance();
        for (hour.setTime(local.parse(start)); hour.getTime().before(local.parse(end)); hour.add(Calendar.HOUR_OF_DAY, 1), hours++) {
            int day = hour.get(Calendar.DAY_OF_WEEK);
            fare += day == Calendar.SATURDAY || day == Calendar.SUNDAY ? 110 : 90;
        }
        View hatch = row(list, "Compact Hatch");
        assertEquals("₹" + fare, text(hatch, R.id.txtPricePlan1));
        assertEquals("KMS Limit: " + 10 * hours + " KM", text(hatch, R.id.txtKmsPlan1));
        assertEquals("Unlimited KMS", text(hatch, R.id.txtKmsPlan2));
        assertEquals("Book Now", text(hatch, R.id.txtBookNow));
        assertEquals("Sold Out", text(row(list, "City Sedan"), R.id.txtBookNow));
        // Pune lists only its two car models.
        assertEquals(2, rows(list, R.id.rvDrives).getAdapter().getItemCount());
    }

    @Test
    public void searchingBikesCarriesTheDoorstepChoiceToCheckout() throws Exception {
        logIn();
        FragmentBikes page = searchPage(FragmentBikes.class, "Pune");
        page.getView().findViewById(R.id.switch_compat).performClick();
        Activity list = list(page);
        assertTrue(list instanceof BikesListActivity);
        // The scooter's row shows its transmission as Gearless.
        assertEquals("Gearless", text(row(list, "City Scooter"), R.id.txtAutomaticManual));
        row(list, "Street Cruiser").findViewById(R.id.llBookNow).performClick();

        Intent checkout = nextStarted();
        assertEquals(BookingDetailsBikeActivity.class.getName(), checkout.getComponent().getClassName());
        // The doorstep switch turned on at the search page must arrive in the checkout's intent as
        // 1.
        assertEquals(1, checkout.getIntExtra("IsDoorStep", 0));
        Activity bike = launch(checkout);
        assertEquals(View.VISIBLE, bike.findViewById(R.id.llHomeDeleveryAddress).getVisibility());
        // The doorstep checkout shows the home-delivery address block and a delivery charge of
        // 200.0.
        assertEquals("200.0", text(bike, R.id.txtDeliveryCharges));
    }

    @Test
    public void aRowReusedForAnotherVehicleShowsThatVehiclesPlanAndTransmission() throws Exception {
        RecyclerView cars = rows(list(searchPage(FragmentSelfDriveCars.class, "Pune")), R.id.rvDrives);
        // reusedAfterPlan2 picks plan 2 on row 0, rebinds the view to row 1 and checks that plan 1
        // shows. Rebinding back to row 0 must show plan 2 again, so the choice follows the
        // vehicle, not the view.
        View car = reusedAfterPlan2(cars, 0, 1);
        assertEquals(View.VISIBLE, rebind(cars, car, 0).findViewById(R.id.imgKmsPricePlan2).getVisibility());

        // Manali's e-bike has no transmission, so its row hides that block
        Activity manali = list(searchPage(FragmentBikes.class, "Manali"));
        RecyclerView bikes = rows(manali, R.id.rvDrives);
        // The e-bike's position is read from its laid-out row, since the list's order is not fixed
        // here.
        int ebike = bikes.getChildAdapterPosition(row(manali, "Trail E-Bike"));
        View bike = reusedAfterPlan2(bikes, ebike, bikes.getChildAdapterPosition(row(manali, "Hill Tourer")));
        // A view that showed the e-bike, which hides the transmission block, must show that block
        // again once bound to a geared bike.
        assertEquals(View.VISIBLE, bike.findViewById(R.id.rlAutomatic).getVisibility());
        assertEquals("Gear", text(bike, R.id.txtAutomaticManual));
        assertEquals(View.VISIBLE, rebind(bikes, bike, ebike).findViewById(R.id.imgKmsPricePlan2).getVisibility());
    }

    @Test
    public void theSearchsDatesAndCityChangeThroughThePickers() throws Exception {
        FragmentSelfDriveCars page = searchPage(FragmentSelfDriveCars.class, "Pune");
        page.getView().findViewById(R.id.rlStartDateTime).performClick();
        Intent startPicker = nextStarted();
        Activity picker = launch(startPicker);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2031, Calendar.MARCH, 3);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(10);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentMinute(30);
        picker.findViewById(R.id.btnDone).performClick();
        // The picker returns its choice in the app's local format.
        assertEquals("03/03/2031 10:30", shadowOf(picker).getResultIntent().getStringExtra("selectedDateTime"));
        shadowOf(page.getActivity()).receiveResult(startPicker, 511, shadowOf(picker).getResultIntent());
        // Receiving the start moves the end to exactly one day later at the same time.
        assertEquals("04/03/2031 10:30", text(page.getView(), R.id.txtEndDateTime));

        FragmentBikes bikes = searchPage(FragmentBikes.class, "Pune");
        bikes.getView().findViewById(R.id.rlStartDateTime).performClick();
        Activity bikePicker = launch(nextStarted());
        ((TimePicker) bikePicker.findViewById(R.id.timePicker)).setCurrentHour(23);
        bikePicker.findViewById(R.id.btnDone).performClick();
        // An hour past closing is brought back to the closing hour instead of being refused.
        assertTrue("kept within Pune's 8 to 20", shadowOf(bikePicker).getResultIntent().getStringExtra("selectedDateTime").endsWith(" 20:00"));

        // the list's own picker, which it reopens when a new city switches between timed and date-only
        Activity list = list(page);
        // The list screen's first fragment handles the change picker's results.
        Fragment results = ((AppCompatActivity) list).getSupportFragmentManager().getFragments().get(0);
        // Feeding result 513 for request 13 makes the results fragment start the change picker, as
        // the next intent shows.
        results.onActivityResult(13, 513, null);
        Intent changeIntent = nextStarted();
        assertEquals(SelectDateTimePicker.class.getName(), changeIntent.getComponent().getClassName());
        Activity change = launch(changeIntent);
        assertEquals("All vehicles and Pune's two car models", 3,
                ((Spinner) change.findViewById(R.id.spinnerCategory)).getAdapter().getCount());
        change.findViewById(R.id.txtCity).performClick();
        Intent cityIntent = nextStarted();
        Activity cities = launch(cityIntent);
        // The third city row picks Goa, which is written to preferences at once.
        rows(cities, R.id.recycler_view).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Goa", AppUtils.getCity(context));
        // Forwarding the city screen's result makes the change picker finish with 513, which the
        // list then receives.
        shadowOf(change).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals(513, shadowOf(change).getResultCode());
        shadowOf(list).receiveResult(changeIntent, 513, null);

        // For Goa the list opens the date-only picker, whose start defaults to 09:00.
        Intent dateIntent = nextStarted();
        assertEquals(SelectDatePicker.class.getName(), dateIntent.getComponent().getClassName());
        Activity dates = launch(dateIntent);
        assertTrue(text(dates, R.id.txtStartDate).endsWith(" 09:00"));
        dates.findViewById(R.id.btnDone).performClick();
        shadowOf(list).receiveResult(dateIntent, 511, shadowOf(dates).getResultIntent());
        // Goa's search lists a single car, and the header names the new city.
        waitFor(() -> rows(list, R.id.rvDrives).getAdapter().getItemCount() == 1);
        assertEquals("Open-top 4x4", text(row(list, "Open-top 4x4"), R.id.txtCarName));
        assertEquals("Goa (Change City)", text(list, R.id.txtCity));
    }

    @Test
    public void bookingACarLogsInTakesDoorstepAmenitiesAndAPromoAndReachesPaymentWithTheServersCode() throws Exception {
        // Makes sure the account exists without storing a session, so Book Now must lead to login.
        booker();
        Activity list = list(searchPage(FragmentSelfDriveCars.class, "Pune"));
        row(list, "Compact Hatch").findViewById(R.id.llBookNow).performClick();
        LoginActivity login = launch(nextStarted());
        ((TextView) login.findViewById(R.id.etLoginId)).setText(BOOKER);
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText("booker1");
        login.findViewById(R.id.btnLogin).performClick();
        // Once login finishes, the same row's Book Now reaches checkout instead.
        waitFor(login::isFinishing);

        row(list, "Compact Hatch").findViewById(R.id.llBookNow).performClick();
        Activity checkout = launch(nextStarted());
        settle();
        // Ticks the first amenity, which the server later records as Amenities "1".
        rows(checkout, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((Spinner) checkout.findViewById(R.id.spinnerPick)).setSelection(1);
        // Choosing doorstep pickup reveals the delivery charges.
        waitFor(() -> checkout.findViewById(R.id.rlDeliveryCharges).getVisibility() == View.VISIBLE);
        ((TextView) checkout.findViewById(R.id.editPick)).setText("12 MG Road, Pune");
        ((TextView) checkout.findViewById(R.id.editCouponCode)).setText("NOSUCHCODE");
        checkout.findViewById(R.id.btnApply).performClick();
        // An unknown code is refused with a toast; the valid one then shows a 200.0 discount.
        waitFor(() -> "Invalid promo code".equals(toast()));
        ((TextView) checkout.findViewById(R.id.editCouponCode)).setText("FLAT200");
        checkout.findViewById(R.id.btnApply).performClick();
        waitFor(() -> text(checkout, R.id.txtDiscountPrice).equals("200.0"));

        Intent payment = checkOut(checkout);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The booking id from the extras is used to read the saved booking back.
        JSONObject booking = server.booking(payment.getStringExtra("BookingId"));
        assertEquals(booking.getString("BookingCode"), payment.getStringExtra("BookingCode"));
        assertEquals("Schedule", booking.getString("State"));
        // The server's fee must match the total handed to payment within 0.01.
        assertEquals(booking.getDouble("EstimatedBookingFee"), Double.parseDouble(payment.getStringExtra("totalPrice")), 0.01);
        assertEquals("FLAT200", booking.getString("CouponCode"));
        assertEquals("1", booking.getString("Amenities"));
        assertEquals("12 MG Road, Pune", booking.getString("PickUpLocation"));
        PaymentActivity pay = launch(payment);
        // The payment screen shows the fee in Java's double-to-string form.
        assertEquals("" + booking.getDouble("EstimatedBookingFee"), text(pay, R.id.txtTotalPayableAmount));
    }

    @Test
    public void aCarTakenWhileAtCheckoutShowsTheServersErrorAndNoPayment() throws Exception {
        logIn();
        FragmentSelfDriveCars page = searchPage(FragmentSelfDriveCars.class, "Pune");
        page.getView().findViewById(R.id.rlStartDateTime).performClick();
        Intent picker = nextStarted();
        // Sets the start directly through a picker result, without opening the picker.
        shadowOf(page.getActivity()).receiveResult(picker, 511, new Intent().putExtra("selectedDateTime", "02/06/2032 10:00"));
        row(list(page), "City Sedan").findViewById(R.id.llBookNow).performClick();
        Activity checkout = launch(nextStarted());
        settle();
        // Model 12 is booked for the same window after checkout opened, so checkout's save must
        // fail.
        bookAhead("12", "122", "02/06/2032 10:00", text(page.getView(), R.id.txtEndDateTime));
        ((CheckBox) checkout.findViewById(R.id.chckbxTermsConditions)).setChecked(true);
        checkout.findViewById(R.id.btnCheckout).performClick();
        waitFor(() -> "This vehicle is no longer free for these dates".equals(toast()));
        // The refusal must leave no payment screen started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bookingABikeTakesTheHelmetAndTheDoorstepAddress() throws Exception {
        Activity checkout = checkout(FragmentBikes.class, "Pune", "City Scooter", true);
        // The total is read before the helmet box is ticked.
        double before = Double.parseDouble(text(checkout, R.id.txtTotalPrice));
        ((CheckBox) checkout.findViewById(R.id.checkBoxHelmet)).setChecked(true);
        // With the helmet, the charge line shows 50.0 and the total rises by 56.
        assertEquals("50.0", text(checkout, R.id.txtPickupCharges));
        assertEquals(before + 56, Double.parseDouble(text(checkout, R.id.txtTotalPrice)), 0.001);
        ((TextView) checkout.findViewById(R.id.edit_HomeDeliveryAddres)).setText("4 Lane 7, Koregaon Park");

        Intent payment = checkOut(checkout);
        // The doorstep flag reaches payment. The server records the helmet, a 150 doorstep charge
        // and the typed address as pick-up location.
        assertEquals(1, payment.getIntExtra("IsDoorStep", 0));
        JSONObject booking = server.booking(payment.getStringExtra("BookingId"));
        assertTrue(booking.getBoolean("IsHelmetRequire"));
        assertEquals(50, booking.getDouble("HelmetAmount"), 0);
        assertEquals(150, booking.getDouble("DoorStepServiceCharges"), 0);
        assertEquals("4 Lane 7, Koregaon Park", booking.getString("PickUpLocation"));
    }

    @Test
    public void aBikeCheckoutMadeAgainKeepsOneFormAndShowsTheServersRefusal() throws Exception {
        logIn();
        row(list(searchPage(FragmentBikes.class, "Manali")), "Hill Tourer").findViewById(R.id.llBookNow).performClick();
        Intent intent = nextStarted();
        // recreate rebuilds the activity as a configuration change does; exactly one fragment must
        // remain.
        AppCompatActivity checkout = Robolectric.buildActivity(BookingDetailsBikeActivity.class, intent).setup().recreate().get();
        assertEquals(1, checkout.getSupportFragmentManager().getFragments().size());
        settle();
        // Books model 24 twice for the checkout's own window, which this test expects to leave no
        // unit free.
        for (int unit = 0; unit < 2; unit++) {
            bookAhead("24", "242", intent.getStringExtra("startDateTime"), intent.getStringExtra("endDateTime"));
        }
        ((CheckBox) checkout.findViewById(R.id.chckbxTermsConditions)).setChecked(true);
        checkout.findViewById(R.id.btnCheckout).performClick();
        waitFor(() -> "This vehicle is no longer free for these dates".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutACityOfItsTypeTheStartRowOpensNothing() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> dashboard.findViewById(R.id.btnSubmit) != null);
        // no car city, and the bike city lacks its closing hour
        AppUtils.setCityMaster(context, "[{\"Id\":\"4\",\"Name\":\"Manali\",\"VehicleType\":\"2\",\"HideTimeOnBooking\":false,\"operationStartTime\":\"8\"}]");
        // Each page is added fresh, so it reads the replaced city list. Tapping start must then
        // open nothing.
        for (Fragment page : new Fragment[] {new FragmentSelfDriveCars(), new FragmentBikes()}) {
            dashboard.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.getView().findViewById(R.id.rlStartDateTime).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void checkoutNeedsTheTermsAndADoorstepAddress() throws Exception {
        Activity car = checkout(FragmentSelfDriveCars.class, "Pune", "Compact Hatch", false);
        // The car form goes through the shared checks for terms and both doorstep addresses.
        checksTermsAndDoorstepAddresses(car, "Marol, Andheri East");

        // A doorstep bike with the terms accepted but no address is refused before anything is
        // sent.
        Activity bike = checkout(FragmentBikes.class, "Mumbai", "Commuter 125", true);
        ((CheckBox) bike.findViewById(R.id.chckbxTermsConditions)).setChecked(true);
        bike.findViewById(R.id.btnCheckout).performClick();
        assertEquals("Please input Home Delivery Address", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRecreatedCheckoutHoldsOneDetailsPage() throws Exception {
        logIn();
        row(list(searchPage(FragmentSelfDriveCars.class, "Pune")), "Compact Hatch").findViewById(R.id.llBookNow).performClick();
        ActivityController<BookingDetailsActivity> checkout = Robolectric.buildActivity(BookingDetailsActivity.class, nextStarted()).setup();
        settle();
        // Recreated after its opening request settled; the fragment and the back stack must each
        // hold exactly one entry.
        checkout.recreate();
        settle();
        assertEquals(1, checkout.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, checkout.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void unpaidGatewaysLeaveTheBookingAwaitingPayment() throws Exception {
        PaymentActivity payment = payment("Mumbai", "Family MPV");
        String bookingId = payment.getIntent().getStringExtra("BookingId");
        // Without answerPaid the wallet answers failure and the app toasts it.
        payment.findViewById(R.id.rlWallet).performClick();
        waitFor(() -> toast() != null && toast().startsWith("Payment Transaction Failed"));

        payment.findViewById(R.id.rlInternationalCard).performClick();
        Intent card = nextStarted();
        // The card screen receives the key URL from resources.
        assertEquals(context.getString(R.string.rsaKeyUrl), card.getStringExtra("rsa_key_url"));
        Activity gateway = launch(card);
        WebView page = gateway.findViewById(R.id.webview);
        // Reaching the redirect URL ends the gateway page, which reports the transaction declined
        // in its result.
        shadowOf(page).getWebViewClient().onPageFinished(page, context.getString(R.string.redirectUrl));
        waitFor(gateway::isFinishing);
        assertEquals("Transaction Declined!", shadowOf(gateway).getResultIntent().getStringExtra("status"));
        // 512 is the result code the card gateway's result is delivered with here.
        shadowOf(payment).receiveResult(card, 512, shadowOf(gateway).getResultIntent());
        assertEquals("Transaction Failed", toast());

        JSONObject booking = server.booking(bookingId);
        assertEquals("Schedule", booking.getString("State"));
        // After both failures, the booking still waits for payment and has no payments recorded.
        assertEquals(0, booking.getJSONArray("Payments").length());
    }

    @Test
    public void aPaidTransactionIsRecordedConfirmsTheBookingAndShowsItsCode() throws Exception {
        PaymentActivity payment = payment("Mumbai", "Family MPV");
        String bookingId = payment.getIntent().getStringExtra("BookingId");
        PaytmPGService.answerPaid = true;
        try {
            // With answerPaid set, net banking succeeds and the confirmation screen opens.
            payment.findViewById(R.id.rlNetBanking).performClick();
            Intent confirmation = nextStarted();
            assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
            assertEquals("Your booking has been confirmed", confirmation.getStringExtra("Message"));
            JSONObject booking = server.booking(bookingId);
            assertEquals(booking.getString("BookingCode"), confirmation.getStringExtra("BookingId"));
            assertEquals("Confirm", booking.getString("State"));
            assertEquals("TXN_SUCCESS", booking.getJSONArray("Payments").getJSONObject(0).getString("Status"));
            // The payment screen finishes once the booking is confirmed.
            assertTrue(payment.isFinishing());

            Activity done = launch(confirmation);
            assertTrue(text(done, R.id.txtBookingId).endsWith(booking.getString("BookingCode")));
            done.findViewById(R.id.btnDone).performClick();
            // Done on the confirmation screen returns to the Dashboard.
            assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            PaytmPGService.answerPaid = false;
        }

        // a card payment the gateway reports paid: its page's bank reference and status code are recorded
        PaymentActivity byCard = payment("Goa", "Open-top 4x4");
        byCard.findViewById(R.id.rlInternationalCard).performClick();
        Intent card = nextStarted();
        // HTML-escaped name = value pairs separated by escaped br tags. The app must record
        // tracking_id, bank_ref_no and status_code from them.
        String html = "tracking_id = 3100&lt;br&gt;bank_ref_no = BR77&lt;br&gt;order_status = Success&lt;br&gt;failure_message = &lt;br&gt;"
                + "payment_mode = Credit Card&lt;br&gt;card_name = Visa&lt;br&gt;status_code = 0&lt;br&gt;status_message = Approved&lt;br&gt;"
                + "currency = INR&lt;br&gt;amount = 1.0&lt;br&gt;trans_date = 01/03/2031&lt;br&gt;bin_country = INDIA";
        shadowOf(byCard).receiveResult(card, 512, new Intent().putExtra("status", "Transaction Successful!").putExtra("html", html));
        // Takes the confirmation intent, so the server read below comes after the payment was
        // saved.
        nextStarted();
        JSONObject paid = server.booking(byCard.getIntent().getStringExtra("BookingId")).getJSONArray("Payments").getJSONObject(0);
        assertEquals("3100", paid.getString("TransactionCode"));
        assertEquals("BR77", paid.getString("BankTrasactionId"));
        assertEquals("0", paid.getString("ResponseCode"));
    }
}

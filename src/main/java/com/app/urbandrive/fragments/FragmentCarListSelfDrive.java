/*
 * Lists the self-drive cars available for a time window, using a search on the server, and starts
 * a booking from the list. On view creation it builds the views and computes a default window
 * rounded to the half hour, shifted by the turnaround hours and stretched by the minimum booking
 * hours. If arguments are present, it replaces that window with theirs and runs a search. The
 * search posts a JSON body, and the reply arrives in onPostRequestSucess, which rebuilds
 * listDrives from the available and the booked vehicles and attaches a new AdapterCarList. Row
 * clicks return through onItemClickListener, while a timer started in onStart and cancelled in
 * onStop cycles the image pager.
 */
package com.app.urbandrive.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.BookingDetailsActivity;
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.activity.SelectDatePicker;
import com.app.urbandrive.activity.SelectDateTimePicker;
import com.app.urbandrive.adapter.DashboardPagerAdapter;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.app.urbandrive.new_ui.adapter.AdapterCarList;
import com.app.urbandrive.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own row-click listener (handed to AdapterCarList), page-change listener
 * (handed to the ViewPager) and request-result listener (handed to the async post task).
 */
public class FragmentCarListSelfDrive extends Fragment implements OnCustomItemClicListener, ViewPager.OnPageChangeListener, ListenerPostData {
    Context context;
    View view;

    TextView txtCity, txtStartDate, txtEndDate, txtStartTime, txtEndTime, txtMessage;

    /**
     * Whole hours in the current window, recomputed whenever the window changes; the response
     * parser multiplies each rate card's free kilometres by it, and it is -1 when the dates fail
     * to parse.
     */
    long totalHours = 0;
    RecyclerView rvDrives;
    LinearLayoutManager linearLayoutManager;

    /**
     * Shared by the response parser, which clears and refills it, the adapter, which displays it,
     * and onItemClickListener, whose positions index into it.
     */
    ArrayList<ModelDashboard> listDrives = new ArrayList<>();
    AdapterCarList adapterDashboardDrives;
    Bundle bundle;
    ViewPager dashboardViewPager;
    DashboardPagerAdapter dashboardPagerAdapter;


    Timer timer;
    /**
     * Stays 0 in this class; serchCarsList sends it under both the PlanId and IsDoorStep keys.
     */
    int IsDoorStep = 0;
    int PlanId = 0;
    String cities = "";

    String HubId = "0";
    /**
     * VehicleCategories holds JSON array text taken from the last response and is handed to the
     * date picker; selectedcarId is sent as CarModelId, with "0" used when no model is chosen.
     */
    String VehicleCategories = "[]",selectedcarId = "0";

    /**
     * initDateTime overwrites both values during init, before any search or display reads them.
     */
    String startDateTime = "13/10/2017 09:00", endDateTime = "14/10/2017 10:00";
    /**
     * Replaced first by the stored defaults in initDateTime, then by the values of the last
     * vehicle parsed in each response; both are forwarded to the date picker as TAT and MBO.
     */
    int TAT = 3;
    int minimumBookingHour = 24;

    /**
     * Pages for the image pager; auto-scroll wraps modulo this length, so with one entry the
     * current page stays at 0.
     */
    Integer[] image = {R.drawable.add_white};


    /**
     * The order matters: init needs the inflated view, and the pager must have its adapter before
     * onStart starts the scroll timer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        context = getActivity();
        init();
        setViewPagerAdapter();
        setListener();
        return view;
    }

    private void init() {
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtStartTime = (TextView) view.findViewById(R.id.txtTimeBeforeDrive);
        txtEndTime = (TextView) view.findViewById(R.id.txtTimeAfterDrive);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        txtCity.setText(AppUtils.getCity(context) + " (Change City)");

        dashboardViewPager = (ViewPager) view.findViewById(R.id.dashbordImagePager);
        rvDrives = (RecyclerView) view.findViewById(R.id.rvDrives);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDrives.setLayoutManager(linearLayoutManager);

        // Runs before the arguments are read, so a window passed in arguments overrides the
        // computed default.
        initDateTime();

        bundle = getArguments();
        if (bundle != null) {
            startDateTime = bundle.getString("startdate");
            endDateTime = bundle.getString("enddate");
            selectedcarId = bundle.getString("selectedcarId");
            // An empty or blank car id becomes "0", which matches the field's default; a missing
            // key yields null, and trim then throws.
            if(selectedcarId.trim().length()==0)
            {
                selectedcarId="0";
            }
            txtStartTime.setText(AppUtils.getTimeFromDateStringNew(startDateTime));
            txtEndTime.setText(AppUtils.getTimeFromDateStringNew(endDateTime));
            // totalHours has to be current before the search, because the reply's free-kilometre
            // figures are scaled by it.
            totalHours = getTotalHours(startDateTime, endDateTime);
            serchCarsList();
        }
    }

    /**
     * Builds the default window. The current time is pushed to the next half-hour boundary, which
     * is always strictly later, so 10:07 becomes 10:30 and exactly 10:30 becomes 11:00. If the
     * formatted time then contains "30", another half hour is added, landing on a full hour. Then
     * TAT hours are added, and the end is the start plus minimumBookingHour. For example, 10:07
     * goes to 10:30, then 11:00, then 14:00 with TAT 3, and ends at 14:00 the next day with a
     * 24-hour minimum.
     */
    private void initDateTime() {
        minimumBookingHour = AppUtils.getDefaultMinBookingHours(context);
        TAT = AppUtils.getDefaultTAT(context);
        Calendar c = Calendar.getInstance();
        long milisecond = c.getTimeInMillis();
        int diff = 30 * 60 * 1000;
        long minBookingInMiliSecond = minimumBookingHour * 60 * 60 * 1000;
        // The remainder is taken on epoch milliseconds, so boundaries are measured from the epoch
        // rather than from the local clock.
        long startTimeMiliSecond = milisecond + (diff - (milisecond % diff));
        String startDateTimeTemp = AppUtils.getMiliSecondToDate(context, startTimeMiliSecond);
        if (AppUtils.getTimeFromDateString(startDateTimeTemp).contains("30")) {
            startTimeMiliSecond += 30 * 60 * 1000;
        }
        startTimeMiliSecond += (TAT * (60 * 60 * 1000));
        long endTimeMiliSecond = startTimeMiliSecond + minBookingInMiliSecond;
        startDateTime = AppUtils.getMiliSecondToDate(context, startTimeMiliSecond);
        endDateTime = AppUtils.getMiliSecondToDate(context, endTimeMiliSecond);
        txtStartTime.setText(AppUtils.getTimeFromDateStringNew(startDateTime));
        txtEndTime.setText(AppUtils.getTimeFromDateStringNew(endDateTime));
        totalHours = getTotalHours(startDateTime, endDateTime);
    }

    /**
     * Each of the three rows (location, start, end) simply finishes the hosting activity,
     * returning to whichever screen launched it.
     */
    private void setListener() {
        LinearLayout llLocation, llStartTime, llEndTime;

        llLocation = (LinearLayout) view.findViewById(R.id.llLocation);
        llStartTime = (LinearLayout) view.findViewById(R.id.llStartDateTime);
        llEndTime = (LinearLayout) view.findViewById(R.id.llEndDateTime);

        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        llStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        llEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Sends the current city, window, car model, customer and vehicle type wrapped as {"Obj":
     * {...}}. The reply is delivered to onPostRequestSucess; without a network only a toast is
     * shown and the list is left as it was.
     */
    private void serchCarsList() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                data.put("CityId", AppUtils.getCityId(context));
                data.put("StartDateTime", startDateTime);
                data.put("EndDateTime", endDateTime);
                data.put("CarModelId", selectedcarId);
                data.put("CustomerId", AppUtils.getUserId(context));
                data.put("PlanId", IsDoorStep);
                data.put("IsDoorStep", IsDoorStep);
                data.put("HubId", HubId);
                data.put("VehicleType", AppUtils.getVehicleType(context));

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                // The fragment is passed as the listener, with 1 as the request id that the
                // callbacks receive as their method argument.
                new AsyncPostDataFragmentJsonResponse(getActivity(), FragmentCarListSelfDrive.this, 1, obj, getString(R.string.url_base_new) + getString(R.string.url_search_vehicle));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The timer starts here and is cancelled in onStop.
        autoScrollViewPagerImageEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        autoScrollViewPagerImageEnabled(false);
    }

    /**
     * Flags 0 to 3 choose which rate card of the tapped row is selected; flag 4 starts a booking.
     * The model object is changed in place and stored back at the same position, and no notify
     * call is made here.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 0) {
            ModelDashboard carData = listDrives.get(position);
            carData.setSelectedPriceIndex(0);
            listDrives.set(position, carData);
        } else if (flag == 1) {
            ModelDashboard carData = listDrives.get(position);
            carData.setSelectedPriceIndex(1);
            listDrives.set(position, carData);
        } else if (flag == 2) {
            ModelDashboard carData = listDrives.get(position);
            carData.setSelectedPriceIndex(2);
            listDrives.set(position, carData);
        } else if (flag == 3) {
            ModelDashboard carData = listDrives.get(position);
            carData.setSelectedPriceIndex(3);
            listDrives.set(position, carData);
        } else if (flag == 4) {
            // A stored user id of "0" is treated as signed out, so login is opened instead of
            // booking details.
            if (AppUtils.getUserId(context).equalsIgnoreCase("0")) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, BookingDetailsActivity.class);
                intent.putExtra("checkOutData", listDrives.get(position));
                intent.putExtra("startDateTime", startDateTime);
                intent.putExtra("endDateTime", endDateTime);
                intent.putExtra("CarModelId", listDrives.get(position).getCar_model_id());
                intent.putExtra("HubId", listDrives.get(position).getHub_id());
                intent.putExtra("TransmissionSystem", listDrives.get(position).getTransmission_system());
                // Every row in listDrives has at least one rate card, so index 0 always resolves;
                // indexes 1 to 3 resolve only if the server sent that many cards.
                ModelRateCard modelRateCard = listDrives.get(position).getRateCards().get(listDrives.get(position).getSelectedPriceIndex());
                intent.putExtra("PlanId", modelRateCard.getPlan_id());
                intent.putExtra("RateCardId", modelRateCard.getRate_id());
                intent.putExtra("GST_Per", modelRateCard.getVat());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Registers this fragment for page changes, although all three page callbacks are empty.
     */
    public void setViewPagerAdapter() {
        dashboardPagerAdapter = new DashboardPagerAdapter(context, image);
        dashboardViewPager.setAdapter(dashboardPagerAdapter);
        dashboardViewPager.setCurrentItem(0);
        dashboardViewPager.setOnPageChangeListener(this);
    }

    /**
     * Passing true creates a fresh Timer that advances the pager after 1 s and then every 3 s;
     * passing false cancels the timer from the last start, so calls are expected to alternate as
     * they do in onStart and onStop.
     */
    public void autoScrollViewPagerImageEnabled(boolean flag) {
        if (flag) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // page changes must run on the UI thread
                    dashboardViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            dashboardViewPager.setCurrentItem((dashboardViewPager.getCurrentItem() + 1) % image.length);
                        }
                    });
                }
            };
            Log.e("Timer", " Started ");
            timer = new Timer();
            timer.schedule(timerTask, 1000, 3000);
        } else {
            Log.e("Timer", " Stopped ");
            timer.cancel();
        }
    }

    /**
     * Parses the search reply. A missing or null "Result" shows the server's "Error" text as a
     * toast. Otherwise the list is rebuilt with available cars first and booked cars after them,
     * and a missing required key throws into the catch below, leaving the list partly rebuilt.
     */
    @Override
    public void onPostRequestSucess(int method, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            JSONObject result = jObject.optJSONObject("Result");
            if (result != null) {
                // The comparison with the string "null" skips fields the server sent as JSON null;
                // a missing key makes getString throw instead.
                if (result.getString("FleetCities") != null && !result.getString("FleetCities").equalsIgnoreCase("null")) {
                    cities = result.getJSONArray("FleetCities").toString();
                }
                if (result.getString("VehicleCategories") != null && !result.getString("VehicleCategories").equalsIgnoreCase("null")) {
                    VehicleCategories = result.getJSONArray("VehicleCategories").toString();
                }
                // CarSearchResults and BookedVehicles are both required; by the time either is
                // read, the cities and categories may already have been updated.
                JSONArray carSearchResults = result.getJSONArray("CarSearchResults");
                // The list is cleared before refilling, so a repeated search replaces rather than
                // appends.
                listDrives.clear();
                for (int i = 0; i < carSearchResults.length(); i++) {
                    JSONObject carObject = carSearchResults.getJSONObject(i);
                    // Each vehicle overwrites TAT and the minimum booking hours, so the last
                    // vehicle parsed, booked ones included, sets the values later sent to the
                    // picker.
                    TAT = carObject.getInt("TatHours");
                    minimumBookingHour = carObject.getInt("MinBookingHours");
                    ModelDashboard modelDashboard = new ModelDashboard();
                    modelDashboard.setCar_name(carObject.getString("CarModel"));
                    modelDashboard.setAutomatic_manual(carObject.getString("TransmissionSystem"));
                    modelDashboard.setEngine(carObject.getString("FuelTypeName"));
                    modelDashboard.setSeats(carObject.getString("SeatingCapacity") + " Seats");
                    modelDashboard.setLocation(carObject.getString("Address"));
                    modelDashboard.setLuggage(carObject.getString("LuggageCapacity") + " Luggage");
                    modelDashboard.setImageUrl(carObject.getString("ImageUrl"));
                    modelDashboard.setCar_model_id(carObject.getString("CarModelId"));
                    modelDashboard.setSelectedPriceIndex(0);
                    modelDashboard.setHub_id(carObject.getString("HubId"));
                    modelDashboard.setTransmission_system(carObject.getString("TransmissionSystem"));

                    ArrayList<ModelRateCard> rateCardList = new ArrayList<>();
                    JSONArray rateCards = carObject.getJSONArray("RateCards");
                    for (int j = 0; j < rateCards.length(); j++) {
                        JSONObject rate = rateCards.getJSONObject(j);
                        ModelRateCard modelRateCard = new ModelRateCard();
                        // The button text is set inside the rate loop, so a car gets "Book Now"
                        // only when it has at least one rate card, which is also the condition for
                        // keeping it.
                        modelDashboard.setButtonText("Book Now");
                        modelRateCard.setRate_id(rate.getString("Id"));
                        modelRateCard.setUnlimited(rate.getBoolean("IsUnlimited"));
                        modelRateCard.setPricekms(rate.getString("Price"));

                        // Free kilometres scale with the window length: 10 per hour over 24 hours
                        // gives "240 KM", while an unparseable window (totalHours -1) gives "-10
                        // KM".
                        modelRateCard.setKms((rate.getInt("FreeKmsAllowed") * totalHours) + " KM");
                        modelRateCard.setPriceGST(rate.getString("TotalVatAmount"));
                        modelRateCard.setVat(rate.getString("Vat"));
                        modelRateCard.setExtraKmCharges(rate.getString("ExtraKmCharges"));
                        modelRateCard.setHomeDeliveryAmount(rate.getString("HomeDeliveryAmount"));
                        modelRateCard.setPickUpAmount(rate.getString("PickUpAmount"));
                        modelRateCard.setSecurityDepositAmount(rate.getString("SecurityDepositAmount"));
                        modelRateCard.setPlan_id(rate.getInt("PlanId"));
                        modelRateCard.setGstOnPickUp(rate.getDouble("GstOnPickUp"));
                        modelRateCard.setGstOnDelivery(rate.getDouble("GstOnDelivery"));
                        modelRateCard.setVatOnDelivery(rate.getBoolean("IsVatOnDelivery"));
                        rateCardList.add(modelRateCard);
                    }
                    modelDashboard.setRateCards(rateCardList);
                    // Cars with no rate cards are dropped, which keeps selected index 0 valid in
                    // onItemClickListener.
                    if (rateCardList.size() > 0) {
                        listDrives.add(modelDashboard);
                    }
                }

                // Booked vehicles are parsed the same way but labelled "Sold Out", and they are
                // appended after the available ones.
                JSONArray BookedVehicles = result.getJSONArray("BookedVehicles");
                for (int i = 0; i < BookedVehicles.length(); i++) {
                    JSONObject carObject = BookedVehicles.getJSONObject(i);
                    TAT = carObject.getInt("TatHours");
                    minimumBookingHour = carObject.getInt("MinBookingHours");
                    ModelDashboard modelDashboard = new ModelDashboard();
                    modelDashboard.setButtonText("Sold Out");
                    modelDashboard.setCar_name(carObject.getString("CarModel"));
                    modelDashboard.setAutomatic_manual(carObject.getString("TransmissionSystem"));
                    modelDashboard.setEngine(carObject.getString("FuelTypeName"));
                    modelDashboard.setSeats(carObject.getString("SeatingCapacity") + " Seats");
                    modelDashboard.setLocation(carObject.getString("Address"));
                    modelDashboard.setLuggage(carObject.getString("LuggageCapacity") + " Luggage");
                    modelDashboard.setImageUrl(carObject.getString("ImageUrl"));
                    modelDashboard.setCar_model_id(carObject.getString("CarModelId"));
                    modelDashboard.setSelectedPriceIndex(0);
                    modelDashboard.setHub_id(carObject.getString("HubId"));
                    modelDashboard.setTransmission_system(carObject.getString("TransmissionSystem"));

                    ArrayList<ModelRateCard> rateCardList = new ArrayList<>();
                    JSONArray rateCards = carObject.getJSONArray("RateCards");
                    for (int j = 0; j < rateCards.length(); j++) {
                        JSONObject rate = rateCards.getJSONObject(j);
                        ModelRateCard modelRateCard = new ModelRateCard();
                        modelRateCard.setRate_id(rate.getString("Id"));
                        modelRateCard.setUnlimited(rate.getBoolean("IsUnlimited"));
                        modelRateCard.setPricekms(rate.getString("Price"));
                        modelRateCard.setKms((rate.getInt("FreeKmsAllowed") * totalHours) + " KM");
                        modelRateCard.setPriceGST(rate.getString("TotalVatAmount"));
                        modelRateCard.setVat(rate.getString("Vat"));
                        modelRateCard.setExtraKmCharges(rate.getString("ExtraKmCharges"));
                        modelRateCard.setHomeDeliveryAmount(rate.getString("HomeDeliveryAmount"));
                        modelRateCard.setPickUpAmount(rate.getString("PickUpAmount"));
                        modelRateCard.setSecurityDepositAmount(rate.getString("SecurityDepositAmount"));
                        modelRateCard.setPlan_id(rate.getInt("PlanId"));
                        modelRateCard.setGstOnPickUp(rate.getDouble("GstOnPickUp"));
                        modelRateCard.setGstOnDelivery(rate.getDouble("GstOnDelivery"));
                        modelRateCard.setVatOnDelivery(rate.getBoolean("IsVatOnDelivery"));
                        rateCardList.add(modelRateCard);
                    }
                    modelDashboard.setRateCards(rateCardList);
                    if (rateCardList.size() > 0) {
                        listDrives.add(modelDashboard);
                    }
                }


                // A new adapter is created for each reply instead of notifying the old one, so it
                // always sees the rebuilt list.
                adapterDashboardDrives = new AdapterCarList(context, this, listDrives);
                rvDrives.setAdapter(adapterDashboardDrives);
                // An empty result shows a message in place of the list; otherwise the message is
                // hidden so an earlier one does not linger.
                if (listDrives.size() == 0) {
                    txtMessage.setText("No car available");
                    txtMessage.setVisibility(View.VISIBLE);
                } else {
                    txtMessage.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getActivity(), jObject.getString("Error"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The list was emptied or partly refilled, so an existing adapter is told.
            if (adapterDashboardDrives != null) {
                adapterDashboardDrives.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed request leaves the current list and message unchanged.
     */
    @Override
    public void onPostRequestFailed(int method, String message) {

    }


    /**
     * Request code 13 has two outcomes. Result 511 carries a new window and car model, which are
     * applied and searched. Result 513 reopens a picker with the same request code, so its answer
     * returns here again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && resultCode == 511) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The city label is refreshed because the stored city may have changed while the
                // picker was open.
                txtCity.setText(AppUtils.getCity(context) + " (Change City)");
                startDateTime = bundle.getString("startdate");
                endDateTime = bundle.getString("enddate");
                selectedcarId = bundle.getString("selectedcarId");
                if(selectedcarId.trim().length()==0)
                {
                    selectedcarId="0";
                }
                txtStartTime.setText(AppUtils.getTimeFromDateStringNew(startDateTime));
                txtEndTime.setText(AppUtils.getTimeFromDateStringNew(endDateTime));
                totalHours = getTotalHours(startDateTime, endDateTime);
                serchCarsList();
            }
        } else if (requestCode == 13 && resultCode == 513) {
            Intent in;
            // The stored city setting chooses between the date-only picker and the date-and-time
            // picker.
            if (AppUtils.getCityHideTimeOnBooking(context)) {
                in = new Intent(getActivity(), SelectDatePicker.class);
            } else {
                in = new Intent(getActivity(), SelectDateTimePicker.class);
            }
            in.putExtra("VehicleCategories", VehicleCategories);
            in.putExtra("TAT", TAT);
            // The picker receives the turnaround and minimum booking hours taken from the last
            // reply, or the stored defaults if no reply has been parsed.
            in.putExtra("MBO", minimumBookingHour);
            startActivityForResult(in, 13);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored city is read again each time the fragment resumes.
        txtCity.setText(AppUtils.getCity(context) + " (Change City)");
    }

    /**
     * Returns the whole hours between the two "dd/MM/yyyy HH:mm" dates, or -1 if they cannot be parsed.
     */
    private long getTotalHours(String dateInit, String dateEnd) {
        // Stays -1 unless both dates parse.
        long hours = -1;
        try {
            try {
                SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy HH:mm");

                Date endDate = formater.parse(dateEnd);
                Date startDate = formater.parse(dateInit);

                long startTime = startDate.getTime();
                long endTime = endDate.getTime();

                // Integer division truncates to whole hours: 09:00 to 10:30 the next day gives 25,
                // and an end before the start gives a negative value.
                hours = ((endTime - startTime) / 1000 / 60 / 60);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } finally {
            // Returning from finally hands back -1 even when another exception occurs, such as a
            // null date string, because it discards that exception.
            return hours;
        }
    }
}

/*
 * Shows a self-drive bike search screen. It builds a rental window either from the current time,
 * the turnaround hours and the minimum booking hours, or from fragment arguments, then posts a
 * search and fills a RecyclerView from the JSON reply. Available bikes are listed first with "Book
 * Now" and booked ones after them with "Sold Out". Clicks on an item either choose which rate card
 * is selected or open the booking screen with that rate card. Picker results in onActivityResult
 * replace the window and search again, and a banner ViewPager auto-advances on a Timer that runs
 * only between onStart and onStop.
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
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.activity.SelectDatePicker;
import com.app.urbandrive.activity.SelectDateTimePicker;
import com.app.urbandrive.adapter.DashboardPagerAdapter;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.app.urbandrive.new_ui.activity.BookingDetailsBikeActivity;
import com.app.urbandrive.new_ui.adapter.AdapterBikeList;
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
 * Acts as its own item-click listener for the bike adapter, its own page listener for the banner,
 * and its own listener for the search request's response.
 */
public class FragmentBikeListSelfDrive extends Fragment implements OnCustomItemClicListener, ViewPager.OnPageChangeListener, ListenerPostData {

    View view;
    Context context;
    TextView txtStartDate, txtStartTime, txtEndDate, txtEndTime, txtMessage, txtCity;
    ViewPager dashboardViewPager;
    DashboardPagerAdapter dashboardPagerAdapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rvDrives;
    AdapterBikeList adapterDashboardDrives;
    long totalHours = 0;
    Timer timer;
    /**
     * Rebuilt on each search response and shared with the adapter; onItemClickListener reads and
     * updates entries by adapter position.
     */
    ArrayList<ModelDashboard> listDrives = new ArrayList<>();

    /**
     * Taken from the fragment arguments and forwarded unchanged both in the search request and to
     * the booking screen.
     */
    int IsDoorStep = 0;
    /**
     * Sent as PlanId in every search request; nothing in this fragment assigns it.
     */
    int PlanId = 0;
    /**
     * VehicleCategories and cities hold JSON array text copied from the last search reply, and
     * VehicleCategories is handed to the date picker. A blank selectedcarId is replaced by "0"
     * before it is sent as CarModelId.
     */
    String cities = "", HubId = "0", VehicleCategories = "[]", selectedcarId = "0";
    /**
     * Both window strings use the "dd/MM/yyyy HH:mm" pattern that getTotalHours parses, and init
     * always replaces them through initDateTime before any search is sent.
     */
    String startDateTime = "13/10/2017 09:00";
    String endDateTime = "14/10/2017 10:00";
    Bundle bundle;
    /**
     * Turnaround hours added before the earliest start, and the shortest rental length. Both start
     * from AppUtils defaults, are overwritten by every bike in a search reply, and are passed to
     * the picker.
     */
    int TAT = 3;
    int minimumBookingHour = 24;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup and adapter setup below depends on this layout, so init and
        // setViewPagerAdapter must run after inflation.
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        context = getActivity();
        init();
        setViewPagerAdapter();
        setListener();
        return view;
    }

    /**
     * Binds the views and computes a default window. When arguments are present, their window
     * replaces the default and a search starts at once. Without arguments no search is sent here,
     * and the list stays empty until onActivityResult runs one.
     */
    private void init() {

        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtStartDate = (TextView) view.findViewById(R.id.txtDateBeforeDrive);
        txtStartTime = (TextView) view.findViewById(R.id.txtTimeBeforeDrive);
        txtEndDate = (TextView) view.findViewById(R.id.txtDateAfterDrive);
        txtEndTime = (TextView) view.findViewById(R.id.txtTimeAfterDrive);
        txtCity = (TextView) view.findViewById(R.id.txtCity);

        txtCity.setText(AppUtils.getCity(context) + " (Change City)");

        dashboardViewPager = (ViewPager) view.findViewById(R.id.dashbordImagePager);
        rvDrives = (RecyclerView) view.findViewById(R.id.rvDrives);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDrives.setLayoutManager(linearLayoutManager);

        initDateTime();

        // The argument window overrides the default one, but totalHours must be recomputed from
        // it, because rate card kilometres are scaled by it.
        bundle = getArguments();
        if (bundle != null) {
            IsDoorStep = bundle.getInt("IsDoorStep");

            startDateTime = bundle.getString("startdate");
            endDateTime = bundle.getString("enddate");
            selectedcarId = bundle.getString("selectedcarId");

            if (selectedcarId.trim().length() == 0)
                selectedcarId = "0";

            txtStartTime.setText(AppUtils.getTimeFromDateStringNew(startDateTime));
            txtEndTime.setText(AppUtils.getTimeFromDateStringNew(endDateTime));
            totalHours = getTotalHours(startDateTime, endDateTime);
            serchCarsList();
        }
    }

    /**
     * Rounds now up to the next half hour, moves it on to a full hour, adds TAT hours, and makes
     * the end minimumBookingHour hours later. For example, at 10:07 it rounds to 10:30, then
     * 11:00, then 14:00 with TAT 3, and the end is 14:00 the next day with 24 hours, so totalHours
     * is 24.
     */
    private void initDateTime() {

        minimumBookingHour = AppUtils.getDefaultMinBookingHours(context);
        TAT = AppUtils.getDefaultTAT(context);

        Calendar c = Calendar.getInstance();
        long milisecond = c.getTimeInMillis();
        int diff = 1000 * 60 * 30;

        long minBookingInMiliSecond = minimumBookingHour * 60 * 60 * 1000;

        // Adds whatever is left to reach the next 30-minute boundary. On an exact boundary the
        // remainder is 0, so a full 30 minutes is added: 10:00 becomes 10:30.
        long startTimeMiliSecond = milisecond + (diff - (milisecond % diff));

        String startDateTimeTemp = AppUtils.getMiliSecondToDate(context, startTimeMiliSecond);

        // When the formatted time shows the half hour, another 30 minutes moves the start onto a
        // full hour.
        if (AppUtils.getTimeFromDateString(startDateTimeTemp).contains("30")) {
            startTimeMiliSecond = startTimeMiliSecond + (1000 * 60 * 30);
        }

        startTimeMiliSecond = startTimeMiliSecond + (TAT * 60 * 60 * 1000);

        long endTimeMiliSecond = startTimeMiliSecond + minBookingInMiliSecond;

        startDateTime = AppUtils.getMiliSecondToDate(context, startTimeMiliSecond);
        endDateTime = AppUtils.getMiliSecondToDate(context, endTimeMiliSecond);

        txtStartTime.setText(AppUtils.getTimeFromDateStringNew(startDateTime));
        txtEndTime.setText(AppUtils.getTimeFromDateStringNew(endDateTime));
        totalHours = getTotalHours(startDateTime, endDateTime);
    }

    /**
     * Each of the three header areas closes the hosting activity instead of opening a picker here.
     */
    private void setListener() {
        LinearLayout llLocation = (LinearLayout) view.findViewById(R.id.llLocation);
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        LinearLayout llStartDateTime = (LinearLayout) view.findViewById(R.id.llStartDateTime);
        llStartDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        LinearLayout llEndDateTime = (LinearLayout) view.findViewById(R.id.llEndDateTime);
        llEndDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Sends the current window and filters wrapped as {"Obj": {...}} with request code 1, and this
     * fragment receives the reply. Without a network only a toast is shown and the list is left as
     * it was.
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
                data.put("PlanId", PlanId);
                data.put("IsDoorStep", IsDoorStep);
                data.put("HubId", HubId);
                data.put("VehicleType", AppUtils.getVehicleType(context));

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                new AsyncPostDataFragmentJsonResponse(getActivity(), FragmentBikeListSelfDrive.this, 1, obj, getString(R.string.url_base_new) + getString(R.string.url_search_vehicle));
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
        // Paired with onStop, so the banner timer exists only while the fragment is visible.
        autoScrollViewPagerImageEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        autoScrollViewPagerImageEnabled(false);
    }

    /**
     * Flags 0 to 3 store which rate card of the bike at that position is selected. Flag 4 books
     * using that stored index. A user id of "0" opens the login screen instead of the booking
     * screen.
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
            if (AppUtils.getUserId(context).equalsIgnoreCase("0")) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, BookingDetailsBikeActivity.class);
                intent.putExtra("checkOutData", listDrives.get(position));
                intent.putExtra("startDateTime", startDateTime);
                intent.putExtra("endDateTime", endDateTime);
                intent.putExtra("CarModelId", listDrives.get(position).getCar_model_id());
                intent.putExtra("HubId", listDrives.get(position).getHub_id());
                intent.putExtra("TransmissionSystem", listDrives.get(position).getTransmission_system());

                // Picks the rate card whose index was last stored by flags 0 to 3, or 0 as set
                // when the list was built, and sends its plan, rate id and VAT to the booking
                // screen.
                ModelRateCard modelRateCard = listDrives.get(position).getRateCards().get(listDrives.get(position).getSelectedPriceIndex());
                intent.putExtra("PlanId", modelRateCard.getPlan_id());
                intent.putExtra("RateCardId", modelRateCard.getRate_id());
                intent.putExtra("GST_Per", modelRateCard.getVat());
                intent.putExtra("IsDoorStep", IsDoorStep);

                startActivity(intent);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Registers this fragment as page listener. The image array is a field initializer, so it is
     * already filled when onCreateView calls this.
     */
    public void setViewPagerAdapter() {
        dashboardPagerAdapter = new DashboardPagerAdapter(context, image);
        dashboardViewPager.setAdapter(dashboardPagerAdapter);
        dashboardViewPager.setCurrentItem(0);
        dashboardViewPager.setOnPageChangeListener(this);
    }

    /**
     * Start and stop are paired with onStart and onStop. A cancelled Timer cannot be scheduled
     * again, so each start creates a new one.
     */
    public void autoScrollViewPagerImageEnabled(boolean isEnabled) {
        if (isEnabled) {
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the page change is posted to
                    // the ViewPager to run on the UI thread.
                    dashboardViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            // The modulo wraps from the last image back to 0. With the single
                            // image in the array, the page stays at 0.
                            dashboardViewPager.setCurrentItem((dashboardViewPager.getCurrentItem() + 1) % image.length);
                        }
                    });
                }
            };

            Log.e("Timer", " Started ");
            timer = new Timer();
            // First advance after 1 second, then every 3 seconds.
            timer.schedule(timerTask, 1000, 3000);
        } else {
            Log.e("Timer", " Stopped ");
            timer.cancel();
        }
    }

    /**
     * Drawable ids shown by the banner pager, and the length used to wrap auto-scroll.
     */
    Integer[] image = {R.drawable.add_white};

    /**
     * Rebuilds listDrives from Result. Every bike item also overwrites TAT and minimumBookingHour,
     * so the values from the last item are the ones passed to the picker later. A key missing from
     * any bike or rate card throws, and the rest of the parsing ends in the catch block.
     */
    @Override
    public void onPostRequestSucess(int method, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            // optJSONObject returns null when Result is missing or is not an object, so the error
            // toast below runs.
            JSONObject result = jObject.optJSONObject("Result");

            if (result != null) {

                // A JSON null reads back from getString as the text "null", so that case is
                // skipped before getJSONArray, which would throw on it.
                if (result.getString("FleetCities") != null)
                    if (!result.getString("FleetCities").equalsIgnoreCase("null"))
                        cities = result.getJSONArray("FleetCities").toString();

                if (result.getString("VehicleCategories") != null)
                    if (!result.getString("VehicleCategories").equalsIgnoreCase("null"))
                        VehicleCategories = result.getJSONArray("VehicleCategories").toString();

                JSONArray carSearchResults = result.getJSONArray("BikeSearchResult");
                // Cleared here, so a reply replaces the previous results rather than adding to
                // them.
                listDrives.clear();
                for (int i = 0; i < carSearchResults.length(); i++) {

                    JSONObject carObject = carSearchResults.getJSONObject(i);
                    TAT = carObject.getInt("TatHours");
                    minimumBookingHour = carObject.getInt("MinBookingHours");

                    ModelDashboard modelDashboard = new ModelDashboard();
                    modelDashboard.setButtonText("Book Now");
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
                        // Free kilometres scaled from per-day to the rental length with long
                        // integer division, so fractions are dropped. For example, 100 per day
                        // over 30 hours gives 3000 / 24 = 125 KM.
                        modelRateCard.setKms(((rate.getInt("FreeKmPerDay") * totalHours) / 24) + " KM");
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
                        modelRateCard.setHelmetCharges(rate.getDouble("HelmetCharges"));
                        rateCardList.add(modelRateCard);
                    }
                    modelDashboard.setRateCards(rateCardList);
                    // Bikes with no rate cards are not added, because booking reads a rate card by
                    // the selected index.
                    if (rateCardList.size() > 0)
                        listDrives.add(modelDashboard);
                }

                // Booked bikes are added after the available ones and parsed the same way,
                // differing only in the "Sold Out" button text.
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
                        modelRateCard.setKms(((rate.getInt("FreeKmPerDay") * totalHours) / 24) + " KM");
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
                        modelRateCard.setHelmetCharges(rate.getDouble("HelmetCharges"));

                        rateCardList.add(modelRateCard);
                    }
                    modelDashboard.setRateCards(rateCardList);
                    if (rateCardList.size() > 0)
                        listDrives.add(modelDashboard);

                    Log.e("BookedCars", "BookedCars");
                }

                // A new adapter is created on each reply instead of notifying the old one, so it
                // always wraps the rebuilt list.
                adapterDashboardDrives = new AdapterBikeList(context, this, listDrives);
                rvDrives.setAdapter(adapterDashboardDrives);

                if (listDrives.size() == 0) {
                    txtMessage.setText("No bike available");
                    txtMessage.setVisibility(View.VISIBLE);
                } else {
                    txtMessage.setVisibility(View.GONE);
                }

            } else {
                // Reached when Result is missing or not an object. A reply that also has no Error
                // key throws here and ends in the catch.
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

    @Override
    public void onPostRequestFailed(int method, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 13 with result 511 carries a new window from a picker. The city label is
        // refreshed, totalHours is recomputed and the search is run again.
        if (requestCode == 13 && resultCode == 511) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                txtCity.setText(AppUtils.getCity(context) + " (Change City)");
                startDateTime = bundle.getString("startdate");
                endDateTime = bundle.getString("enddate");
                selectedcarId = bundle.getString("selectedcarId");

                if (selectedcarId.trim().length() == 0)
                    selectedcarId = "0";

                txtStartTime.setText(AppUtils.getTimeFromDateStringNew(startDateTime));
                txtEndTime.setText(AppUtils.getTimeFromDateStringNew(endDateTime));
                totalHours = getTotalHours(startDateTime, endDateTime);
                serchCarsList();
            }
        } else if (requestCode == 13 && resultCode == 513) {
            Intent in;
            if (AppUtils.getCityHideTimeOnBooking(context)) {
                in = new Intent(getActivity(), SelectDatePicker.class);
            } else {
                in = new Intent(getActivity(), SelectDateTimePicker.class);
            }

            in.putExtra("VehicleCategories", VehicleCategories);
            in.putExtra("TAT", TAT);
            in.putExtra("MBO", minimumBookingHour);
            startActivityForResult(in, 13);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, since the stored city can change while another screen is in
        // front.
        txtCity.setText(AppUtils.getCity(context) + " (Change City)");
    }

    /**
     * Returns whole hours between the two "dd/MM/yyyy HH:mm" strings, with the remainder dropped,
     * or -1 if either fails to parse. For example, 09:00 to 10:30 the next day is 25.5 hours,
     * which gives 25.
     */
    private long getTotalHours(String dateInit, String dateEnd) {
        long hours = -1;
        try {
            SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date dateEndFinal = formater.parse(dateEnd);
            Date dateIniFinal = formater.parse(dateInit);

            hours = (dateEndFinal.getTime() - dateIniFinal.getTime()) / (60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            return hours;
        }
    }
}

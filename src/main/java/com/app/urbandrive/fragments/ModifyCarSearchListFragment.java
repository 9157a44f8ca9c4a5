/*
 * Lists the cars available for a new time window on an existing booking, and lets the user pick a
 * rate card and go on to the booking-details screen. Fragment arguments set the booking and the
 * start and end times. init then fills the date labels, works out the hour span and posts a
 * search, and the JSON reply in onPostRequestSucess refills listDrives and installs a new adapter.
 * Tapping either date row opens a picker with request code 13, and a returned window updates the
 * fields and searches again. Each search reply also supplies the vehicle categories, turnaround
 * and minimum booking hours that the next picker launch receives.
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
import com.app.urbandrive.activity.ModifyBookingDetailsActivity;
import com.app.urbandrive.activity.SelectDatePicker;
import com.app.urbandrive.activity.SelectDateTimePicker;
import com.app.urbandrive.adapter.AdapterDashboardDrives;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.models.ModelRateCard;
import com.app.urbandrive.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the adapter's row click listener and as the receiver of the search post result. Its
 * ViewPager callbacks have empty bodies.
 */
public class ModifyCarSearchListFragment extends Fragment implements OnCustomItemClicListener, ViewPager.OnPageChangeListener, ListenerPostData {

    View view;
    TextView txtStartDate, txtStartTime, txtEndDate, txtEndTime, txtCity;
    RecyclerView rvDrives;
    ArrayList<ModelDashboard> listDrives = new ArrayList<>();
    AdapterDashboardDrives adapterDashboardDrives;
    Context context;
    LinearLayoutManager linearLayoutManager;
    /**
     * Whole hours between start and end, set by getTotalHours before each search. Each rate card's
     * free kilometres are multiplied by it, and it is -1 when the times fail to parse.
     */
    long totalHours = 0;
    int IsDoorStep = 0;
    int PlanId = 0;
    String cities = "";
    String HubId = "0";
    /**
     * JSON array text of the categories from the last search reply, passed to the pickers. It
     * stays "[]" until a reply carries a non-null array.
     */
    String VehicleCategories = "[]";
    /**
     * Sent as CarModelId in the search. It stays "0" until a picker returns selectedcarId.
     */
    String selectedcarId = "0";
    /**
     * Fallback window in dd/MM/yyyy HH:mm, the pattern getTotalHours parses. It is replaced by the
     * fragment arguments and by picker results.
     */
    String startDateTime = "13/10/2017 09:00";
    String endDateTime = "14/10/2017 10:00";
    /**
     * Overwritten by every car in a search reply, so TAT and minimumBookingHour hold the last
     * car's values. They are sent to the pickers as "TAT" and "MBO".
     */
    int TAT = 3;
    int minimumBookingHour = 24;
    String booking_id = "";
    String booking_code;
    String carId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_modifycarsearchlist, container, false);
        context = getActivity();

        Bundle bundle = getArguments();
        // The reads of "booking_id" and "CarId" replace the two reads above them. Bundle.getString
        // returns null for a missing key, so an absent start_date or end_date leaves that time
        // null.
        if (bundle != null) {
            booking_id = bundle.getString("");
            carId = bundle.getString("");
            booking_id = bundle.getString("booking_id");
            booking_code = bundle.getString("booking_code");
            carId = bundle.getString("CarId");
            startDateTime = bundle.getString("start_date");
            endDateTime = bundle.getString("end_date");
        }

        // init reads the view and the argument values and immediately sends the search, so it must
        // run after inflation and after the arguments are copied.
        init();
        setListener();

        return view;
    }

    private void init() {

        txtStartDate = (TextView) view.findViewById(R.id.txtDateBeforeDrive);
        txtStartTime = (TextView) view.findViewById(R.id.txtTimeBeforeDrive);
        txtEndDate = (TextView) view.findViewById(R.id.txtDateAfterDrive);
        txtEndTime = (TextView) view.findViewById(R.id.txtTimeAfterDrive);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        txtCity.setText(AppUtils.getCity(context));

        rvDrives = (RecyclerView) view.findViewById(R.id.rvDrives);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDrives.setLayoutManager(linearLayoutManager);

        // Runs before the search so totalHours is ready when the reply's kilometre figures are
        // computed.
        initDateTime();
        serchCarsList();

    }

    private void initDateTime() {

        txtStartDate.setText(AppUtils.getDateFromDateString(startDateTime));
        txtStartTime.setText(AppUtils.getTimeFromDateString(startDateTime));

        txtEndDate.setText(AppUtils.getDateFromDateString(endDateTime));
        txtEndTime.setText(AppUtils.getTimeFromDateString(endDateTime));

        totalHours = getTotalHours(startDateTime, endDateTime);

    }

    private void setListener() {
        LinearLayout llStartTime = (LinearLayout) view.findViewById(R.id.llStartDateTime);
        llStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in;
                // A city setting chooses a date-only picker or a date-and-time picker. Both rows
                // launch with the same extras and request code 13, so the result does not say
                // which row was tapped, and both times come back together.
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
        });

        LinearLayout llEndTime = (LinearLayout) view.findViewById(R.id.llEndDateTime);
        llEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        });
    }


    private void serchCarsList() {
        // When offline, only a toast is shown, no request is sent and the list keeps its old rows.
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
                // BookingId and CarId tie the search to the booking being changed, as read from
                // the arguments.
                data.put("BookingId", booking_id);
                data.put("CarId", carId);

                JSONObject obj = new JSONObject();
                // The server body nests all search fields under "Obj".
                obj.put("Obj", data);

                // Request code 1; the response arrives in onPostRequestSucess.
                new AsyncPostDataFragmentJsonResponse(getActivity(), this, 1, obj, getString(R.string.url_base_new) + getString(R.string.url_search_vehicle));
            } catch (Exception e) {
                // A JSON build failure is only printed, and no request is sent.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // Flags 0 to 3 store the tapped price slot on the row's model. That index later picks the
        // rate card at booking time, and nothing here refreshes the adapter.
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
        } else if (flag == 4) { // Book now
            // A stored user id of "0" counts as not signed in, so the login screen opens and the
            // booking screen does not.
            if (AppUtils.getUserId(context).equalsIgnoreCase("0")) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, ModifyBookingDetailsActivity.class);
                intent.putExtra("checkOutData", listDrives.get(position));
                intent.putExtra("startDateTime", startDateTime);
                intent.putExtra("endDateTime", endDateTime);
                intent.putExtra("CarModelId", listDrives.get(position).getCar_model_id());
                intent.putExtra("HubId", listDrives.get(position).getHub_id());
                // The selected index is 0 from parsing unless a flag 0 to 3 tap changed it. Rows
                // with no rate cards are never added, so index 0 always exists.
                ModelRateCard modelRateCard = listDrives.get(position).getRateCards().get(listDrives.get(position).getSelectedPriceIndex());
                intent.putExtra("PlanId", modelRateCard.getPlan_id());
                intent.putExtra("RateCardId", modelRateCard.getRate_id());
                intent.putExtra("GST_Per", modelRateCard.getVat());
                intent.putExtra("TransmissionSystem", listDrives.get(position).getTransmission_system());
                // Passing the id and code makes the details screen act on the booking being
                // modified.
                intent.putExtra("booking_id", booking_id);
                intent.putExtra("booking_code", booking_code);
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

    @Override
    public void onPostRequestSucess(int method, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            // optJSONObject returns null when "Result" is absent or is not an object, and the
            // server's "Error" text is then shown instead.
            JSONObject result = jObject.optJSONObject("Result");
            if (result != null) {
                // Android's org.json getString turns a JSON null into the text "null", so a null
                // array is skipped and the previous value kept. A missing key throws and jumps to
                // the catch.
                if (result.getString("FleetCities") != null && !result.getString("FleetCities").equalsIgnoreCase("null")) {
                    JSONArray FleetCities = result.getJSONArray("FleetCities");
                    cities = FleetCities.toString();
                }
                if (result.getString("VehicleCategories") != null && !result.getString("VehicleCategories").equalsIgnoreCase("null")) {
                    JSONArray VehicleCategoriesArr = result.getJSONArray("VehicleCategories");
                    VehicleCategories = VehicleCategoriesArr.toString();
                }
                JSONArray CarSearchResults = result.getJSONArray("CarSearchResults");
                // The list is cleared only after the header fields have parsed. An exception
                // inside the loop leaves it partly refilled.
                listDrives.clear();
                for (int i = 0; i < CarSearchResults.length(); i++) {
                    JSONObject carObject = CarSearchResults.getJSONObject(i);
                    // Each car overwrites these two values, so only the last car's figures reach
                    // the picker.
                    TAT = carObject.getInt("TatHours");
                    minimumBookingHour = carObject.getInt("MinBookingHours");
                    ModelDashboard modelDashboard = new ModelDashboard();
                    modelDashboard.setCar_name(carObject.getString("CarModel"));
                    modelDashboard.setAutomatic_manual(carObject.getString("TransmissionSystem"));
                    modelDashboard.setEngine(carObject.getString("FuelTypeName"));
                    // Seats and luggage are stored as display text, for example a SeatingCapacity
                    // of 5 becomes "5 Seats".
                    modelDashboard.setSeats(carObject.getString("SeatingCapacity") + " Seats");
                    modelDashboard.setLocation(carObject.getString("Address"));
                    modelDashboard.setLuggage(carObject.getString("LuggageCapacity") + " Luggage");
                    modelDashboard.setImageUrl(carObject.getString("ImageUrl"));
                    modelDashboard.setCar_model_id(carObject.getString("CarModelId"));
                    // Every new row starts on its first rate card.
                    modelDashboard.setSelectedPriceIndex(0);
                    modelDashboard.setHub_id(carObject.getString("HubId"));
                    modelDashboard.setTransmission_system(carObject.getString("TransmissionSystem"));

                    ArrayList<ModelRateCard> rateCardList = new ArrayList<>();
                    JSONArray RateCards = carObject.getJSONArray("RateCards");
                    for (int j = 0; j < RateCards.length(); j++) {
                        JSONObject rate = RateCards.getJSONObject(j);

                        ModelRateCard modelRateCard = new ModelRateCard();
                        modelRateCard.setRate_id(rate.getString("Id"));
                        modelRateCard.setUnlimited(rate.getBoolean("IsUnlimited"));

                        modelRateCard.setPricekms(rate.getString("Price"));
                        // FreeKmsAllowed is treated as a per-hour allowance. For example, 10 over
                        // 25 hours gives the text "250 KM".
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

                        rateCardList.add(modelRateCard);
                    }
                    modelDashboard.setRateCards(rateCardList);
                    // Cars with no rate cards are left out, so the booking lookup by price index
                    // never meets an empty list.
                    if (rateCardList.size() > 0) {
                        listDrives.add(modelDashboard);
                    }
                }

                JSONArray BookedCars = result.getJSONArray("BookedCars");
                // Booked cars are only logged and are not shown in the list.
                for (int i = 0; i < BookedCars.length(); i++) {
                    JSONObject carObject = BookedCars.getJSONObject(i);
                    Log.e("BookedCars","BookedCars");
                }

                // Each successful reply gets a fresh adapter bound to the same listDrives
                // instance.
                adapterDashboardDrives = new AdapterDashboardDrives(context, this, listDrives);
                rvDrives.setAdapter(adapterDashboardDrives);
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

    @Override
    public void onPostRequestFailed(int method, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 13 is handled. Result 511 with extras brings a new window and car,
        // after which the labels, the hour span and the search are all redone.
        if (requestCode == 13 && resultCode == 511) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                txtCity.setText(AppUtils.getCity(context));
                startDateTime = bundle.getString("startdate");
                endDateTime = bundle.getString("enddate");
                // This becomes CarModelId in the next search.
                selectedcarId = bundle.getString("selectedcarId");

                txtStartDate.setText(AppUtils.getDateFromDateString(startDateTime));
                txtStartTime.setText(AppUtils.getTimeFromDateString(startDateTime));
                txtEndDate.setText(AppUtils.getDateFromDateString(endDateTime));
                txtEndTime.setText(AppUtils.getTimeFromDateString(endDateTime));

                totalHours = getTotalHours(startDateTime, endDateTime);

                serchCarsList();
            }
        } else if (requestCode == 13
                && resultCode == 513) {
            // Result 513 relaunches the same picker with the same extras and code, so the user
            // stays in the picker until another result arrives.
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
        // Re-reads the stored city on every resume. txtCity is assigned in init, which has already
        // run in onCreateView.
        txtCity.setText(AppUtils.getCity(context));
    }

    /**
     * Parses both strings as dd/MM/yyyy HH:mm and divides the millisecond difference by 3,600,000,
     * truncating. For example, 09:00 to 10:00 on the next day is 90,000,000 ms, giving 25, while a
     * 90-minute span gives 1 and an end before the start gives a negative count.
     */
    private long getTotalHours(String dateInit, String dateEnd) {

        final long diff = -1;
        try {

            // A new formatter on each call uses the device's default locale and time zone.
            SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date pickDate = formater.parse(dateEnd);
            Date currentDate = formater.parse(dateInit);

            long diffTime = pickDate.getTime() - currentDate.getTime();

            long diffHours = diffTime / (60 * 60 * 1000);

            return diffHours;

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure (e.g. missing date) falls back to -1
        }

        // Reached only after a parse failure or another thrown error.
        return diff;
    }
}

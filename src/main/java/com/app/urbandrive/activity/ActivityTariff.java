/*
 * Shows rental tariffs for a chosen plan. On creation it registers a receiver that closes the
 * screen on a logout broadcast and requests the plan list, whose reply (id 3) fills planList and
 * planListId and binds them to the spinner. Each spinner selection requests tariffs with id 1, and
 * a swipe refresh requests the same URL with id 2. onPostRequestSucess parses either reply into
 * ModelTariff rows for a new AdapterTariff, or shows the empty layout when the array is empty.
 * Without a network, the tariff requests swap the main layout for the network layout.
 */
package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.adapter.AdapterTariff;
import com.app.urbandrive.asynctask.AsyncGetDataResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelSearch;
import com.app.urbandrive.models.ModelTariff;
import com.app.urbandrive.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityTariff extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener{

    /**
     * rl_main_layout and rl_network trade visibility when a tariff request finds no network, and
     * rlSpinnerCars is a wrapper whose tap opens spinner_cars.
     */
    RelativeLayout rl_main_layout, rl_network, rlSpinnerCars;
    Spinner spinner_cars;
    /**
     * Shows the label of the plan currently selected in the spinner.
     */
    TextView txtCars;
    Context context;
    RecyclerView rvCars, mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private BroadcastReceiver broadcastReceiver;
    LinearLayoutManager layoutManager;
    AdapterTariff adapterTariff;
    /**
     * Each pass of a parse loop assigns a fresh ModelTariff here, so rows in listCar never share
     * an instance.
     */
    ModelTariff modelTariff;
    Toolbar toolbar;
    LinearLayout linear_empty_list;

    /**
     * Rows handed to AdapterTariff; cleared and refilled on every tariff reply, whether id 1 or id
     * 2.
     */
    ArrayList<ModelTariff> listCar = new ArrayList<>();
    /**
     * Cleared alongside listCar on each tariff reply.
     */
    ArrayList<ModelSearch> carList = new ArrayList<>();
    /**
     * Rebuilt only by reply id 1, with "0" and "All cars" first and then one entry per tariff row,
     * so entry i+1 belongs to listCar row i; for example, two cars give three entries in each
     * list.
     */
    ArrayList<String> carmodelId;
    ArrayList<String> carmodelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariff);

        // Must be set before init, because init's layout manager and the plan request both use it.
        context = this;
        // init finds the views that setlistener later attaches to, so the two calls must keep this
        // order.
        init();
        setToolbar();
        // These lists must exist before any reply with id 1 arrives, since that reply clears and
        // fills them.
        carmodelId = new ArrayList<String>();
        carmodelName = new ArrayList<String>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setlistener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered once in init.
        unregisterReceiver(broadcastReceiver);
    }

    private void init() {

        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action finishes the screen through the receiver below.
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        // Registered at runtime, so it lives only as long as this activity and is removed in
        // onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.colorPrimaryDark);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        rl_main_layout = (RelativeLayout) findViewById(R.id.rl_main_layout);
        rl_network = (RelativeLayout) findViewById(R.id.rl_network);
        rlSpinnerCars = (RelativeLayout) findViewById(R.id.rlSpinnerCars);
        spinner_cars = (Spinner) findViewById(R.id.spinner_cars);
        txtCars = (TextView) findViewById(R.id.txtCars);
        linear_empty_list = (LinearLayout) findViewById(R.id.linear_empty_list);

        // Starts the plan fetch; its reply, with id 3, fills the spinner and so leads to the first
        // tariff request.
        getAllPlans();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setlistener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlSpinnerCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the tap so the whole wrapper row opens the spinner's dropdown.
                spinner_cars.performClick();
            }
        });

        spinner_cars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected_val = spinner_cars.getSelectedItem().toString();
                txtCars.setText(selected_val);

                // Runs on every selection, including the one that follows binding the adapter, so
                // each plan change issues one tariff request.
                serchCarsList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull to refresh goes through refreshItems, which uses id 2.
                        refreshItems();
                    }
                }
        );
    }

    private void setDummyDriveData() {

    }

    /**
     * Binds the plan labels in planList to the spinner. The selection that follows leads to
     * onItemSelected and the first tariff request.
     */
    private void spinnerItems() {
        try {

            // Creating adapter for spinner
            ArrayAdapter<String> planAdapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item, planList);
            // Drop down layout style - list view with radio button
            planAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_cars.setAdapter(planAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-requests tariffs for the selected plan with the refresh indicator shown; id 2 makes the
     * reply replace the rows but leave carmodelId and carmodelName as they are.
     */
    public void refreshItems() {
        if (AppUtils.isNetworkAvailable(context)) {

            try {
                // For city id 5 and a selected plan whose Value is "3", this builds the path plus
                // "?cityid=5&carModelId=0&PlanId=3". If nothing is selected,
                // getSelectedItemPosition gives -1, get throws, and the catch below prints it, so
                // no request is sent.
                String url = getString(R.string.url_base_new)
                        + getString(R.string.url_GetAllCallListForTarrif)
                        + "?cityid=" + AppUtils.getCityId(context)
                        + "&carModelId=" + "0"
                        + "&PlanId=" + planListId.get(spinner_cars.getSelectedItemPosition());

                // The indicator is turned off again in onPostRequestSucess once the reply is
                // parsed.
                mSwipeRefreshLayout.setRefreshing(true);
                new AsyncGetDataResponse(context, 2, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, the tariff area is hidden and the network layout is shown instead; nothing
            // switches them back in this class.
            rl_main_layout.setVisibility(View.GONE);
            rl_network.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the same URL as refreshItems, but with id 1 and no refresh indicator, so its reply
     * also rebuilds the car model lists.
     */
    private void serchCarsList() {

        if (AppUtils.isNetworkAvailable(context)) {
            try {
                String url = getString(R.string.url_base_new)
                        + getString(R.string.url_GetAllCallListForTarrif)
                        + "?cityid=" + AppUtils.getCityId(context)
                        + "&carModelId=" + "0"
                        + "&PlanId=" + planListId.get(spinner_cars.getSelectedItemPosition());
                // Id 1 selects the branch of onPostRequestSucess that parses this reply.
                new AsyncGetDataResponse(context, 1, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rl_main_layout.setVisibility(View.GONE);
            rl_network.setVisibility(View.VISIBLE);
        }
    }

    /**
     * planList holds the plan labels shown in the spinner and planListId holds their Value ids.
     * The two stay index-aligned.
     */
    List<String> planList = new ArrayList<String>();
    List<String> planListId = new ArrayList<String>();

    /**
     * Row clicks reported by the adapter are ignored.
     */
    @Override
    public void onItemClickListener(int position, int flag) {

    }

    @Override
    public void onPostRequestSucess(int method, String response) {
        // Logs the whole raw reply.
        Log.e("ActivityTariffResponse", "*********" + response);
        // Each branch matches the id passed to AsyncGetDataResponse: 1 for a spinner selection, 2
        // for a refresh, 3 for the plan list.
        if (method == 1) {
            JSONArray result;

            try {
                result = new JSONArray(response);
                // The car model lists restart with the "0" / "All cars" entry before any rows are
                // added.
                carmodelId.clear();
                carmodelName.clear();
                carmodelId.add("0");
                carmodelName.add("All cars");
                carList.clear();
                listCar.clear();
                // An empty array shows the empty-list layout in place of the list.
                if (result != null && result.length() > 0) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jo = result.getJSONObject(i);
                        modelTariff = new ModelTariff();
                        // A missing key makes getString or getDouble throw JSONException, which
                        // ends the loop and jumps to the catch; the adapter is then not replaced,
                        // though listCar keeps the rows parsed before the failure.
                        modelTariff.setImageUrl(jo.getString("CarUrl"));
                        modelTariff.setTransmissionSystem(jo.getString("TransmissionSystem"));
                        modelTariff.setSeatingCapacity(jo.getString("SeatingCapacity"));
                        modelTariff.setId(jo.getString("Id"));
                        modelTariff.setFuelType(jo.getString("FuelTypeName"));
                        modelTariff.setCarModelId(jo.getString("CarModelId"));
                        modelTariff.setCarModelName(jo.getString("CarModelName"));
                        modelTariff.setHourlyWeekday(jo.getDouble("HourlyWeekday"));
                        modelTariff.setHourlyWeekend(jo.getString("HourlyWeekend"));
                        modelTariff.setDailyFixed(jo.getString("DailyFixed"));
                        modelTariff.setIsDailyFixed(jo.getString("IsDailyFixed"));
                        modelTariff.setWeeklyFixed(jo.getString("WeeklyFixed"));
                        modelTariff.setIsWeeklyFixed(jo.getString("IsWeeklyFixed"));
                        modelTariff.setMonthlyFixed(jo.getString("MonthlyFixed"));
                        modelTariff.setIsMonthlyFixed(jo.getString("IsMonthlyFixed"));
                        modelTariff.setPeakSeason(jo.getString("PeakSeason"));
                        modelTariff.setHomeDeliveryAmount(jo.getDouble("HomeDeliveryAmount"));
                        modelTariff.setSecurityDepositAmount(jo.getDouble("SecurityDepositAmount"));
                        modelTariff.setCreatedOn(jo.getString("CreatedOn"));
                        modelTariff.setModifiedOn(jo.getString("ModifiedOn"));
                        modelTariff.setCreatedBy(jo.getString("CreatedBy"));
                        modelTariff.setModifiedBy(jo.getString("ModifiedBy"));

                        modelTariff.setLuggageCapacity(jo.getString("LuggageCapacity"));

                        // HourlyWeekday is read twice, once as a double above and once as text
                        // here; a JSON value of 150 gives 150.0 and "150".
                        modelTariff.setPriceWd(jo.getString("HourlyWeekday"));
                        modelTariff.setPriceWeekend(jo.getString("HourlyWeekend"));

                        Log.e("LuggageCapacity", "***********" + jo.getString("LuggageCapacity"));

                        // The row and its car model entries are appended in the same pass, which
                        // keeps the lists index-aligned.
                        listCar.add(modelTariff);
                        carmodelId.add(jo.getString("CarModelId"));
                        carmodelName.add(jo.getString("CarModelName"));
                    }
                    Log.e("ListData", "*******" + listCar);
                    // A new adapter is built for each reply rather than updating the old one.
                    adapterTariff = new AdapterTariff(context, ActivityTariff.this, listCar);
                    mRecyclerView.setAdapter(adapterTariff);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    linear_empty_list.setVisibility(View.GONE);
                }else {
                    linear_empty_list.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

                // Stops the indicator started by refreshItems; a reply with id 1 reaches this
                // point as well.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (method == 2) {
            // Parses the same fields as id 1 but leaves carmodelId and carmodelName untouched.
            try {
                JSONArray result = new JSONArray(response);

                carList.clear();
                listCar.clear();
                if (result != null && result.length() > 0) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jo = result.getJSONObject(i);
                        modelTariff = new ModelTariff();
                        modelTariff.setImageUrl(jo.getString("CarUrl"));
                        modelTariff.setTransmissionSystem(jo.getString("TransmissionSystem"));
                        modelTariff.setSeatingCapacity(jo.getString("SeatingCapacity"));
                        modelTariff.setId(jo.getString("Id"));
                        modelTariff.setFuelType(jo.getString("FuelTypeName"));
                        modelTariff.setCarModelId(jo.getString("CarModelId"));
                        modelTariff.setCarModelName(jo.getString("CarModelName"));
                        modelTariff.setHourlyWeekday(jo.getDouble("HourlyWeekday"));
                        modelTariff.setHourlyWeekend(jo.getString("HourlyWeekend"));
                        modelTariff.setDailyFixed(jo.getString("DailyFixed"));
                        modelTariff.setIsDailyFixed(jo.getString("IsDailyFixed"));
                        modelTariff.setWeeklyFixed(jo.getString("WeeklyFixed"));
                        modelTariff.setIsWeeklyFixed(jo.getString("IsWeeklyFixed"));
                        modelTariff.setMonthlyFixed(jo.getString("MonthlyFixed"));
                        modelTariff.setIsMonthlyFixed(jo.getString("IsMonthlyFixed"));
                        modelTariff.setPeakSeason(jo.getString("PeakSeason"));
                        modelTariff.setHomeDeliveryAmount(jo.getDouble("HomeDeliveryAmount"));
                        modelTariff.setSecurityDepositAmount(jo.getDouble("SecurityDepositAmount"));
                        modelTariff.setCreatedOn(jo.getString("CreatedOn"));
                        modelTariff.setModifiedOn(jo.getString("ModifiedOn"));
                        modelTariff.setCreatedBy(jo.getString("CreatedBy"));
                        modelTariff.setModifiedBy(jo.getString("ModifiedBy"));
                        modelTariff.setLuggageCapacity(jo.getString("LuggageCapacity"));
                        modelTariff.setPriceWd(jo.getString("HourlyWeekday"));
                        modelTariff.setPriceWeekend(jo.getString("HourlyWeekend"));

                        listCar.add(modelTariff);


                    }
                    adapterTariff = new AdapterTariff(context, ActivityTariff.this, listCar);
                    mRecyclerView.setAdapter(adapterTariff);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    linear_empty_list.setVisibility(View.GONE);

                } else {
                    linear_empty_list.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Stops the refresh indicator even when parsing fails.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if (method == 3) {
            JSONObject jObject;
            try {
                // The plan reply is an object whose Result array holds entries with Text and
                // Value.
                jObject = new JSONObject(response);
                JSONArray result = jObject.getJSONArray("Result");
                if (result != null) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject plan = result.getJSONObject(i);
                        // Text and Value are appended at the same index, keeping planList and
                        // planListId aligned.
                        planList.add(plan.getString("Text"));
                        planListId.add(plan.getString("Value"));
                    }
                    // Binding the labels triggers a selection, which sends the first tariff
                    // request.
                    spinnerItems();
                }

                else {
                    Toast.makeText(context, jObject.getString("Error"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

                try {
                    e.printStackTrace();
                    // Any parse failure shows a generic message; the inner catch guards the toast
                    // itself.
                    Toast.makeText(context, getResources().getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPostRequestFailed(int method, String response) {

    }

    /**
     * Unlike the tariff requests, an offline start sends nothing and changes no layout.
     */
    public void getAllPlans() {

        if (AppUtils.isNetworkAvailable(context)) {
            try {
                String url = getString(R.string.url_base_new)
                        + getString(R.string.url_GetAllPlans);
                // Id 3 routes the reply to the branch that fills the plan lists.
                new AsyncGetDataResponse(context, 3, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

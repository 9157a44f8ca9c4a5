/*
 * Shows a selectable list of cities fetched from the server, keeping only entries whose
 * "VehicleType" contains "1". onCreate registers a logout receiver, sets up the RecyclerView, then
 * posts device and customer identifiers with method code 1. onPostRequestSucess turns the "Result"
 * array into ModelDetail items for AdapterCityList. A tap with flag 1 saves the city name, id and
 * hide-time flag through AppUtils. It then either returns a result to a caller that passed
 * "fromdatetiempicker" or opens Dashboard.
 */
package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.adapter.AdapterCityList;
import com.app.urbandrive.asynctask.AsyncPostDataResponseJsonFormat;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.listeners.OnCustomItemClicListener;
import com.app.urbandrive.models.ModelDetail;
import com.app.urbandrive.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityList extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    RecyclerView mRecyclerView;
    Toolbar toolbar;
    Context context;
    AdapterCityList adapterCityList;
    ArrayList<ModelDetail> arrayList = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;
    LinearLayoutManager layoutManager;
    ModelDetail list;
    SharedPreferences.Editor ed;
    /**
     * Set when the launching intent carries a "fromdatetiempicker" extra; only the key's presence
     * is checked, not its value.
     */
    boolean isFromDateTimePickerPage = false;

    /**
     * Holds the stored hide-time flag from before this screen changes it, so a selection can tell
     * whether the flag flipped.
     */
    boolean previoustStatusOfHide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_city_list);
        context = this;

        // Must be read here, because onItemClickListener overwrites the stored value before
        // comparing against this copy.
        previoustStatusOfHide = AppUtils.getCityHideTimeOnBooking(context);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("fromdatetiempicker")) {
                isFromDateTimePickerPage = true;
            }
        }

        // init binds toolbar and gives the RecyclerView its layout manager, which
        // setSupportActionBar, setListener and the later setAdapter call all rely on.
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        setListener();
        getCityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Sends DeviceToken, DeviceType "ANDROID", DeviceId and CustomerId under "Obj". When offline,
     * an alert is shown and the list stays empty.
     */
    public void getCityList() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                data.put("DeviceToken", AppUtils.getFcmRegistrationKey(context));
                data.put("DeviceType", "ANDROID");
                data.put("DeviceId", AppUtils.getDeviceId(context));
                data.put("CustomerId", AppUtils.getUserId(context));

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);
                new AsyncPostDataResponseJsonFormat(this, 1, obj, getString(R.string.url_base_new) + getString(R.string.url_cities_initializeApplication));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            AppUtils.showCustomAlert(this, getResources().getString(R.string.message_network_problem));
        }
    }


    public void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // Only flag 1 is handled; clicks with any other flag do nothing.
        if (flag == 1) {
            // The selection is saved before branching, so all three exits below leave the new city
            // stored.
            AppUtils.setCity(context, arrayList.get(position).getCityname());
            AppUtils.setCityId(context, arrayList.get(position).getCityId());
            AppUtils.setCityHideTimeOnBooking(context, arrayList.get(position).isHideTimeOnBooking());

            if (isFromDateTimePickerPage) {

                // Example: stored flag false and chosen city true gives result 513 with no extras;
                // if the flags match, result 512 carries the city name under "city".
                if (arrayList.get(position).isHideTimeOnBooking() != previoustStatusOfHide) {
                    final Intent in = new Intent();
                    setResult(513, in);
                    finish();
                } else {
                    final Intent in = new Intent();
                    in.putExtra("city", arrayList.get(position).getCityname());

                    setResult(512, in);
                    finish();
                }

            } else {
                // Dashboard is started with the city name, and this screen finishes so Back does
                // not return to it.
                final Intent in = new Intent(this, Dashboard.class);
                in.putExtra("city", arrayList.get(position).getCityname());
                startActivity(in);
                finish();
            }

        }
    }


    @Override
    public void onPostRequestSucess(int method_name, String response) {
        if (method_name == 1) {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(response);
                if (jObject.getString("Success").equalsIgnoreCase("1")) {

                    JSONArray city = jObject.getJSONArray("Result");
                    for (int i = 0; i < city.length(); i++) {
                        JSONObject jo = city.getJSONObject(i);
                        // This is a substring test, so values such as "1", "1,2" or "12" all pass,
                        // while "2" is skipped.
                        if (jo.getString("VehicleType").contains("1")) {
                            list = new ModelDetail();
                            list.setCityId(jo.getString("Id"));
                            list.setCityname(jo.getString("Name"));
                            list.setHideTimeOnBooking(jo.getBoolean("HideTimeOnBooking"));
                            // The shared list field is reused as a scratch item. arrayList is only
                            // appended to, and adapter positions index into it in
                            // onItemClickListener.
                            arrayList.add(list);
                        }
                    }
                    // The adapter is created once, after every item is added, with this activity
                    // as its click listener.
                    adapterCityList = new AdapterCityList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterCityList);
                } else {
                    JSONObject Error = jObject.getJSONObject("Error");
                    // A server error is shown as a Toast. A JSONException, such as a missing
                    // "HideTimeOnBooking", only prints, and no adapter is set.
                    Toast.makeText(context, Error.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the request fails, nothing is shown and the list stays empty.
     */
    @Override
    public void onPostRequestFailed(int method_name, String response) {

    }
}

/*
 * Full-screen launch screen that loads global booking settings and then routes the user. On a
 * successful response, four hour values are stored through AppUtils. A first-time marker then
 * decides the next screen: when it is empty, TeaserActivity opens at once; otherwise Dashboard
 * opens after 700 ms. In both cases the splash finishes. A logout broadcast also finishes it.
 */
package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.asynctask.AsyncGetDataResponseNoProgress;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.utils.AppUtils;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ListenerPostData {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; requesting window features
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        context = this;

        // Register to receive messages.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("on Receive", "Logout in Progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);
        // The request starts right after the logout receiver is registered, so a logout broadcast
        // during loading can close the screen.
        getGlobalSettings();
    }

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    public void getGlobalSettings() {
        // Without a network connection, no request is made and this method schedules no
        // navigation.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                String url = "";
                url = getString(R.string.url_base_new) + getString(R.string.url_GetGlobalSettings);
                // The activity is passed as the context, and request code 1 is the case handled in
                // onPostRequestSucess.
                new AsyncGetDataResponseNoProgress(context, 1, url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onPostRequestSucess(int requestCode, String data) {
        Log.e("ActivityTariffResponse", "*********" + data);
        try {
            switch (requestCode) {
                case 1:
                    try {
                        JSONObject jObject = new JSONObject(data);
                        // getJSONObject throws when "Result" is missing or is not an object. The
                        // catch below then shows the generic problem toast, and no navigation
                        // happens.
                        JSONObject result = jObject.getJSONObject("Result");
                        if (result != null) {
                            // Each getInt throws if its key is missing or not numeric. Values
                            // stored before the failing key stay saved, the later ones are not,
                            // and the problem toast replaces navigation.
                            AppUtils.setDefaultTAT(context, result.getInt("TATHours"));
                            AppUtils.setDefaultMinBookingHours(context, result.getInt("MinBookingHours"));
                            AppUtils.setDefaultTATBike(context, result.getInt("TATHoursBike"));
                            AppUtils.setDefaultMinBookingHoursBike(context, result.getInt("MinBookingHoursbike"));

                            // An empty first-time marker sends the user straight to TeaserActivity
                            // with no delay.
                            if (AppUtils.getFirstTime(context).equalsIgnoreCase("")) {
                                Intent intent = new Intent(context, TeaserActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // The Handler is created on the main thread, so the Runnable runs
                                // there after 700 ms. finish then removes the splash from the back
                                // stack, so back from Dashboard does not return to it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(context, Dashboard.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }, 700);
                            }
                        } else {
                            Toast.makeText(context, jObject.getString("Error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String data) {

    }
}

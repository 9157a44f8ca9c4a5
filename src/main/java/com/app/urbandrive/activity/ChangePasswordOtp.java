/*
 * Lets the user reset a password by entering an OTP and a new password twice, with the OTP field
 * filled in automatically when a broadcast with action "com.urbandrive.otprecieved" arrives.
 * onCreate finds the views, registers a logout receiver and the OTP receiver, and reads the email
 * and phone extras that go into the request. The button click checks connectivity and validates
 * the fields, then posts a JSON body nested under "Obj" with method code 1. The reply arrives in
 * onPostRequestSucess, which returns result code 511 on success, or in onPostRequestFailed. Both
 * receivers stay registered until onDestroy unregisters them.
 */
package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.asynctask.AsyncPostDataResponseJsonFormat;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.utils.AppUtils;
import com.app.urbandrive.utils.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordOtp extends AppCompatActivity implements ListenerPostData {

    Button Change_password;
    RelativeLayout rl_main_layout;
    EditText new_password, confirm_password;
    ConnectionDetector cd;
    Context context;
    /**
     * Filled from the launching intent's "email" and "Phone" extras (note the different
     * capitalisation) and sent unchanged as "EMail" and "Phone".
     */
    String email = "", phone = "";
    Toolbar toolbar;
    /**
     * Finishes this screen when the "com.package.ACTION_LOGOUT" broadcast arrives; registered in
     * init and released in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    BroadcastReceiver smsReceiver;

    EditText edtOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_otp);

        this.context = this;

        // init must run first, because setSupportActionBar uses toolbar and setListener attaches
        // listeners to toolbar and Change_password, both of which init looks up.
        init();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        cd = new ConnectionDetector(getApplicationContext());

        Intent in = getIntent();
        // getExtras() is dereferenced directly, so the activity expects to be started with an
        // extras bundle.
        email = in.getExtras().getString("email");
        phone = in.getExtras().getString("Phone");

        setListener();

        // Registered after init so edtOtp is already bound when an OTP broadcast arrives.
        registerSmsReciever();

    }

    private void registerSmsReciever() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.urbandrive.otprecieved");
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Sms recieved in progress");
                // Copies the broadcast's "otp" extra into the field and puts the cursor after the
                // last character.
                edtOtp.setText(intent.getStringExtra("otp"));
                edtOtp.setSelection(edtOtp.getText().length());
            }
        };
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is registered exactly once in onCreate, and these two calls pair with
        // those registrations.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(smsReceiver);
    }

    private void init() {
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
        edtOtp = (EditText) findViewById(R.id.edtOtp);
        new_password = (EditText) findViewById(R.id.new_password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        Change_password = (Button) findViewById(R.id.btn_changePassword);
        rl_main_layout = (RelativeLayout) findViewById(R.id.rl_main_layout);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only the network alert is shown; when validation fails,
                // isValidLoginDetails shows its own message; either way no request is sent.
                if (cd.isConnectingToInternet()) {
                    if (isValidLoginDetails()) {
                        try {

                            // The body becomes
                            // {"Obj":{"OTP":"1234","Password":"secret1","EMail":...,"Phone":...}};
                            // the confirm field is only used in validation and is never sent.
                            JSONObject data = new JSONObject();
                            data.put("OTP", edtOtp.getText().toString());
                            data.put("Password", new_password.getText().toString());
                            data.put("EMail", email);
                            data.put("Phone", phone);

                            JSONObject obj = new JSONObject();
                            obj.put("Obj", data);
                            // This activity is passed as the listener and 1 as the method code,
                            // which onPostRequestSucess checks. The URL is the base string
                            // resource joined with the change-password path resource.
                            new AsyncPostDataResponseJsonFormat(ChangePasswordOtp.this, 1, obj, getString(R.string.url_base_new) + getString(R.string.url_ChangePasswordWithOTP));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    AppUtils.showCustomAlert(ChangePasswordOtp.this, getResources().getString(R.string.message_network_problem));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Checks run in a fixed order and report only the first problem. Any empty field is reported
     * first, in the order OTP, new, then confirm. Next comes a minimum length of 6, then an exact,
     * case-sensitive match. For example, "abc12" fails on length, and "abcdef" against "abcdeF"
     * fails on mismatch. Input is not trimmed, so six spaces pass the length check.
     */
    private boolean isValidLoginDetails() {
        boolean valid_data = true;
        if (edtOtp.getText().toString().equalsIgnoreCase("") || new_password.getText().toString().equalsIgnoreCase("") || confirm_password.getText().toString().equalsIgnoreCase("")) {
            if (edtOtp.getText().toString().equalsIgnoreCase("")) {
                valid_data = false;
                AppUtils.showCustomAlert(ChangePasswordOtp.this, "Please enter valid OTP.");
            } else if (new_password.getText().toString().equalsIgnoreCase("")) {
                valid_data = false;
                AppUtils.showCustomAlert(ChangePasswordOtp.this, "Please enter new password.");

            } else if (confirm_password.getText().toString().equalsIgnoreCase("")) {
                // An empty confirm field is reported with a Toast, while the other failures use
                // AppUtils.showCustomAlert.
                Toast.makeText(getApplicationContext(), "Please enter password again.", Toast.LENGTH_SHORT).show();
                valid_data = false;
            }



        } else if (new_password.getText().toString().length() < 6) {
            Toast.makeText(getApplicationContext(), R.string.passwordLength, Toast.LENGTH_SHORT).show();
            valid_data = false;
        } else if (!new_password.getText().toString().equals(confirm_password.getText().toString())) {
            valid_data = false;
            AppUtils.showCustomAlert(ChangePasswordOtp.this, "Password mismatch!!");
        } else {
            valid_data = true;
        }

        return valid_data;
    }

    @Override
    public void onPostRequestSucess(int method_code, String resp) {

        if (method_code == 1) {
            JSONObject jObject = null;
            try {
                Log.e("resp", resp);

                if (method_code == 1) {
                    jObject = new JSONObject(resp);
                    // "Success" is compared with "1" ignoring case. On a match, the "Result" text
                    // is shown. Otherwise "Error.Message" is shown. A JSONException from a
                    // malformed body or a missing key is only printed, and the user sees nothing.
                    if (jObject.getString("Success").equalsIgnoreCase("1")) {
                        AppUtils.showCustomAlert(ChangePasswordOtp.this, jObject.getString("Result"));
                        Intent intent = new Intent();
                        // The caller receives result code 511 with an empty intent to tell it the
                        // password change succeeded.
                        setResult(511, intent);
                        finish();
                    } else {
                        JSONObject Error = jObject.getJSONObject("Error");
                        AppUtils.showCustomAlert(ChangePasswordOtp.this, Error.getString("Message"));
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostRequestFailed(int method_code, String message_response) {


        Log.e("Error", "***" + message_response);
        // The user always sees the same generic server message; the actual failure text goes only
        // to the log.
        AppUtils.showCustomAlert(ChangePasswordOtp.this, getResources().getString(R.string.problem_server));

    }
}

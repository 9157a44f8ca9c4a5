/*
 * Lets the signed-in customer edit their profile and posts the edited fields as JSON to the
 * update-profile endpoint. onCreate runs init to find the views and register a logout receiver,
 * reads ten string extras into fields, then setIntentData copies them into the edit texts. Tapping
 * update runs isValidLoginDetails; only when it passes and the network is available does
 * updateCustomerDetail send the request, tagged with request code 1. onPostRequestSucess handles
 * that reply: on success it stores name, email and mobile in AppUtils, broadcasts a profile-update
 * action, finishes and starts ProfileNewActivity.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.asynctask.AsyncPostDataResponseJsonFormat;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.models.ModelCustomerDetail;
import com.app.urbandrive.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity implements ListenerPostData {

    EditText edit_name, edit_email, edit_mobile, edit_anniversary, edit_company_detail, edit_company_email, edit_facebook, edit_linkedin, edit_profession, edit_twitter;
    TextView text_update;
    RelativeLayout rl_document;
    Context context;
    /**
     * Registered in init and unregistered in onDestroy; any com.package.ACTION_LOGOUT broadcast
     * received while this screen exists closes it.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Values as received in the launching intent; they only seed the form, and
     * updateCustomerDetail reads the edit texts instead of these.
     */
    String name, email, mobile, anniversary_date, twitter, linkedIn, facebook, profession, company_detail, company_email;
    ArrayList<ModelCustomerDetail> arrayListDetail;
    Toolbar toolbar;
    ModelCustomerDetail modelCustomerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        context = this;

        // init has to run before setIntentData, because it looks up the edit texts that
        // setIntentData writes into.
        init();
        setToolbar();
        Intent in = getIntent();
        name = in.getStringExtra("name");
        email = in.getStringExtra("email");
        mobile = in.getStringExtra("mobile");
        anniversary_date = in.getStringExtra("anniversary_date");
        twitter = in.getStringExtra("twitter");
        linkedIn = in.getStringExtra("linkedin");
        facebook = in.getStringExtra("facebook");
        profession = in.getStringExtra("profession");
        company_detail = in.getStringExtra("company_detail");
        company_email = in.getStringExtra("company_email");

        setIntentData();

        setListener();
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
        rl_document = (RelativeLayout) findViewById(R.id.rl_document);

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_anniversary = (EditText) findViewById(R.id.edit_anniversary);
        edit_profession = (EditText) findViewById(R.id.edit_profession);
        edit_company_detail = (EditText) findViewById(R.id.edit_company_detail);
        edit_company_email = (EditText) findViewById(R.id.edit_company_email);
        edit_twitter = (EditText) findViewById(R.id.edit_twitter);
        edit_linkedin = (EditText) findViewById(R.id.edit_linkedin);
        edit_facebook = (EditText) findViewById(R.id.edit_facebook);

        text_update = (TextView) findViewById(R.id.text_update);


    }

    private void setIntentData() {

        edit_name.setText(name);
        edit_email.setText(email);
        edit_mobile.setText(mobile);
        edit_anniversary.setText(anniversary_date);
        edit_twitter.setText(twitter);
        edit_linkedin.setText(linkedIn);
        edit_facebook.setText(facebook);
        edit_profession.setText(profession);
        edit_company_detail.setText(company_detail);
        edit_company_email.setText(company_email);

        // A field holding the literal text "null", in any letter case, is cleared so the word is
        // not shown as if it were data; for example "NULL" also ends up as an empty box.
        if (name.equalsIgnoreCase("null")) {
            edit_name.setText("");
        }
        if (email.equalsIgnoreCase("null")) {
            edit_email.setText("");
        }
        if (mobile.equalsIgnoreCase("null")) {
            edit_mobile.setText("");
        }
        if (anniversary_date.equalsIgnoreCase("null")) {
            edit_anniversary.setText("");
        }
        if (twitter.equalsIgnoreCase("null")) {
            edit_twitter.setText("");
        }
        if (linkedIn.equalsIgnoreCase("null")) {
            edit_linkedin.setText("");
        }
        if (facebook.equalsIgnoreCase("null")) {
            edit_facebook.setText("");
        }
        if (profession.equalsIgnoreCase("null")) {
            edit_profession.setText("");
        }

        if (company_detail.equalsIgnoreCase("null")) {
            edit_company_detail.setText("");
        }
        if (company_email.equalsIgnoreCase("null")) {
            edit_company_email.setText("");
        }

    }

    private void setListener() {

        rl_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When validation fails it has already shown a toast, and nothing is sent.
                if(isValidLoginDetails())
                    updateCustomerDetail();
            }
        });
    }

    private void setToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose tap the navigation listener below turns into finish(); the
        // title is blanked so the layout's own header is what the user sees.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * The email is trimmed before checking, but the name and phone are not. When any of them is
     * empty, the first empty field among name, email and phone is reported. Otherwise the email
     * format is checked first, then the phone length.
     */
    private boolean isValidLoginDetails() {

        boolean isValidLoginDetails = true;
        String user_email = edit_email.getText().toString().trim();
        String name = edit_name.getText().toString();
        String phone = edit_mobile.getText().toString();

        if (name.equalsIgnoreCase("") || user_email.equalsIgnoreCase("") || phone.equalsIgnoreCase("")) {

            if (name.equalsIgnoreCase("")) {
                isValidLoginDetails = false;
                Toast.makeText(getApplicationContext(), "Please enter name", Toast.LENGTH_SHORT).show();
            } else if (user_email.equalsIgnoreCase("")) {
                isValidLoginDetails = false;
                Toast.makeText(getApplicationContext(), "Please enter email address", Toast.LENGTH_SHORT).show();
            } else if (phone.length() == 0) {
                isValidLoginDetails = false;
                Toast.makeText(getApplicationContext(), "Please enter mobile no.", Toast.LENGTH_SHORT).show();
            }

        } else if (!AppUtils.isEmailValid(user_email.trim())) {
            isValidLoginDetails = false;
            Toast.makeText(getApplicationContext(), R.string.validEmail, Toast.LENGTH_SHORT).show();
        } else if (phone.length() < 10) {
            Toast.makeText(this, "Please enter valid Mobile No.", Toast.LENGTH_SHORT).show();
            isValidLoginDetails = false;
        } else {
            isValidLoginDetails = true;
        }
        return isValidLoginDetails;
    }

    private void updateCustomerDetail() {

        // Offline, only a toast is shown and nothing is queued for later.
        if (AppUtils.isNetworkAvailable(context)) {

            try {

                JSONObject data = new JSONObject();
                data.put("EMail", edit_email.getText().toString().trim());
                data.put("Id", AppUtils.getUserId(context));
                data.put("Name", edit_name.getText().toString().trim());
                data.put("Phone", edit_mobile.getText().toString().trim());
                data.put("TwitterProfile", edit_twitter.getText().toString().trim());
                data.put("FacebookProfile", edit_facebook.getText().toString().trim());
                data.put("LinkedInProfile", edit_linkedin.getText().toString().trim());
                data.put("Anniversary", edit_anniversary.getText().toString().trim());
                data.put("CompanyDetail", edit_company_detail.getText().toString().trim());
                data.put("CompanyEmailId", edit_company_email.getText().toString().trim());
                data.put("Profession", edit_profession.getText().toString().trim());
                // This screen has no input for it, so CompanyIdCard is always sent as an empty
                // string.
                data.put("CompanyIdCard", "");


                JSONObject obj = new JSONObject();
                // The fields are nested one level down, giving a body shaped like
                // {"Obj":{"EMail":...,"Id":...}}.
                obj.put("Obj", data);

                // The 1 is the request code that onPostRequestSucess checks; this activity is
                // passed as the ListenerPostData that receives the reply.
                new AsyncPostDataResponseJsonFormat(UpdateProfileActivity.this, 1, obj, getString(R.string.url_base_new) + getString(R.string.url_updateCustomerProfile));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly; every other key falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPostRequestSucess(int method, String response) {

        Log.e("UpdateProfileResponse", "********" + response);
        // Only replies tagged with request code 1 are handled; any other code is ignored.
        if (method == 1) {
            try {

                JSONObject jObject = new JSONObject(response);
                // A reply without "Result", or with a null one, is a failure: its "Error" is shown
                // and the screen stays open.
                if (!jObject.isNull("Result")) {
                    // The reopened profile's header reads these from AppUtils.
                    AppUtils.setUsername(context, edit_name.getText().toString().trim());
                    AppUtils.setUseremail(context, edit_email.getText().toString().trim());
                    AppUtils.setUsermobile(context, edit_mobile.getText().toString().trim());
                    // Sent before finish so that screens listening for this action can refresh
                    // their copy of the profile.
                    Intent intentUpdateProfile = new Intent("com.package.ACTION_UPDATE_PROFILE");
                    sendBroadcast(intentUpdateProfile);
                    finish();
                    Intent intent = new Intent(context, ProfileNewActivity.class);
                    // The profile screen is started fresh after this one has finished, as a new
                    // task from this context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
                else {
                    Toast.makeText(this, jObject.getString("Error"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostRequestFailed(int method, String response) {

    }
}

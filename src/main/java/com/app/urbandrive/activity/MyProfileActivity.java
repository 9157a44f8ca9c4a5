/*
 * Shows the signed-in customer's profile. Each time the screen resumes, it posts the stored user
 * ID to the customer-detail endpoint, and onPostRequestSucess parses the returned "Result" object
 * into a ModelCustomerDetail and copies ten of its fields into the text views. The edit icon and
 * the update label both hand the text currently shown to UpdateProfileActivity, so that screen
 * gets whatever the views hold at click time. The document label hands the raw JSON of the last
 * result to UploadDocument. A logout broadcast, registered in init and released in onDestroy,
 * closes the screen.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.asynctask.AsyncPostDataResponseJsonFormat;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.models.ModelCustomerDetail;
import com.app.urbandrive.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity implements ListenerPostData {

    Context context;

    RelativeLayout rl_document;
    /**
     * Holds the last "Result" object from the customer-detail response. It is overwritten on every
     * response, so a reply without "Result" resets it to null and the document label does nothing
     * until a later reply carries one.
     */
    JSONObject result;
    TextView txt_name, txt_email, txt_mobile, txt_anniversary, txt_twitter, txt_linkedin, txt_facebook, txt_profession, txt_company_detail, txt_company_email;
    ImageView imgEdit;
    /**
     * Rebuilt as a new object on every response that has a "Result", so no value from an earlier
     * response carries over into it.
     */
    ModelCustomerDetail modelCustomerDetail;
    ArrayList<ModelCustomerDetail> arrayListDetail;
    Toolbar toolbar;
    TextView text_update, text_document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        context = this;
        init();
        setToolbar();
        setListener();
    }

    /**
     * Registers the logout receiver and then binds every view used later. It runs once per
     * onCreate, which pairs the single registerReceiver here with the single unregisterReceiver in
     * onDestroy.
     */
    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        // The receiver looks only at the action; the intent's extras are ignored, and any
        // broadcast with this action finishes the screen.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);
        rl_document = (RelativeLayout) findViewById(R.id.rl_document);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_anniversary = (TextView) findViewById(R.id.txt_anniversary);
        txt_profession = (TextView) findViewById(R.id.txt_profession);
        txt_company_detail = (TextView) findViewById(R.id.txt_company_detail);
        txt_company_email = (TextView) findViewById(R.id.txt_company_email);
        txt_twitter = (TextView) findViewById(R.id.txt_twitter);
        txt_linkedin = (TextView) findViewById(R.id.txt_linkedin);
        txt_facebook = (TextView) findViewById(R.id.txt_facebook);
        imgEdit = (ImageView) findViewById(R.id.imgEdit);
        text_update = (TextView) findViewById(R.id.text_update);
        text_document = (TextView) findViewById(R.id.text_document);


    }

    //lifecycle method
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the profile every time the screen comes
        // back to the front, for example after returning from UpdateProfileActivity, so saved
        // edits appear. Each resume starts a new request, and the views show whichever response is
        // handled last.
        getCustomerDetail();
    }

    /**
     * Passes each view's displayed text (a CharSequence) as an extra under a fixed key. A field
     * the server sent as JSON null is shown blank, so its extra is an empty text: Phone null gives
     * "" under "mobile". Before the first response arrives, the extras carry the layout's initial
     * text.
     */
    private void sendData() {

        Intent intent = new Intent(context, UpdateProfileActivity.class);
        intent.putExtra("name", txt_name.getText());
        intent.putExtra("email", txt_email.getText());
        intent.putExtra("mobile", txt_mobile.getText());
        intent.putExtra("anniversary_date", txt_anniversary.getText());
        intent.putExtra("twitter", txt_twitter.getText());
        intent.putExtra("linkedin", txt_linkedin.getText());
        intent.putExtra("facebook", txt_facebook.getText());
        intent.putExtra("profession", txt_profession.getText());
        intent.putExtra("company_detail", txt_company_detail.getText());
        intent.putExtra("company_email", txt_company_email.getText());

        startActivity((intent));
    }

    //set Listener
    private void setListener() {
        // The edit icon and the update label both open the same edit screen with the same extras.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData();
            }
        });

        text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData();
            }
        });

        // Opens the document screen only once a result has arrived, handing over the full JSON
        // rather than the parsed model.
        text_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, UploadDocument.class);
                // result holds the last "Result" object from the server and is assigned only in
                // onPostRequestSucess; until one has arrived there is nothing to hand over. Its
                // full JSON text is handed over, not the parsed model.
                if (result == null) return;
                in.putExtra("data", result.toString());
                startActivity(in);
            }
        });
    }

    /**
     * The title is blanked so only the layout's own views show in the bar. The up arrow just
     * finishes the activity, the same as the back key.
     */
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

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init. Without it, the receiver registered against this
        // activity would remain after the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
    }

    //Get customer detail
    private void getCustomerDetail() {
        // Without a network connection, only a toast is shown, and the views keep whatever they
        // displayed before.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                // The request body is {"ID": <stored user id>}.
                data.put("ID", AppUtils.getUserId(context));
                JSONObject obj = new JSONObject();
                obj.put("Obj", data);
                // This activity is passed as the listener, and request code 1 is the case that
                // onPostRequestSucess handles. A JSONException from building the body is printed
                // and swallowed, so no request is made.
                new AsyncPostDataResponseJsonFormat(MyProfileActivity.this,
                        1, data, getString(R.string.url_base_new) + getString(R.string.getCustomerDetail));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyProfileActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        // Only request code 1 is handled; a response with any other code is ignored.
        switch (requestCode) {
            case 1:
                try {
                    JSONObject jObject = new JSONObject(response);
                    // optJSONObject gives null when "Result" is missing or is not an object; the
                    // server's "Error" is then shown and the views are left unchanged.
                    result = jObject.optJSONObject("Result");
                    if (result != null) {
                        modelCustomerDetail = new ModelCustomerDetail();
                        // getString throws JSONException as soon as any listed key is missing. The
                        // catch below then skips every remaining step, so the views keep their
                        // earlier text. result has already been replaced by then, so the document
                        // label still hands over the new JSON.
                        modelCustomerDetail.setId(result.getString("Id"));
                        modelCustomerDetail.setCustomerCode(result.getString("CustomerCode"));
                        modelCustomerDetail.setCustomerType(result.getString("CustomerType"));
                        modelCustomerDetail.setIsSocial(result.getString("IsSocial"));
                        modelCustomerDetail.setLatitude(result.getString("Latitude"));
                        modelCustomerDetail.setLongitude(result.getString("Longitude"));
                        modelCustomerDetail.setDeviceType(result.getString("DeviceType"));
                        modelCustomerDetail.setDeviceToken(result.getString("DeviceToken"));
                        modelCustomerDetail.setSocialType(result.getString("SocialType"));
                        modelCustomerDetail.setFacebookId(result.getString("FacebookId"));
                        modelCustomerDetail.setGplusId(result.getString("GplusId"));
                        modelCustomerDetail.setIsEmailVerified(result.getString("IsEmailVerified"));
                        modelCustomerDetail.setIsActivated(result.getString("IsActivated"));
                        modelCustomerDetail.setIsApproved(result.getString("IsApproved"));
                        // IsSMSVerified is the one field read with getBoolean; a value that is
                        // neither a boolean nor "true"/"false" throws and abandons the update as
                        // described above.
                        modelCustomerDetail.setSMSVerified(result.getBoolean("IsSMSVerified"));
                        modelCustomerDetail.setEmailVerifiedOn(result.getString("EmailVerifiedOn"));
                        modelCustomerDetail.setApprovedBy(result.getString("ApprovedBy"));
                        modelCustomerDetail.setApprovedOn(result.getString("ApprovedOn"));
                        modelCustomerDetail.setName(result.getString("Name"));
                        modelCustomerDetail.setId(result.getString("Id"));
                        modelCustomerDetail.setEMail(result.getString("EMail"));
                        modelCustomerDetail.setPhone(result.getString("Phone"));
                        modelCustomerDetail.setSmsVerifiedOn(result.getString("SmsVerifiedOn"));
                        modelCustomerDetail.setDOB(result.getString("Dob"));
                        modelCustomerDetail.setGender(result.getString("Gender"));
                        modelCustomerDetail.setIsLicenceApproved(result.getString("IsLicenceApproved"));
                        modelCustomerDetail.setLicenceExpiry(result.getString("LicenceExpiry"));
                        modelCustomerDetail.setLastLoggedInTime(result.getString("LastLoggedInTime"));
                        modelCustomerDetail.setIsDeleted(result.getString("IsDeleted"));
                        modelCustomerDetail.setPwdHash(result.getString("PwdHash"));
                        modelCustomerDetail.setApproverName(result.getString("ApproverName"));
                        modelCustomerDetail.setIpAddress(result.getString("IpAddress"));
                        modelCustomerDetail.setPassword(result.getString("Password"));
                        modelCustomerDetail.setLicenceId(result.getString("LicenceId"));
                        modelCustomerDetail.setTotalBookings(result.getString("TotalBookings"));
                        modelCustomerDetail.setCustomerLicences(result.getString("CustomerLicences"));
                        modelCustomerDetail.setCustomerDocuments(result.getString("CustomerDocuments"));
                        modelCustomerDetail.setCountryId(result.getString("CountryId"));
                        modelCustomerDetail.setCountryName(result.getString("CountryName"));
                        modelCustomerDetail.setNationality(result.getString("Nationality"));
                        modelCustomerDetail.setLicenceType(result.getString("LicenceType"));
                        modelCustomerDetail.setDocumentTypeId(result.getString("DocumentTypeId"));
                        modelCustomerDetail.setIsVerified(result.getString("IsVerified"));
                        modelCustomerDetail.setImages(result.getString("Images"));
                        modelCustomerDetail.setIdpValidTill(result.getString("IdpValidTill"));
                        modelCustomerDetail.setIdpNo(result.getString("IdpNo"));
                        modelCustomerDetail.setVerified(result.getString("Verified"));
                        modelCustomerDetail.setLicenceIssuedCountry(result.getString("LicenceIssuedCountry"));
                        modelCustomerDetail.setIdpVerified(result.getString("IdpVerified"));
                        modelCustomerDetail.setDocExpiredOn(result.getString("DocExpiredOn"));
                        modelCustomerDetail.setDocNumber(result.getString("DocNumber"));
                        modelCustomerDetail.setOTP(result.getString("OTP"));
                        modelCustomerDetail.setCreatedOn(result.getString("CreatedOn"));
                        modelCustomerDetail.setModifiedOn(result.getString("ModifiedOn"));
                        modelCustomerDetail.setCreatedBy(result.getString("CreatedBy"));
                        modelCustomerDetail.setModifiedBy(result.getString("ModifiedBy"));
                        modelCustomerDetail.setAnniversary(result.getString("Anniversary"));
                        modelCustomerDetail.setTwitterProfile(result.getString("TwitterProfile"));
                        modelCustomerDetail.setLinkedInProfile(result.getString("LinkedInProfile"));
                        modelCustomerDetail.setFacebookProfile(result.getString("FacebookProfile"));
                        modelCustomerDetail.setCompanyIdCard(result.getString("CompanyIdCard"));
                        modelCustomerDetail.setProfession(result.getString("Profession"));
                        modelCustomerDetail.setCompanyDetail(result.getString("CompanyDetail"));
                        modelCustomerDetail.setCompanyEmailId(result.getString("CompanyEmailId"));

                        // The views are filled first, then any field that came back as the text
                        // "null" is blanked in the checks below.
                        txt_name.setText(modelCustomerDetail.getName());
                        txt_email.setText(modelCustomerDetail.getEMail());
                        txt_mobile.setText(modelCustomerDetail.getPhone());
                        txt_anniversary.setText(modelCustomerDetail.getAnniversary());
                        txt_twitter.setText(modelCustomerDetail.getTwitterProfile());
                        txt_linkedin.setText(modelCustomerDetail.getLinkedInProfile());
                        txt_facebook.setText(modelCustomerDetail.getFacebookProfile());
                        txt_profession.setText(modelCustomerDetail.getProfession());
                        txt_company_detail.setText(modelCustomerDetail.getCompanyDetail());
                        txt_company_email.setText(modelCustomerDetail.getCompanyEmailId());

                        // getString turns a JSON null into the text "null", so without these
                        // checks the word would be shown. Example: "Phone": null gives "null",
                        // which equalsIgnoreCase matches, and txt_mobile is set to "". A literal
                        // value "NULL" is blanked as well.
                        if (modelCustomerDetail.getName().equalsIgnoreCase("null"))
                            txt_name.setText("");
                        if (modelCustomerDetail.getEMail().equalsIgnoreCase("null"))
                            txt_email.setText("");
                        if (modelCustomerDetail.getPhone().equalsIgnoreCase("null"))
                            txt_mobile.setText("");
                        if (modelCustomerDetail.getAnniversary().equalsIgnoreCase("null"))
                            txt_anniversary.setText("");
                        if (modelCustomerDetail.getTwitterProfile().equalsIgnoreCase("null"))
                            txt_twitter.setText("");
                        if (modelCustomerDetail.getLinkedInProfile().equalsIgnoreCase("null"))
                            txt_linkedin.setText("");
                        if (modelCustomerDetail.getFacebookProfile().equalsIgnoreCase("null"))
                            txt_facebook.setText("");
                        if (modelCustomerDetail.getProfession().equalsIgnoreCase("null"))
                            txt_profession.setText("");
                        if (modelCustomerDetail.getCompanyDetail().equalsIgnoreCase("null"))
                            txt_company_detail.setText("");
                        if (modelCustomerDetail.getCompanyEmailId().equalsIgnoreCase("null"))
                            txt_company_email.setText("");

                    } else {
                        // With no "Result", the server's "Error" text is shown. If "Error" is also
                        // absent, getString throws, and the catch prints the trace without showing
                        // any toast.
                        Toast.makeText(this, jObject.getString("Error"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String reason) {

    }

}

/*
 * Shows the customer's nationality and the upload status of the driving licence, identity document
 * and IDP, and opens a list screen for each of them. onCreate fills the nationality spinner, then
 * getCustomerDetail parses the customer JSON from the "data" extra into a ModelCustomerDetail,
 * applies any saved nationality and sets each status label to Verified, Uploaded or Not Uploaded.
 * The chosen nationality index (0 Indian, 1 Other) is passed to each list screen, which is started
 * with request code 22. When a list screen returns result code 11, its "data" extra replaces the
 * JSON and getCustomerDetail runs again. A logout broadcast closes this screen.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.adapter.SingleSelectSpinnerAdapter;
import com.app.urbandrive.constants.DocumentType;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.models.ModelCustomerDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDocument extends AppCompatActivity implements ListenerPostData {

    RelativeLayout rl_license, rl_document, rl_idp, rl_nationality;
    TextView text_driving_license, text_document, text_idp, text_update, text_nationality, text_uploaddriving, text_uploaddocument, text_uploadidp;
    LinearLayout linearLayout1;
    SingleSelectSpinnerAdapter adapterNationality;
    Context context;
    ArrayList<String> nationalitylist;
    Spinner spinner_nationality;
    Toolbar toolbar;
    ArrayList<ModelCustomerDetail> arrayListDetail;

    ModelCustomerDetail modelCustomerDetail;
    /**
     * Customer JSON text, taken first from the launching intent and later from list-screen
     * results; getCustomerDetail parses whatever it holds at the time it runs.
     */
    String data = "";
    /**
     * Nationality index shared with every list screen: 0 for Indian, 1 for Other; it stays 0 until
     * a nationality is selected or restored.
     */
    int nationality;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_document);

        context = this;
        // init must come first, because it creates nationalitylist and finds the toolbar that
        // setSupportActionBar uses on the next lines.
        init();
        arrayListDetail = new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Upload Document");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setlistener();

        data = getIntent().getStringExtra("data");
        // The order fixes the spinner positions: 0 Indian, 1 Other, 2 the "Select Nationality"
        // prompt; onItemSelected and getCustomerDetail both rely on these indices.
        nationalitylist.add("Indian");
        nationalitylist.add("Other");
        nationalitylist.add("Select Nationality");

        adapterNationality = new SingleSelectSpinnerAdapter(context, nationalitylist);
        spinner_nationality.setAdapter(adapterNationality);
        // The selection is parked at the position equal to the adapter's count, which
        // onItemSelected ignores, so nothing is chosen until the user picks or a saved nationality
        // is applied.
        spinner_nationality.setSelection(adapterNationality.getCount());
        // Runs after the adapter is attached, because it may select the saved nationality in the
        // spinner.
        getCustomerDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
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

        nationalitylist = new ArrayList<>();
        rl_license = (RelativeLayout) findViewById(R.id.rl_license);
        rl_idp = (RelativeLayout) findViewById(R.id.rl_idp);
        rl_document = (RelativeLayout) findViewById(R.id.rl_document);
        rl_nationality = (RelativeLayout) findViewById(R.id.rl_nationality);
        text_idp = (TextView) findViewById(R.id.text_idp);

        text_document = (TextView) findViewById(R.id.text_document);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

        text_driving_license = (TextView) findViewById(R.id.text_driving_license);
        text_update = (TextView) findViewById(R.id.text_update);
        text_nationality = (TextView) findViewById(R.id.text_nationality);
        text_uploaddriving = (TextView) findViewById(R.id.text_uploaddriving);
        text_uploaddocument = (TextView) findViewById(R.id.text_uploaddocument);
        text_uploadidp = (TextView) findViewById(R.id.text_uploadidp);
        spinner_nationality = (Spinner) findViewById(R.id.spinner_nationality);

    }

    private void getCustomerDetail() {

        try {

            // A missing key or wrong type throws, and the single catch at the end then skips every
            // later step, so the nationality and status labels change only when all of these keys
            // parse; a JSON null read through getString comes back as the text "null".
            JSONObject result = new JSONObject(data);

            modelCustomerDetail = new ModelCustomerDetail();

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
            modelCustomerDetail.setCustomerLicences(result.getJSONArray("CustomerLicences").toString());
            modelCustomerDetail.setCustomerDocuments(result.getJSONArray("CustomerDocuments").toString());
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


            // Nationality counts as unset when it is empty or the text "null"; the rows in
            // linearLayout1 are then hidden and the prompt text is shown instead.
            if (!modelCustomerDetail.getNationality().equalsIgnoreCase("null") && !modelCustomerDetail.getNationality().equalsIgnoreCase("")) {

                linearLayout1.setVisibility(View.VISIBLE);
                // Indian maps to spinner position 0 with a "Document" row and no IDP row, and
                // Other maps to position 1 with "Passport" and the IDP row; any other value shows
                // the rows but changes neither the spinner nor the labels.
                if (modelCustomerDetail.getNationality().equalsIgnoreCase("Indian")) {

                    spinner_nationality.setSelection(0);
                    nationality = 0;
                    text_document.setText("Document");
                    rl_idp.setVisibility(View.GONE);
                    text_nationality.setText("Indian");

                } else {

                    if (modelCustomerDetail.getNationality().equalsIgnoreCase("Other")) {
                        spinner_nationality.setSelection(1);
                        nationality = 1;
                        text_document.setText("Passport");
                        rl_idp.setVisibility(View.VISIBLE);
                        text_nationality.setText("Other");
                    }
                }
            } else {
                linearLayout1.setVisibility(View.GONE);
                text_nationality.setText("Select Nationality");

            }

            // Any value other than "false" shows Verified; with "false", at least one
            // CustomerLicences entry gives Uploaded, so two licences show Uploaded and an empty
            // array shows Not Uploaded.
            if (modelCustomerDetail.getIsLicenceApproved().equalsIgnoreCase("false")) {
                if (result.getJSONArray("CustomerLicences").length() > 0) {

                    text_uploaddriving.setText("Uploaded");
                } else {
                    text_uploaddriving.setText("Not Uploaded");
                }
            } else {
                text_uploaddriving.setText("Verified");
            }

            // Gathers each document's DocumentTypeId as text so that the checks below can test
            // which document types already exist.
            ArrayList<String> documentid = new ArrayList<>();
            JSONArray documents = result.getJSONArray("CustomerDocuments");
            if (documents.length() > 0) {

                for (int i = 0; i < documents.length(); i++) {
                    documentid.add(documents.getJSONObject(i).getString("DocumentTypeId"));

                }
            }

            if (modelCustomerDetail.getIsVerified().equalsIgnoreCase("false")) {

                // Any one of the PASSPORT, ADHARCARD or VOTERID types is enough for the identity
                // document to show Uploaded while IsVerified is "false".
                if (documentid.contains(DocumentType.PASSPORT) || documentid.contains(DocumentType.ADHARCARD) || documentid.contains(DocumentType.VOTERID)) {

                    text_uploaddocument.setText("Uploaded");
                } else {
                    text_uploaddocument.setText("Not Uploaded");
                }
            } else {
                text_uploaddocument.setText("Verified");
            }

            // Same pattern for the IDP: Verified unless IdpVerified is "false", and otherwise
            // Uploaded only when a document of the IDP type is present.
            if (modelCustomerDetail.getIdpVerified().equalsIgnoreCase("false")) {

                if (documentid.contains(DocumentType.IDP)) {

                    text_uploadidp.setText("Uploaded");
                } else {
                    text_uploadidp.setText("Not Uploaded");
                }
            } else {
                text_uploadidp.setText("Verified");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setlistener() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadDocument.this.finish();
            }
        });

        rl_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three list screens share request code 22, so onActivityResult treats a
                // result from any of them the same way.
                Intent in = new Intent(context, DrivingLicenseList.class);
                in.putExtra("nationality", nationality);
                // Passes the CustomerLicences array text that getCustomerDetail stored, so the
                // list screen starts from the same data shown here.
                in.putExtra("license", modelCustomerDetail.getCustomerLicences());
                startActivityForResult(in, 22);

            }
        });

        rl_nationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards taps on the whole row to the spinner, so tapping anywhere on the row
                // opens the dropdown.
                spinner_nationality.performClick();
            }
        });

        rl_idp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(context, IdpList.class);
                in.putExtra("document", modelCustomerDetail.getCustomerDocuments());
                in.putExtra("nationality", nationality);
                startActivityForResult(in, 22);

            }
        });


        rl_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(context, DocumentList.class);
                in.putExtra("nationality", nationality);
                in.putExtra("document", modelCustomerDetail.getCustomerDocuments());
                startActivityForResult(in, 22);


            }
        });

        spinner_nationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The position equal to the count is the parked prompt and changes nothing; 0
                    // chooses Indian and hides the IDP row, 1 chooses Other and shows it, matching
                    // what getCustomerDetail applies for a saved value.
                    if (position != adapterNationality.getCount()) {

                        if (position == 0) {
                            text_document.setText("Document");
                            text_nationality.setText("Indian");
                            rl_idp.setVisibility(View.GONE);
                            nationality = 0;
                        } else {
                            if (position == 1) {
                                text_document.setText("Passport");
                                nationality = 1;
                                text_nationality.setText("Other");
                                rl_idp.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        super.onActivityResult(requestCode, resultCode, in);
        // Only result code 11 carries refreshed customer JSON; any other result, such as backing
        // out of the list screen, leaves this screen unchanged.
        if (requestCode == 22 && resultCode == 11) {

            // Overwrites data, so any later refresh parses the newest JSON rather than the one
            // passed at launch.
            data = in.getStringExtra("data");
            getCustomerDetail();

        }

    }

    @Override
    public void onPostRequestSucess(int method, String response) {

        if (method == 1) {
            try {

                JSONObject jObject = new JSONObject(response);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int method, String response) {

    }
}

/*
 * Shows a customer's upload status for the driving licence, the identity document and the IDP,
 * lets them pick a nationality, and opens a list screen for each item. onCreateView finds the
 * views, wires the listeners, fills the nationality spinner and sends the customer-detail request.
 * The response passes through onPostRequestSucess into setCustomerDetail, which builds
 * modelCustomerDetail, syncs the spinner and labels to the stored nationality, and sets the three
 * status labels. The nationality field is shared by the spinner listener, setCustomerDetail and
 * the three row clicks, which pass it to the list activities along with JSON array strings taken
 * from modelCustomerDetail.
 */
package com.app.urbandrive.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.DocumentList;
import com.app.urbandrive.activity.DrivingLicenseList;
import com.app.urbandrive.activity.IdpList;
import com.app.urbandrive.adapter.SingleSelectSpinnerAdapter;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponseNoProgress;
import com.app.urbandrive.constants.DocumentType;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.models.ModelCustomerDetail;
import com.app.urbandrive.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUploadDocument extends Fragment implements ListenerPostData {
    Context context;
    /**
     * Null until a customer-detail response is parsed; the licence, document and IDP rows stay
     * inert while it is null.
     */
    ModelCustomerDetail modelCustomerDetail;
    TextView text_driving_license, text_document, text_idp, text_update, text_nationality;
    RelativeLayout rl_license, rl_document, rl_idp, rl_nationality;
    ArrayList<ModelCustomerDetail> arrayListDetail;
    String data = "";
    /**
     * 0 means Indian and 1 means Other. It stays at the int default 0 until the spinner or the
     * server response sets it, so a list screen opened before either sees Indian.
     */
    int nationality;
    /**
     * Items in spinner order: Indian at 0, Other at 1, and the hint "Select Nationality" last.
     */
    ArrayList<String> nationalitylist;
    SingleSelectSpinnerAdapter adapterNationality;
    Spinner spinner_nationality;
    LinearLayout linearLayout1;
    TextView text_uploaddriving, text_uploaddocument, text_uploadidp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uploaddocument_tab, container, false);
        context = getActivity();
        // init must run before setlistener and before the list is filled, because it creates
        // nationalitylist and finds every view the listeners use.
        init(view);
        arrayListDetail = new ArrayList<>();
        setlistener();
        nationalitylist.add("Indian");
        nationalitylist.add("Other");
        // The hint is added last so that it sits after the two real choices, and positions 0 and 1
        // keep mapping to Indian and Other in the listener.
        nationalitylist.add("Select Nationality");
        adapterNationality = new SingleSelectSpinnerAdapter(context, nationalitylist);
        spinner_nationality.setAdapter(adapterNationality);
        // Selects the position equal to the adapter's count, which is the position the item
        // listener skips. The spinner therefore starts on the hint without changing the labels or
        // nationality.
        spinner_nationality.setSelection(adapterNationality.getCount());
        // Sent after the adapter is set, so setCustomerDetail can move the spinner to the stored
        // nationality once the response arrives.
        getCustomerDetail();
        return view;
    }

    /**
     * Only looks up views and creates the empty nationality list. It must finish before any code
     * that touches these fields.
     */
    private void init(View view) {
        nationalitylist = new ArrayList<>();
        rl_license = (RelativeLayout) view.findViewById(R.id.rl_license);
        rl_idp = (RelativeLayout) view.findViewById(R.id.rl_idp);
        rl_document = (RelativeLayout) view.findViewById(R.id.rl_document);
        rl_nationality = (RelativeLayout) view.findViewById(R.id.rl_nationality);
        text_idp = (TextView) view.findViewById(R.id.text_idp);
        text_document = (TextView) view.findViewById(R.id.text_document);
        linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        text_driving_license = (TextView) view.findViewById(R.id.text_driving_license);
        text_update = (TextView) view.findViewById(R.id.text_update);
        text_nationality = (TextView) view.findViewById(R.id.text_nationality);
        text_uploaddriving = (TextView) view.findViewById(R.id.text_uploaddriving);
        text_uploaddocument = (TextView) view.findViewById(R.id.text_uploaddocument);
        text_uploadidp = (TextView) view.findViewById(R.id.text_uploadidp);
        spinner_nationality = (Spinner) view.findViewById(R.id.spinner_nationality);
    }

    private void setlistener() {
        rl_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // modelCustomerDetail is only set in setCustomerDetail, so a tap before a
                // successful customer-detail response does nothing.
                if (modelCustomerDetail == null) return;
                Intent in = new Intent(context, DrivingLicenseList.class);
                in.putExtra("nationality", nationality);
                in.putExtra("license", modelCustomerDetail.getCustomerLicences());
                // All three rows start their list screens with the same request code, 22, so a
                // result cannot tell which row was tapped.
                startActivityForResult(in, 22);
            }
        });
        rl_nationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole nationality row opens the spinner's dropdown, not just the small
                // spinner view.
                spinner_nationality.performClick();
            }
        });
        rl_idp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modelCustomerDetail == null) return;
                Intent in = new Intent(context, IdpList.class);
                // The IDP and document rows both send the same CustomerDocuments JSON array string
                // under the key "document". Only the nationality flag and the target activity
                // differ.
                in.putExtra("document", modelCustomerDetail.getCustomerDocuments());
                in.putExtra("nationality", nationality);
                startActivityForResult(in, 22);
            }
        });
        rl_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modelCustomerDetail == null) return;
                Intent in = new Intent(context, DocumentList.class);
                in.putExtra("nationality", nationality);
                in.putExtra("document", modelCustomerDetail.getCustomerDocuments());
                startActivityForResult(in, 22);
            }
        });


        spinner_nationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Skips the hint position, which onCreateView selects at start, so that
                    // selection leaves the labels alone. A position other than 0 or 1 also changes
                    // nothing.
                    if (position != adapterNationality.getCount()) {
                        if (position == 0) {
                            // Indian customers see the identity item labelled Document, and the
                            // IDP row is hidden. This mirrors the Indian branch in
                            // setCustomerDetail.
                            text_document.setText("Document");
                            text_nationality.setText("Indian");
                            rl_idp.setVisibility(View.GONE);
                            nationality = 0;
                        } else if (position == 1) {
                            // Other nationalities see the identity item labelled Passport, and the
                            // IDP row is shown.
                            text_document.setText("Passport");
                            nationality = 1;
                            text_nationality.setText("Other");
                            rl_idp.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void getCustomerDetail() {
        // With no network, only a toast is shown. modelCustomerDetail then stays null and the
        // upload rows do nothing until the fragment is created again.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject data = new JSONObject();
                // The request identifies the customer by the user id that AppUtils returns for
                // this context.
                data.put("ID", AppUtils.getUserId(context));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Obj", data);
                // Passes request code 1, and onPostRequestSucess only handles that code. Any other
                // code is ignored there.
                new AsyncPostDataFragmentJsonResponseNoProgress(context, this, 1, data, getString(R.string.url_base_new) + getString(R.string.getCustomerDetail));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostRequestSucess(int method, String response) {
        if (method == 1) {
            try {
                JSONObject jObject = new JSONObject(response);
                // optJSONObject returns null when "Result" is missing or is not an object. In that
                // case the server's "Error" text is shown instead.
                JSONObject result = jObject.optJSONObject("Result");
                if (result != null) {
                    setCustomerDetail(result);
                } else {
                    // getString throws if "Error" is also absent. The catch below then swallows it
                    // and shows nothing.
                    Toast.makeText(context, jObject.getString("Error"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int method, String message) {

    }

    /**
     * Copies every field of the Result object into a new ModelCustomerDetail, then updates the
     * nationality views and the three status labels. Each getString or getJSONArray throws if its
     * key is missing, and getBoolean throws if IsSMSVerified is not a boolean or a "true"/"false"
     * string. The catch then skips every later field and all the label updates.
     */
    private void setCustomerDetail(JSONObject result) {
        try {
            // Assigned before parsing starts, so the row click guards pass even if a later key
            // fails.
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
            // The licence and document arrays are kept as JSON text because the click listeners
            // pass them as string extras.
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

            // org.json's getString turns a JSON null into the text "null", so both that text and
            // an empty string count as no nationality. In that case the status section is hidden.
            if (modelCustomerDetail.getNationality().equalsIgnoreCase("null") || modelCustomerDetail.getNationality().equalsIgnoreCase("")) {
                linearLayout1.setVisibility(View.GONE);
                text_nationality.setText("Select Nationality");
            } else {
                linearLayout1.setVisibility(View.VISIBLE);
                // A stored value other than Indian or Other, compared without case, still shows
                // the section but leaves the spinner, labels and nationality as they were.
                if (modelCustomerDetail.getNationality().equalsIgnoreCase("Indian")) {
                    // setSelection can trigger the spinner listener, which sets the same values
                    // again. Setting them here as well keeps the views right whether or not that
                    // callback fires.
                    spinner_nationality.setSelection(0);
                    nationality = 0;
                    text_document.setText("Document");
                    rl_idp.setVisibility(View.GONE);
                    text_nationality.setText("Indian");
                } else if (modelCustomerDetail.getNationality().equalsIgnoreCase("Other")) {
                    spinner_nationality.setSelection(1);
                    nationality = 1;
                    text_document.setText("Passport");
                    rl_idp.setVisibility(View.VISIBLE);
                    text_nationality.setText("Other");
                }
            }
            // Any value other than "false", compared without case, shows Verified. For example,
            // IsLicenceApproved "false" with two licences shows Uploaded, and with an empty array
            // shows Not Uploaded.
            if (modelCustomerDetail.getIsLicenceApproved().equalsIgnoreCase("false")) {
                if (result.getJSONArray("CustomerLicences").length() > 0) {
                    text_uploaddriving.setText("Uploaded");
                } else {
                    text_uploaddriving.setText("Not Uploaded");
                }
            } else {
                text_uploaddriving.setText("Verified");
            }

            ArrayList<String> documentid = new ArrayList<>();
            // Collects the DocumentTypeId of each uploaded document, so the checks below can look
            // up document kinds by id. An empty array leaves the list empty, and every Uploaded
            // check below then fails.
            JSONArray data = result.getJSONArray("CustomerDocuments");
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    documentid.add(data.getJSONObject(i).getString("DocumentTypeId"));
                }


            }
            if (modelCustomerDetail.getIsVerified().equalsIgnoreCase("false")) {
                // Any one of passport, Aadhaar card or voter ID counts as the identity document
                // being uploaded. For example, ids holding only DocumentType.IDP give Not Uploaded
                // here.
                if (documentid.contains(DocumentType.PASSPORT) || documentid.contains(DocumentType.ADHARCARD) || documentid.contains(DocumentType.VOTERID)) {
                    text_uploaddocument.setText("Uploaded");
                } else {
                    text_uploaddocument.setText("Not Uploaded");
                }
            } else {
                text_uploaddocument.setText("Verified");
            }


            // Same pattern as the licence: IdpVerified other than "false" shows Verified.
            // Otherwise the label depends on whether any document carries the IDP type id.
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


}

/*
 * Collects a round trip's pickup and drop cities and its start and end date-times, then opens the
 * chauffeur car list once both dates are set. Cities come from the JSON city list cached through
 * AppUtils and fill two spinners whose choices are copied into labels. Dates are chosen in
 * SelectDateTimePickerNew, and the results arrive in onActivityResult, where they are kept as
 * "dd/MM/yyyy HH:mm" strings. The end picker opens only after a start exists, because its
 * suggested value is derived from the start. A post-request callback handles a login-style reply
 * by saving the user's details, broadcasting login and signup actions and finishing the host
 * activity.
 */
package com.app.urbandrive.new_ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.models.ModelDetail;
import com.app.urbandrive.new_ui.activity.ChauffeurCarListActivity;
import com.app.urbandrive.new_ui.activity.SelectDateTimePickerNew;
import com.app.urbandrive.utils.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRoundTrip extends Fragment implements ListenerPostData {
    View view;
    Context context;

    Spinner spinnerFrom, spinnerTo;
    TextView txtFrom, txtTo, txtDateTime, txtEndDateTime;
    RelativeLayout rlFrom, rlTo, rlDateTime, rlEndDateTime;
    Button btnSubmit;
    /**
     * An empty string means "not chosen yet"; the end picker and isValidDetail test for it, and
     * only onActivityResult fills these.
     */
    String strStartDT = "", strEndDT = "";

    ArrayList<ModelDetail> listCityData;
    ArrayList<String> listCityName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_round_trip, container, false);
        context = getActivity();
        init();
        setSpinnerData();
        setListener();
        return view;
    }

    private void init() {

        rlFrom = (RelativeLayout) view.findViewById(R.id.rlFrom);
        rlDateTime = (RelativeLayout) view.findViewById(R.id.rlDateTime);
        rlTo = (RelativeLayout) view.findViewById(R.id.rlTo);
        rlEndDateTime = (RelativeLayout) view.findViewById(R.id.rlEndDateTime);
        spinnerFrom = (Spinner) view.findViewById(R.id.spinnerFrom);
        spinnerTo = (Spinner) view.findViewById(R.id.spinnerTo);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        txtEndDateTime = (TextView) view.findViewById(R.id.txtEndDateTime);
        txtFrom = (TextView) view.findViewById(R.id.txtFrom);
        txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
        txtTo = (TextView) view.findViewById(R.id.txtTo);
    }

    public void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car list screen is opened with no extras; isValidDetail shows its own toast
                // when a date is missing.
                if (isValidDetail()) {
                    Intent intent = new Intent(context, ChauffeurCarListActivity.class);
                    startActivity(intent);
                }
            }
        });

        rlDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded with the current moment in the same pattern the results are
                // later parsed with, and request code 13 marks the reply as the start time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Calendar cal = Calendar.getInstance();
                Intent in = new Intent(getActivity(), SelectDateTimePickerNew.class);
                in.putExtra("initialDate", sdf.format(cal.getTime()));
                startActivityForResult(in, 13);
            }
        });

        rlEndDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggested end is one calendar day after the chosen start, at the same hour
                // and minute. Calendar.add rolls over months and years, so a start on the last day
                // of a month proposes the first day of the next. Request code 14 marks the reply
                // as the end time.
                if (!strStartDT.equalsIgnoreCase("")) {
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    Date date = null;
                    try {
                        date = formatter.parse(strStartDT);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.DATE, 1);
                    String endDT = formatter.format(cal.getTime());
                    Intent in = new Intent(getActivity(), SelectDateTimePickerNew.class);
                    in.putExtra("initialDate", endDT);
                    startActivityForResult(in, 14);
                } else
                    Toast.makeText(context, "Please select start date and time", Toast.LENGTH_SHORT).show();
            }
        });

        rlFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the spinner's dropdown, so the whole row acts as the
                // spinner's touch target while the label shows the value.
                spinnerFrom.performClick();
            }
        });

        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Besides user picks, the spinner also reports its first selection after the
                // adapter is laid out, so the label shows the first city before any tap.
                txtFrom.setText(spinnerFrom.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rlTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerTo.performClick();
            }
        });

        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the destination choice into its label, in the same way as the pickup
                // spinner.
                txtTo.setText(spinnerTo.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setSpinnerData() {
        try {
            // The cached value must be a JSON array of city objects, each with "Id", "Name" and
            // "HideTimeOnBooking". A missing key throws, is caught below, and leaves both spinners
            // without an adapter. listCityName keeps the same index order as listCityData, so a
            // spinner position also indexes the full city record.
            JSONArray jsonArray = new JSONArray(AppUtils.getCityMaster(context));
            listCityData = new ArrayList<ModelDetail>(jsonArray.length());
            listCityName = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelDetail modelDetail = new ModelDetail();
                modelDetail.setCityId(jsonObject.getString("Id"));
                modelDetail.setCityname(jsonObject.getString("Name"));
                modelDetail.setHideTimeOnBooking(jsonObject.getBoolean("HideTimeOnBooking"));
                listCityData.add(modelDetail);
                listCityName.add(jsonObject.getString("Name"));
            }
            // CityName Spinner
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Each spinner gets its own adapter over the one shared name list, so the two keep
            // independent selections.
            spinnerFrom.setAdapter(fromAdapter);
            // CityName Spinner
            ArrayAdapter<String> toAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerTo.setAdapter(toAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 511 from the matching request is accepted; any other code, including a
        // cancelled picker, leaves the labels and strings unchanged.
        if (requestCode == 13 && resultCode == 511) {
            txtDateTime.setText(data.getStringExtra("selectedDateTime"));
            // Storing the start enables the end picker, which parses this string; choosing a new
            // start does not clear an end chosen earlier.
            strStartDT = data.getStringExtra("selectedDateTime");
        } else if (requestCode == 14 && resultCode == 511) {
            txtEndDateTime.setText(data.getStringExtra("selectedDateTime"));
            strEndDT = data.getStringExtra("selectedDateTime");
        }
    }

    private boolean isValidDetail() {
        boolean isValidDetail = true;
        // Start is checked first, so with both dates missing only the start message appears; the
        // method returns true only when both strings are non-empty.
        if (strStartDT.equalsIgnoreCase("") || strEndDT.equalsIgnoreCase("")) {
            if (strStartDT.equalsIgnoreCase("")) {
                isValidDetail = false;
                Toast.makeText(context, "Please select start date and time", Toast.LENGTH_SHORT).show();
            } else if (strEndDT.equalsIgnoreCase("")) {
                isValidDetail = false;
                Toast.makeText(context, "Please select end date and time", Toast.LENGTH_SHORT).show();
            }
        } else
            isValidDetail = true;
        return isValidDetail;
    }

    private void sendLoginData() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPostRequestSucess(final int method, String response) {
        // Only request id 1 is handled; replies for any other id are ignored.
        if (method == 1) {
            try {
                JSONObject jObject = new JSONObject(response);
                // On success, the Id, EMail, Phone and Name of the "Result" object are saved
                // through AppUtils. Login and signup broadcasts then let registered receivers
                // react before the host activity is finished. Any JSON error, including a missing
                // key, is printed and the reply is otherwise dropped.
                if (jObject.getString("Success").equalsIgnoreCase("1")) {
                    JSONObject Result = jObject.getJSONObject("Result");
                    if (Result != null) {
                        AppUtils.setUserId(context, Result.getString("Id"));
                        AppUtils.setUseremail(context, Result.getString("EMail"));
                        AppUtils.setUsermobile(context, Result.getString("Phone"));
                        AppUtils.setUsername(context, Result.getString("Name"));

                        Intent loginIntent = new Intent();
                        loginIntent.setAction("com.package.ACTION_LOGIN");
                        context.sendBroadcast(loginIntent);

                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.package.ACTION_SIGNUP");
                        context.sendBroadcast(broadcastIntent);
                        getActivity().finish();

                    }
                } else {
                    JSONObject Error = jObject.getJSONObject("Error");
                    Toast.makeText(context, Error.getString("Message"), Toast.LENGTH_SHORT).show();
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

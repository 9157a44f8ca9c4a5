/*
 * Builds an airport booking form. It fills two city spinners from the JSON city master returned by
 * AppUtils.getCityMaster and copies each spinner's choice into a label. It gets a start date and
 * time from SelectDateTimePickerNew through startActivityForResult and keeps it in strStartDT. The
 * submit button opens ChauffeurCarListActivity only once that value is non-empty. onCreateView
 * must run init before setSpinnerData and setListener, because both use the views that init looks
 * up.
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
import com.app.urbandrive.models.ModelDetail;
import com.app.urbandrive.new_ui.activity.ChauffeurCarListActivity;
import com.app.urbandrive.new_ui.activity.SelectDateTimePickerNew;
import com.app.urbandrive.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAirport extends Fragment {

    View view;
    Context context;
    RelativeLayout rlFrom,rlDateTime,rlTo;
    Spinner spinnerFrom,spinnerTo;
    Button btnSubmit;
    TextView txtDateTime,txtFrom,txtTo;
    ArrayList<ModelDetail> listCityData;
    ArrayList<String> listCityName;
    /**
     * Stays empty until a picker result arrives; isValidDetail reads the empty string as no start
     * time chosen.
     */
    String strStartDT="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_airport, container, false);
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
        spinnerFrom = (Spinner) view.findViewById(R.id.spinnerFrom);
        spinnerTo = (Spinner) view.findViewById(R.id.spinnerTo);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        txtFrom = (TextView) view.findViewById(R.id.txtFrom);
        txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
        txtTo = (TextView) view.findViewById(R.id.txtTo);
    }

    public void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the start date and time decide whether submit goes ahead.
                if (isValidDetail()) {
                    Intent intent = new Intent(context, ChauffeurCarListActivity.class);
                    startActivity(intent);
                }
            }
        });
        rlDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker gets the current moment as its starting value, formatted as
                // day/month/year with 24-hour time. Request code 13 is the code onActivityResult
                // checks for.
                SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Calendar cal;
                cal = Calendar.getInstance();
                Intent in = new Intent(getActivity(), SelectDateTimePickerNew.class);
                in.putExtra("initialDate", s.format(cal.getTime()));
                startActivityForResult(in, 13);
            }
        });

        rlFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row opens the spinner's drop-down, so the user does not have to hit
                // the spinner itself.
                spinnerFrom.performClick();
            }
        });

        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label copies the chosen city name, which is the same string stored in
                // listCityName at that position.
                txtFrom.setText(spinnerFrom.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rlTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerTo.performClick();
            }
        });

        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtTo.setText(spinnerTo.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    private void setSpinnerData() {
        try {
            // Each array element must carry Id, Name and HideTimeOnBooking. A missing key, a wrong
            // type or unparsable JSON throws, skips the rest and lands in the catch, leaving both
            // spinners without an adapter.
            JSONArray jsonArray = new JSONArray(AppUtils.getCityMaster(context));
            // Both lists are filled in step, so index i in listCityData matches index i in
            // listCityName and the spinner position.
            listCityData = new ArrayList<ModelDetail>(jsonArray.length());
            listCityName = new ArrayList<String>(jsonArray.length());
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                ModelDetail modelDetail = new ModelDetail();
                modelDetail.setCityId(jsonObject.getString("Id"));
                modelDetail.setCityname(jsonObject.getString("Name"));
                modelDetail.setHideTimeOnBooking(jsonObject.getBoolean("HideTimeOnBooking"));
                listCityData.add(modelDetail);
                listCityName.add(jsonObject.getString("Name"));
            }
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerFrom.setAdapter(fromAdapter);

            // Both adapters wrap the same listCityName list, so the from and to spinners offer the
            // same choices.
            ArrayAdapter<String> toAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerTo.setAdapter(toAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 511 is the result code the date/time picker returns on selection
        if (requestCode == 13 && resultCode == 511) {
            txtDateTime.setText(data.getStringExtra("selectedDateTime"));
            strStartDT = data.getStringExtra("selectedDateTime");
        }
    }

    /**
     * Returns false and shows a toast when no start date and time has been picked, and true
     * otherwise.
     */
    private boolean isValidDetail() {
        boolean isValid = true;
        if (!strStartDT.equalsIgnoreCase("")) {
            isValid = true;
        } else if (strStartDT.equalsIgnoreCase("")) {
            isValid = false;
            Toast.makeText(context, "Please select start date and time", Toast.LENGTH_SHORT).show();

        }
        return isValid;
    }
}

/*
 * Collects a local-trip booking: a start and an end date/time chosen through a separate picker
 * activity, and a pickup city chosen from a spinner filled with city JSON read through AppUtils.
 * onCreateView binds the views, loads the cities and then wires the listeners. Picker results come
 * back through onActivityResult as request code 13 (start) or 14 (end) with result code 511, and
 * are stored in strStartDT and strEndDT. The end picker reads strStartDT to seed its initial
 * value, and the submit button reads both strings before it opens the chauffeur car list.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentLocal extends Fragment {
    View view;
    Context context;
    RelativeLayout rlDateTime,rlEndDateTime,rlFrom,rlPackage,rlTo;
    TextView txtDateTime,txtEndDateTime,txtFrom,txtPackage,txtTo;
    Spinner spinnerFrom,spinnerTo,spinnerPackage;
    Button btnSubmit;
    /**
     * Filled in step with listCityName, so index i in both lists refers to the same city.
     */
    ArrayList<ModelDetail> listCityData;
    ArrayList<String> listCityName;
    /**
     * An empty string means the value has not been picked yet. Otherwise it holds the picker's
     * "selectedDateTime" text, which the end-date handler parses with the pattern dd/MM/yyyy
     * HH:mm.
     */
    String strStartDT="",strEndDT="";
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_local,container,false);
        context = getActivity();
        // init must run first, because setSpinnerData and setListener dereference the view fields
        // it assigns.
        init();
        setSpinnerData();
        setListener();
        return view;
    }
    private void init(){
        rlFrom = (RelativeLayout) view.findViewById(R.id.rlFrom);
        rlDateTime = (RelativeLayout) view.findViewById(R.id.rlDateTime);
        rlEndDateTime = (RelativeLayout) view.findViewById(R.id.rlEndDateTime);
        rlPackage = (RelativeLayout) view.findViewById(R.id.rlPackage);
        rlTo = (RelativeLayout) view.findViewById(R.id.rlTo);
        spinnerPackage = (Spinner) view.findViewById(R.id.spinnerPackage);
        spinnerFrom = (Spinner) view.findViewById(R.id.spinnerFrom);
        spinnerTo = (Spinner) view.findViewById(R.id.spinnerTo);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        txtFrom = (TextView) view.findViewById(R.id.txtFrom);
        txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
        txtEndDateTime = (TextView) view.findViewById(R.id.txtEndDateTime);
        txtPackage = (TextView) view.findViewById(R.id.txtPackage);
        txtTo = (TextView) view.findViewById(R.id.txtTo);
        }
    public void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValidDetail()){
                    Intent intent = new Intent(context, ChauffeurCarListActivity.class);
                    startActivity(intent);
                }
            }
        });
        rlDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same pattern the end-date handler uses to parse, so the picker opens at
                // the current moment in a format it round-trips.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Calendar cal = Calendar.getInstance();
                Intent in = new Intent(getActivity(),SelectDateTimePickerNew.class);
                in.putExtra("initialDate", sdf.format(cal.getTime()));
                // Request code 13 marks this result as the start time in onActivityResult.
                startActivityForResult(in,13);
            }
        });
        rlEndDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker is seeded from the start time, so it refuses to open until a
                // start exists.
                if(!strStartDT.equalsIgnoreCase("")){
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    Date date = null;
                    try {
                        date = formatter.parse(strStartDT);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Calendar rolls over months and years. A start on day 31 of a 31-day month at
                    // 09:30 seeds the end picker with day 1 of the next month at 09:30.
                    cal.add(Calendar.DATE,1);

                    String endDT =formatter.format(cal.getTime());
                    Intent in = new Intent(getActivity(),SelectDateTimePickerNew.class);
                    in.putExtra("initialDate", endDT);
                    // Request code 14 routes the picked value to the end-time fields.
                    startActivityForResult(in,14);
                }else{
                    Toast.makeText(context,"Please select start date and time",Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the spinner's dropdown, as though the spinner itself were
                // tapped.
                spinnerFrom.performClick();
            }
        });
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen city name into the visible label. This also runs for the
                // spinner's initial selection, so the label shows the first city once the adapter
                // is set.
                txtFrom.setText(spinnerFrom.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    private void setSpinnerData(){
        try{
            // Each element needs Id, Name and HideTimeOnBooking. A missing key or a non-boolean
            // flag throws and jumps to the catch.
            JSONArray jsonArray = new JSONArray(AppUtils.getCityMaster(context));
            listCityData = new ArrayList<>(jsonArray.length());
            listCityName = new ArrayList<String>(jsonArray.length());
            for(int i = 0 ;i < jsonArray.length() ; i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelDetail modelDetail = new ModelDetail();
                modelDetail.setCityId(jsonObject.getString("Id"));
                modelDetail.setCityname(jsonObject.getString("Name"));
                modelDetail.setHideTimeOnBooking(jsonObject.getBoolean("HideTimeOnBooking"));
                listCityData.add(modelDetail);
                listCityName.add(jsonObject.getString("Name"));
            }
            // The adapter shows names only. A spinner position maps back to its ModelDetail
            // through the same index in listCityData.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerFrom.setAdapter(arrayAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 511 is accepted. Any other result leaves the earlier label and value
        // unchanged.
        if(requestCode == 13 && resultCode == 511){
            txtDateTime.setText(data.getStringExtra("selectedDateTime"));
            strStartDT = data.getStringExtra("selectedDateTime");
        }else if(requestCode == 14 && resultCode==511){
            txtEndDateTime.setText(data.getStringExtra("selectedDateTime"));
            strEndDT = data.getStringExtra("selectedDateTime");
        }
    }
    private boolean isValidDetail(){
        boolean isValidDetail = true;
        // The start is checked before the end, so the user sees at most one toast, and it names
        // the first missing value.
        if (!strStartDT.equalsIgnoreCase("") &&  !strEndDT.equalsIgnoreCase("")){
            isValidDetail = true;
        }else{
            if(strStartDT.equalsIgnoreCase("")){
                isValidDetail = false;
                Toast.makeText(context,"Please select start date and time",Toast.LENGTH_SHORT).show();
            }else if(strEndDT.equalsIgnoreCase("")){
                isValidDetail = false;
                Toast.makeText(context,"Please select end date and time",Toast.LENGTH_SHORT).show();
            }
        }
        // True only when both strings are non-empty. The city choice is not checked.
        return isValidDetail;
    }
}

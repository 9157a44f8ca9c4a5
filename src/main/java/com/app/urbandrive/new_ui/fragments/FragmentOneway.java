/*
 * Collects a one-way booking: a single start date/time returned by a picker activity, plus from
 * and to cities. Both spinners are filled from the same city JSON read through AppUtils.
 * onCreateView binds the views, loads the cities and wires the listeners, and submit opens the car
 * list only once a start time exists. The class also implements ListenerPostData. For method 1, a
 * success response saves the user's id, email, phone and name through AppUtils, sends login and
 * signup broadcasts and finishes the hosting activity. An error response shows its message as a
 * toast.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOneway extends Fragment implements ListenerPostData{
    View view;
    Context context;
    RelativeLayout rlDateTime,rlFrom,rlTo;
    TextView txtDateTime,txtFrom,txtTo;
    Spinner spinnerFrom,spinnerTo;
    Button btnSubmit;
    ArrayList<ModelDetail> listCityData;
    ArrayList<String> listCityName;
    /**
     * An empty string means no start has been picked yet. It is set only from a picker result with
     * request code 13.
     */
    String strStartDT="";
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_one_way,container,false);
        context = getActivity();
        // init runs first, because the later calls use the views it binds.
        init();
        setSpinnerData();
        setListener();
        return view;
    }
    private void init(){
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
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Calendar cal = Calendar.getInstance();
                Intent in = new Intent(getActivity(),SelectDateTimePickerNew.class);
                in.putExtra("initialDate", sdf.format(cal.getTime()));
                // Request code 13 is the only code onActivityResult handles in this fragment.
                startActivityForResult(in,13);
            }
        });
        rlFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerFrom.performClick();
            }
        });
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtFrom.setText(spinnerFrom.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rlTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the destination dropdown from its surrounding row.
                spinnerTo.performClick();
            }
        });
        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the destination selection into its label, including the initial
                // selection made when the adapter is attached.
                txtTo.setText(spinnerTo.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    private void setSpinnerData(){
        try{
            // Each element must carry Id, Name and HideTimeOnBooking. Otherwise the catch skips
            // setting both adapters.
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
            ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerFrom.setAdapter(fromAdapter);

            // A second adapter over the same name list, so the to spinner keeps its own selection
            // independent of the from spinner.
            ArrayAdapter<String> toAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerTo.setAdapter(toAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 511 is the only accepted outcome. Other results keep the previous start.
        if(requestCode == 13 && resultCode == 511){
            txtDateTime.setText(data.getStringExtra("selectedDateTime"));
            strStartDT = data.getStringExtra("selectedDateTime");
        }
    }
    private boolean isValidDetail(){
        boolean isValidDetail = true;
        // Only the start time is validated. The cities are always considered chosen because the
        // spinners preselect an item.
        if (!strStartDT.equalsIgnoreCase("")){
            isValidDetail = true;
        }else{
            if(strStartDT.equalsIgnoreCase("")){
                isValidDetail = false;
                Toast.makeText(context,"Please select start date and time",Toast.LENGTH_SHORT).show();
            }
        }
        return isValidDetail;
    }
    /**
     * Starts the login screen without waiting for a result.
     */
    private void sendLoginData(){
        Intent intent = new Intent(context,LoginActivity.class);
        startActivity(intent);
    }
    @Override
    public void onPostRequestSucess(int method, String response) {
        // Only method 1 is handled. Successes reported for any other method are ignored.
        if(method == 1){
            try{
                JSONObject jObject = new JSONObject(response);
                // Success is compared as the text "1", ignoring case. Any other value takes the
                // error branch, which expects an Error object with a Message.
                if(jObject.getString("Success").equalsIgnoreCase("1")){
                    JSONObject Result = jObject.getJSONObject("Result");
                    if(Result != null){
                        // The values are saved one by one. If a later key such as Phone is
                        // missing, the earlier ones stay saved and the exception is caught below.
                        AppUtils.setUserId(context,Result.getString("Id"));
                        AppUtils.setUseremail(context,Result.getString("EMail"));
                        AppUtils.setUsermobile(context,Result.getString("Phone"));
                        AppUtils.setUsername(context,Result.getString("Name"));

                        // Both the login and the signup actions are broadcast, so a receiver
                        // registered for either one can react to the new user data.
                        Intent loginIntent = new Intent();
                        loginIntent.setAction("com.package.ACTION_LOGIN");
                        context.sendBroadcast(loginIntent);

                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.package.ACTION_SIGNUP");
                        context.sendBroadcast(broadcastIntent);

                        // Closing the host activity ends the flow only after the profile has been
                        // saved and the broadcasts have been sent.
                        getActivity().finish();
                    }
                }else{
                    JSONObject Error = jObject.getJSONObject("Error");
                    Toast.makeText(context,Error.getString("Message"),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // A malformed response or a missing key is only logged, and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Failed requests are ignored, and no message reaches the user.
     */
    @Override
    public void onPostRequestFailed(int method, String message) {

    }
}

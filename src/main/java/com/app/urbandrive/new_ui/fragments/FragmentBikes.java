/*
 * Lets the user set up a bike booking search and then opens BikesListActivity with the choices.
 * The user picks a city that offers vehicle type "2", a start time, an end time and a door-step
 * option. onCreateView binds the views, fills the city spinner from the stored city master, and
 * then installs the listeners. Selecting a city runs setStartDateTime to compute a default start,
 * which calls setEndDateTime to compute a default end, and both are moved into that city's
 * operating hours. Picker results (request 13 for the start, 14 for the end) can replace either
 * value. strStartDT, strEndDT and IsDoorStep are the shared state that the submit button checks
 * and forwards.
 */
package com.app.urbandrive.new_ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.models.ModelDetail;
import com.app.urbandrive.new_ui.activity.BikesListActivity;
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

public class FragmentBikes extends Fragment {


    View view;
    Context context;


    RelativeLayout rlCity, rlStartDateTime, rlEndDateTime;
    Spinner spinneCity;
    Button btnSubmit;

    /**
     * Start and end use the pattern dd/MM/yyyy HH:mm, which every method here uses to format and
     * parse them. An empty string means the value has not been chosen yet, and isValidDetail
     * rejects it.
     */
    String strStartDT = "", strEndDT = "";

    TextView txtStartDateTime, txtEndDateTime;
    TextView txtCity;

    /**
     * listCityData and listCityName are filled together, so one spinner position indexes both
     * lists; only cities offering bikes are added.
     */
    ArrayList<ModelDetail> listCityData;
    ArrayList<String> listCityName;

    SwitchCompat switchCompat;

    /**
     * Set to 1 when the door-step switch is checked and to 0 otherwise, and sent to
     * BikesListActivity as an int extra.
     */
    int IsDoorStep = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bikes, container, false);
        context = getActivity();
        init();
        // The city list is filled before the listeners are installed, because the spinner's
        // selection callback calls setStartDateTime, which reads listCityData at the selected
        // position.
        setSpinnerData();
        setListener();
        return view;

    }

    private void init() {
        rlCity = (RelativeLayout) view.findViewById(R.id.rlCity);
        rlStartDateTime = (RelativeLayout) view.findViewById(R.id.rlStartDateTime);
        rlEndDateTime = (RelativeLayout) view.findViewById(R.id.rlEndDateTime);
        spinneCity = (Spinner) view.findViewById(R.id.spinneCity);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        switchCompat = (SwitchCompat) view.findViewById(R.id.switch_compat);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        txtStartDateTime = (TextView) view.findViewById(R.id.txtStartDateTime);
        txtEndDateTime = (TextView) view.findViewById(R.id.txtEndDateTime);

    }

    public void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValidDetail()) {
                    // The chosen city is written to AppUtils again here, including its
                    // HideTimeOnBooking flag, which the selection callback does not store. Vehicle
                    // type "2" matches the filter in setSpinnerData.
                    AppUtils.setCity(context, listCityData.get(spinneCity.getSelectedItemPosition()).getCityname());
                    AppUtils.setCityId(context, listCityData.get(spinneCity.getSelectedItemPosition()).getCityId());
                    AppUtils.setCityHideTimeOnBooking(context, listCityData.get(spinneCity.getSelectedItemPosition()).isHideTimeOnBooking());
                    AppUtils.setVehicleType(context, "2");
                    Intent intent = new Intent(context, BikesListActivity.class);
                    intent.putExtra("startdate", strStartDT);
                    intent.putExtra("enddate", strEndDT);
                    intent.putExtra("selectedcarId", "");
                    intent.putExtra("IsDoorStep", IsDoorStep);
                    startActivity(intent);
                }
            }
        });
        rlStartDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No city is listed (none offers bikes, or the city master could not be read):
                // there is nothing to pick a start for.
                if (spinneCity.getSelectedItemPosition() < 0) return;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Calendar cal = Calendar.getInstance();
                // Opens at now plus the bike TAT, the earliest start, without the round-up to the
                // full hour done for the default. For example, a TAT of 2 at 10:15 opens at 12:15.
                cal.add(Calendar.HOUR_OF_DAY, AppUtils.getDefaultTATBike(context));
                Intent in = new Intent(getActivity(), SelectDateTimePickerNew.class);
                String currentDT = sdf.format(cal.getTime());
                in.putExtra("initialDate", currentDT);
                in.putExtra("OperationStartTime", listCityData.get(spinneCity.getSelectedItemPosition()).getOperationStartTime());
                in.putExtra("OperationEndTime", listCityData.get(spinneCity.getSelectedItemPosition()).getOperationEndTime());
                startActivityForResult(in, 13);
            }
        });

        rlEndDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!strStartDT.equalsIgnoreCase("")) {

                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    Date date = null;
                    try {
                        date = formatter.parse(strStartDT);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Operating hours must be whole-hour integer strings, because they are parsed
                    // with Integer.parseInt and compared with HOUR_OF_DAY. They are passed on to
                    // the picker as strings again.
                    int OperationStartTime = Integer.parseInt(listCityData.get(spinneCity.getSelectedItemPosition()).getOperationStartTime());
                    int OperationEndTime = Integer.parseInt(listCityData.get(spinneCity.getSelectedItemPosition()).getOperationEndTime());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // The picker opens one hour short of the minimum booking length after the
                    // start. For example, a start of 13:00 with a minimum of 4 hours opens at
                    // 16:00.
                    cal.add(Calendar.HOUR_OF_DAY, AppUtils.getDefaultMinBookingHoursBike(context) - 1);
                    Intent in = new Intent(getActivity(), SelectDateTimePickerNew.class);
                    String endDT = formatter.format(cal.getTime());
                    in.putExtra("initialDate", endDT);
                    in.putExtra("OperationStartTime", "" + OperationStartTime);
                    in.putExtra("OperationEndTime", "" + OperationEndTime);
                    startActivityForResult(in, 14);
                } else {
                    Toast.makeText(context, "Please select start date and time", Toast.LENGTH_SHORT).show();
                }

            }
        });

        rlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the spinner's drop-down, so the whole row works as the
                // city selector.
                spinneCity.performClick();
            }
        });

        spinneCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the city recomputes both default times for that city's operating hours
                // and replaces any start and end picked earlier. It then shows the name and stores
                // the city id and name.
                setStartDateTime();
                txtCity.setText(spinneCity.getSelectedItem().toString());
                AppUtils.setCityId(context, listCityData.get(position).getCityId());
                AppUtils.setCity(context, listCityData.get(position).getCityname());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    IsDoorStep = 1;
                } else {
                    IsDoorStep = 0;
                }
            }
        });
    }

    private void setSpinnerData() {
        try {
            JSONArray jsonArray = new JSONArray(AppUtils.getCityMaster(context));
            listCityData = new ArrayList<>(jsonArray.length());
            listCityName = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every key read below must be present, because getString and getBoolean throw
                // when a key is missing. The exception goes to the catch, which ends the loop and
                // leaves the spinner without an adapter.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // contains is a substring test, so any value that includes the character 2
                // qualifies, not only a value of exactly "2".
                if (jsonObject.getString("VehicleType").contains("2")) {
                    ModelDetail modelDetail = new ModelDetail();
                    modelDetail.setCityId(jsonObject.getString("Id"));
                    modelDetail.setCityname(jsonObject.getString("Name"));
                    modelDetail.setOperationStartTime(jsonObject.getString("operationStartTime"));
                    modelDetail.setOperationEndTime(jsonObject.getString("operationEndTime"));
                    modelDetail.setHideTimeOnBooking(jsonObject.getBoolean("HideTimeOnBooking"));
                    listCityData.add(modelDetail);
                    listCityName.add(jsonObject.getString("Name"));
                }
            }

            // The first city is preselected in the text and in AppUtils, so the stored values
            // match the spinner's initial position 0. With no bike cities nothing is stored, and
            // the spinner gets an empty adapter.
            if (listCityData.size() > 0) {
                txtCity.setText(listCityData.get(0).getCityname());
                AppUtils.setCityId(context, listCityData.get(0).getCityId());
                AppUtils.setCity(context, listCityData.get(0).getCityname());

            }

            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinneCity.setAdapter(cityAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 511 counts as a pick; any other result, such as backing out, keeps the
        // current values. A new start also recomputes the end, which overwrites an end picked
        // earlier.
        if (requestCode == 13 && resultCode == 511) {
            txtStartDateTime.setText(data.getStringExtra("selectedDateTime"));
            strStartDT = data.getStringExtra("selectedDateTime");
            setEndDateTime();
        } else if (requestCode == 14 && resultCode == 511) {
            txtEndDateTime.setText(data.getStringExtra("selectedDateTime"));
            strEndDT = data.getStringExtra("selectedDateTime");
        }
    }


    private boolean isValidDetail() {
        boolean isValidDetail = true;

        // The start is checked first, so when both values are missing only the start message is
        // shown.
        if (!strStartDT.equalsIgnoreCase("") && !strEndDT.equalsIgnoreCase("")) {
            isValidDetail = true;
        } else {
            if (strStartDT.equalsIgnoreCase("")) {
                isValidDetail = false;
                Toast.makeText(context, "Please select start date and time", Toast.LENGTH_SHORT).show();
            } else if (strEndDT.equalsIgnoreCase("")) {
                isValidDetail = false;
                Toast.makeText(context, "Please select end date and time", Toast.LENGTH_SHORT).show();
            }
        }
        return isValidDetail;
    }

    private void setStartDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, AppUtils.getDefaultTATBike(context));
        // Rounds up to the next full hour when any minutes remain, so a TAT of 2 at 10:15 gives
        // 12:15 and then 13:00. At 23:xx the hour is set to 24, and the lenient Calendar rolls
        // that over to 00:00 the next day.
        if (cal.get(Calendar.MINUTE) > 0) {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            cal.set(Calendar.HOUR_OF_DAY, hour + 1);
            cal.set(Calendar.MINUTE, 0);
        }

        int OperationStartTime = Integer.parseInt(listCityData.get(spinneCity.getSelectedItemPosition()).getOperationStartTime());
        int OperationEndTime = Integer.parseInt(listCityData.get(spinneCity.getSelectedItemPosition()).getOperationEndTime());
        int hour = cal.get(Calendar.HOUR_OF_DAY);


        // Outside operating hours: move to the next opening hour
        if (hour >= OperationStartTime && hour <= OperationEndTime) {

        } else {
            // Both bounds are inclusive, so an hour equal to OperationEndTime stays as it is. With
            // hours 8 to 20, 22:00 becomes 08:00 the next day and 05:00 becomes 08:00 the same
            // day.
            cal.set(Calendar.HOUR_OF_DAY, OperationStartTime);
            if (hour > OperationEndTime) {
                cal.add(Calendar.DATE, 1);
            }

        }
        String currentDT = sdf.format(cal.getTime());
        txtStartDateTime.setText(currentDT);
        strStartDT = currentDT;
        setEndDateTime();
    }

    private void setEndDateTime() {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = null;
        try {
            date = formatter.parse(strStartDT);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The default end is the start plus the minimum booking hours, keeping the start's
        // minutes. For example, 13:00 plus 4 hours gives 17:00.
        cal.add(Calendar.HOUR_OF_DAY, AppUtils.getDefaultMinBookingHoursBike(context));

        int OperationStartTime = Integer.parseInt(listCityData.get(spinneCity.getSelectedItemPosition()).getOperationStartTime());
        int OperationEndTime = Integer.parseInt(listCityData.get(spinneCity.getSelectedItemPosition()).getOperationEndTime());
        int hour = cal.get(Calendar.HOUR_OF_DAY);


        if (hour >= OperationStartTime && hour <= OperationEndTime) {

        } else {
            // Uses the same inclusive clamp as the start. With hours 8 to 20, a start of 18:30
            // plus 4 hours gives 22:30, which becomes 08:30 the next day.
            cal.set(Calendar.HOUR_OF_DAY, OperationStartTime);
            if (hour > OperationEndTime) {
                cal.add(Calendar.DATE, 1);
            }

        }
        String endDT = formatter.format(cal.getTime());
        strEndDT = endDT;
        txtEndDateTime.setText(endDT);
    }
}

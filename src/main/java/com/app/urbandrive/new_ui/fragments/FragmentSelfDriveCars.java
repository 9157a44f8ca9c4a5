/*
 * Lets the user choose a city and a start and end time for a self-drive car booking, then opens
 * the car list with those choices. onCreateView binds the views, fills the city spinner from the
 * cached city master JSON and then wires the listeners. Choosing a city stores it through AppUtils
 * and recomputes a default start, which in turn recomputes the end; a start picked in a picker
 * also resets the end. Both times are kept as "dd/MM/yyyy HH:mm" strings in strStartDT and
 * strEndDT, which the picker launches, validation and submit all share. Each city's
 * HideTimeOnBooking flag switches between a date-only picker with 09:00 day-long slots and a
 * date-time picker whose times are offset by hours from AppUtils.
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
import com.app.urbandrive.new_ui.activity.CarListActivity;
import com.app.urbandrive.new_ui.activity.SelectDatePickerNew;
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

public class FragmentSelfDriveCars extends Fragment
{

    /**
     * Root of the inflated layout; init looks up every child view through it.
     */
    View view;

    //views
    TextView txtCity,txtStartDateTime,txtEndDateTime;
    Spinner spinneCity;
    Button btnSubmit;
    RelativeLayout rlCity,rlStartDateTime,rlEndDateTime;

    //arraylist
    ArrayList<ModelDetail> listCityData;
    /**
     * Kept parallel to listCityData: the same index refers to the same city, so a spinner position
     * indexes both lists.
     */
    ArrayList<String> listCityName;

    Context context;

    /**
     * An empty string means no time has been set; otherwise the value uses the same pattern that
     * setEndDateTime parses.
     */
    String strStartDT="";
    String strEndDT="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_self_drive_cars, container, false);

        context = getActivity();

        // init must run first, because setSpinnerData writes to txtCity and the spinner, and
        // setListener attaches to the views init finds.
        init();

        setSpinnerData();

        setListener();

        return view;
    }

    private void init()
    {
        rlCity=(RelativeLayout) view.findViewById(R.id.rlCity);
        rlStartDateTime=(RelativeLayout) view.findViewById(R.id.rlStartDateTime);
        rlEndDateTime=(RelativeLayout) view.findViewById(R.id.rlEndDateTime);
        spinneCity = (Spinner) view.findViewById(R.id.spinneCity);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        txtStartDateTime = (TextView) view.findViewById(R.id.txtStartDateTime);
        txtEndDateTime = (TextView) view.findViewById(R.id.txtEndDateTime);
    }

    public void setListener()
    {
        rlStartDateTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // No city is listed (none offers cars, or the city master could not be read):
                // there is nothing to pick a start for.
                if(spinneCity.getSelectedItemPosition() < 0) return;
                // The suggested start follows the setStartDateTime rules, except that the
                // non-hide-time branch is not rounded to the hour. For example, at 10:15 a
                // hide-time city suggests 09:00 the next day.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Calendar cal = Calendar.getInstance();

                Intent in;

                if(listCityData.get(spinneCity.getSelectedItemPosition()).isHideTimeOnBooking())
                {
                    int hour = cal.get(Calendar.HOUR_OF_DAY);

                    if(hour >= 9)
                    {
                        cal.add(Calendar.DAY_OF_MONTH,1);
                        cal.set(Calendar.HOUR_OF_DAY, 9);
                        cal.set(Calendar.MINUTE, 0);
                    }
                    else
                    {
                        cal.set(Calendar.HOUR_OF_DAY, 9);
                        cal.set(Calendar.MINUTE, 0);
                    }

                    in = new Intent(getActivity(), SelectDatePickerNew.class);
                }
                else
                {
                    cal.add(Calendar.HOUR_OF_DAY, AppUtils.getDefaultTAT(context));
                    in = new Intent(getActivity(), SelectDateTimePickerNew.class);
                }

                String currentDT = sdf.format(cal.getTime());

                in.putExtra("initialDate",currentDT);

                // Request code 13 marks a start pick for onActivityResult.
                startActivityForResult(in, 13);
            }
        });

        rlEndDateTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An end can only be suggested relative to a chosen start.
                if(!strStartDT.equalsIgnoreCase(""))
                {
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    Date date = null;
                    try
                    {
                        date = formatter.parse(strStartDT);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);

                    Intent in;

                    if(listCityData.get(spinneCity.getSelectedItemPosition()).isHideTimeOnBooking())
                    {
                        // A hide-time city suggests one day after the start. Otherwise the
                        // suggestion is the start plus the minimum booking hours minus one, e.g. a
                        // 10:00 start with 4 hours gives 13:00.
                        cal.add(Calendar.DAY_OF_MONTH,1);
                        in = new Intent(getActivity(), SelectDatePickerNew.class);
                    }
                    else
                    {
                        in = new Intent(getActivity(), SelectDateTimePickerNew.class);
                        cal.add(Calendar.HOUR_OF_DAY, AppUtils.getDefaultMinBookingHours(context)-1);
                    }

                    String endDT = formatter.format(cal.getTime());

                    in.putExtra("initialDate", endDT);

                    // Request code 14 marks an end pick.
                    startActivityForResult(in, 14);
                }
                else
                {
                    Toast.makeText(context,"Please select start date and time",Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlCity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The whole row acts as the tap target and opens the spinner's drop-down.
                spinneCity.performClick();
            }
        });

        spinneCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                txtCity.setText(spinneCity.getSelectedItem().toString());

                // A city change resets both start and end to that city's defaults, which discards
                // any earlier picks.
                setStartDateTime();

                // The spinner position indexes listCityData because the adapter is built over the
                // parallel name list.
                AppUtils.setCityId(context,listCityData.get(position).getCityId());
                AppUtils.setCity(context,listCityData.get(position).getCityname());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(isValidDetail())
                {
                    // The selected city and its hide-time flag are written again at submit, so
                    // AppUtils matches the spinner when the list opens.
                    AppUtils.setCity(context,listCityData.get(spinneCity.getSelectedItemPosition()).getCityname());
                    AppUtils.setCityId(context,listCityData.get(spinneCity.getSelectedItemPosition()).getCityId());
                    AppUtils.setCityHideTimeOnBooking(context,listCityData.get(spinneCity.getSelectedItemPosition()).isHideTimeOnBooking());
                    // "1" is the same vehicle code that setSpinnerData filters cities by.
                    AppUtils.setVehicleType(context,"1");


                    Intent intent = new Intent(context, CarListActivity.class);
                    intent.putExtra("startdate",strStartDT);
                    intent.putExtra("enddate",strEndDT);
                    intent.putExtra("selectedcarId","");

                    startActivity(intent);
                }
            }
        });

    }

    private void setSpinnerData()
    {
        try
        {
            // Each entry needs Id, Name, operationStartTime, operationEndTime and
            // HideTimeOnBooking. Bad JSON or a missing key throws into the catch before the
            // adapter is set, so the spinner is left with no items.
            JSONArray jsonArray = new JSONArray(AppUtils.getCityMaster(context));

            listCityData = new ArrayList<>(jsonArray.length());
            listCityName = new ArrayList<>(jsonArray.length());

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // This is a substring test, so values such as "1" or "1,2" pass; entries without a
                // "1" are skipped.
                if(jsonObject.getString("VehicleType").contains("1"))
                {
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

            // The first city is shown and stored up front, so AppUtils holds a city before any
            // selection callback runs. An empty list skips this step.
            if(listCityData.size() > 0)
            {
                txtCity.setText(listCityData.get(0).getCityname());
                AppUtils.setCityId(context,listCityData.get(0).getCityId());
                AppUtils.setCity(context,listCityData.get(0).getCityname());
            }


            // The adapter is backed by listCityName, so adapter positions line up with
            // listCityData.
            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, listCityName);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinneCity.setAdapter(cityAdapter);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 511 is accepted; any other result leaves the strings and text
        // unchanged.
        if(requestCode == 13 && resultCode == 511)
        {
            txtStartDateTime.setText(data.getStringExtra("selectedDateTime"));
            strStartDT=data.getStringExtra("selectedDateTime");
            // A new start always recomputes the end, which overwrites any end picked earlier.
            setEndDateTime();
        }
        else if(requestCode == 14 && resultCode == 511)
        {
            txtEndDateTime.setText(data.getStringExtra("selectedDateTime"));
            strEndDT=data.getStringExtra("selectedDateTime");
        }
    }

    private boolean isValidDetail()
    {
        boolean isValidDetail = true;

        // The start is checked first, so if both are missing only the start message is shown.
        if(strStartDT.equalsIgnoreCase("") || strEndDT.equalsIgnoreCase(""))
        {
            if(strStartDT.equalsIgnoreCase(""))
            {
                isValidDetail=false;

                Toast.makeText(context,"Please select start date and time", Toast.LENGTH_SHORT).show();
            }
            else if(strEndDT.equalsIgnoreCase(""))
            {
                isValidDetail=false;

                Toast.makeText(context,"Please select end date and time",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            isValidDetail = true;
        }

        return isValidDetail;
    }

    private void setStartDateTime()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar cal = Calendar.getInstance();

        // Hide-time cities start at 09:00: today if the current hour is before 9, otherwise
        // tomorrow. For example, 07:30 gives 09:00 today and 09:00 gives 09:00 tomorrow.
        if(listCityData.get(spinneCity.getSelectedItemPosition()).isHideTimeOnBooking())
        {
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            if(hour >= 9)
            {
                cal.add(Calendar.DAY_OF_MONTH,1);
                cal.set(Calendar.HOUR_OF_DAY, 9);
                cal.set(Calendar.MINUTE, 0);
            }
            else
            {
                cal.set(Calendar.HOUR_OF_DAY, 9);
                cal.set(Calendar.MINUTE, 0);
            }
        }
        else
        {
            cal.add(Calendar.HOUR_OF_DAY, AppUtils.getDefaultTAT(context));

            // Rounds up to the next full hour. For example, 14:20 plus an offset of 2 gives 16:20,
            // which becomes 17:00. From 23:xx, hour 24 rolls over to 00:00 the next day because
            // Calendar is lenient by default.
            if(cal.get(Calendar.MINUTE) > 0)
            {
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                cal.set(Calendar.HOUR_OF_DAY, hour+1);
                cal.set(Calendar.MINUTE, 0);
            }
        }

        // Seconds stay on cal, but the pattern drops them.
        String currentDT = sdf.format(cal.getTime());

        txtStartDateTime.setText(currentDT);

        strStartDT = currentDT;

        // The end depends on the new start, so it is computed only after strStartDT is set.
        setEndDateTime();
    }

    private void setEndDateTime()
    {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = null;
        try
        {
            // The end is derived from the stored minute-precision string, not from a live clock.
            date = formatter.parse(strStartDT);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        if(listCityData.get(spinneCity.getSelectedItemPosition()).isHideTimeOnBooking())
        {
            // Hide-time bookings span exactly one day, e.g. 09:00 on the 5th ends at 09:00 on the
            // 6th.
            cal.add(Calendar.HOUR_OF_DAY, 24);
        }
        else
        {
            // For example, a 17:00 start with 4 minimum booking hours ends at 21:00.
            cal.add(Calendar.HOUR_OF_DAY, AppUtils.getDefaultMinBookingHours(context));
        }

        String endDT = formatter.format(cal.getTime());

        // Replaces any end chosen earlier with the computed default.
        strEndDT=endDT;

        txtEndDateTime.setText(endDT);
    }

}

package com.app.urbandrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.new_ui.activity.SelectDateTimePickerNew;
import com.app.urbandrive.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Changes a running search: start and end (each through the single date-time picker), a vehicle
 * category from the "VehicleCategories" extra (JSON-array text) and, through CityList, the city.
 * The start must be at least "TAT" hours ahead and the booking at least "MBO" hours long. Done
 * returns 511 with startdate, enddate ("dd/MM/yyyy HH:mm") and selectedcarId ("0" for all). A new
 * city that switches between timed and date-only booking returns 513, and the caller then opens
 * the other picker.
 */
public class SelectDateTimePicker extends AppCompatActivity {
    TextView txtCity, txtStartDate, txtEndDate;
    Spinner spinnerCategory;
    ArrayList<String> categoryIds = new ArrayList<>();
    SimpleDateFormat format = new SimpleDateFormat(AppUtils.LOCAL_FORMAT, Locale.US);
    Calendar start, end;
    int tat, mbo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_picker);
        tat = getIntent().getIntExtra("TAT", 0);
        mbo = getIntent().getIntExtra("MBO", 0);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtStartDate = (TextView) findViewById(R.id.txtStartDate);
        txtEndDate = (TextView) findViewById(R.id.txtEndDate);
        spinnerCategory = (Spinner) findViewById(R.id.spinnerCategory);
        txtCity.setText(AppUtils.getCity(this) + " (Change City)");
        start = firstStart();
        end = hoursAfter(start, defaultHours());
        show();

        ArrayList<String> names = new ArrayList<>();
        names.add("All vehicles");
        categoryIds.add("0");
        try {
            JSONArray categories = new JSONArray(getIntent().getStringExtra("VehicleCategories"));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                // the search filters by an id (CarModelId); a category without one can't be offered
                if (category.has("Id")) {
                    categoryIds.add(category.getString("Id"));
                    names.add(category.getString("Name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spinnerCategory.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_layout, names));

        txtCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SelectDateTimePicker.this, CityList.class);
                in.putExtra("fromdatetiempicker", true);
                startActivityForResult(in, 12);
            }
        });
        txtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(13, start);
            }
        });
        txtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(14, end);
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /** The earliest start: TAT hours from now, on the next whole hour. */
    protected Calendar firstStart() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, tat);
        if (cal.get(Calendar.MINUTE) > 0) {
            cal.add(Calendar.HOUR_OF_DAY, 1);
        }
        cal.set(Calendar.MINUTE, 0);
        return cal;
    }

    /** Length of the booking offered when the start is set. */
    protected int defaultHours() {
        return mbo;
    }

    /** The screen that picks one start or end. */
    protected Class<?> picker() {
        return SelectDateTimePickerNew.class;
    }

    private void pick(int requestCode, Calendar initial) {
        Intent in = new Intent(this, picker());
        in.putExtra("initialDate", format.format(initial.getTime()));
        startActivityForResult(in, requestCode);
    }

    private static Calendar hoursAfter(Calendar from, int hours) {
        Calendar cal = (Calendar) from.clone();
        cal.add(Calendar.HOUR_OF_DAY, hours);
        return cal;
    }

    private void show() {
        txtStartDate.setText(format.format(start.getTime()));
        txtEndDate.setText(format.format(end.getTime()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == 513) {
            setResult(513);
            finish();
        } else if (requestCode == 12 && resultCode == 512) {
            txtCity.setText(data.getStringExtra("city") + " (Change City)");
        } else if ((requestCode == 13 || requestCode == 14) && resultCode == 511) {
            Calendar picked = Calendar.getInstance();
            try {
                picked.setTime(format.parse(data.getStringExtra("selectedDateTime")));
            } catch (Exception e) {
                return;
            }
            if (requestCode == 14) {
                end = picked;
            } else {
                start = picked;
                // a later start carries the end along so the booking keeps its minimum length
                if (end.before(hoursAfter(start, mbo))) {
                    end = hoursAfter(start, defaultHours());
                }
            }
            show();
        }
    }

    private void done() {
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.HOUR_OF_DAY, tat);
        earliest.set(Calendar.SECOND, 0);
        earliest.set(Calendar.MILLISECOND, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (start.before(earliest)) {
            Toast.makeText(this, "Please start at least " + tat + " hours from now", Toast.LENGTH_SHORT).show();
        } else if (end.before(hoursAfter(start, mbo)) || !end.after(start)) {
            Toast.makeText(this, "Please book for at least " + mbo + " hours", Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            data.putExtra("startdate", format.format(start.getTime()));
            data.putExtra("enddate", format.format(end.getTime()));
            data.putExtra("selectedcarId", categoryIds.get(spinnerCategory.getSelectedItemPosition()));
            setResult(511, data);
            finish();
        }
    }
}

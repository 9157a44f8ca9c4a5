package com.app.urbandrive.new_ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.app.urbandrive.R;
import com.app.urbandrive.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and time, opening at the "initialDate" extra ("dd/MM/yyyy HH:mm"). When the
 * extras OperationStartTime and OperationEndTime give whole hours (bikes), the choice is kept
 * within them. Done returns 511 with "selectedDateTime" in the same form; backing out returns
 * nothing.
 */
public class SelectDateTimePickerNew extends AppCompatActivity {
    DatePicker datePicker;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_time);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat(AppUtils.LOCAL_FORMAT, Locale.US).parse(initialDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        try {
            int open = Integer.parseInt(getIntent().getStringExtra("OperationStartTime"));
            int close = Integer.parseInt(getIntent().getStringExtra("OperationEndTime"));
            if (open < close && hour < open) {
                hour = open;
                minute = 0;
            } else if (open < close && (hour > close || (hour == close && minute > 0))) {
                hour = close;
                minute = 0;
            }
        } catch (Exception noHours) {
            // not a bike search: any hour of the day
        }
        Calendar cal = Calendar.getInstance();
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute);
        picked(new SimpleDateFormat(AppUtils.LOCAL_FORMAT, Locale.US).format(cal.getTime()));
    }

    /** Where the picker opens, "dd/MM/yyyy HH:mm". */
    protected String initialDate() {
        return getIntent().getStringExtra("initialDate");
    }

    /** Returns the choice, "dd/MM/yyyy HH:mm". */
    protected void picked(String dateTime) {
        Intent data = new Intent();
        data.putExtra("selectedDateTime", dateTime);
        setResult(511, data);
        finish();
    }
}

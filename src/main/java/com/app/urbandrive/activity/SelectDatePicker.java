package com.app.urbandrive.activity;

import com.app.urbandrive.new_ui.activity.SelectDatePickerNew;

import java.util.Calendar;

/**
 * SelectDateTimePicker for cities that hide the time: bookings run from 09:00 in whole days, and
 * the start and end are picked by date only.
 */
public class SelectDatePicker extends SelectDateTimePicker {

    /** 09:00 on the first day whose 09:00 is at least TAT hours from now. */
    @Override
    protected Calendar firstStart() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, tat);
        if (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) > 9 * 60) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        return cal;
    }

    @Override
    protected int defaultHours() {
        return Math.max(1, (mbo + 23) / 24) * 24;
    }

    @Override
    protected Class<?> picker() {
        return SelectDatePickerNew.class;
    }
}

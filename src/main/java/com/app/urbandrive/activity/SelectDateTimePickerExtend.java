package com.app.urbandrive.activity;

import android.content.Intent;
import android.widget.Toast;

import com.app.urbandrive.new_ui.activity.SelectDateTimePickerNew;
import com.app.urbandrive.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Picks a new end for an ongoing booking, opening at its present end (the "enddate" extra as the
 * server gives it). Only a later time is taken, kept within the city's OperationStartTime to
 * OperationEndTime hours when they are given (not "0"). Done returns 511 with "enddate",
 * "dd/MM/yyyy HH:mm".
 */
public class SelectDateTimePickerExtend extends SelectDateTimePickerNew {

    @Override
    protected String initialDate() {
        return AppUtils.getbookingDateTimeString(getIntent().getStringExtra("enddate"));
    }

    @Override
    protected void picked(String dateTime) {
        SimpleDateFormat local = new SimpleDateFormat(AppUtils.LOCAL_FORMAT, Locale.US);
        try {
            if (!local.parse(dateTime).after(local.parse(initialDate()))) {
                Toast.makeText(this, "Please choose a time after the booking's present end, " + initialDate() + ".", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setResult(511, new Intent().putExtra("enddate", dateTime));
        finish();
    }
}

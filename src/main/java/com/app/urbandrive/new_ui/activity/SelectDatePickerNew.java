package com.app.urbandrive.new_ui.activity;

import android.os.Bundle;
import android.view.View;

/**
 * The date-only picker of cities that hide the time: the time of "initialDate" is kept and
 * returned with the chosen date.
 */
public class SelectDatePickerNew extends SelectDateTimePickerNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timePicker.setVisibility(View.GONE);
    }
}

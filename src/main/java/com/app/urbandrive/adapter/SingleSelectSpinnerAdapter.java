package com.app.urbandrive.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A spinner adapter whose last item is a hint ("Select Nationality"): the dropdown leaves it out,
 * but the spinner still shows it when it is selected, at position getCount().
 */
public class SingleSelectSpinnerAdapter extends ArrayAdapter<String> {

    public SingleSelectSpinnerAdapter(Context context, ArrayList<String> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}

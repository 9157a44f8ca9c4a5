package com.app.urbandrive.activity;

import android.support.v4.app.Fragment;

import com.app.urbandrive.fragments.ModifyCarSearchListFragment;
import com.app.urbandrive.new_ui.activity.CarListActivity;

/**
 * Hosts the search for a replacement car of a booking, as CarListActivity hosts the car list: the
 * extras (booking_id, booking_code, CarId, start_date, end_date) become the fragment's arguments.
 */
public class ModifyCarSerchList extends CarListActivity {

    @Override
    protected Fragment newFragment() {
        return new ModifyCarSearchListFragment();
    }
}

package com.app.urbandrive.activity;

import android.support.v4.app.Fragment;

import com.app.urbandrive.fragments.ModifyBookingDetailsFragment;
import com.app.urbandrive.new_ui.activity.CarListActivity;

/**
 * Hosts the review of a booking's change, as CarListActivity hosts the car list: the extras of the
 * chosen car and plan (PlanId an int, as the fragment reads it) become the fragment's arguments.
 */
public class ModifyBookingDetailsActivity extends CarListActivity {

    @Override
    protected Fragment newFragment() {
        return new ModifyBookingDetailsFragment();
    }
}

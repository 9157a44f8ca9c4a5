package com.app.urbandrive.new_ui.activity;

import android.support.v4.app.Fragment;

import com.app.urbandrive.fragments.FragmentBikeListSelfDrive;

/**
 * Hosts the bike list as CarListActivity hosts the car list; the extras also carry IsDoorStep.
 */
public class BikesListActivity extends CarListActivity {

    @Override
    protected Fragment newFragment() {
        return new FragmentBikeListSelfDrive();
    }
}

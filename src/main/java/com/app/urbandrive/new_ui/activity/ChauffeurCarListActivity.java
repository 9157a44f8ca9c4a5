package com.app.urbandrive.new_ui.activity;

import android.support.v4.app.Fragment;

import com.app.urbandrive.new_ui.fragments.FragmentChaufferCarsList;

/**
 * Hosts the chauffeur car list as CarListActivity hosts the car list; the forms pass no extras.
 */
public class ChauffeurCarListActivity extends CarListActivity {

    @Override
    protected Fragment newFragment() {
        return new FragmentChaufferCarsList();
    }
}

package com.app.urbandrive.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.app.urbandrive.R;
import com.app.urbandrive.new_ui.fragments.FragmentSearch;
import com.app.urbandrive.utils.AppUtils;

/**
 * The hub: a toolbar showing the chosen city, and the search screen (self-drive cars and bikes).
 */
public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(AppUtils.getCity(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.dashboardContainer, new FragmentSearch()).commit();
        }
    }
}

package com.app.urbandrive.new_ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.urbandrive.R;
import com.app.urbandrive.fragments.FragmentCarListSelfDrive;

/**
 * Hosts the self-drive car list: the launch extras (startdate, enddate, selectedcarId) become the
 * fragment's arguments. Closes on the logout broadcast, like the checkout screens.
 */
public class CarListActivity extends AppCompatActivity {
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter("com.package.ACTION_LOGOUT"));
        if (savedInstanceState == null) {
            Fragment fragment = newFragment();
            fragment.setArguments(arguments());
            getSupportFragmentManager().beginTransaction().add(R.id.rlContainer, fragment).commit();
        }
    }

    protected Fragment newFragment() {
        return new FragmentCarListSelfDrive();
    }

    protected Bundle arguments() {
        return getIntent().getExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}

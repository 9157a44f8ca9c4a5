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
        broadcastReceiver = host(this, savedInstanceState == null ? newFragment() : null, arguments());
    }

    /**
     * Shows a host screen: the toolbar's up arrow and the logout broadcast close it, and the
     * fragment, when given, is added with those arguments. Returns the logout receiver, for the
     * host to unregister in onDestroy.
     */
    public static BroadcastReceiver host(final AppCompatActivity activity, Fragment fragment, Bundle arguments) {
        activity.setContentView(R.layout.activity_booking_details);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                activity.finish();
            }
        };
        activity.registerReceiver(broadcastReceiver, new IntentFilter("com.package.ACTION_LOGOUT"));
        if (fragment != null) {
            fragment.setArguments(arguments);
            activity.getSupportFragmentManager().beginTransaction().add(R.id.rlContainer, fragment).commit();
        }
        return broadcastReceiver;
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

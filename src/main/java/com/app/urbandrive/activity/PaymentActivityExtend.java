package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.urbandrive.R;
import com.app.urbandrive.fragments.PaymentFragmentExtend;

/**
 * Hosts PaymentFragmentExtend, the payment for extending an ongoing booking: the launch extras
 * (ModelCarDetail, amount, uniqueId, endDateTime) become its arguments. Closes on the logout
 * broadcast, like the other payment screens.
 */
public class PaymentActivityExtend extends ActivityPayNowExtend {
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
            PaymentFragmentExtend fragment = new PaymentFragmentExtend();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.rlContainer, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}

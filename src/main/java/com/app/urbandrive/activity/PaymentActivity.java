package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.urbandrive.R;
import com.app.urbandrive.fragments.PaymentFragment;

/**
 * Hosts PaymentFragment. The launch extras become its arguments (isModify only when the caller put
 * it); IsDoorStep, which every caller puts as an int, is handed on as the String the fragment reads.
 */
public class PaymentActivity extends AppCompatActivity {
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
            Bundle args = new Bundle(getIntent().getExtras());
            args.putString("IsDoorStep", String.valueOf(args.getInt("IsDoorStep")));
            PaymentFragment paymentFragment = new PaymentFragment();
            paymentFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.rlContainer, paymentFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}

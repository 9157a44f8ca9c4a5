package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.app.urbandrive.fragments.PaymentFragmentExtend;
import com.app.urbandrive.new_ui.activity.CarListActivity;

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
        broadcastReceiver = CarListActivity.host(this, savedInstanceState == null ? new PaymentFragmentExtend() : null, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}

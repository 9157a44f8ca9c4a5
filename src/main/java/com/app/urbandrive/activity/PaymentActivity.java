package com.app.urbandrive.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.urbandrive.fragments.PaymentFragment;
import com.app.urbandrive.new_ui.activity.CarListActivity;

/**
 * Hosts PaymentFragment. The launch extras become its arguments (isModify only when the caller put
 * it); IsDoorStep, which every caller puts as an int, is handed on as the String the fragment reads.
 */
public class PaymentActivity extends CarListActivity {

    @Override
    protected Fragment newFragment() {
        return new PaymentFragment();
    }

    @Override
    protected Bundle arguments() {
        Bundle args = new Bundle(getIntent().getExtras());
        args.putString("IsDoorStep", String.valueOf(args.getInt("IsDoorStep")));
        return args;
    }
}

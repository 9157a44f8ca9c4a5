/*
 * Hosts the checkout screen. It copies the booking values from the launching intent into the
 * arguments of a BookingDetailsFragment, adds that fragment to rlContainer on first creation, and
 * shows a popup dialog every time it is created. A logout broadcast, the toolbar's up arrow and
 * the back key all finish the activity, and onDestroy dismisses the popup and removes the logout
 * receiver.
 */
package com.app.urbandrive.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.urbandrive.R;
import com.app.urbandrive.fragments.BookingDetailsFragment;
import com.app.urbandrive.models.ModelDashboard;

public class BookingDetailsActivity extends AppCompatActivity {

    Toolbar toolbar;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    Context context;
    /**
     * Created by addCustomerDialog in every onCreate and dismissed in onDestroy.
     */
    Dialog custDialog;
    /**
     * Read from the "checkOutData" extra and passed to the fragment under the same key; it stays
     * null when the intent has no extras.
     */
    ModelDashboard carDetails;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);
        context = this;
        // b is read below without a null check, so the launching intent must carry extras.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            carDetails = (ModelDashboard) getIntent().getSerializableExtra("checkOutData");
        }
        init();
        setToolbar();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        BookingDetailsFragment bookingDetailsFragment = new BookingDetailsFragment();
        Bundle bundle = new Bundle();
        // Each value is copied under the same key. PlanId is the only int and is read with getInt,
        // so it becomes 0 when the extra is absent.
        bundle.putString("startDateTime", b.getString("startDateTime"));
        bundle.putString("endDateTime", b.getString("endDateTime"));
        bundle.putString("CarModelId", b.getString("CarModelId"));
        bundle.putString("HubId", b.getString("HubId"));
        bundle.putString("TransmissionSystem", b.getString("TransmissionSystem"));
        bundle.putInt("PlanId", b.getInt("PlanId"));
        bundle.putString("RateCardId", b.getString("RateCardId"));
        bundle.putString("GST_Per", b.getString("GST_Per"));
        bundle.putSerializable("checkOutData", carDetails);

        bookingDetailsFragment.setArguments(bundle);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.rlContainer,
                    bookingDetailsFragment, "Booking Details");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        // The popup is shown on every creation, including after the activity is recreated.
        addCustomerDialog();

    }

    private void init() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                // A logout broadcast closes the checkout screen.
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);


    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Checkout");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so its window does not outlive the activity; custDialog is always
        // set, because onCreate calls addCustomerDialog.
        custDialog.dismiss();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back closes the activity outright instead of popping the fragment entry added to the
        // back stack, which would leave rlContainer empty.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * Shows the booking details popup dialog.
     */
    private void addCustomerDialog() {

        custDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        custDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custDialog.setContentView(R.layout.dialog_bookingdetails_popup);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes, then overrides them to full width, content
        // height and centered.
        lp.copyFrom(custDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        custDialog.getWindow().setAttributes(lp);
        custDialog.setTitle("");

        custDialog.show();

        LinearLayout llOk = (LinearLayout) custDialog.findViewById(R.id.llOk);
        // The OK button is looked up inside the llOk container of the dialog layout.
        Button btnOk = (Button) llOk.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                custDialog.dismiss();

                // After the popup closes, the keyboard is hidden if any view in the activity still
                // has focus.
                View view = BookingDetailsActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }
}

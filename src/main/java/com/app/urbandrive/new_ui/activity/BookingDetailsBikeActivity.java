/*
 * Shows the checkout screen for one selected vehicle. onCreate reads the launching intent's
 * extras, registers a receiver that closes the screen on a logout broadcast, sets up the toolbar,
 * passes the extras to a BookingDetailsBikeFragment placed in rlContainer, and finally shows a
 * popup dialog. The receiver and the dialog are kept in fields because onDestroy must unregister
 * and dismiss the same instances that onCreate created.
 */
package com.app.urbandrive.new_ui.activity;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.urbandrive.R;
import com.app.urbandrive.models.ModelDashboard;
import com.app.urbandrive.new_ui.fragments.BookingDetailsBikeFragment;

public class BookingDetailsBikeActivity extends AppCompatActivity {

    Toolbar toolbar;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * The serialized dashboard item for the chosen vehicle; it stays null when the intent carries
     * no extras, and it is forwarded to the fragment under the same "checkOutData" key.
     */
    ModelDashboard carDetails;
    /**
     * Created and shown by addCustomerDialog on each onCreate, including after recreation;
     * onDestroy dismisses it so the dialog window closes together with the activity.
     */
    Dialog custDialog;
    Context context;
    /**
     * Kept so that onDestroy unregisters exactly the receiver that init registered.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);

        context = this;

        //receive data from intent
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carDetails = (ModelDashboard) getIntent().getSerializableExtra("checkOutData");
        }

        //register receiver
        init();

        //setting toolbar
        setToolbar();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        BookingDetailsBikeFragment bookingDetailsFragment = new BookingDetailsBikeFragment();
        Bundle arguments = new Bundle();
        // Each extra is copied under the key it arrived with; a missing string arrives as null,
        // and a missing PlanId or IsDoorStep arrives as 0 because getInt defaults to 0.
        arguments.putString("startDateTime", bundle.getString("startDateTime"));
        arguments.putString("endDateTime", bundle.getString("endDateTime"));
        arguments.putString("CarModelId", bundle.getString("CarModelId"));
        arguments.putString("HubId", bundle.getString("HubId"));
        arguments.putString("TransmissionSystem", bundle.getString("TransmissionSystem"));
        arguments.putInt("PlanId", bundle.getInt("PlanId"));
        arguments.putString("RateCardId", bundle.getString("RateCardId"));
        arguments.putString("GST_Per", bundle.getString("GST_Per"));
        arguments.putInt("IsDoorStep", bundle.getInt("IsDoorStep"));
        arguments.putSerializable("checkOutData", carDetails);
        bookingDetailsFragment.setArguments(arguments);
        // A recreated activity gets its earlier fragment back from the fragment manager.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.rlContainer, bookingDetailsFragment, "Booking Details");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        addCustomerDialog();
    }

    private void init() {
        IntentFilter filter = new IntentFilter();
        // A broadcast with this action finishes the activity if it arrives while the receiver is
        // registered, which lasts from onCreate until the unregister in onDestroy.
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow does not navigate to a parent screen: the navigation listener below only
        // finishes this activity, the same as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Checkout");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        custDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here and finishes the activity directly; under the default
            // handling, Back would first pop the fragment transaction added in onCreate and leave
            // rlContainer empty.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addCustomerDialog() {
        // Uses a stock light dialog theme with no title. The window attributes are copied first,
        // so only width, height and gravity change: the popup spans the full width and is centred.
        custDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        custDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custDialog.setContentView(R.layout.dialog_bookingdetails_popup);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(custDialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        custDialog.getWindow().setAttributes(lp);
        custDialog.setTitle("");
        custDialog.show();

        LinearLayout llOk = (LinearLayout) custDialog.findViewById(R.id.llOk);
        Button btnOk = (Button) llOk.findViewById(R.id.btnOk);
        // OK closes the popup. If a view in the activity holds focus, it then hides the soft
        // keyboard using that view's window token.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custDialog.dismiss();
                //Hide Keyboard
                View view = BookingDetailsBikeActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }
}

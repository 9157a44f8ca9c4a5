/*
 * Profile screen that hosts FragmentProfileNew below a header showing the name, email and mobile
 * number kept in AppUtils storage, plus a circular default avatar. Two receivers close it: one for
 * the logout action and one for the profile-update action. Both are registered in init and
 * unregistered together in onDestroy, so an update broadcast makes the user reopen the screen to
 * see the new values.
 */
package com.app.urbandrive.activity;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.urbandrive.R;
import com.app.urbandrive.fragments.FragmentProfileNew;
import com.app.urbandrive.utils.AppUtils;
import com.app.urbandrive.utils.CircleTransform;
import com.squareup.picasso.Picasso;

public class ProfileNewActivity extends AppCompatActivity {

    Context context;
    ImageView imgProfile;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);

        context = this;

        // init must run before setSupportActionBar, because the toolbar field is only assigned
        // inside init.
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setlistener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered here because init registers both on every onCreate.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiverUpdateProfile);
    }

    private void init() {

        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        TextView txtName = (TextView) findViewById(R.id.txtName);
        // The header text comes from values stored on the device, not from a server call, so it
        // only changes when the activity is created again.
        txtName.setText(AppUtils.getUsername(context));
        TextView txtEmailId = (TextView) findViewById(R.id.txtEmailId);
        txtEmailId.setText(AppUtils.getUseremail(context));
        TextView txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtMobile.setText(AppUtils.getUsermobile(context));


        try {
            // Loads the bundled default avatar through CircleTransform to show it cropped as a
            // circle. Any exception is printed, and the image keeps whatever the layout set.
            Picasso.with(context).load(R.drawable.user)
                    .transform(new CircleTransform()).into(imgProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.package.ACTION_UPDATE_PROFILE");
        // Instead of refreshing the header in place, a profile update closes this screen.
        broadcastReceiverUpdateProfile = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "broadcastReceiverUpdateProfile");
                finish();
            }
        };
        registerReceiver(broadcastReceiverUpdateProfile, filter1);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fragmentManager = getSupportFragmentManager();
        // The transaction is always begun, but it is committed only in the branch that adds the
        // fragment.
        fragmentTransaction = fragmentManager.beginTransaction();
        FragmentProfileNew fragmentProfileNew = new FragmentProfileNew();
        // The tag "Profile Fragment" lets the fragment be looked up later with findFragmentByTag;
        // a recreated activity gets it back from the fragment manager and adds no second one.
        if (fragmentManager.findFragmentByTag("Profile Fragment") == null) {
            fragmentTransaction.add(R.id.rlContainer, fragmentProfileNew, "Profile Fragment");
            fragmentTransaction.commit();
        }
    }

    private BroadcastReceiver broadcastReceiver, broadcastReceiverUpdateProfile;

    /**
     * Relies on init having already assigned the toolbar. The up arrow just finishes the activity.
     */
    private void setlistener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}

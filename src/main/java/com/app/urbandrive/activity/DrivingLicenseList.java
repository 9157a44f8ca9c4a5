package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.urbandrive.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the customer's driving licences, handed over as the JSON array text of "license", with
 * their number, expiry and whether they are verified. The app has no upload call, so this shows
 * what the server holds and sets no result. IdpList and DocumentList list documents the same way.
 */
public class DrivingLicenseList extends AppCompatActivity {

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);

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

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title(getIntent().getIntExtra("nationality", 0)));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout list = (LinearLayout) findViewById(R.id.llEntries);
        try {
            JSONArray entries = new JSONArray(getIntent().getStringExtra(extra()));
            for (int i = 0; i < entries.length(); i++) {
                String row = describe(entries.getJSONObject(i));
                if (row != null) {
                    addRow(list, row);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.getChildCount() == 0) {
            addRow(list, getString(R.string.nothing_on_file));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void addRow(LinearLayout list, String text) {
        TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
        row.setText(text);
        list.addView(row);
    }

    protected String title(int nationality) {
        return getString(R.string.driving_licence);
    }

    /** The name of the extra holding the entries. */
    protected String extra() {
        return "license";
    }

    /** The row text of an entry, or null when the entry is not of this screen's kind. */
    protected String describe(JSONObject entry) throws JSONException {
        return row("Driving licence (" + entry.getString("LicenceType") + ", " + entry.getString("LicenceIssuedCountry") + ")",
                entry.getString("LicenceId"), entry.getString("LicenceExpiry"), entry.getString("IsLicenceApproved"));
    }

    /** As the profile tab reads the flags, anything but "false" is verified. */
    protected String row(String name, String number, String validTill, String verified) {
        return name + "\nNo. " + number + (validTill.isEmpty() ? "" : "\nValid till " + validTill)
                + "\n" + (verified.equalsIgnoreCase("false") ? "Not verified yet" : "Verified");
    }
}

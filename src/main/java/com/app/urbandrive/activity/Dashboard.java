package com.app.urbandrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.app.urbandrive.R;
import com.app.urbandrive.new_ui.fragments.FragmentSearch;
import com.app.urbandrive.utils.AppUtils;

/**
 * The hub: a toolbar showing the chosen city, the search screen (self-drive cars and bikes), and
 * the menu that leads to the other parts of the app.
 */
public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(AppUtils.getCity(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.dashboardContainer, new FragmentSearch()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_tariff:
                startActivity(new Intent(this, ActivityTariff.class));
                return true;
            case R.id.action_profile:
                startActivity(new Intent(this, AppUtils.getUserId(this).equals("0") ? LoginActivity.class : ProfileNewActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

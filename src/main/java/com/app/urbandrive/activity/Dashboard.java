package com.app.urbandrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.app.urbandrive.R;
import com.app.urbandrive.adapter.BookinghistoryPagerAdapter;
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
            case R.id.action_bookings:
                showBookings(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Back from My Bookings returns to the search. */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.llBookings).getVisibility() == View.VISIBLE) {
            showBookings(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows My Bookings in place of the search (a customer not logged in logs in first), or the
     * search again. The pager is built each time it is chosen: the tabs load when they are made.
     */
    private void showBookings(boolean show) {
        if (show && AppUtils.getUserId(this).equals("0")) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (show) {
            ViewPager pager = (ViewPager) findViewById(R.id.bookingPager);
            pager.setAdapter(new BookinghistoryPagerAdapter(getSupportFragmentManager(), 5));
            TabLayout tabs = (TabLayout) findViewById(R.id.bookingTabs);
            tabs.setupWithViewPager(pager);
            String[] titles = {"Ongoing", "Scheduled", "Finished", "Cancelled", "Pending"};
            for (int i = 0; i < titles.length; i++) {
                tabs.getTabAt(i).setText(titles[i]);
            }
        }
        findViewById(R.id.llBookings).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.dashboardContainer).setVisibility(show ? View.GONE : View.VISIBLE);
    }
}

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
import com.app.urbandrive.new_ui.adapter.SearchAdapter;
import com.app.urbandrive.new_ui.fragments.FragmentAirport;
import com.app.urbandrive.new_ui.fragments.FragmentLocal;
import com.app.urbandrive.new_ui.fragments.FragmentOneway;
import com.app.urbandrive.new_ui.fragments.FragmentRoundTrip;
import com.app.urbandrive.new_ui.fragments.FragmentSearch;
import com.app.urbandrive.utils.AppUtils;

/**
 * The hub: a toolbar showing the chosen city, the search screen (self-drive cars and bikes), and
 * the menu that leads to the other parts of the app. Picker results reach the forms through
 * FragmentActivity's own onActivityResult.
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
            case R.id.action_chauffeur:
                showChauffeur();
                return true;
            case R.id.action_bookings:
                showBookings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Back from the chauffeur forms or My Bookings returns to the search. */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.dashboardContainer).getVisibility() != View.VISIBLE) {
            show(R.id.dashboardContainer);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the chauffeur forms in place of the search. The pager is built the first time, when
     * the forms can read the city master that FragmentSearch stored.
     */
    private void showChauffeur() {
        ViewPager pager = (ViewPager) findViewById(R.id.chauffeurPager);
        if (pager.getAdapter() == null) {
            SearchAdapter adapter = new SearchAdapter(getSupportFragmentManager());
            adapter.addFragment(new FragmentLocal(), "Local");
            adapter.addFragment(new FragmentAirport(), "Airport");
            adapter.addFragment(new FragmentOneway(), "One way");
            adapter.addFragment(new FragmentRoundTrip(), "Round trip");
            pager.setAdapter(adapter);
            ((TabLayout) findViewById(R.id.chauffeurTabs)).setupWithViewPager(pager);
        }
        show(R.id.llChauffeur);
    }

    /**
     * Shows My Bookings in place of the search (a customer not logged in logs in first). The pager
     * is built each time it is chosen: the tabs load when they are made.
     */
    private void showBookings() {
        if (AppUtils.getUserId(this).equals("0")) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        ViewPager pager = (ViewPager) findViewById(R.id.bookingPager);
        pager.setAdapter(new BookinghistoryPagerAdapter(getSupportFragmentManager(), 5));
        TabLayout tabs = (TabLayout) findViewById(R.id.bookingTabs);
        tabs.setupWithViewPager(pager);
        String[] titles = {"Ongoing", "Scheduled", "Finished", "Cancelled", "Pending"};
        for (int i = 0; i < titles.length; i++) {
            tabs.getTabAt(i).setText(titles[i]);
        }
        show(R.id.llBookings);
    }

    /** Shows one of the search, the chauffeur forms and My Bookings, and hides the others. */
    private void show(int panel) {
        for (int id : new int[] {R.id.dashboardContainer, R.id.llChauffeur, R.id.llBookings}) {
            findViewById(id).setVisibility(id == panel ? View.VISIBLE : View.GONE);
        }
    }
}

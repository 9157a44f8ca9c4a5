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
                showChauffeur(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Back from the chauffeur forms returns to the search. */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.llChauffeur).getVisibility() == View.VISIBLE) {
            showChauffeur(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the chauffeur forms in place of the search, or the search again. The pager is built
     * the first time, when the forms can read the city master that FragmentSearch stored.
     */
    private void showChauffeur(boolean show) {
        ViewPager pager = (ViewPager) findViewById(R.id.chauffeurPager);
        if (show && pager.getAdapter() == null) {
            SearchAdapter adapter = new SearchAdapter(getSupportFragmentManager());
            adapter.addFragment(new FragmentLocal(), "Local");
            adapter.addFragment(new FragmentAirport(), "Airport");
            adapter.addFragment(new FragmentOneway(), "One way");
            adapter.addFragment(new FragmentRoundTrip(), "Round trip");
            pager.setAdapter(adapter);
            ((TabLayout) findViewById(R.id.chauffeurTabs)).setupWithViewPager(pager);
        }
        findViewById(R.id.llChauffeur).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.dashboardContainer).setVisibility(show ? View.GONE : View.VISIBLE);
    }
}

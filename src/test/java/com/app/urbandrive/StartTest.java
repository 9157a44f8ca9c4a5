/*
 * Robolectric tests of first launch: the splash screen's choice between the teaser and the
 * Dashboard, and the settings it stores. They also cover the teaser's start button, which marks
 * the first run done and opens a city list; the tapped city is stored before the Dashboard opens.
 */
package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.urbandrive.activity.CityList;
import com.app.urbandrive.activity.Dashboard;
import com.app.urbandrive.activity.SplashActivity;
import com.app.urbandrive.activity.TeaserActivity;
import com.app.urbandrive.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashStoresTheSettingsAndOpensTheTeaserOnFirstRunAndTheDashboardAfter() {
        // No first-time flag is stored yet, so the splash must route to the teaser; the four
        // values after it are the defaults it is checked to have saved.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(TeaserActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, AppUtils.getDefaultTAT(context));
        assertEquals(12, AppUtils.getDefaultMinBookingHours(context));
        assertEquals(1, AppUtils.getDefaultTATBike(context));
        assertEquals(4, AppUtils.getDefaultMinBookingHoursBike(context));

        // "1" is the value the teaser's start button stores, so this stands for a finished first
        // run.
        AppUtils.setFirstTime(context, "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstRunListsTheCitiesWithCarsAndStoresTheOneTapped() {
        TeaserActivity teaser = Robolectric.buildActivity(TeaserActivity.class).setup().get();
        teaser.findViewById(R.id.btnStart).performClick();
        assertEquals("1", AppUtils.getFirstTime(context));

        Intent cities = nextStarted();
        assertEquals(CityList.class.getName(), cities.getComponent().getClassName());
        CityList cityList = launch(cities);
        RecyclerView rows = rows(cityList, R.id.recycler_view);
        // A count of four would mean the bike-only city was listed.
        assertEquals("the bike-only city is left out", 3, rows.getAdapter().getItemCount());
        // Position 2 is the third row, and the row's itemView is itself the TextView.
        TextView goa = (TextView) rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Goa", goa.getText().toString());
        goa.performClick();

        assertEquals("Goa", AppUtils.getCity(context));
        // The tapped row's id and hide-time flag are stored along with its name.
        assertEquals("3", AppUtils.getCityId(context));
        assertTrue(AppUtils.getCityHideTimeOnBooking(context));
        Intent dashboard = nextStarted();
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertTrue(cityList.isFinishing());
    }
}

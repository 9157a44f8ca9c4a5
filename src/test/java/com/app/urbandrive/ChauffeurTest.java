/*
 * Tests the chauffeur booking flow from the Dashboard's menu and the chauffeur car list that it
 * opens. The round-trip test picks cities in the form's spinners and a start and end time through
 * picker activities. It checks that submitting is blocked with a toast until each time is set. The
 * small helpers read a TextView, select a spinner entry, drive a picker and assert a refused
 * submit. The other two tests check that the list keeps its rows when a fragment's view is
 * rebuilt, and that a row's price choice is marked and cleared on rebinding.
 */
package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.urbandrive.activity.Dashboard;
import com.app.urbandrive.new_ui.activity.ChauffeurCarListActivity;
import com.app.urbandrive.new_ui.fragments.FragmentBikesList;
import com.app.urbandrive.new_ui.fragments.FragmentRoundTrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** The chauffeur forms from the Dashboard's menu, and the chauffeur car list. */
@RunWith(RobolectricTestRunner.class)
public class ChauffeurTest extends AppTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Scans every entry with no early exit, so if the city appears twice the last match is
     * selected; if it is missing, the selection stays as it was.
     */
    private static void choose(View form, int spinner, String city) {
        Spinner cities = form.findViewById(spinner);
        for (int i = 0; i < cities.getCount(); i++) {
            if (cities.getItemAtPosition(i).equals(city)) {
                cities.setSelection(i);
            }
        }
    }

    /** Opens the form's picker from that row, picks the day and hour, and hands the result back. */
    private static Intent pick(Activity dashboard, View form, int row, int day, int hour) {
        // Tapping the row starts the picker activity; its intent is taken and launched here, so
        // the same object can be handed back below.
        form.findViewById(row).performClick();
        Intent intent = nextStarted();
        Activity picker = launch(intent);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2031, Calendar.MARCH, day);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(hour);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentMinute(0);
        picker.findViewById(R.id.btnDone).performClick();
        // The result is delivered to the dashboard against the exact intent that started the
        // picker, with 511 as the request code, so the form's result handling fills in the picked
        // time. The intent is returned so callers can read the extras the form sent to the picker.
        shadowOf(dashboard).receiveResult(intent, 511, shadowOf(picker).getResultIntent());
        return intent;
    }

    private static void submitStays(View form, String message) {
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // No activity may have been started, which proves the refused submit did not go on to the
        // car list.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRoundTripFromTheMenuTakesCitiesAndPickedTimesAndOpensTheChauffeurCars() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> dashboard.findViewById(R.id.btnSubmit) != null);
        shadowOf(dashboard).clickMenuItem(R.id.action_chauffeur);
        // Opening the chauffeur screen hides the dashboard's own content; the back press at the
        // end must show it again.
        assertEquals(View.GONE, dashboard.findViewById(R.id.dashboardContainer).getVisibility());
        assertEquals("Round trip", ((TabLayout) dashboard.findViewById(R.id.chauffeurTabs)).getTabAt(3).getText());
        ((ViewPager) dashboard.findViewById(R.id.chauffeurPager)).setCurrentItem(3, false);
        // The lambda cannot assign a captured local, so a one-slot array carries the found
        // fragment out of it. The loop keeps the last round-trip fragment whose view already
        // exists.
        Fragment[] trip = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                trip[0] = f instanceof FragmentRoundTrip && f.getView() != null ? f : trip[0];
            }
            return trip[0] != null;
        });
        View form = trip[0].getView();

        submitStays(form, "Please select start date and time");
        choose(form, R.id.spinnerFrom, "Mumbai");
        choose(form, R.id.spinnerTo, "Goa");
        waitFor(() -> text(form, R.id.txtFrom).equals("Mumbai") && text(form, R.id.txtTo).equals("Goa"));
        pick(dashboard, form, R.id.rlDateTime, 3, 10);
        assertEquals("03/03/2031 10:00", text(form, R.id.txtDateTime));
        submitStays(form, "Please select end date and time");
        // The end picker is opened with an initialDate one day after the chosen start at the same
        // hour, read from the intent that pick returns.
        assertEquals("04/03/2031 10:00", pick(dashboard, form, R.id.rlEndDateTime, 5, 18).getStringExtra("initialDate"));
        assertEquals("05/03/2031 18:00", text(form, R.id.txtEndDateTime));

        form.findViewById(R.id.btnSubmit).performClick();
        Activity list = launch(nextStarted());
        assertEquals(ChauffeurCarListActivity.class, list.getClass());
        assertEquals(6, rows(list, R.id.rvCars).getAdapter().getItemCount());
        dashboard.onBackPressed();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.dashboardContainer).getVisibility());
    }

    @Test
    public void aListWhoseViewIsMadeAgainKeepsItsSixRows() {
        FragmentManager fm = Robolectric.buildActivity(ChauffeurCarListActivity.class).setup().get().getSupportFragmentManager();
        fm.beginTransaction().add(R.id.rlContainer, new FragmentBikesList()).commitNow();
        // Iterating a copy keeps the commits inside the loop from changing the list being walked.
        // commitNow applies each detach and attach at once, so the view is rebuilt before its rows
        // are counted.
        for (Fragment list : new ArrayList<>(fm.getFragments())) {
            fm.beginTransaction().detach(list).commitNow();
            fm.beginTransaction().attach(list).commitNow();
            // The bikes fragment added above holds its rows in rvBikes; every other fragment in
            // the activity is read through rvCars.
            RecyclerView rows = list.getView().findViewById(list instanceof FragmentBikesList ? R.id.rvBikes : R.id.rvCars);
            assertEquals(6, rows.getAdapter().getItemCount());
        }
    }

    @Test
    public void choosingOneOfARowsTwoPricesMarksIt() {
        Activity list = Robolectric.buildActivity(ChauffeurCarListActivity.class).setup().get();
        View row = rows(list, R.id.rvCars).findViewHolderForAdapterPosition(0).itemView;
        int selected = ContextCompat.getColor(list, R.color.col_selected_bckgrnd);
        // Choosing the second price gives it the selected background and check mark and hides the
        // first check. Choosing the first price afterwards must move both back, with the second
        // reset to white.
        row.findViewById(R.id.llPrice2).performClick();
        assertEquals(selected, ((ColorDrawable) row.findViewById(R.id.llPrice2).getBackground()).getColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgSeleted2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgSeleted1).getVisibility());
        row.findViewById(R.id.llPrice1).performClick();
        assertEquals(selected, ((ColorDrawable) row.findViewById(R.id.llPrice1).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(list, R.color.white), ((ColorDrawable) row.findViewById(R.id.llPrice2).getBackground()).getColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgSeleted1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgSeleted2).getVisibility());
        // reused for another row by scrolling, it shows no choice made there
        rebind(rows(list, R.id.rvCars), row, 1);
        assertEquals(View.GONE, row.findViewById(R.id.imgSeleted1).getVisibility());
        assertEquals(ContextCompat.getColor(list, R.color.white), ((ColorDrawable) row.findViewById(R.id.llPrice1).getBackground()).getColor());
    }
}

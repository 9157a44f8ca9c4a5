/*
 * Robolectric tests of the tariff screen opened from the Dashboard menu: its rows per city and
 * plan, the plan spinner, refreshing through refreshItems, and the empty view for a city with no
 * vehicles. openTariff sets the city id only after the Dashboard has filled its start time. shown
 * flattens each row into one string so whole lists can be compared.
 */
package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.urbandrive.activity.ActivityTariff;
import com.app.urbandrive.activity.Dashboard;
import com.app.urbandrive.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TariffTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the tariff from the Dashboard for that city, once the Dashboard's search forms have stored theirs. */
    private ActivityTariff openTariff(String cityId) {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The city id is set only after the Dashboard's start field has text, so the Dashboard's
        // own stored city cannot replace it afterwards.
        waitFor(() -> dashboard.findViewById(R.id.txtStartDateTime) != null
                && ((TextView) dashboard.findViewById(R.id.txtStartDateTime)).length() > 0);
        AppUtils.setCityId(context, cityId);
        shadowOf(dashboard).clickMenuItem(R.id.action_tariff);
        Intent intent = nextStarted();
        assertEquals(ActivityTariff.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** Each row as "name | luggage | weekday | weekend". */
    private static List<String> shown(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so every
            // row must be on screen for this to work.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.txtCarName) + " | " + text(row, R.id.txtLuggage) + " | "
                    + text(row, R.id.txtPriceWd) + " | " + text(row, R.id.txtPriceWeekend));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tariffShowsTheCitysVehiclesByPlanAndRefreshShowsTheSameRows() {
        ActivityTariff tariff = openTariff("1");
        RecyclerView list = rows(tariff, R.id.recycler_view);
        List<String> firstPlan = shown(list);
        // No field may show the text null.
        assertFalse(firstPlan.toString().contains("null"));
        // An empty luggage field would leave two separators with nothing between them.
        assertFalse(firstPlan.get(0).contains(" |  | "));

        // A new load installs a new adapter, so a different adapter instance marks that the next
        // reply has been shown.
        RecyclerView.Adapter before = list.getAdapter();
        ((Spinner) tariff.findViewById(R.id.spinner_cars)).setSelection(1);
        waitFor(() -> list.getAdapter() != before);
        List<String> secondPlan = shown(rows(tariff, R.id.recycler_view));
        // The second plan must show different rows or prices from the first.
        assertNotEquals(firstPlan, secondPlan);

        RecyclerView.Adapter loaded = list.getAdapter();
        tariff.refreshItems();
        waitFor(() -> list.getAdapter() != loaded);
        // The refresh indicator must be off once the reload is shown, and the rows must match the
        // second plan's, since the spinner still holds it.
        assertFalse(((SwipeRefreshLayout) tariff.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(secondPlan, shown(rows(tariff, R.id.recycler_view)));

        // the server's fourth plan (none of the city's vehicles has it yet) is asked for by its own id
        ((Spinner) tariff.findViewById(R.id.spinner_cars)).setSelection(3);
        waitFor(() -> tariff.findViewById(R.id.linear_empty_list).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCityWithNoVehiclesShowsTheEmptyView() {
        // City "99" has no vehicles, so only the empty view appears.
        ActivityTariff tariff = openTariff("99");
        View empty = tariff.findViewById(R.id.linear_empty_list);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        AppUtils.setCityId(context, "1");
        tariff.refreshItems();
        // These are checked right after refreshItems, without any wait.
        RecyclerView list = rows(tariff, R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}

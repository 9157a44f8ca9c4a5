package com.app.urbandrive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the app in its host: starts SplashActivity (or -Dstart=ActivityName) against the stub
 * server and prints each screen
 * that opens. -Dtaps=btnStart,row:2,etName=Asha,menu:action_tariff acts in turn on the screen
 * shown: taps the view of that id name, that row of its list or a view in it (row:2:llBookNow),
 * types into a field (a spinner takes a position), sets a date or time picker
 * (date:datePicker=2031-06-10, time:timePicker=10:00), picks a menu entry, selects a tab (tab:N),
 * answers the last alert (alert:yes, alert:no) or goes back (back); page:URL finishes loading URL
 * in the screen's WebView, where nothing loads by itself. -Dextras=key=value,... are String extras
 * of the first screen, -Dprefs=key=value,... settings stored before it starts (as AppUtils names
 * them, e.g. cityId=1,city=Pune,userId=1). A service the app starts runs.
 * Selected only by: mvn test -Dtest=AppLauncher [-Dtaps=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTest {
    private static AlertDialog printedAlert;

    @Test
    public void run() throws ClassNotFoundException {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Class<? extends Activity> first = Class.forName("com.app.urbandrive.activity."
                + System.getProperty("start", "SplashActivity")).asSubclass(Activity.class);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), first);
        pairs("extras").forEach(start::putExtra);
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("urbandrive", 0).edit();
        pairs("prefs").forEach(prefs::putString);
        prefs.commit();
        Activity screen = Robolectric.buildActivity(first, start).setup().get();
        Deque<Activity> back = new ArrayDeque<>();
        Intent next = settle();
        print(screen);
        String[] actions = System.getProperty("taps", "").split(",");
        for (int i = 0; next != null || (i < actions.length && !actions[i].isEmpty()); ) {
            if (next != null) {
                back.push(screen);
                screen = launch(next);
                next = settle();
            } else if (actions[i].contains("=")) {
                type(screen, actions[i++]);
                continue;
            } else {
                next = tap(screen, actions[i++]);
            }
            while (next == null && screen.isFinishing() && !back.isEmpty()) {
                next = returnTo(back.peek(), screen);
                screen = back.pop();
            }
            if (next == null) {
                print(screen);
            }
        }
    }

    /** The key=value,... pairs of that system property. */
    private static Map<String, String> pairs(String property) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : System.getProperty(property, "").split(",")) {
            if (pair.contains("=")) {
                pairs.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
            }
        }
        return pairs;
    }

    /** Back on the screen below a finished one, handing it the result if it asked for one. */
    private static Intent returnTo(Activity below, Activity finished) {
        try {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: nothing to hand back
        }
        return settle();
    }

    /** Lets the app run for up to three seconds; returns the next screen it opens, if any. */
    private static Intent settle() {
        long end = System.currentTimeMillis() + 3000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            try {
                waitFor(() -> true);
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        }
        return next;
    }

    /** Runs a service of the app that it started (as Android would), if any. */
    private static void runService(Intent intent) {
        try {
            if (intent != null && intent.getComponent() != null) {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                        .create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity screen, String what) {
        System.out.println("  > " + what);
        String[] typed = what.split("=", 2);
        if (what.startsWith("date:")) {
            LocalDate day = LocalDate.parse(typed[1]);
            ((DatePicker) view(screen, typed[0].substring(5))).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        } else if (what.startsWith("time:")) {
            LocalTime time = LocalTime.parse(typed[1]);
            TimePicker picker = (TimePicker) view(screen, typed[0].substring(5));
            picker.setHour(time.getHour());
            picker.setMinute(time.getMinute());
        } else if (view(screen, typed[0]) instanceof AdapterView) {
            ((AdapterView<?>) view(screen, typed[0])).setSelection(Integer.parseInt(typed[1]));
        } else {
            ((TextView) view(screen, typed[0])).setText(typed[1]);
        }
    }

    /**
     * Taps the view of that id name, row:N (or a view of it, row:N:name) of the screen's list, a
     * menu item, a tab or the last alert's button, or goes back, then lets the app run.
     */
    private static Intent tap(Activity screen, String what) {
        System.out.println("  > " + what);
        if (what.startsWith("menu:")) {
            shadowOf(screen).clickMenuItem(id(screen, what.substring(5)));
        } else if (what.startsWith("row:")) {
            RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
            String[] row = what.substring(4).split(":");
            View item = rows(list).findViewHolderForAdapterPosition(Integer.parseInt(row[0])).itemView;
            (row.length > 1 ? item.findViewById(id(screen, row[1])) : item).performClick();
        } else if (what.startsWith("alert:")) {
            alert().getButton(what.equals("alert:yes")
                    ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else if (what.startsWith("tab:")) {
            int tab = Integer.parseInt(what.substring(4));
            // first without the pager's smooth scroll, which runs only when drawn
            find(screen.getWindow().getDecorView(), ViewPager.class).setCurrentItem(tab, false);
            find(screen.getWindow().getDecorView(), TabLayout.class).getTabAt(tab).select();
        } else if (what.equals("back")) {
            screen.onBackPressed();
        } else if (what.startsWith("page:")) {
            WebView web = find(screen.getWindow().getDecorView(), WebView.class);
            shadowOf(web).getWebViewClient().onPageFinished(web, what.substring(5));
        } else {
            view(screen, what).performClick();
        }
        return settle();
    }

    /** The view of that id name; where pager pages share ids, the one on screen. */
    private static View view(Activity screen, String name) {
        View shown = shown(screen.getWindow().getDecorView(), id(screen, name));
        return shown != null ? shown : screen.findViewById(id(screen, name));
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() == View.GONE) {
            return null; // e.g. the Dashboard's search behind its chauffeur forms
        }
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.getTitle() == null ? "" : ": " + screen.getTitle()));
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            rows(list);
        }
        printTexts(screen.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing() && alert != printedAlert) {
            System.out.println("  (alert) " + shadowOf(alert).getMessage());
            printedAlert = alert;
        }
    }

    /** Whether the view is not shown: not visible, or a pager's page off screen. */
    private static boolean hidden(View view) {
        return view.getVisibility() != View.VISIBLE || view.getParent() instanceof ViewPager && !view.getGlobalVisibleRect(new Rect());
    }

    private static void printTexts(View view) {
        if (hidden(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
            System.out.println("  [" + name + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The first view of that type shown (of a pager's pages, the one on screen). */
    private static <T extends View> T find(View view, Class<T> type) {
        if (hidden(view)) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.app.urbandrive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.urbandrive.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in its host: starts SplashActivity against the stub server and prints each screen
 * that opens. -Dtaps=btnStart,row:2 taps, screen after screen, the view of that id name or that
 * row of the screen's list. Selected only by: mvn test -Dtest=AppLauncher [-Dtaps=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTest {

    @Test
    public void run() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] taps = System.getProperty("taps", "").split(",");
        int tapped = 0;
        while (screen != null) {
            Intent next = settle();
            print(screen);
            if (next == null && tapped < taps.length && !taps[tapped].isEmpty()) {
                tap(screen, taps[tapped++]);
                next = settle();
            }
            screen = next == null ? null : launch(next);
        }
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
        }
        return next;
    }

    private static void tap(Activity screen, String what) {
        System.out.println("  > tap " + what);
        if (what.startsWith("row:")) {
            RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
            rows(screen, list.getId()).findViewHolderForAdapterPosition(Integer.parseInt(what.substring(4))).itemView.performClick();
        } else {
            screen.findViewById(screen.getResources().getIdentifier(what, "id", screen.getPackageName())).performClick();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.getTitle() == null ? "" : ": " + screen.getTitle()));
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            rows(screen, list.getId());
        }
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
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

    private static <T extends View> T find(View view, Class<T> type) {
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

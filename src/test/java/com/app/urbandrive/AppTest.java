package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Base of the app's tests: the stub server on the port strings.xml names, started once per run,
 * and helpers that let the main looper run until the app has had its reply.
 */
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            try {
                server = StubServer.start(18080, "stubs/server/seed.json");
            } catch (BindException alreadyRunning) {
                // a server of an earlier sandbox of this run serves the port
            }
        }
    }

    /** A call to the stub server, as test set-up. */
    protected static JSONObject call(String name, JSONObject fields) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/api/" + name).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(new JSONObject().put("Obj", fields).toString().getBytes("UTF-8"));
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The latest toast's text. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A checkout form's checks before it sends anything: the terms first, then a doorstep
     * delivery's address (filled in with that one), then a doorstep drop-off's.
     */
    protected static void checksTermsAndDoorstepAddresses(Activity form, String deliveryAddress) {
        form.findViewById(R.id.btnCheckout).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_agree_terms_conditions), toast());
        ((CheckBox) form.findViewById(R.id.chckbxTermsConditions)).setChecked(true);
        ((Spinner) form.findViewById(R.id.spinnerPick)).setSelection(1);
        waitFor(() -> form.findViewById(R.id.editPick).isEnabled());
        form.findViewById(R.id.btnCheckout).performClick();
        assertEquals("Please specify Home Delivery Address", toast());
        ((TextView) form.findViewById(R.id.editPick)).setText(deliveryAddress);
        ((Spinner) form.findViewById(R.id.spinnerDrop)).setSelection(1);
        waitFor(() -> form.findViewById(R.id.editDrop).isEnabled());
        form.findViewById(R.id.btnCheckout).performClick();
        assertEquals("Please specify Drop Off Address", toast());
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the app shows an alert other than its progress dialog, and returns it. */
    protected static AlertDialog alert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Creates and shows the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays out the list, waiting until it holds at least one row, and returns it. */
    protected static RecyclerView rows(Activity activity, int id) {
        return rows((RecyclerView) activity.findViewById(id));
    }

    /** Lays out the list, waiting until it holds at least one row, and returns it. */
    protected static RecyclerView rows(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return layOut(list);
    }

    /** Lays out the list as it stands, running nothing else meanwhile, and returns it. */
    protected static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row of a list, chosen its second plan and then reused for the other row, as scrolling reuses it. */
    protected static View reusedAfterPlan2(RecyclerView list, int row, int to) {
        View view = list.findViewHolderForAdapterPosition(row).itemView;
        view.findViewById(R.id.llPricePlan2).performClick();
        rebind(list, view, to);
        assertEquals(View.VISIBLE, view.findViewById(R.id.imgKmsPricePlan1).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.imgKmsPricePlan2).getVisibility());
        return view;
    }

    /** Binds the list's row view to another row, as scrolling reuses it, and returns it. */
    @SuppressWarnings("unchecked")
    protected static View rebind(RecyclerView list, View row, int to) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), to);
        return row;
    }
}

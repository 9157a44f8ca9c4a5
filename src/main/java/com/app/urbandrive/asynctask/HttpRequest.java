/*
 * Base class for the request classes, which only choose the listener, the body and the progress
 * flag. Construction alone starts the request, so callers need to keep no reference. The outcome
 * is posted through a main-looper Handler, which dismisses the dialog before calling the listener.
 * A non-2xx reply sends its error body to onPostRequestFailed, or "HTTP <status>" when there is no
 * body.
 */
package com.app.urbandrive.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.urbandrive.listeners.ListenerPostData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one GET (no body) or JSON POST on a background thread, started by the constructor, and
 * hands the reply body to the listener on the main thread: onPostRequestSucess for a 2xx answer,
 * onPostRequestFailed for an I/O error or any other status. Optionally shows a progress dialog.
 */
class HttpRequest {

    /**
     * Tied to the main looper, so listener callbacks may touch views whatever thread created the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    HttpRequest(Context context, final ListenerPostData listener, final int requestCode,
                final JSONObject body, final String url, boolean showProgress) {
        // A dialog is shown only for an Activity that is not finishing. Any other context gets
        // null, which the dismiss step allows for.
        final ProgressDialog dialog = showProgress && context instanceof Activity
                && !((Activity) context).isFinishing() ? ProgressDialog.show(context, null, "Please wait...") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                boolean success;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // A null body leaves HttpURLConnection on its default GET. A body switches the
                    // request to POST and sends the JSON text as UTF-8.
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    success = status >= 200 && status < 300;
                    // For an error status getInputStream throws, so the reply is read from the
                    // error stream, and that stream may be null.
                    InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
                    text = in == null ? "HTTP " + status : read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    success = false;
                    // String.valueOf turns a null exception message into the text "null", so the
                    // listener never gets null.
                    text = String.valueOf(e.getMessage());
                }
                final boolean ok = success;
                final String reply = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (ok) {
                            listener.onPostRequestSucess(requestCode, reply);
                        } else {
                            listener.onPostRequestFailed(requestCode, reply);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}

/*
 * Sends a JSON POST as soon as it is constructed and gives the reply to the given listener on the
 * main thread, with no dialog. FragmentCancelledBooking uses it for swipe refreshes.
 */
package com.app.urbandrive.asynctask;

import android.content.Context;

import com.app.urbandrive.listeners.ListenerPostData;

import org.json.JSONObject;

/**
 * JSON POST without progress; the reply goes to listener.
 */
public class AsyncPostDataFragmentJsonResponseNoProgress extends HttpRequest {

    public AsyncPostDataFragmentJsonResponseNoProgress(Context context, ListenerPostData listener, int requestCode, JSONObject body, String url) {
        super(context, listener, requestCode, body, url, false);
    }
}

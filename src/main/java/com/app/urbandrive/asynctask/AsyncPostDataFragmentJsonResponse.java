package com.app.urbandrive.asynctask;

import android.content.Context;

import com.app.urbandrive.listeners.ListenerPostData;

import org.json.JSONObject;

/**
 * JSON POST with a progress dialog on context; the reply goes to listener.
 */
public class AsyncPostDataFragmentJsonResponse extends HttpRequest {

    public AsyncPostDataFragmentJsonResponse(Context context, ListenerPostData listener, int requestCode, JSONObject body, String url) {
        super(context, listener, requestCode, body, url, true);
    }
}

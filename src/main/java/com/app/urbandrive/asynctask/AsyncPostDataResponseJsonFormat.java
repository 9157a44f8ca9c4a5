package com.app.urbandrive.asynctask;

import android.content.Context;

import com.app.urbandrive.listeners.ListenerPostData;

import org.json.JSONObject;

/**
 * JSON POST with a progress dialog; the reply goes to the context, a ListenerPostData.
 */
public class AsyncPostDataResponseJsonFormat extends HttpRequest {

    public AsyncPostDataResponseJsonFormat(Context context, int requestCode, JSONObject body, String url) {
        super(context, (ListenerPostData) context, requestCode, body, url, true);
    }
}

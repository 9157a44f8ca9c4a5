package com.app.urbandrive.asynctask;

import android.content.Context;

import com.app.urbandrive.listeners.ListenerPostData;

/**
 * GET of url, with a progress dialog; the reply goes to the context, a ListenerPostData.
 */
public class AsyncGetDataResponse extends HttpRequest {

    public AsyncGetDataResponse(Context context, int requestCode, String url) {
        super(context, (ListenerPostData) context, requestCode, null, url, true);
    }
}

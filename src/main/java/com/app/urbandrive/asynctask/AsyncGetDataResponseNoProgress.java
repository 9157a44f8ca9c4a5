package com.app.urbandrive.asynctask;

import android.content.Context;

import com.app.urbandrive.listeners.ListenerPostData;

/**
 * GET of url without progress; the reply goes to the context, a ListenerPostData.
 */
public class AsyncGetDataResponseNoProgress extends HttpRequest {

    public AsyncGetDataResponseNoProgress(Context context, int requestCode, String url) {
        super(context, (ListenerPostData) context, requestCode, null, url, false);
    }
}

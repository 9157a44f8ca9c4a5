package com.app.urbandrive.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the file at the "urlpath" extra (an invoice) into the app's download folder as
 * "filename", away from the screen that started it, and tells the user when it is saved or failed.
 */
public class DownLoadFile extends Service {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), intent.getStringExtra("filename"));
                String message = "Saved " + file.getName() + " in " + file.getParent();
                try (InputStream in = new URL(intent.getStringExtra("urlpath")).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    message = "The download failed. Please try again.";
                }
                final String done = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DownLoadFile.this, done, Toast.LENGTH_LONG).show();
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

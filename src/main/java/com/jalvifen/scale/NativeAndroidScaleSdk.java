/*
 * Looks up the device advertising identifier on a background thread and hands the result to a
 * listener on the main thread. The static method first runs two preparation calls. If either
 * throws, it returns false and the listener is never called. Otherwise it returns true right away,
 * and the listener later gets one call: success with the identifier and the limit-tracking flag,
 * or failure with the exception's stack trace as text.
 */
package com.jalvifen.scale;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeAndroidScaleSdk {

    static boolean requestAdvertisingIdentifierAsync(final AdvertisingIdentifierListener listener) {
        // Check to make sure we have access to the advertising identifier
        try {
            AdvertisingIdClient.loadOriginalMethodsWithReflection();
            AdvertisingIdClient.Info.loadOriginalMethodsWithReflection();
        } catch (Exception e) {
            // We won't have access to the advertising identifier if we couldn't load the methods we need
            return false;
        }

        // Each request gets its own single-thread executor, and the shutdown below lets the queued
        // task finish before the thread is released.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper so each listener call runs on the main thread rather than the
        // worker.
        final Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
                    final String advertisingId = info.getId();
                    final boolean limitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                    // A null or empty identifier is turned into an exception so the catch below
                    // reports it as a failure instead of passing a blank id.
                    if (advertisingId == null || advertisingId.isEmpty()) {
                        throw new IllegalArgumentException("AdvertisingId is null or empty");
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdvertisingIdentifier(true, advertisingId, limitAdTrackingEnabled, "");
                        }
                    });
                } catch (Exception e) {
                    // Get the stack trace
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    final String errorMessage = sw.toString();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Exceptions thrown by the listener are caught and printed here so
                                // the failure callback does not propagate them on the main thread.
                                listener.onAdvertisingIdentifier(false, "", false, errorMessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        executor.shutdown();

        // True only means the lookup was started; the outcome arrives later through the listener.
        return true;
    }
}

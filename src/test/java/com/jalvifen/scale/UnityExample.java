/*
 * Runs one request using the system properties advertisingId and limitAdTracking, where the flag
 * defaults to 0. It prints the four answer values, one per line, and asserts nothing.
 */
package com.jalvifen.scale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Unity's part: its player's activity and a script that asks for the identifier. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // If the advertisingId property is unset, getProperty returns null and null is stored.
        Settings.Secure.putString(UnityPlayer.currentActivity.getContentResolver(), "advertising_id",
                System.getProperty("advertisingId"));
        Settings.Secure.putInt(UnityPlayer.currentActivity.getContentResolver(), "limit_ad_tracking",
                Integer.getInteger("limitAdTracking", 0));
        // An array holds the flag because the lambda can capture only effectively final locals.
        boolean[] answered = {false};
        NativeAndroidScaleSdk.requestAdvertisingIdentifierAsync((success, id, limited, error) -> {
            System.out.println(success + "\n" + id + "\n" + limited + "\n" + error);
            answered[0] = true;
        });
        // Stops silently after about five seconds if no answer comes.
        for (int i = 0; i < 500 && !answered[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

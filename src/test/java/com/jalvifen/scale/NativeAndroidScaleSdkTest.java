/*
 * Tests NativeAndroidScaleSdk.requestAdvertisingIdentifierAsync under Robolectric, where the stub
 * client reads the secure settings that request writes. request stores an identifier and a limit
 * flag, then registers a listener that records its four arguments and whether it ran on the main
 * looper. It then waits for that answer while idling the main looper so that posted callbacks run.
 */
package com.jalvifen.scale;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAndroidScaleSdkTest {
    private static final String ID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    private Object[] answer;

    private void request(String id, boolean listenerThrows) throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(UnityPlayer.currentActivity.getContentResolver(), "advertising_id", id);
        // A limit flag of 1 makes the stub report limited ad tracking as true.
        Settings.Secure.putInt(UnityPlayer.currentActivity.getContentResolver(), "limit_ad_tracking", 1);
        assertTrue(NativeAndroidScaleSdk.requestAdvertisingIdentifierAsync((success, got, limited, error) -> {
            answer = new Object[] {success, got, limited, error, Looper.myLooper() == Looper.getMainLooper()};
            if (listenerThrows) throw new IllegalStateException();
        }));
        // Waits at most 500 × 10 ms, about five seconds; if nothing answers, answer stays null and
        // the test fails.
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answersTheStoredIdentifierOnTheMainThread() throws Exception {
        request(ID, false);
        // Expects success, the stored identifier, a limited flag of true, an empty error string,
        // and delivery on the main thread.
        assertEquals(asList(true, ID, true, "", true), asList(answer));
    }

    @Test
    public void emptyIdentifierFailsWithAStackTraceAndKeepsListenerErrorsIn() throws Exception {
        // The listener throws here, so this test passes only if that exception escapes neither the
        // request nor the looper run.
        request("", true);
        // Even though the stored flag is 1, an empty identifier is reported with limited set to
        // false.
        assertEquals(asList(false, "", false), asList(answer).subList(0, 3));
        // The error text is also the assertion message, so a failure shows what was actually
        // returned.
        assertTrue((String) answer[3], ((String) answer[3]).contains("AdvertisingId is null or empty"));
    }
}

// Stand-in for Google Play services' advertising ID client: reads the device's secure settings.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

public class AdvertisingIdClient {
    /**
     * Works on the main thread, unlike Play services, which throws there.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        Info info = new Info();
        info.id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        info.limitAdTracking = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) != 0;
        return info;
    }

    public static class Info {
        private String id;
        private boolean limitAdTracking;

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}

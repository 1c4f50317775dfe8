/*
 * Reaches the Play services advertising ID client by reflection: each
 * loadOriginalMethodsWithReflection must run before any other call, since the Method handles start
 * null and a call before loading throws NullPointerException. getAdvertisingIdInfo invokes the
 * resolved static method and wraps the returned object in Info, whose getters invoke the resolved
 * methods on it.
 */
package com.jalvifen.scale;

import android.content.Context;

import java.lang.reflect.Method;

/** Reaches Play services' advertising ID client by reflection, so that it needn't be there to load. */
class AdvertisingIdClient {
    private static Method getAdvertisingIdInfo;

    static void loadOriginalMethodsWithReflection() throws Exception {
        // Throws if the class is absent; getMethod finds only public methods.
        getAdvertisingIdInfo = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                .getMethod("getAdvertisingIdInfo", Context.class);
    }

    static Info getAdvertisingIdInfo(Context context) throws Exception {
        // The receiver is null because the method is static.
        return new Info(getAdvertisingIdInfo.invoke(null, context));
    }

    static class Info {
        private static Method getId;
        private static Method isLimitAdTrackingEnabled;
        private final Object original;

        Info(Object original) {
            this.original = original;
        }

        static void loadOriginalMethodsWithReflection() throws Exception {
            Class<?> info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
            getId = info.getMethod("getId");
            isLimitAdTrackingEnabled = info.getMethod("isLimitAdTrackingEnabled");
        }

        String getId() throws Exception {
            return (String) getId.invoke(original);
        }

        boolean isLimitAdTrackingEnabled() throws Exception {
            // invoke returns a boxed Boolean, which the cast unboxes.
            return (Boolean) isLimitAdTrackingEnabled.invoke(original);
        }
    }
}

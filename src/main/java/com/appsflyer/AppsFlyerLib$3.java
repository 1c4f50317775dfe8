package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps an attribution map and a weak context reference; both callback methods store the map under
 * "deeplinkAttribution".
 */
final class AppsFlyerLib$3 implements t.d {
    private AppsFlyerLib lib;
    private Map attributionMap;
    private WeakReference contextRef;

    AppsFlyerLib$3(AppsFlyerLib lib, Map attributionMap, WeakReference contextRef) {
        this.lib = lib;
        this.attributionMap = attributionMap;
        this.contextRef = contextRef;
    }

    /**
     * Converts the map to JSON and passes it with the context to AppsFlyerLib.access$7800; does
     * nothing once the context has been collected.
     */
    private void saveDeepLinkAttribution(Map<String, String> attribution) {
        if (contextRef.get() != null) {
            String json = new JSONObject(attribution).toString();
            AppsFlyerLib.access$7800((Context) contextRef.get(), "deeplinkAttribution", json);
        }
    }

    @Override
    public final void ˊ(String reason) {
        // When AppsFlyerLib.ˏॱ is null, nothing is saved or reported.
        if (AppsFlyerLib.ˏॱ != null) {
            saveDeepLinkAttribution(attributionMap);
            AppsFlyerLib.ˏॱ.onAttributionFailure(reason);
        }
    }

    @Override
    public final void ˋ(Map<String, String> data) {
        // Incoming entries overwrite same-named keys in the shared map, changing it in place.
        for (String key : data.keySet()) {
            attributionMap.put(key, data.get(key));
        }
        saveDeepLinkAttribution(attributionMap);
        // Runs after saving, so the stored JSON already holds the merged entries.
        AppsFlyerLib.access$6500(attributionMap);
    }
}

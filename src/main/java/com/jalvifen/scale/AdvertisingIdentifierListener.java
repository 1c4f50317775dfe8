/*
 * Callback that receives the outcome of an advertising identifier lookup.
 */
package com.jalvifen.scale;

public interface AdvertisingIdentifierListener {
    void onAdvertisingIdentifier(boolean success, String advertisingIdentifier, boolean limitAdTrackingEnabled, String errorMessage);
}

/*
 * Plain stand-in for the Play services place picker (not served by any reachable registry): only
 * what the app's code calls, written from those callers.
 */
package com.google.android.gms.maps.model;

/** A point in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

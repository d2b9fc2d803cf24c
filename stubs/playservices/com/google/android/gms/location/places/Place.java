/*
 * Plain stand-in for the Play services place picker (not served by any reachable registry): only
 * what the app's code calls, written from those callers.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** The place that the picker chose. */
public class Place {
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}

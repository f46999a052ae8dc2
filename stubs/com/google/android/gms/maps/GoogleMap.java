/*
 * Stand-in for Google Play services, which no registry reached here serves: only the members the app calls.
 * This map draws nothing: it logs each marker and camera move under the tag "GoogleMap".
 */
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private static final String TAG = "GoogleMap";

    /**
     * Returns void, unlike the real one, which returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        Log.i(TAG, "marker " + options.getTitle() + " at " + options.getPosition());
    }

    public void animateCamera(CameraUpdate update) {
        Log.i(TAG, "camera at " + update.target + " zoom " + update.zoom);
    }
}

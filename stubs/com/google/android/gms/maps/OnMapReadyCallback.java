/*
 * Stand-in for Google Play services, which no registry reached here serves: only the members the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

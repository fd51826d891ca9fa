// Stand-in for the Google Maps SDK (which needs Google Play services on the device): called members only.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

// Stand-in for Google Maps (it needs Google Play services and a maps key): a plain view that calls onMapReady and
// keeps the camera and the tile overlays it is given, drawing no map. Only the members the app calls.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

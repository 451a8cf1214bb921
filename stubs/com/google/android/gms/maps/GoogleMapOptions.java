// Stand-in for Google Maps (it needs Google Play services and a maps key): a plain view that calls onMapReady and
// keeps the camera and the tile overlays it is given, drawing no map. Only the members the app calls.
package com.google.android.gms.maps;

/** The map's options: this stand-in draws no map, so it takes them without keeping them. */
public final class GoogleMapOptions {

    public GoogleMapOptions mapType(int mapType) {
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }
}

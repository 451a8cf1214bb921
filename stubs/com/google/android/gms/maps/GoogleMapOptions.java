// Stand-in for Google Maps (it needs Google Play services and a maps key): a plain view that calls onMapReady and
// keeps the camera and the tile overlays it is given, drawing no map. Only the members the app calls.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
        return this;
    }
}

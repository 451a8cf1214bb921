// Stand-in for Google Maps (it needs Google Play services and a maps key): a plain view that calls onMapReady and
// keeps the camera and the tile overlays it is given, drawing no map. Only the members the app calls.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private final TileOverlayOptions options;
    private float transparency;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public float getTransparency() {
        return transparency;
    }

    public TileProvider getTileProvider() {
        return options.getTileProvider();
    }
}

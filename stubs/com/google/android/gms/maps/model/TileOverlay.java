// Stand-in for Google Maps (it needs Google Play services and a maps key): a plain view that calls onMapReady and
// keeps the camera and the tile overlays it is given, drawing no map. Only the members the app calls.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final TileOverlayOptions options;
    private final List<TileOverlay> mapOverlays;
    private float transparency;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> mapOverlays) {
        this.options = options;
        this.mapOverlays = mapOverlays;
    }

    /** Takes this overlay off its map. */
    public void remove() {
        mapOverlays.remove(this);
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

// Stand-in for Google Maps (it needs Google Play services and a maps key): a plain view that calls onMapReady and
// keeps the camera and the tile overlays it is given, drawing no map. Only the members the app calls.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    /** Tiles of width by height pixels; this stand-in fetches none. */
    public UrlTileProvider(int width, int height) {
    }

    /** The URL of the tile at x, y and zoom, or null for none. */
    public abstract URL getTileUrl(int x, int y, int zoom);
}

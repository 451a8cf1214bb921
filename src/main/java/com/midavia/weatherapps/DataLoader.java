package com.midavia.weatherapps;

import android.content.Context;

import com.midavia.weatherapps.features.radar.RadarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the app's shared data for its screens: the radar frames, one request at a time, handed to every
 * caller that asked while it ran.
 */
public class DataLoader {
    private static DataLoader instance;

    private final Context context;
    private final List<RadarInfo.RadarDataCallback> waiting = new ArrayList<>();

    private DataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The loader, made with the application context of the first caller. */
    public static synchronized DataLoader getInstance(Context context) {
        if (instance == null) instance = new DataLoader(context);
        return instance;
    }

    /** The radar frames, from RadarInfo's cache or its request. */
    public void loadRadarData(RadarInfo.RadarDataCallback callback) {
        waiting.add(callback);
        if (waiting.size() > 1) return;
        RadarInfo.getInstance().requestData(context, new RadarInfo.RadarDataCallback() {
            @Override
            public void onDataLoaded(List cachedPaths, List cachedTimes, long latestTime, String latestPath, int latestIndex, boolean fromCache, boolean newData) {
                for (RadarInfo.RadarDataCallback each : takeWaiting()) {
                    each.onDataLoaded(cachedPaths, cachedTimes, latestTime, latestPath, latestIndex, fromCache, newData);
                }
            }

            @Override
            public void onError(Exception error) {
                for (RadarInfo.RadarDataCallback each : takeWaiting()) {
                    each.onError(error);
                }
            }

            @Override
            public void onAlreadyLoading() {
                for (RadarInfo.RadarDataCallback each : takeWaiting()) {
                    each.onAlreadyLoading();
                }
            }
        });
    }

    private List<RadarInfo.RadarDataCallback> takeWaiting() {
        List<RadarInfo.RadarDataCallback> taken = new ArrayList<>(waiting);
        waiting.clear();
        return taken;
    }
}

package helpers;

import android.util.Log;

import com.midavia.weatherapps.DataLoader;
import com.midavia.weatherapps.features.radar.RadarInfo;

import common.ErrorLogger;

import java.util.List;

/**
 * Finds the tile URL template of the radar frame at a time: the frame's tile path with three %d slots for
 * zoom, x and y.
 */
public class TileUrlTask {

    public interface Callback {
        void onTileUrl(String urlTemplate);
    }

    private final String tag;
    private final long timestamp;
    private final Callback callback;

    /** timestamp is in milliseconds; tag names the task in the log. */
    public TileUrlTask(String tag, Long timestamp, Callback callback) {
        this.tag = tag;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    public void execute() {
        DataLoader.getInstance(null).loadRadarData(new RadarInfo.RadarDataCallback() {
            @Override
            public void onDataLoaded(List cachedPaths, List cachedTimes, long latestTime, String latestPath, int latestIndex, boolean fromCache, boolean newData) {
                callback.onTileUrl(toTemplate((String) cachedPaths.get(frameAt(cachedTimes))));
            }

            @Override
            public void onError(Exception error) {
                ErrorLogger.log(error);
            }

            @Override
            public void onAlreadyLoading() {
                Log.w(tag, "The radar frames are already loading");
            }
        });
    }

    /** The frame whose time (in seconds) is nearest the task's. */
    private int frameAt(List times) {
        int nearest = 0;
        long seconds = timestamp / 1000L;
        for (int i = 1; i < times.size(); i++) {
            if (Math.abs((Long) times.get(i) - seconds) < Math.abs((Long) times.get(nearest) - seconds)) nearest = i;
        }
        return nearest;
    }

    private static String toTemplate(String path) {
        return path.replace("{z}", "%d").replace("{x}", "%d").replace("{y}", "%d");
    }
}

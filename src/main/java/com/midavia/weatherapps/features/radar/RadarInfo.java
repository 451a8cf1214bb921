/*
 * Keeps one process-wide cache of radar frames: tile URL templates and their timestamps, loaded
 * from a JSON endpoint whose address comes from remote config. requestData first checks
 * shouldRefresh. If no refresh is needed it answers from the cache; if a request is already in
 * flight it reports that; otherwise it queues a Volley GET. The response goes to handleResponse,
 * which rebuilds the lists and the latest-frame fields, and failures go to handleError. Both clear
 * the loading flag before calling the callback.
 */
package com.midavia.weatherapps.features.radar;

import common.ErrorLogger;

import util.RequestManager;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadarInfo {

  /**
   * Created lazily by the synchronized getInstance, so every caller shares the same cached frames.
   */
  private static RadarInfo instance = null;

  private static String TAG = "RadarInfoTag";

  /**
   * Timestamp of the newest past frame. shouldRefresh compares it with the current time in
   * seconds, and 0 means nothing has been loaded yet.
   */
  private long latestTime;
  private String latestPath;
  private int latestIndex;
  /**
   * cachedPaths and cachedTimes are parallel lists: entry i of each describes the same frame, with
   * all past frames first and then all nowcast frames.
   */
  private List cachedPaths;
  private List cachedTimes;

  /**
   * Seconds since the epoch at the last successful parse; shouldRefresh uses it to space out
   * refetches.
   */
  private long lastFetchTime;

  /**
   * True from the moment a request is queued until its response or error is handled; it stops
   * requestData from queueing a second request.
   */
  private boolean loading = false;

  private RadarInfo() {}

  public static synchronized RadarInfo getInstance() {
    if (instance == null) {
      instance = new RadarInfo();
    }

    return instance;
  }

  /**
   * Reads radar.past and radar.nowcast, builds new lists, and replaces the cached state only after
   * both arrays have been parsed. Missing keys or wrong value types fall into the catch block and
   * leave the previous cache untouched.
   */
  private void handleResponse(RadarDataCallback callback, JSONObject response) {
    try {
      final JSONArray nowcast = response.getJSONObject("radar").getJSONArray("nowcast");
      final JSONArray past = response.getJSONObject("radar").getJSONArray("past");

      final List<Long> loadedCachedTimes = new ArrayList<>();
      final List<String> loadedCachedPaths = new ArrayList<>();

      for (int loopIndex = 0; loopIndex < past.length(); loopIndex++) {
        final JSONObject object = past.getJSONObject(loopIndex);

        final long loadedTime = object.getLong("time");
        final String loadedPath = object.getString("path");
        // The server's path goes between a fixed host and a tile suffix; the {z}/{x}/{y}
        // placeholders are left in the string for the map layer to fill.
        final String fullLoadedPath = "https://radar-tiles.example" + loadedPath + "/256/{z}/{x}/{y}/2/1_1.png";

        loadedCachedPaths.add(fullLoadedPath);
        loadedCachedTimes.add(loadedTime);
      }

      for (int loopIndex = 0; loopIndex < nowcast.length(); loopIndex++) {
        final JSONObject object = nowcast.getJSONObject(loopIndex);

        final long loadedTime = object.getLong("time");
        final String loadedPath = object.getString("path");
        final String fullLoadedPath = "https://radar-tiles.example" + loadedPath + "/256/{z}/{x}/{y}/2/1_1.png";

        loadedCachedPaths.add(fullLoadedPath);
        loadedCachedTimes.add(loadedTime);
      }

      // This check comes after both loops, so an empty past array is an error even when nowcast
      // has frames, because the latest frame must be a past one.
      if (past.length() == 0) {
        final Exception error = new Exception("No JSON data returned by rainviewer");

        loading = false;
        callback.onError(error);
        return;
      }

      // The last past entry is the newest observed frame. For example, with 3 past and 2 nowcast
      // frames the lists hold 5 entries and index 2 is chosen, while indexes 3 and 4 are
      // forecasts.
      final int loadedIndex = past.length() - 1;
      final long loadedTime = loadedCachedTimes.get(loadedIndex);
      final String loadedPath = loadedCachedPaths.get(loadedIndex);

      // Data counts as new only when the newest past timestamp differs from the one cached before
      // this response.
      final boolean isNew = this.latestTime != loadedTime;

      this.latestTime = loadedTime;
      this.latestIndex = loadedIndex;
      this.latestPath = loadedPath;

      cachedPaths = loadedCachedPaths;
      cachedTimes = loadedCachedTimes;

      loading = false;
      lastFetchTime = System.currentTimeMillis() / 1000L;

      // fromCache is false because this data was just fetched.
      callback.onDataLoaded(cachedPaths, cachedTimes, this.latestTime, this.latestPath, this.latestIndex, false, isNew);
    } catch (Exception error) {
      loading = false;
      callback.onError(error);
    }
  }

  private void handleError(RadarDataCallback callback, VolleyError error) {
    Log.e(TAG, "Volley Error: " + error.toString());

    ErrorLogger.log(error);

    loading = false;
    callback.onError(error);
  }

  /**
   * The cache check comes before the loading check. While a refresh is in flight, callers still
   * get cached data if it counts as fresh, and get onAlreadyLoading only when it is stale.
   */
  public void requestData(Context context, RadarDataCallback callback) {
    if (!shouldRefresh()) {
      callback.onDataLoaded(cachedPaths, cachedTimes, latestTime, latestPath, latestIndex, true, false);
      return;
    }

    if (loading) {
      callback.onAlreadyLoading();
      return;
    }

    loading = true;

    final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    // The endpoint address comes from the remote config key rainviewer_json_url, so it can change
    // without an app update.
    final String url = firebaseRemoteConfig.getString("rainviewer_json_url");

    final JsonObjectRequest request =
      new JsonObjectRequest(Request.Method.GET, url, null, (JSONObject response) -> {
        handleResponse(callback, response);
      }, (VolleyError error) -> {
        handleError(callback, error);
      });

    RequestManager.getInstance().getRequestQueue(context).add(request);
  }

  /**
   * Any missing piece of cached state forces a refresh. Otherwise both conditions must hold: the
   * newest frame is over 720 seconds old, and the last fetch was over 60 seconds ago. For example,
   * with latestTime 1000, lastFetchTime 1770 and now 1800, the age is 800 but the fetch was 30
   * seconds ago, so the cache is served.
   */
  public boolean shouldRefresh() {
    if (latestTime == 0) {
      return true;
    }

    if (cachedPaths == null || cachedPaths.isEmpty()) {
      return true;
    }

    if (cachedTimes == null || cachedTimes.isEmpty()) {
      return true;
    }

    if (latestPath == null) {
      return true;
    }

    final long currentTime = System.currentTimeMillis() / 1000L;

    final boolean isExpired = (currentTime - latestTime) > 720;

    final boolean fetchedOverAMinuteAgo = (currentTime - lastFetchTime) > 60;
    return isExpired && fetchedOverAMinuteAgo;
  }

  /**
   * Exactly one of these methods is called for each requestData call. onDataLoaded receives the
   * parallel lists, the latest frame's index into them, whether the data came from the cache, and
   * whether the newest frame changed.
   */
  public interface RadarDataCallback {
    void onDataLoaded(List cachedPaths, List cachedTimes, long latestTime, String latestPath, int latestIndex, boolean fromCache, boolean newData);

    void onError(Exception error);

    void onAlreadyLoading();
  }
}

package com.midavia.weatherapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.utils.Utilities;

import common.ErrorLogger;

import helpers.TileUrlTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Animated radar map: 13 time frames, indexed 0 to 12, each drawn as its own tile overlay. Only
 * one overlay is meant to be visible at a time.
 */
public class RadarActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener{

    private ImageView playPauseButton;

    DataLoader loader;
    HashMap<Long, TileOverlay> overlays;
    AppCompatTextView startTimeView, endTimeView, currentTimeView;
    SeekBar seekBar;

    private float latitude, longitude;
    MapView mapView;
    private GoogleMap googleMap;
    private boolean playing = false;
    private final Handler playHandler = new Handler();

    /**
     * Tiles are 256 by 256. The template's three format slots take zoom, x and y in that order.
     * For zoom 8, x 70, y 95 the template is formatted with 8, 70, 95.
     */
    private TileProvider createTileProvider(final String urlTemplate) {
        return new UrlTileProvider(256, 256) {

            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                String url = String.format(urlTemplate, zoom, x, y);

                // No tile is returned outside zoom 5 to 16.
                if (!isZoomInRange(zoom)) {
                    return null;
                }

                try {
                    return new URL(url);
                } catch (MalformedURLException e) {
                    // A template that yields an invalid URL stops tile loading with an error
                    // instead of returning no tile.
                    throw new AssertionError(e);
                }
            }

            private boolean isZoomInRange(int zoom) {
                return (zoom >= 5 && zoom <= 16);
            }
        };
    }

    private void closeActivity(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The buttons do nothing until the map is ready and the frame list is built.
        if (timestamps == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.backward:
                // Stepping back wraps from 0 to 12. Before any frame is shown frameIndex is -1, so
                // the first back press goes to 12.
                if (frameIndex > 0) {
                    frameIndex = frameIndex - 1;
                } else {
                    frameIndex = 12;
                }
                showFrame(timestamps.get(frameIndex), 3, null);
                break;
            case R.id.play_pause:
                if (playing) {
                    playing = false;
                    playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    playing = true;
                    playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                    // Playback always starts again from frame 0, not from the current frame.
                    restartPlayback();
                }
                break;
            case R.id.forward:
                // Stepping forward wraps from 12 to 0. From the initial -1 it goes to 0.
                if (frameIndex < 12) {
                    frameIndex = frameIndex + 1;
                } else {
                    frameIndex = 0;
                }
                showFrame(timestamps.get(frameIndex), 3, null);
                break;
        }
    }

    /**
     * Frame timestamps for indices 0 to 12. The list is built in onMapReady.
     */
    ArrayList<Long> timestamps;

    /**
     * 12-hour clock with an AM/PM marker, using the default locale.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    /**
     * Stays -1 until a frame is stepped to or played.
     */
    int frameIndex = -1;

    boolean fromWidget = false;

    /**
     * Each of the 13 time frames gets a tile overlay of its own, and the overlays are shown one by
     * one.
     */
    private void addOverlay(Long timestamp, int from, String baseURL) {
        // Every fetch overwrites this shared value, so it holds the URL from whichever fetch
        // finished last.
        HomeActivity.radarBaseUrl = baseURL;

        TileProvider tileProvider = createTileProvider(baseURL);
        TileOverlay tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        // Keyed by the frame timestamp, so showFrame reuses this overlay instead of fetching it
        // again. An overlay fetched twice replaces the earlier one, which leaves the map.
        TileOverlay replaced = overlays.put(timestamp, tileOverlay);
        if (replaced != null) {
            replaced.remove();
        }

        switch (from) {
            //frames loaded ahead stay hidden
            case 1:
                tileOverlay.setTransparency(0.999f);
                break;
            //the last frame is shown first
            case 2:
                tileOverlay.setTransparency(0f);
                // The last frame sits at the right end of the seek bar.
                seekBar.setProgress(12);
                break;
            //frames requested while playing or stepping
            case 3:
                tileOverlay.setTransparency(0f);
                showOverlayOnly(tileOverlay);
                break;
        }
    }

    private void showFrame(Long timeStamp, int from, RadarActivity.PlayCallBack playCallBack) {
        // Preloaded frames (from 1) leave the labels and the seek bar unchanged.
        if (from == 2 || from == 3) {
            currentTimeView.setText(timeFormat.format(new Date(timeStamp.longValue())));
            seekBar.setProgress(frameIndex);
        }

        if(overlays.containsKey(timeStamp)) {
            Log.e("containssss", "true");
            showOverlayOnly(overlays.get(timeStamp));
            if (playCallBack != null) {
                // frameIndex is incremented before the callback runs, so the callback gets the
                // next frame to play. After showing 3 it gets 4, and after 12 it gets 13.
                playCallBack.onFrameChanged(++frameIndex);
            }
        } else {
            Log.e("containssss", "false");
            // The overlay is not cached yet, so the tile URL is fetched first and the overlay is
            // added afterwards, then playCallBack gets the next frame as above.
            TileUrlTask task = new TileUrlTask("Ux", timeStamp, baseUrl -> {
                addOverlay(timeStamp, from, baseUrl);
                if (playCallBack != null) {
                    playCallBack.onFrameChanged(++frameIndex);
                }
            });
            task.execute();
        }
    }

    private void showOverlayOnly(TileOverlay overlay) {
        overlay.setTransparency(0.0F);

        // Transparent all other overlays
        for (TileOverlay tileOverlay : overlays.values()) {
            if (tileOverlay.equals(overlay)) {
                continue;
            }

            // 0.999 is the same value used for preloaded frames.
            tileOverlay.setTransparency(0.999f);
        }
    }

    private void playFrame(int frame){
        loadFrame(frame);
    }

    private void scheduleNextFrame(int frame) {
        // Frames up to 12 advance after one second each. Frame 13 restarts at 0 with no delay.
        if (frame <= 12) {
            // The Handler runs on the main looper. Only the newest tick stays pending.
            playHandler.removeCallbacksAndMessages(null);
            playHandler.postDelayed(() -> playFrame(frame), 1000);
        } else {
            restartPlayback();
        }
    }

    private void restartPlayback() {
        // A tick still pending from before a pause would run a second loop.
        playHandler.removeCallbacksAndMessages(null);
        frameIndex = 0;
        loadFrame(frameIndex);
    }

    private void loadFrame(final int frame) {
        // Pausing only clears playing. A tick that is already pending lands here and does nothing,
        // which ends the loop, unless play was pressed again, which drops that tick.
        if (playing) {
            showFrame(timestamps.get(frame), 3, this::scheduleNextFrame);
        }
    }

    interface PlayCallBack {
        void onFrameChanged(int currentFrame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);

        Intent intent = getIntent();
        // Missing coordinates default to 0, 0.
        latitude = intent.getFloatExtra("lat", 0);
        longitude = intent.getFloatExtra("lng", 0);
        fromWidget = intent.getBooleanExtra("from_widget", false);

        playPauseButton = findViewById(R.id.play_pause);
        startTimeView = findViewById(R.id.start_time);
        endTimeView = findViewById(R.id.end_time);
        currentTimeView = findViewById(R.id.current_time);
        ImageView forward = findViewById(R.id.forward);
        ImageView backward = findViewById(R.id.backward);

        seekBar =  findViewById(R.id.seekBar);
        // The seek bar is display only. It follows the frame index and cannot be dragged.
        seekBar.setEnabled(false);

        loader = DataLoader.getInstance(this);

        findViewById(R.id.closeBtn).setOnClickListener(this::closeActivity);

        try {
            FrameLayout mapHolder = findViewById(R.id.content);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            GoogleMapOptions options = new GoogleMapOptions();
            options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                    .compassEnabled(false)
                    .rotateGesturesEnabled(false)
                    .tiltGesturesEnabled(false);

            mapView = new MapView(this, options);
            mapHolder.addView(mapView, layoutParams);
            // The MapView must receive the activity lifecycle calls: here, and in onResume,
            // onPause, onDestroy and onLowMemory.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        playPauseButton.setOnClickListener(this);
        forward.setOnClickListener(this);
        backward.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        if (!fromWidget) {
            // This broadcast is sent on every start unless the screen was opened from a widget.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("app_not_exited"));
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        playing = false;
        playHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // This matches the lowest zoom the tile provider serves.
        googleMap.setMinZoomPreference(5);
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng).zoom(8).build();

        this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // One overlay on the map for each of the 13 time frames; timestamps holds the frames.
        overlays = new HashMap<>();
        // overlays and timestamps exist only from this point on, and onClick and showFrame read
        // both.
        timestamps = new ArrayList<>();

        //from 12 to 0 it will set each of those time stamp to the list
        for (int i = 12; i >= 0; i--) {
            //get the time stamp from util and add it to the list
            Long timeStamp = Utilities.getFrameTimestamp(i);
            // Index 0 holds getFrameTimestamp(12) and index 12 holds getFrameTimestamp(0).
            timestamps.add(timeStamp);
        }

        //we just get the very first time stamp as the start from the list and set it to the start time in UI
        startTimeView.setText(timeFormat.format(new Date(timestamps.get(0))));

        //from 0 to the size of the timestamps
        for (int i = 0; i < timestamps.size(); i++) {
            //for the very last frame which is the 13th, we change the overlay to show directly
            if (i == timestamps.size() - 1) {
                showFrame(timestamps.get(i), 2, null);
            }
            //the first 12 frames are loaded as hidden overlays
            else {
                showFrame(timestamps.get(i), 1, null);
            }
        }
        //set the end time to the last time stamp
        endTimeView.setText(
                timeFormat.format(new Date(timestamps.get(timestamps.size()-1))));
    }
}

/*
 * Drives the radar screen and the RadarInfo frame loader against an in-process HTTP server whose
 * frame list each test shapes through the volatile fields below. Before each test the singletons
 * are reset and remote config points the loader at the server, so every test starts with no cached
 * frames and counts only its own fetches. UI tests open the radar from the home screen and read
 * the shown frame from overlay transparency. Data tests call requestData directly and poll the
 * main looper until the callback arrives. The server thread reads these fields while tests write
 * them, hence volatile.
 */
package com.midavia.weatherapps;

import static com.midavia.weatherapps.AppFlow.fromHome;
import static com.midavia.weatherapps.AppFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.features.radar.RadarInfo;
import com.midavia.weatherapps.utils.Utilities;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import util.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class RadarTest {
    private HttpServer server;
    /**
     * Counts frame-list requests as they reach the server, including any still held by the latch;
     * tests use it to show that a second load came from cache.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Status code of every answer; the frame JSON is sent as the body even with an error status
     * such as 500.
     */
    private volatile int status = 200;
    /** The served frames: 13 past ones, the newest this many seconds old, and 3 nowcast ones. */
    private volatile long newestAgeSeconds = 60;
    /**
     * Zero empties the past list, which requestData reports as an error.
     */
    private volatile int pastFrames = 13;
    /** The frame list is answered once this is open. */
    private volatile CountDownLatch answer = new CountDownLatch(0);

    @Before
    public void serveTheFrameList() throws Exception {
        // Clears each singleton's static instance so cached frames, the last fetch time and a
        // Volley queue bound to an earlier test's application cannot carry into this test.
        for (Class<?> singleton : new Class<?>[] {RadarInfo.class, DataLoader.class, RequestManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Port 0 lets the system pick a free loopback port, and backlog 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/public/weather-maps.json", exchange -> {
            requests.incrementAndGet();
            try {
                // Blocks the server's handler thread, not the main looper, until the test opens
                // the latch; the default latch has count zero and returns at once.
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Built per request, so frame times follow the clock and the fields as they are at the
            // moment of the answer.
            byte[] body = frames().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the loader at the port this server bound.
        FirebaseRemoteConfig.getInstance().setValueForTest("rainviewer_json_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/public/weather-maps.json");
    }

    @After
    public void stopServing() {
        // Frees the port without waiting for open exchanges.
        server.stop(0);
    }

    private String frames() {
        try {
            // Times are Unix seconds. With the defaults, newest is 60 s ago and the 13 past frames
            // are 600 s apart, the oldest 7200 s before newest.
            long newest = System.currentTimeMillis() / 1000 - newestAgeSeconds;
            JSONArray past = new JSONArray();
            // Counts down so the list runs oldest to newest, which the checks on index 12 being
            // the latest rely on.
            for (int i = pastFrames - 1; i >= 0; i--) {
                past.put(new JSONObject().put("time", newest - i * 600).put("path", "/v2/radar/" + (newest - i * 600)));
            }
            JSONArray nowcast = new JSONArray();
            // Three nowcast frames follow newest at 600, 1200 and 1800 s, named by index rather
            // than time.
            for (int i = 1; i <= 3; i++) {
                nowcast.put(new JSONObject().put("time", newest + i * 600).put("path", "/v2/radar/nowcast_" + i));
            }
            return new JSONObject().put("radar", new JSONObject().put("past", past).put("nowcast", nowcast)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 rounds of 20 ms, about 5 s. Each round idles the main looper so Volley
        // responses and the activity's posted work can run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Kept so tests can drive later lifecycle steps such as visible and destroy.
     */
    private ActivityController<RadarActivity> controller;

    /** The radar, opened from the home screen, with its 13 frames on the map. */
    private RadarActivity openRadar() throws InterruptedException {
        controller = Robolectric.buildActivity(RadarActivity.class, fromHome(R.id.homeRadar, RadarActivity.class)).setup().visible();
        RadarActivity radar = controller.get();
        idle();
        // Overlays appear only after the server answers and the result is handled on the main
        // looper.
        waitFor(() -> radar.overlays != null && radar.overlays.size() == 13);
        return radar;
    }

    private static String label(RadarActivity radar, int id) {
        return ((TextView) radar.findViewById(id)).getText().toString();
    }

    private static String frameTime(RadarActivity radar, int frame) {
        // Timestamps here are milliseconds; the screen's labels must match this 12-hour format in
        // the default locale.
        return new SimpleDateFormat("hh:mm a").format(new Date((long) radar.timestamps.get(frame)));
    }

    private static TileOverlay overlay(RadarActivity radar, int frame) {
        // overlays is keyed by timestamp, so a frame index goes through timestamps first.
        return (TileOverlay) radar.overlays.get(radar.timestamps.get(frame));
    }

    /** The frame shown: the one overlay that is not transparent. */
    private static int shownFrame(RadarActivity radar) {
        // Stays -1 when every overlay is transparent; a second opaque one fails the test.
        int shown = -1;
        for (int i = 0; i < 13; i++) {
            if (overlay(radar, i).getTransparency() == 0f) {
                assertEquals("one frame at a time", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void mapShowsThirteenFramesWithTheLastOneVisible() throws Exception {
        RadarActivity radar = openRadar();

        // Oldest frame first: index 0 holds the time twelve frames back, and the newest, index 12,
        // is shown with the seek bar at its end.
        assertEquals((long) Utilities.getFrameTimestamp(12), (long) radar.timestamps.get(0));
        assertEquals(frameTime(radar, 0), label(radar, R.id.start_time));
        assertEquals(frameTime(radar, 12), label(radar, R.id.end_time));
        assertEquals(12, shownFrame(radar));
        assertEquals(12, ((SeekBar) radar.findViewById(R.id.seekBar)).getProgress());
        // Opening the radar fetched the list exactly once.
        assertEquals(1, requests.get());

        UrlTileProvider tiles = (UrlTileProvider) overlay(radar, 12).getTileProvider();
        // Tile x 70, y 95 at zoom 8 fills the template's /256/{z}/{x}/{y}/2/1_1.png tail, while
        // zoom 4 yields null, so no tile is fetched at that zoom.
        assertTrue(tiles.getTileUrl(70, 95, 8).toString().endsWith("/256/8/70/95/2/1_1.png"));
        assertNull(tiles.getTileUrl(1, 1, 4));
        assertTrue(HomeActivity.radarBaseUrl.contains("/256/%d/%d/%d/"));
    }

    /** How many of the overlays on the map are visible. */
    private static int visibleOnMap(RadarActivity radar) throws ReflectiveOperationException {
        // Reads the map's own overlay list rather than radar.overlays, so overlays outside the 13
        // tracked ones would be counted too.
        Field map = RadarActivity.class.getDeclaredField("googleMap");
        map.setAccessible(true);
        Field overlays = GoogleMap.class.getDeclaredField("tileOverlays");
        overlays.setAccessible(true);
        int visible = 0;
        for (TileOverlay overlay : (List<TileOverlay>) overlays.get(map.get(radar))) {
            if (overlay.getTransparency() == 0f) visible++;
        }
        return visible;
    }

    @Test
    public void buttonsPressedBeforeTheFramesLoadWaitForThem() throws Exception {
        // Resumed, with the map not ready until the view is shown.
        controller = Robolectric.buildActivity(RadarActivity.class, fromHome(R.id.homeRadar, RadarActivity.class)).create().start().resume();
        RadarActivity radar = controller.get();
        // These presses arrive before the map or any frames exist; the checks below show they
        // leave a single loop playing from frame 0.
        radar.findViewById(R.id.forward).performClick();
        radar.findViewById(R.id.backward).performClick();
        radar.findViewById(R.id.play_pause).performClick();

        // From here the server holds any frame-list request until countDown, so the next presses
        // land while the fetch is in flight.
        answer = new CountDownLatch(1);
        controller.visible();
        idle();
        radar.findViewById(R.id.backward).performClick();
        radar.findViewById(R.id.play_pause).performClick();
        answer.countDown();
        waitFor(() -> radar.overlays.size() == 13);
        // Playing starts at frame 0 with only one opaque overlay on the whole map, and one second
        // later it has moved on by exactly one frame.
        assertEquals(0, shownFrame(radar));
        assertEquals(1, visibleOnMap(radar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shownFrame(radar));
    }

    @Test
    public void forwardAndBackStepThroughTheFramesAndWrap() throws Exception {
        RadarActivity radar = openRadar();
        SeekBar seekBar = radar.findViewById(R.id.seekBar);

        // Forward from the last frame wraps to 0, and backward from 0 wraps to 12; the time label
        // and seek bar follow each step.
        radar.findViewById(R.id.forward).performClick();
        assertEquals(0, shownFrame(radar));
        assertEquals(frameTime(radar, 0), label(radar, R.id.current_time));
        assertEquals(0, seekBar.getProgress());

        radar.findViewById(R.id.backward).performClick();
        assertEquals(12, shownFrame(radar));
        assertEquals(frameTime(radar, 12), label(radar, R.id.current_time));
        assertEquals(12, seekBar.getProgress());

        radar.findViewById(R.id.forward).performClick();
        assertEquals(0, shownFrame(radar));
        // Two steps back from 0 go to 12, then 11.
        radar.findViewById(R.id.backward).performClick();
        radar.findViewById(R.id.backward).performClick();
        assertEquals(11, shownFrame(radar));
    }

    @Test
    public void playStepsAFrameASecondUntilPausedAndCloseFinishes() throws Exception {
        RadarActivity radar = openRadar();

        radar.findViewById(R.id.play_pause).performClick();
        // Play jumps to frame 0 at once, then advances one frame per second.
        assertEquals(0, shownFrame(radar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shownFrame(radar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, shownFrame(radar));

        // Pausing holds frame 2 through three more seconds.
        radar.findViewById(R.id.play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, shownFrame(radar));

        // Played, then paused and played again within a second: one loop, from frame 0.
        radar.findViewById(R.id.play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        radar.findViewById(R.id.play_pause).performClick();
        radar.findViewById(R.id.play_pause).performClick();
        // Counted from the restart, 600 ms still shows frame 0 although 1100 ms have passed since
        // the first play, so the earlier tick was dropped. At 1100 ms after the restart it reaches
        // frame 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, shownFrame(radar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, shownFrame(radar));

        radar.findViewById(R.id.closeBtn).performClick();
        assertTrue(radar.isFinishing());
        controller.pause().stop().destroy();
        // After destroy, three idle seconds leave frame 1 shown, so the loop does not outlive the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, shownFrame(radar));
    }

    /** What RadarInfo.requestData answered. */
    private static final class Answer implements RadarInfo.RadarDataCallback {
        List paths;
        long latestTime;
        int latestIndex;
        Exception error;
        boolean answered;

        @Override
        public void onDataLoaded(List cachedPaths, List cachedTimes, long latestTime, String latestPath, int latestIndex, boolean fromCache, boolean newData) {
            // Copied to keep a snapshot of the list as it was at callback time.
            paths = new ArrayList(cachedPaths);
            this.latestTime = latestTime;
            this.latestIndex = latestIndex;
            answered = true;
        }

        @Override
        public void onError(Exception error) {
            this.error = error;
            answered = true;
        }

        /**
         * Leaves answered false, so a request() that gets only this callback fails its wait.
         */
        @Override
        public void onAlreadyLoading() {
        }
    }

    private static Answer request() throws InterruptedException {
        Answer answer = new Answer();
        // Returns once any answer, data or error, is recorded, or fails after about 5 s.
        RadarInfo.getInstance().requestData(RuntimeEnvironment.getApplication(), answer);
        waitFor(() -> answer.answered);
        return answer;
    }

    @Test
    public void requestDataParsesTheFramesAndServesItsCacheWhileFresh() throws Exception {
        Answer answer = request();
        // 13 past plus 3 nowcast paths. The latest index points at the newest past frame, and its
        // time matches the server's now minus 60 s, allowing 2 s of clock drift.
        assertEquals(16, answer.paths.size());
        assertEquals(12, answer.latestIndex);
        assertEquals(System.currentTimeMillis() / 1000 - 60, answer.latestTime, 2);
        assertTrue(((String) answer.paths.get(15)).endsWith("/v2/radar/nowcast_3/256/{z}/{x}/{y}/2/1_1.png"));

        // Just fetched and the newest frame only a minute old, so no refresh. The second request
        // is answered from cache, which leaves the server count at 1.
        assertFalse(RadarInfo.getInstance().shouldRefresh());
        request();
        assertEquals(1, requests.get());
    }

    @Test
    public void shouldRefreshOnceTheNewestFrameIsOldAndTheFetchOverAMinuteAgo() throws Exception {
        // Nothing has been fetched yet, so a refresh is due.
        assertTrue(RadarInfo.getInstance().shouldRefresh());
        newestAgeSeconds = 800;
        request();
        // The newest frame is over 12 minutes old, but the fetch was just now.
        assertFalse(RadarInfo.getInstance().shouldRefresh());

        Field lastFetchTime = RadarInfo.class.getDeclaredField("lastFetchTime");
        lastFetchTime.setAccessible(true);
        // lastFetchTime is in seconds, and 61 s ago crosses the one-minute mark, so the
        // 800-second-old newest frame now makes a refresh due.
        lastFetchTime.setLong(RadarInfo.getInstance(), System.currentTimeMillis() / 1000 - 61);
        assertTrue(RadarInfo.getInstance().shouldRefresh());
    }

    @Test
    public void emptyPastListAndFailedRequestReportErrors() throws Exception {
        pastFrames = 0;
        // An empty past list comes back through onError rather than as data.
        assertEquals("No JSON data returned by rainviewer", request().error.getMessage());

        status = 500;
        // The body is still JSON, but the 500 status makes Volley report a VolleyError, and the
        // failed fetch leaves a refresh due.
        assertTrue(request().error instanceof VolleyError);
        assertTrue(RadarInfo.getInstance().shouldRefresh());
    }
}

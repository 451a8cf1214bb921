/*
 * Holds one shared instance per class, which builds a single Volley queue on first request; both
 * accessors are synchronized so concurrent first calls create only one of each.
 */
package util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) instance = new RequestManager();
        return instance;
    }

    public synchronized RequestQueue getRequestQueue(Context context) {
        // The application context keeps the queue from holding the activity or service that first
        // asked for it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }
}

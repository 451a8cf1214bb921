// Stand-in for Firebase Remote Config (it needs Google Play services and a Firebase project): the values come from
// the settings file assets/remote_config.json. Only the members the app calls.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseApp;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
        try (InputStream in = FirebaseApp.getInstance().getApplicationContext().getAssets().open("remote_config.json");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            JSONObject settings = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, settings.getString(key));
            }
        } catch (Exception e) {
            throw new IllegalStateException("The remote config settings could not be read", e);
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** The value, or "" when the settings have none. */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** For tests only: a value in place of the settings file's. */
    public void setValueForTest(String key, String value) {
        values.put(key, value);
    }
}

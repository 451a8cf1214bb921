package common;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's feature switch, from remote config's "feature_flag".
 */
public class FeatureFlags {

    public static boolean isEnabled(Context context) {
        return Boolean.parseBoolean(FirebaseRemoteConfig.getInstance().getString("feature_flag"));
    }
}

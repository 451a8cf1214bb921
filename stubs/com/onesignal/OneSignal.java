// Stand-in for the OneSignal push SDK (it needs Google Play services and OneSignal's servers): it keeps the
// user's consent. Only the members the app calls.
package com.onesignal;

public final class OneSignal {
    private static boolean userConsent;

    private OneSignal() {
    }

    public static void provideUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static boolean userProvidedPrivacyConsent() {
        return userConsent;
    }

    /** This device's push state: no push service on it, so no push user id. */
    public static OSDeviceState getDeviceState() {
        return new OSDeviceState();
    }

    public static final class OSDeviceState {
        public String getUserId() {
            return null;
        }
    }
}

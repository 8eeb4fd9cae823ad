// Stand-in for Firebase Crashlytics, which can't be had here.
package com.google.firebase.crashlytics;

/**
 * Crash reports with only the members the app calls; it records and sends nothing.
 */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
    }
}

// Stand-in for Firebase Analytics, which can't be had here.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Analytics with only the member the app calls; it records and sends nothing.
 */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}

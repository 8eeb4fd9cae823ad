package com.telbevel.isod.network;

import android.app.Activity;

import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.offline.AppDatabase;

/**
 * Reads a pattern's plt content from the local database on a background thread and hands it to
 * onResult(String) on the UI thread; the result is null when the pattern is not cached there.
 */
public class GetPatternFromDB {

    private final Activity activity;
    private final I_MyAPI i_myAPI;

    public GetPatternFromDB(Activity activity, I_MyAPI i_myAPI) {
        this.activity = activity;
        this.i_myAPI = i_myAPI;
    }

    public void execute(CutInfo pattern) {
        new Thread(() -> {
            String pltContent = AppDatabase.getAppDatabase().patternDataDAO().getPltContent(pattern.patternID);
            // An empty column counts as not cached, so the caller downloads the content instead.
            final String result = pltContent == null || pltContent.isEmpty() ? null : pltContent;
            // Nothing is delivered once the fragment has lost its activity.
            if (activity != null)
                activity.runOnUiThread(() -> i_myAPI.onResult(result));
        }).start();
    }
}

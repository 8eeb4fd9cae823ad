// Stand-in for the crossfader library (com.mikepenz:crossfader), which can't be had here.
package com.mikepenz.crossfader.util;

import android.content.Context;

/**
 * The one helper of the crossfader library that the app calls.
 */
public class UIUtils {

    /**
     * Density-independent pixels to pixels for the screen of the given context.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

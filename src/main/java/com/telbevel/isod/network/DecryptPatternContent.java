package com.telbevel.isod.network;

import android.app.Activity;
import android.util.Base64;

import com.telbevel.isod.interfaces.I_MyAPI;

/**
 * Decodes a pattern's plt content as stored by the server and the database, on a background
 * thread. The bytes go to the generic onResult as a byte[] on the UI thread. Only the "base64"
 * encoder is known; any other encoder, or content that does not decode, goes to onError.
 */
public class DecryptPatternContent {

    static final String BASE64 = "base64";

    private final Activity activity;
    private final I_MyAPI i_myAPI;

    public DecryptPatternContent(Activity activity, I_MyAPI i_myAPI) {
        this.activity = activity;
        this.i_myAPI = i_myAPI;
    }

    /**
     * @param content the encoded plt content
     * @param encoder the pattern's encoder, as in PatternData.encoder
     */
    public void execute(String content, String encoder) {
        new Thread(() -> {
            byte[] originalData = null;
            String error = null;
            if (!BASE64.equals(encoder)) {
                error = "Unknown pattern encoder: " + encoder;
            } else if (content == null) {
                error = "No pattern content";
            } else {
                try {
                    // DEFAULT skips the line breaks that Base64.DEFAULT encoding puts in.
                    originalData = Base64.decode(content, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    error = "Bad pattern content: " + e.getMessage();
                }
            }
            if (activity == null)
                return;
            final byte[] result = originalData;
            final String errorMsg = error;
            activity.runOnUiThread(() -> {
                if (errorMsg != null)
                    i_myAPI.onError(errorMsg);
                else
                    i_myAPI.onResult(result);
            });
        }).start();
    }
}

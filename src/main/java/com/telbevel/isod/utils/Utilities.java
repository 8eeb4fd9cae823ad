/*
 * Static helpers used across the app: a build-flavor value picker, a size label for exact
 * width/height pairs, a cached device identifier read from Android secure settings, URL-encoded
 * query building from ContentValues, and chunked debug logging. The two getDeviceId overloads
 * share the static deviceId cache, so whichever runs first with a working resolver fixes the value
 * for the rest of the process.
 */
package com.telbevel.isod.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.telbevel.isod.BuildConfig;
import com.telbevel.isod.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Utilities
{
    /**
     * Shared cache for both getDeviceId overloads; null means not yet read, while "" means it was
     * read but the system returned null.
     */
    private static String deviceId = null;
    public static <T> T getValueByBuildType(T staging, T beta, T production)
    {
        // "production" and "release" both select the production value; any other flavor, including
        // an unknown one, falls back to staging.
        switch (BuildConfig.FLAVOR) {

            case "beta":

                return beta;

            case "production":
            case "release":

                return production;

            default:

                return staging;

        }

    }

    /**
     * Only these exact width/height pairs get a named size, compared with == on doubles; anything
     * else, including a swapped pair such as 3556 by 6604, yields "XLarge".
     */
    public static String getBlankSize(double width, double height) {

        String size;
        if(width == 3556 && height == 3556) {
            size = "Wearable";
        } else if(width == 6604 && height == 3556) {
            size = "Small";
        } else if(width == 9144 && height == 6604) {
            size = "Medium";
        } else if(width == 12192 && height == 8636) {
            size = "Large";
        } else {
            size = "XLarge";
        }

        return size;
    }

    public static String getDeviceId(Context context) {

        if(deviceId != null)
            return deviceId;

        if(context != null) {
           deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(deviceId == null)
                deviceId = "";

            return deviceId;
        }

        // A null context returns "" without caching, so a later call can still fill the cache.
        return "";
    }

    public static String getDeviceId() {


        if(deviceId != null)
            return deviceId;

        try {
            ContentResolver contentResolver = MyApplication.application.getApplicationContext().getContentResolver();
            if(contentResolver != null) {
                deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
                if(deviceId == null)
                    deviceId = "";

                return deviceId;
            }
        } catch(Exception ex) {

        }

        // Failures here are not cached, so the next call retries the lookup.
        return "";
    }

    // Always reports a connection
    public static boolean isNetworkConnected()
    {
        return true;
    }

    /**
     * Joins pairs as key=value with "&", URL-encoding both sides as UTF-8; each value must be
     * non-null because toString is called on it. An empty ContentValues gives "".
     */
    public static String getQuery(ContentValues params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, Object> _param : params.valueSet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(_param.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(_param.getValue().toString(), "UTF-8"));
        }

        return result.toString();
    }
    /**
     * SUBSTRING_LENGTH must be positive, since i advances by it; for a 10-character string and
     * length 4 the chunks are 0-4, 4-8 and 8-10.
     */
    public static void logSubstrings(String longString, int SUBSTRING_LENGTH, String Tag) {
        int len = longString.length();
        for (int i = 0; i < len; i += SUBSTRING_LENGTH) {
            int endIndex = Math.min(i + SUBSTRING_LENGTH, len);
            String substring = longString.substring(i, endIndex);
            Log.d(Tag, substring);
        }
    }

}

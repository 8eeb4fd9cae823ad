/*
 * Keeps per-install data in SharedPreferences across launches. The constructor reads project,
 * build and endpoint from a server JSON response and reconciles options and credentials with what
 * was stored before, writing new values back to the main preferences file. Static helpers work
 * without an instance: one pair stores an overriding endpoint with an expiration date in its own
 * file, another keeps an auto-update timestamp as JSON in a third file. Previous session tokens
 * are stored per activity name and read back once.
 */
package com.lanviza.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanviza.engine.autoupdate.AutoUpdateInfo;
import com.lanviza.utils.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionStore {

    private static final String ENDPOINT_PREFS = "lanviza.endpoint";
    private static final String AUTOUPDATE_PREFS = "lanviza.autoupdate";

    private final int buildId;

    private final String appToken;

    private final int projectId;

    private final SharedPreferences prefs;

    private String testerId;

    private String serverEndpoint;

    private String secret = "";

    private String savedOptions;

    public SessionStore(Context context, JSONObject response, String appToken) throws JSONException {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Missing project or build fields become -1, and a missing endpoint an empty string.
        this.projectId = response.optInt("project", -1);
        this.buildId = response.optInt("build", -1);
        this.serverEndpoint = response.optString("serverEndpoint", "");
        this.appToken = appToken;

        // options are kept in shared preferences
        this.savedOptions = getSavedOptionsForBuild();
        // Options in the response replace the build-matched value and are saved with the current
        // build id. Without them the stored options are removed, yet the value already read stays
        // in savedOptions, e.g. stored build 7 with a build 7 response lacking options still
        // returns the old options from getOptions.
        if (response.has("options")) {
            this.savedOptions = response.getString("options");
            this.saveOptions(this.savedOptions);
        } else {
            this.clearOptions();
        }

        // credentials are kept in shared preferences
        this.testerId = this.prefs.getString("testerId", "");
        // Response credentials overwrite the stored tester id and are written back; otherwise the
        // secret stays empty, since it is never read from preferences. getString throws
        // JSONException if either key is missing.
        if (response.has("credentials")) {
            JSONObject obj = response.getJSONObject("credentials");
            this.testerId = obj.getString("testerId");
            this.secret = obj.getString("secret");
            this.saveCredentials(this.testerId, this.secret);
        }
    }

    /**
     * Returns stored options whatever build they were saved for, and null when none are stored,
     * unlike the instance path, which yields an empty string.
     */
    public static String getSavedOptions(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getString("options", null);
    }

    public static String getSavedTesterId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getString("testerId", "");
    }

    /**
     * A stored build id of -1 never matches, so options saved without a known build are ignored;
     * any mismatch also yields an empty string.
     */
    private String getSavedOptionsForBuild() {
        SharedPreferences prefs = getPrefs();

        int savedBuildId = prefs.getInt("buildId", -1);
        if (savedBuildId != -1 && savedBuildId == buildId) {
            return prefs.getString("options", "");
        }

        return "";
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * commit writes synchronously, so both values are persisted when this returns.
     */
    public void saveCredentials(String testerId, String secret) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString("testerId", testerId);
        editor.putString("secret", secret);
        editor.commit();
    }

    public void saveOptions(String json) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString("options", json);
        editor.putInt("buildId", this.buildId);
        editor.commit();
    }

    public String getServerEndpoint() {
        return serverEndpoint;
    }

    public String getTesterId() {
        return testerId;
    }

    public void clearOptions() {
        this.getPrefs().edit().remove("options").commit();
    }

    /**
     * Writes an empty JSON object rather than removing the key, so later reads see {} instead of
     * null.
     */
    public static void resetAutoUpdate(final Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AUTOUPDATE_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("autoUpdateInfo", "{}");
        editor.commit();
    }

    public int getProjectId() {
        return projectId;
    }

    public String getSecret() {
        return secret;
    }

    public int getBuildId() {
        return buildId;
    }

    public String getOptions() {
        return savedOptions;
    }

    /**
     * The expiration is parsed as yyyy-MM-dd, which gives midnight at the start of that day in the
     * default time zone, so the stored endpoint is dropped once that day begins. No expiration
     * keeps the stored endpoint, or the default if none is stored; an unparsable or passed date
     * falls back to defaultEndpoint.
     */
    public static String getEndpoint(final Context context, final String defaultEndpoint) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(ENDPOINT_PREFS, Context.MODE_PRIVATE);
        String endpoint = prefs.getString(UrlUtils.EndpointPrefs.ENDPOINT, defaultEndpoint);
        String expirationDate = prefs.getString(UrlUtils.EndpointPrefs.EXPIRATION_DATE, null);

        if (expirationDate == null) {
            return endpoint;
        }

        try {
            final Date now = new Date();
            final Date expiration = dateFormat.parse(expirationDate);

            if (now.after(expiration)) {
                return defaultEndpoint;
            }
        } catch (final Exception e) {
            return defaultEndpoint;
        }

        return endpoint;
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public static final String PREFERENCES_NAME = "lanviza.preferences";

    /**
     * The key is the base name plus the activity name, e.g. activity Main gives
     * previousSessionTokenMain; a null name uses the bare base key, matching
     * consumePreviousSessionToken.
     */
    public void savePreviousSessionToken(String token, String activityName) {
        String sessionTokenKey = activityName != null ? "previousSessionToken" + activityName : "previousSessionToken";
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString(sessionTokenKey, token);
        editor.commit();
    }

    public static Long getAutoUpdateTimestamp(final Context context) {
        return AutoUpdateInfo.fromJson(getAutoUpdateInfo(context)).getTimestamp();
    }

    /**
     * Uses apply, so the write completes asynchronously, unlike the commit calls elsewhere in this
     * class.
     */
    public static void saveEndpoint(final Context context, final String endpoint, final String expirationDate) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(ENDPOINT_PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(UrlUtils.EndpointPrefs.ENDPOINT, endpoint)
                .putString(UrlUtils.EndpointPrefs.EXPIRATION_DATE, expirationDate)
                .apply();
    }

    /**
     * Reads the token and then removes its key, so a second call for the same activity returns
     * null until another token is saved.
     */
    public String consumePreviousSessionToken(String activityName) {
        String sessionTokenKey = "previousSessionToken";
        if (activityName != null) {
            sessionTokenKey += activityName;
        }
        String token = this.getPrefs().getString(sessionTokenKey, null);
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.remove(sessionTokenKey);
        editor.commit();
        return token;
    }

    private static String getAutoUpdateInfo(final Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AUTOUPDATE_PREFS, Context.MODE_PRIVATE);
        return prefs.getString("autoUpdateInfo", null);
    }

    /**
     * The timestamp is wrapped in AutoUpdateInfo and stored as its JSON, the form
     * getAutoUpdateTimestamp parses back.
     */
    public static void saveAutoUpdateInfo(final Context context, final long autoUpdateTimestamp) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AUTOUPDATE_PREFS, Context.MODE_PRIVATE);
        final AutoUpdateInfo autoUpdateInfo = new AutoUpdateInfo(autoUpdateTimestamp);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("autoUpdateInfo", autoUpdateInfo.toJson());
        editor.commit();
    }
}

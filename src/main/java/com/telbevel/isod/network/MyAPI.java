/*
 * Static gateway between the app and its backend. Each public method builds a request, sends it
 * through one shared Volley queue, parses the reply with Gson or org.json, and answers through an
 * I_MyAPI callback or a registered listener. Apart from isLive, usageHistoryOffline,
 * generateStoreToken and the direct pattern file download, every request URL goes through
 * formatWithURLEncoded, which encodes the arguments and appends store, language, cutter and device
 * parameters. A static offline flag, refreshed from OfflineTime, switches many calls to the local
 * AppDatabase; cuts queued there are later uploaded by usageHistoryOffline and
 * usageHistoryFailOver. checkLatestAppAndDownload feeds server settings into preferences and
 * listeners through latestDataCheck, while getOfflineDevices and getOfflineDevicesLite download
 * pattern data for offline use.
 */
package com.telbevel.isod.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbevel.isod.BuildConfig;
import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.BarcodePatch;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.models.Campaign;
import com.telbevel.isod.models.CampaignCheckInfo;
import com.telbevel.isod.models.CheckInfoModel;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.DesignAndMaterial;
import com.telbevel.isod.models.DeviceDesign;
import com.telbevel.isod.models.FirmwareVersion;
import com.telbevel.isod.models.FlipFoldDeviceIDs;
import com.telbevel.isod.models.IMEITrack;
import com.telbevel.isod.models.LoginResponse;
import com.telbevel.isod.models.MaterialAndPattern;
import com.telbevel.isod.models.MaterialAndPatternResponse;
import com.telbevel.isod.models.MaterialColor;
import com.telbevel.isod.models.OfflineDevicesModel;
import com.telbevel.isod.models.PopupMaterialModel;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.RequestTrainingModel;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.models.ResponseModel;
import com.telbevel.isod.models.StorePasswordModel;
import com.telbevel.isod.models.SurveyURLModel;
import com.telbevel.isod.models.ValidateCodeModel;
import com.telbevel.isod.models.VimeoVideoModel;
import com.telbevel.isod.models.offline.APIResponseData;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.models.offline.OfflineModelsUpdate;
import com.telbevel.isod.models.offline.OfflineTime;
import com.telbevel.isod.models.offline.PatternData;
import com.telbevel.isod.models.offline.PatternDataDesign;
import com.telbevel.isod.models.offline.PatternDataMaterial;
import com.telbevel.isod.models.offline.RecentUsedDevice;
import com.telbevel.isod.models.offline.UsageHistoryOffline;
import com.telbevel.isod.models.offline.UsageHistoryTime;
import com.telbevel.isod.models.offlineDeviceLite.DesignItem;
import com.telbevel.isod.models.offlineDeviceLite.OfflineDevicesModelLite;
import com.telbevel.isod.models.offlineDeviceLite.PatternDataLite;
import com.telbevel.isod.models.offlineDeviceLite.PatternDataLiteItem;
import com.telbevel.isod.utils.Utilities;
import com.telbevel.isod.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAPI {


    /**
     * Reports the flag that getOfflineDevices and getOfflineDevicesLite set to true once they have
     * a non-null activity. They clear it again when no update is due, when the dialog fails to
     * show, on a null reply, after the database write and on a network error.
     */
    public static boolean isOfflineDeviceUpdating() {
        return offlineDeviceUpdating;
    }

    /**
     * Unlike the API calls, the store ID, token and language are placed into the path as they are,
     * without URL encoding. host() redirects the link when the server property is set.
     */
    public static String getStoreReportsURL(String token) {
        return host("https://reports.cutter-platform.example/login/store/") + userInf().storeID + "/" + token + "/" + getCurrentLanguage();
    }

    /**
     * Query values are concatenated without encoding. The language comes from getCurrentLanguage,
     * so a stored "iw" is sent as "he".
     */
    public static String getLeaderboardURL(String token) {
        return host("https://portal.cutter-platform.example/leader-board?origin=ISOD&lang=") + getCurrentLanguage() + "&storeID=" + userInf().storeID + "&storeToken=" + token;
    }

    /**
     * Used by generateStoreToken as the target of its JSON POST. It has no query, so
     * formatWithURLEncoded is not applied and no store or device parameters are added.
     */
    public static String getTokenURL() {
        return host("https://api-reports.cutter-platform.example/generateStoreToken");
    }

    /**
     * One setting points every host below at another server, such as a stand-in on this machine:
     * the system property cutter.server (for example http://127.0.0.1:8080). Unset, the hosts stay.
     */
    private static final String SERVER = System.getProperty("cutter.server");

    private static String host(String url) {
        return SERVER == null ? url : url.replaceFirst("^https://[^/]+", SERVER);
    }

    /**
     * Resolved once when the class is initialised, after SERVER, so the property must be set
     * before MyAPI is first used. Every endpoint constant below is built from it by concatenation.
     */
    private static final String BASE_URL = host("https://api.cutter-platform.example/");
    private static final String IS_LIVE = BASE_URL + "isLive";
    /**
     * The %s slots are filled in order by formatWithURLEncoded. Constants that end in "?" take no
     * arguments and receive only the appended common parameters.
     */
    private static final String LOGIN = BASE_URL + "login?userName=%s&FCMToken=%s";
    private static final String DESIGN_MATERIAL = BASE_URL + "designOptions?deviceModelID=%s&archive=%s";
    /**
     * Public because requestAPIData compares its urlDefault argument with these exact strings
     * using equals and uses them as cacheData keys, so callers must pass the constants themselves.
     */
    public static final String MODELS = BASE_URL + "models?";
    public static final String TOP_MODELS = BASE_URL + "topModels?";
    private static final String USAGE_HISTORY_OFFLINE = BASE_URL + "usageHistoryOffline";
    private static final String TRAINING = BASE_URL + "training?";
    private static final String STORE_PASSWORD = BASE_URL + "getStorePassword?secureKey=YOUR_SECURE_KEY";
    /**
     * Takes seventeen values in this exact order. usageHistory and usageHistoryFailOver pass their
     * arguments in the same sequence, so a new field must be added in the same position in the
     * format and in both calls.
     */
    private static final String USES_HISTORY = BASE_URL + "usageHistory?deviceIdentifier=%s&patternID=%s&usageTypeID=%s&misCutID=%s&warrantyID=%s&deviceModelID=%s&storeUserID=%s&blankCode=%s&serialCodeUsageID=%s&materialColorID=%s&deviceType=%s&cutTime=%s&failOver=%s&campaignID=%s&cutterName=%s&connectionType=%s&preCut=%s";
    private static final String VALIDATE_SERIAL_CODE = BASE_URL + "validateSerialCode?blankcode=%s&patternID=%s&sizeID=%s&noOfCut=%s";
    private static final String VALIDATE_BARCODE = BASE_URL + "validateBarcode?encoder=base64&barcode=%s&designID=%s&deviceModelID=%s&sizeID=%s&materialID=%s";
    private static final String UPDATE_COUNTRY = BASE_URL + "updateCountry?country=%s&countryCode=%s";
    private static final String SEND_IP = BASE_URL + "ipAddress?ipAddress=%s";
    private static final String LOGOUT = BASE_URL + "logout?";
    private static final String LATEST_APP = BASE_URL + "checkInfo?firmwareVersion=%s";
    private static final String WARRANTY_REGISTRATION_ACTION_SAVE = BASE_URL + "warranty/registration/action?cutID=%s&action=%s";

    /**
     * requestStringItemArray matches these three by equals to choose the in-memory lists in
     * JSONHelper while offline, and uses the unformatted constant as the database key for the
     * stored reply.
     */
    public static final String MIS_CUT = BASE_URL + "misCuts?";
    public static final String WARRANTY = BASE_URL + "warranty?";
    public static final String INSTALL_ERROR = BASE_URL + "installError?";
    public static final String RETAILER_STORE_INFO = BASE_URL + "retailerStoreInfo?";
    private static final String isCountryVerified = BASE_URL + "isCountryVerified?";

    private static final String GET_SURVEY = BASE_URL + "getSurvey?";

    public static final String GET_VIMEO_VIDEO = BASE_URL + "vimeoVideos?tags=%s&page=%s&perPage=%s";
    private static final String GET_FLIP_FOLD_DEVICES = BASE_URL + "flipFoldDevices?";
    private static final String RESET_BARCODE = BASE_URL + "resetBarcode?storeID=%s&barcode=%s&timestamp=%s&year=%s&month=%s&week=%s";
    private static final String GET_CAMPAIGNS = BASE_URL + "getCampaigns?";
    private static final String GET_POPUP_PATTERNS = BASE_URL + "popup/patterns?";
    private static final String GET_OFFLINE_DATA = BASE_URL + "getOfflineData?encoder=base64";
    private static final String GET_OFFLINE_DATA_LITE = BASE_URL + "offlineDataLite?";

    private static final String GET_PATTERN_FILE_CONTENT = BASE_URL + "getPatternFileContent?encoder=base64&patternID=%s";
    public static final String IMEI_TRACK = BASE_URL + "imeiTrack?imei=%s";
    public static final String THANKYOU = BASE_URL + "thankyou.html";

    private static final String SEARCH_TRACK = BASE_URL + "search/track?";
    private static final String SEARCH_NOTIFY = BASE_URL + "search/notify?text=%s";
    /**
     * Created on first use from the Context of whichever call needs it, then reused by every later
     * request. Each method checks for null before its first use of the queue.
     */
    private static RequestQueue queue;

    /**
     * Language code set by setCurrentLanguage. URLs read it through getCurrentLanguage, but
     * usageHistory stores the raw value in offline records.
     */
    private static String currentLang = "en";
    /**
     * Maps the MODELS and TOP_MODELS constants to whether the last load succeeded. While an entry
     * is true, requestAPIData answers from JSONHelper memory. SetOfflineMode, refreshModels,
     * failed loads and newer server timestamps in latestDataCheck set it back to false.
     */
    private static final HashMap<String, Boolean> cacheData = new HashMap<>();

    /**
     * Last update times seen by latestDataCheck, held as decimal strings. They start empty, so the
     * first check only records them without invalidating the caches. They live in memory, so a new
     * process starts empty again.
     */
    private static String modelUpdateTimeStamp = "", popularUpdateTimeStamp = "",
            restrictedTimeStamp = "";

    /**
     * Replaced by each checkInfo reply. populatePopularDevices adds these IDs to the list it
     * passes to the database while online and ignores them offline.
     */
    public static String[] restrictedModelsId;
    /**
     * Size codes in ascending order. validSizeCode relies on this order to accept the next larger
     * size when up-sizing is on. The two barcode validators also use it to decide whether the last
     * two characters form a new-style size code.
     */
    private static final List<String> SIZE_L = Arrays.asList("xs", "ss", "mm", "ll", "xl");
    /**
     * Shorter ladder used on the M4 cutter. There, a server size of "ss" has no larger neighbour,
     * so up-sizing from it fails.
     */
    private static final List<String> SIZE_L_M4 = Arrays.asList("xs", "ss");
    /**
     * Size IDs passed to the DAO queries that narrow results when the current machine is the M4
     * cutter.
     */
    private static final List<String> SMALL_SIZE_IDS = Arrays.asList("1", "4", "6");

    // current firmware version of the connected cutter
    private static String currentFirmwareVersion = "";

    /**
     * checkLatestAppAndDownload sends this value as the firmwareVersion query value, or "0" while
     * it is still empty.
     */
    public static void setCurrentFirmwareVersion(String currentFirmwareVersion) {
        MyAPI.currentFirmwareVersion = currentFirmwareVersion;
    }

    public static String getCurrentFirmwareVersion() {
        return currentFirmwareVersion;
    }

    /**
     * Default initial timeout of 60 seconds for queued string requests. The two offline sync calls
     * pass longer values of 10 and 15 minutes.
     */
    private static final int TIME_OUT_DELAY_MS = 60000;

    /**
     * The string requests in isLive, imeiService and resetBarcode, and the two JSON requests, skip
     * this method and go straight into the queue, so they keep Volley's default retry policy.
     */
    private static void addRequestWithRetryPolicy(StringRequest stringRequest) {
        addRequestWithRetryPolicy(stringRequest, TIME_OUT_DELAY_MS);
    }

    private static boolean offlineDeviceUpdating = false;

    /**
     * A timeout delay can be passed as parameter. The number of retries is fixed to 1
     *
     * @param stringRequest
     * @param timeOutDelay
     */
    private static void addRequestWithRetryPolicy(StringRequest stringRequest, int timeOutDelay) {
        // Volley's DefaultRetryPolicy takes an initial timeout, a maximum retry count and a
        // backoff multiplier. A multiplier of 1 adds the current timeout to itself on retry. So a
        // 60000 ms request waits up to 60000 ms, then retries once with 120000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                timeOutDelay, 1, 1);
        stringRequest.setRetryPolicy(retryPolicy);
        // The queue must already exist. Every caller creates it before building its request.
        queue.add(stringRequest);
    }

    /**
     * Cached copy of the offline state. IsOfflineMode refreshes it from OfflineTime and
     * SetOfflineMode writes it. Many request methods test it directly without refreshing, so they
     * see the last value written.
     */
    private static boolean offlineMode = false;
    /**
     * Set from outside through SetNetworkConnected. It is passed, negated, as the internet-error
     * flag whenever an offline error is recorded, and requestBlankAndPatternNew checks it before
     * enforcing its offline limits.
     */
    private static boolean networkConnected = false;

    /**
     * Entering offline mode stamps the start time in OfflineTime and inserts a UsageHistoryTime
     * row with -1 in the end position. Leaving stamps the end time and updates the row found by
     * the start time. That start time is also stored with each offline cut, and
     * usageHistoryOffline later uses it to group cuts by period.
     */
    public static void SetOfflineMode(boolean value) {
        OfflineTime offlineTime = OfflineTime.getObject();
        AppDatabase db = AppDatabase.getAppDatabase();

        if (value) {
            offlineTime.setOfflineStart();
            // The database insert runs on a new thread. The offline start, store IDs and machine
            // are read inside that thread, after setOfflineStart has already run on the caller.
            new Thread(() -> {
                db.usageHistoryTimeDAO()
                        .insertAll(new UsageHistoryTime(offlineTime.getOfflineStart(), -1,
                                userInf().storeID, userInf().retailerStoreID, offlineTime.getOfflineError(),
                                offlineTime.isInternetError() ? 1 : 0, "", MyApplication.currentMachine()));

            }).start();
        } else {
            offlineTime.setOfflineEnd();
            new Thread(() -> {
                db.usageHistoryTimeDAO().update(offlineTime.getOfflineEnd(),
                        offlineTime.getOfflineStart());

            }).start();
        }
        // Both model caches are invalidated, so the next requestAPIData call for either list
        // reloads from the source that matches the new mode instead of answering from memory.
        offlineMode = value;
        cacheData.put(MODELS, false);
        cacheData.put(TOP_MODELS, false);
    }

    /**
     * Forces the next requestAPIData call for either list to load again instead of answering from
     * JSONHelper memory.
     */
    public static void refreshModels() {
        cacheData.put(MODELS, false);
        cacheData.put(TOP_MODELS, false);
    }

    /**
     * Reads the stored state and overwrites the static flag as a side effect. Calling it therefore
     * also updates every method that tests offlineMode directly.
     */
    public static boolean IsOfflineMode() {
        OfflineTime offlineTime = OfflineTime.getObject();
        offlineMode = offlineTime.isOffline();
        return offlineMode;
    }

    public static void SetNetworkConnected(boolean value) {
        networkConnected = value;
    }

    public static boolean GetNetworkConnected() {
        return networkConnected;
    }

    private static String deviceKeyValuePair = "";

    /**
     * Builds the device query fragment once and caches it. Manufacturer, model and both OS
     * versions are URL-encoded; display size, identifier, version code and bundle ID are not.
     * Width and height come from the default display at the first call, so a later rotation does
     * not change them. If anything throws, the cache stays empty, the next call tries again, and
     * formatWithURLEncoded ends its URL with a bare "&" meanwhile.
     */
    private static String getDeviceInf() {
        if (deviceKeyValuePair.isEmpty()) {
            try {
                String manufacturer = Build.MANUFACTURER;
                manufacturer = URLEncoder.encode(manufacturer, "utf-8");

                String model = Build.MODEL;
                model = URLEncoder.encode(model, "utf-8");

                String versionSDK = "" + Build.VERSION.SDK_INT;
                versionSDK = URLEncoder.encode(versionSDK, "utf-8");

                String versionRelease = Build.VERSION.RELEASE;
                versionRelease = URLEncoder.encode(versionRelease, "utf-8");

                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowmanager = (WindowManager) MyApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
                windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
                int deviceWidth = displayMetrics.widthPixels;
                int deviceHeight = displayMetrics.heightPixels;

                String deviceIdentifier = Utilities.getDeviceId();

                deviceKeyValuePair = "manufacturer=" + manufacturer + "&model=" + model
                        + "&versionSDK=" + versionSDK + "&versionRelease=" + versionRelease
                        + "&deviceWidth=" + deviceWidth + "&deviceHeight=" + deviceHeight
                        + "&deviceIdentifier=" + deviceIdentifier
                        + "&versionCode=" + BuildConfig.VERSION_CODE + "&bundleID=" + BuildConfig.APPLICATION_ID;

            } catch (Exception e) {
            }
        }
        return deviceKeyValuePair;
    }

    /**
     * The format arguments are URL-encoded before substitution, so each format must use only %s
     * placeholders, one per argument. A null argument is sent empty. If encoding throws partway
     * through, the remaining slots stay null and format as "null". Store, language and device
     * parameters are always appended with "&". Formats ending in "?" therefore produce "?&...",
     * which is still a valid query.
     */
    private static String formatWithURLEncoded(String format, String... args) {

        // When userInf() gives null, the store and language parameters are left out, but the
        // cutter and device parameters are still appended.
        LoginResponse userinfo = userInf();
        String updatedURL = "";


        String[] encodedArgs = new String[args.length];

        try {
            int i = 0;
            for (String arg : args) {
                encodedArgs[i++] = arg == null ? "" : URLEncoder.encode(arg, "utf-8");
            }
        } catch (Exception ignored) {

        }
        // String.format ignores extra arguments but throws MissingFormatArgumentException when the
        // format has more %s slots than arguments, and that exception is not caught here. Example:
        // UPDATE_COUNTRY with "Côte d'Ivoire" and "CI" puts "C%C3%B4te+d%27Ivoire" in the first
        // slot and "CI" in the second.
        updatedURL = String.format(format, (Object[]) encodedArgs);
        if (userinfo != null) {
            updatedURL += "&storeID=" + userinfo.storeID + "&retailerStoreID=" + userinfo.retailerStoreID + "&lang=" + getCurrentLanguage();
        }
        // usesNewSize and deviceType are constant. cutterType is read at call time, so a URL built
        // before a machine switch keeps the old cutter number.
        updatedURL += "&usesNewSize=1&cutterType=" + MyApplication.currentMachine() + "&deviceType=Android&" + getDeviceInf();
        // keep passwords out of the log
        Log.d("url", updatedURL.replaceAll("password=[^&]*", "password=***"));
        return updatedURL;
    }


    /**
     * Parses only the basic status fields. For status "2" it stores the server message as the
     * offline error, tells the caller the server is down and returns true so the caller stops. Any
     * other status returns false, and the caller then parses the full model itself.
     */
    private static boolean checkStatusOffline(String response, I_MyAPI i_myAPI) {
        ResponseBasic responseModel;
        responseModel = new Gson().fromJson(response, new TypeToken<ResponseBasic>() {
        }.getType());
        if (responseModel.status.equals("2")) {
            // The second argument is true when SetNetworkConnected last reported no connection.
            OfflineTime.getObject().setOfflineError(responseModel.msg, !networkConnected);
            i_myAPI.onServerDownError(responseModel.msg);
            return true;
        }
        return false;
    }

    /**
     * Timeouts, missing connections and HTTP 500 to 511 replies are treated as the server being
     * down: they are logged, stored as the offline error and reported through onServerDownError.
     * Any other failure, including a null error, becomes a generic onError, and only when a
     * context is given. Example: a 503 reply stores the error text followed by " 503".
     */
    private static void checkStatusOffline(Context context, VolleyError error, I_MyAPI i_myAPI) {
        if (error instanceof TimeoutError || error instanceof NoConnectionError
                || (error != null && error.networkResponse != null
                && error.networkResponse.statusCode >= 500 && error.networkResponse.statusCode <= 511)) {
            String errorDetail;
            if (error instanceof TimeoutError || error instanceof NoConnectionError)
                errorDetail = error.toString();
            else
                errorDetail = error.toString() + " " + error.networkResponse.statusCode;
            Log.e("checkStatusOffline", errorDetail);
            Log.e("checkStatusOffline", networkConnected + "");
            OfflineTime.getObject().setOfflineError(errorDetail, !networkConnected);
            i_myAPI.onServerDownError(context.getString(R.string.network_problem));
        } else if (context != null) {
            i_myAPI.onError(context.getString(R.string.something_went_wrong));
        }
    }


    /**
     * Maps Java's older Hebrew code "iw" to "he" for the server. Every other code passes through,
     * and the stored value itself stays "iw".
     */
    public static String getCurrentLanguage() {
        Log.d("language", currentLang);
        if (currentLang.equals("iw")) {
            return "he";
        }
        return currentLang;
    }

    public static void setCurrentLanguage(String currentLang) {
        MyAPI.currentLang = currentLang;
    }

    /**
     * Cancels any queued request tagged "isLive" before adding a new one, so only the latest probe
     * can answer. Failures are silent, so the callback fires only when a reply arrives.
     */
    public static void isLive(Context context, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        queue.cancelAll("isLive");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, IS_LIVE, response -> {
            ResponseBasic responseModel = new Gson().fromJson(response, new TypeToken<ResponseBasic>() {
            }.getType());
            // The whole basic status model goes to the caller, whatever its status, with no
            // server-down check.
            i_myAPI.onResult(responseModel);
        }, error -> {
        });
        stringRequest.setTag("isLive");
        queue.add(stringRequest);
    }

    public static void imeiService(Context context, String imei, I_MyAPI iMyAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String imeiURL = formatWithURLEncoded(IMEI_TRACK, imei);

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, imeiURL,
                response -> {

                    Log.d("imeiService", response);
                    ResponseModel<IMEITrack> imeiResponse = new Gson().fromJson(response,
                            new TypeToken<ResponseModel<IMEITrack>>() {
                            }.getType());
                    try {
                        // Status "0" is turned into a JSONException only to reach the catch, which
                        // reports the server message. A network failure reports a fixed English
                        // message instead of a string resource.
                        if (imeiResponse.status.equals("0")) {
                            throw new JSONException(imeiResponse.msg);
                        }
                        iMyAPI.onResult(imeiResponse.response);
                    } catch (JSONException e) {
                        iMyAPI.onError(e.getMessage());
                    }
                },
                error -> iMyAPI.onError("Unavailable. Please try again later."));

        queue.add(stringRequest);
    }

    public static String getPreviousCutsURL() {
        return host("https://portal.cutter-platform.example/previousCuts?lang=") + getCurrentLanguage() + "&storeID=" + userInf().storeID;
    }

    public static String getWarrantyURL(String serverCutID) {
        return host("https://portal.cutter-platform.example/warranty?cutID=") + serverCutID + "&lang=" + getCurrentLanguage();
    }

    /**
     * Common reply pattern, repeated by several methods below: a status "2" reply stops in
     * checkStatusOffline, a status "0" reply is forced into the catch and shown as a generic
     * error, and any other reply delivers the parsed StorePasswordModel.
     */
    public static void requestStoreIdPassword(Context context, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = formatWithURLEncoded(STORE_PASSWORD);
        Log.d("requestStoreIdPassword", url);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (checkStatusOffline(response, i_myAPI)) return;
            ResponseModel<StorePasswordModel> storePasswordModel = new Gson().fromJson(response, new TypeToken<ResponseModel<StorePasswordModel>>() {
            }.getType());

            try {
                if (storePasswordModel.status.equals("0")) {
                    throw new JSONException(storePasswordModel.msg);
                }
                i_myAPI.onResult(storePasswordModel.response);
            } catch (JSONException e) {
                i_myAPI.onError(context.getString(R.string.something_went_wrong));
            }
        }, error -> checkStatusOffline(context, error, i_myAPI));
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Same flow as requestStoreIdPassword, but delivers a RequestTrainingModel. The server message
     * of a status "0" reply is replaced by the generic text.
     */
    public static void requestTraining(Context context, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = formatWithURLEncoded(TRAINING);
        Log.d("requestTraining", url);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            if (checkStatusOffline(response, i_myAPI)) return;
            Log.d("requestTraining", response);
            ResponseModel<RequestTrainingModel> reqTrainingModel = new Gson().fromJson(response, new TypeToken<ResponseModel<RequestTrainingModel>>() {
            }.getType());

            try {
                if (reqTrainingModel.status.equals("0")) {
                    throw new JSONException(reqTrainingModel.msg);
                }
                i_myAPI.onResult(reqTrainingModel.response);
            } catch (JSONException e) {
                i_myAPI.onError(context.getString(R.string.something_went_wrong));
            }
        }, error -> checkStatusOffline(context, error, i_myAPI));
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Sends the model as form fields to the training endpoint, using PUT when update is true and
     * POST otherwise. On success the caller receives the server message string rather than a
     * model.
     */
    public static void submitTraining(Context context, boolean update, final RequestTrainingModel reqTrainingModel, I_MyAPI i_myAPI) {

        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = formatWithURLEncoded(TRAINING);
        Log.d("requestTraining", url);
        Log.d("requestTraining", "update " + update + " id: " + reqTrainingModel.id);

        final StringRequest stringRequest = new StringRequest(update ? Request.Method.PUT : Request.Method.POST, url, response -> {
            if (checkStatusOffline(response, i_myAPI)) return;
            Log.d("requestTraining", response);
            ResponseBasic reqBasic = new Gson().fromJson(response, new TypeToken<ResponseBasic>() {
            }.getType());

            try {
                if (reqBasic.status.equals("0")) {
                    throw new JSONException(reqBasic.msg);
                }
                i_myAPI.onResult(reqBasic.msg);
            } catch (JSONException e) {
                i_myAPI.onError(context.getString(R.string.something_went_wrong));
            }
        }, error -> checkStatusOffline(context, error, i_myAPI)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("retailerStoreID", userInf().retailerStoreID);
                MyData.put("id", reqTrainingModel.id.toString());
                MyData.put("contactName", reqTrainingModel.contactName);
                MyData.put("email", reqTrainingModel.email);
                MyData.put("phone", reqTrainingModel.phone);
                MyData.put("detail", reqTrainingModel.detail);
                MyData.put("numberOfCandidate", reqTrainingModel.numberOfCandidate.toString());
                return MyData;
            }
        };
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Posts storeID and password as a JSON object, not as form fields. Success requires a "status"
     * field equal to the string "1"; a numeric 1 does not match, because JSONObject.get returns an
     * Integer for it. The "token" value is then delivered as a string.
     */
    public static void generateStoreToken(Context context, String password, I_MyAPI iMyAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = getTokenURL();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("storeID", userInf().storeID);
        postParam.put("password", password);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(postParam),
                response -> {

                    try {
                        // A reply without "status", or with any other value, reports a generic
                        // error. An exception while reading the fields reports a network problem.
                        if (!response.has("status") || !response.get("status").equals("1")) {
                            if (context != null) {
                                iMyAPI.onError(context.getString(R.string.something_went_wrong));
                            }
                        } else {
                            iMyAPI.onResult(response.get("token").toString());
                        }
                    } catch (Exception e) {
                        if (context != null) {
                            iMyAPI.onError(context.getString(R.string.network_problem));
                        }
                    }
                }, error -> {
            if (context != null) {
                iMyAPI.onError(context.getString(R.string.network_problem));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }

    /**
     * Unlike its siblings, a status "0" reply goes to onResult with the server message, so the
     * callback can receive either a SurveyURLModel or a String.
     */
    public static void requestSurveyURL(Context context, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);

        String updatedURL = formatWithURLEncoded(GET_SURVEY);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, updatedURL, response -> {
            if (checkStatusOffline(response, i_myAPI)) return;
            ResponseModel<SurveyURLModel> model = new Gson().fromJson(response, new TypeToken<ResponseModel<SurveyURLModel>>() {
            }.getType());
            try {
                if (model.status.equals("0")) {
                    throw new JSONException(model.msg);
                }
                i_myAPI.onResult(model.response);
            } catch (JSONException e) {
                i_myAPI.onResult(e.getMessage());
            }


        }, error -> checkStatusOffline(context, error, i_myAPI));
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Page and per-page are sent as empty values, so the query narrows the videos only by tag.
     */
    public static void getVimeoVideoList(Context context, String tag, I_MyAPI iMyAPI) {

        if (queue == null) queue = Volley.newRequestQueue(context);

        String updatedURL = formatWithURLEncoded(GET_VIMEO_VIDEO, tag, "", "");

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, updatedURL,
                response -> {
                    ResponseModel<ArrayList<VimeoVideoModel>> vimeoList = new Gson().fromJson(response,
                            new TypeToken<ResponseModel<ArrayList<VimeoVideoModel>>>() {
                            }.getType());
                    // There is no server-down check here. Status "0" reports the server message,
                    // and any other status delivers the list.
                    if (vimeoList.status.equals("0")) {
                        iMyAPI.onError(vimeoList.msg);
                    } else {
                        iMyAPI.onResult(vimeoList.response);
                    }
                },
                error -> {
                    if (iMyAPI != null)
                        iMyAPI.onError(MyApplication.getApplication().getString(R.string.network_problem));
                });
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Background refresh with no callback. Any reply whose status is not "0" is saved through
     * FlipFoldDeviceIDs.saveObject, and errors are ignored. latestDataCheck compares the saved
     * timestamp with the server's before notifying the flip-fold listener.
     */
    public static void flipFoldDevices(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String updatedURL = formatWithURLEncoded(GET_FLIP_FOLD_DEVICES);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, updatedURL,
                response -> {
                    Log.d("flipFoldDevices", response);
                    ResponseModel<FlipFoldDeviceIDs> foldDeviceIDsResponseModel =
                            new Gson().fromJson(response,
                                    new TypeToken<ResponseModel<FlipFoldDeviceIDs>>() {
                                    }.getType());
                    if (!foldDeviceIDsResponseModel.status.equals("0")) {
                        FlipFoldDeviceIDs flipFoldDeviceIDs = foldDeviceIDsResponseModel.response;
                        flipFoldDeviceIDs.saveObject();
                    }
                },
                error -> {

                });
        addRequestWithRetryPolicy(stringRequest);

    }

    /**
     * The server message is reported either way: through onError for status "0" and through
     * onResult otherwise.
     */
    public static void requestUpdateCountry(Context context, String countryName, String countryCode
            , I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = formatWithURLEncoded(UPDATE_COUNTRY, countryName, countryCode);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            ResponseBasic model = new Gson().fromJson(response, new TypeToken<ResponseBasic>() {
            }.getType());

            if (model.status.equals("0")) {
                i_myAPI.onError(model.msg);
            } else {
                i_myAPI.onResult(model.msg);
            }


        }, error -> {
            if (context != null) {
                i_myAPI.onError(context.getString(R.string.network_problem));
            }
        });
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Delivers the campaign list for any status other than "0". The network error text comes from
     * the application context, not from the context that was passed in.
     */
    public static void getCampaigns(Context context, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = formatWithURLEncoded(GET_CAMPAIGNS);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            ResponseModel<ArrayList<Campaign>> campaignList = new Gson().fromJson(response, new TypeToken<ResponseModel<ArrayList<Campaign>>>() {
            }.getType());
            if (campaignList.status.equals("0")) {
                i_myAPI.onError(campaignList.msg);
            } else {
                i_myAPI.onResult(campaignList.response);
            }

        }, error -> {
            if (i_myAPI != null)
                i_myAPI.onError(MyApplication.getApplication().getString(R.string.network_problem));
        });
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Same status handling as getCampaigns, delivering a PopupMaterialModel. The raw reply is
     * logged before parsing.
     */
    public static void getMaterialPopupPatternIds(Context context, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = formatWithURLEncoded(GET_POPUP_PATTERNS);

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            Log.d("MaterialPopupManager ", response);
            ResponseModel<PopupMaterialModel> responseModel = new Gson().fromJson(response,
                    new TypeToken<ResponseModel<PopupMaterialModel>>() {
                    }.getType());

            if (responseModel.status.equals("0")) {
                i_myAPI.onError(responseModel.msg);
            } else {
                i_myAPI.onResult(responseModel.response);
            }

        }, error -> {
            if (i_myAPI != null)
                i_myAPI.onError(MyApplication.getApplication().getString(R.string.network_problem));
        });
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Accepts the scanned size when a size patch covers the barcode, when it equals the server
     * size, or, with the usesUpSize preference set to "1", when it is the next entry after the
     * server size in the current cutter's ladder. Example on a non-M4 cutter: server "mm" with
     * scanned "ll" passes (index 2, next 3), while scanned "xl" fails. These comparisons are
     * case-sensitive, unlike the SIZE_L membership tests in the callers, which lowercase first.
     */
    private static boolean validSizeCode(String barcode, String scannedBarcodeSizeCode, String serverBarcodeSizeCode) {

        if (isValidForSizePatch(barcode, serverBarcodeSizeCode)) {
            return true;
        }

        boolean isValid = scannedBarcodeSizeCode.equals(serverBarcodeSizeCode);

        if (!isValid && "1".equals(Utils.getString("usesUpSize"))) {
            List<String> size_list = (MyApplication.currentMachine() == Constants.M4_CUTTER) ? SIZE_L_M4 : SIZE_L;
            int currentIndex = size_list.indexOf(serverBarcodeSizeCode);
            // Guards the lookup one step up: the largest size has no neighbour. A server size
            // missing from the list gives index -1, so the entry compared next is the first one,
            // "xs".
            if (currentIndex + 1 >= size_list.size())
                return false;
            isValid = scannedBarcodeSizeCode.equals(size_list.get(currentIndex + 1));
        }
        return isValid;
    }

    /**
     * Runs local checks before any network call, and each failed check ends with onError and a
     * return. Old-style barcodes are refused on the M4 cutter for size 6, and new barcodes must
     * pass the training-material, material and size tests. Offline, it then answers twice, through
     * onResult and onValidationResult, with an empty ValidateCodeModel that carries only the size
     * name. Online, it asks the server and accepts a status "0" reply only when it carries
     * canResetBarcode.
     */
    public static void validateSerialCode(Context context, String blankCode, String patternID,
                                          String sizeID, String pltSizeCode, String pltMaterialID,
                                          String totalCutTillNow, I_MyAPI i_myAPI) {
        Log.d("validateSerialCode", blankCode + " " + patternID + " " + sizeID + " " + pltSizeCode + " " + pltMaterialID + " " + totalCutTillNow + " ");
        // Assumes blankCode has at least four characters; shorter input makes substring throw
        // before any check runs. For "ABCDE12ss", the material part is "12" and the size code is
        // "ss".
        String barcodeMaterialIDString = blankCode.substring(blankCode.length() - 4, blankCode.length() - 2);
        String barcodeSizeCode = blankCode.substring(blankCode.length() - 2);

        // A new barcode has at least 9 characters and ends with a numeric material ID followed by a size code
        boolean isNewBarCode = blankCode.length() >= 9 && barcodeMaterialIDString.matches("\\d+?") && SIZE_L.contains(barcodeSizeCode.toLowerCase(Locale.ROOT));

        // Only size ID "6" gets a name: "Small" for a new barcode and "Medium" for an old one.
        // Every other size sends an empty name.
        String sizeName = sizeID.equals("6") ? (isNewBarCode ? "Small" : "Medium") : "";

        // Reached only for old-style barcodes, so on the M4 cutter size 6 is accepted only from
        // new barcodes.
        if (!isNewBarCode && MyApplication.currentMachine() == Constants.M4_CUTTER && sizeID.equals("6")) {
            i_myAPI.onError(context.getString(R.string.validation_error_invalid_barcode));
            return;
        }

        if (isNewBarCode) {
            // Patch ranges are looked up by the barcode body, without its four-character material
            // and size suffix.
            String blankCodeWithoutLast4Index = blankCode.substring(0, blankCode.length() - 4);
            barcodeMaterialIDString = getCorrectedMaterialID(blankCodeWithoutLast4Index,
                    Integer.parseInt(barcodeMaterialIDString));

            // Compared after patch correction, so a raw material rewritten by a patch range is
            // tested in its corrected form.
            if (barcodeMaterialIDString.equals("45") && pltMaterialID.equals("35")) {
                i_myAPI.onError(context.getString(R.string.validation_error_training_material));
                return;
            }

            // if the user selected material id does not match the barcode material id
            if ("1".equals(Utils.getString("validateMaterial"))
                    && !pltMaterialID.contains("" + Integer.parseInt(barcodeMaterialIDString))
                    && !isValidForMaterialPatch(blankCode, Integer.parseInt(pltMaterialID))) {
                // Reached when the validateMaterial preference is "1", the selected material text
                // does not contain the corrected barcode material, and no material patch covers
                // the barcode. Materials are compared as text with leading zeros dropped, so
                // barcode "05" is looked for as "5" inside pltMaterialID.
                i_myAPI.onError(context.getString(R.string.validation_error_material));
                return;
            }

            /*
             * If the selected pattern and barcode size does not match then we show validation error too.
             * SIZE_L list contains all the type of size that is used in new barcode
             */
            if (!validSizeCode(blankCode, barcodeSizeCode, pltSizeCode)) {
                i_myAPI.onError(context.getString(R.string.validation_error_size));
                return;
            }
        }
        // Offline, no server check happens and the newBarcode preference keeps its old value.
        if (offlineMode) {
            ValidateCodeModel vcm = new ValidateCodeModel();
            vcm.sizeName = sizeName;
            i_myAPI.onResult(vcm);
            i_myAPI.onValidationResult(vcm, "");
            return;
        }
        // Stored before the request is sent, so it is updated even when the request later fails.
        Utils.putInt("newBarcode", isNewBarCode ? 1 : 0);

        if (queue == null) queue = Volley.newRequestQueue(context);
        // totalCutTillNow is sent as noOfCut. The plt size code and material are used only in the
        // local checks above and never reach this endpoint.
        String url = formatWithURLEncoded(VALIDATE_SERIAL_CODE, blankCode, patternID, sizeID, totalCutTillNow);
        final String finalSizeName = sizeName;
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject json = new JSONObject(response);
                Log.d("URL", VALIDATE_SERIAL_CODE + ": " + json);
                // A status "0" reply that has a canResetBarcode field still goes to
                // onValidationResult, together with its message. A plain success passes an empty
                // message, so the caller can tell the two apart.
                boolean status0 = json.getString("status").equals("0");
                String msg = status0 ? json.getString("msg") : "";
                if (status0 && !json.has("canResetBarcode")) {
                    i_myAPI.onError(msg);
                } else {
                    // getString returns the response field as text whether it holds a JSON string
                    // or a nested object, and Gson parses either form.
                    String resp = json.getString("response");
                    ValidateCodeModel validateCodeResponse = new Gson().fromJson(resp, new TypeToken<ValidateCodeModel>() {
                    }.getType());
                    validateCodeResponse.sizeName = finalSizeName;
                    i_myAPI.onValidationResult(validateCodeResponse, msg);
                }


            } catch (JSONException e) {
                i_myAPI.onError(MyApplication.getApplication().getString(R.string.network_problem));
            }
        }, error -> {
            if (i_myAPI != null) {
                i_myAPI.onError(MyApplication.getApplication().getString(R.string.network_problem));
            }
        });
        addRequestWithRetryPolicy(stringRequest);

    }

    /**
     * Uploads one offline period per call: the oldest UsageHistoryTime row, together with every
     * queued cut stored under its start time. After a successful reply both are deleted. The
     * caller then gets the count of periods still waiting, or the raw reply when none remain, so a
     * count means the call can be repeated. Blank slots are purged first, and a period with no
     * cuts ends with a message instead of a request.
     */
    public static void usageHistoryOffline(Context context, I_MyAPI i_myAPI) {

        AppDatabase db = AppDatabase.getAppDatabase();
        new Thread(() -> {
            db.usageHistoryTimeDAO().deleteBlankSlot();
            UsageHistoryTime UHT = db.usageHistoryTimeDAO().getOldestUHT();
            if (UHT == null) {
                if (i_myAPI != null) {
                    i_myAPI.onResult("No offline time data available");
                }
                return;
            }
            // Cuts are matched to the period by offlineStart, the same value usageHistory stores
            // with each offline cut.
            List<UsageHistoryOffline> UHOList = db.usageHistoryDAO().getAll(UHT.offlineStart);
            if (UHOList.size() == 0) {
                if (i_myAPI != null) {
                    i_myAPI.onResult("No data to sync");
                }
                return;
            }
            // The queue check and the request are made on this worker thread. Volley delivers the
            // reply on the main thread, which then starts another thread for the deletes.
            if (queue == null) queue = Volley.newRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, USAGE_HISTORY_OFFLINE, response ->
                    new Thread(() -> {
                        // Deletion happens only after the server has accepted the batch, so a
                        // failed upload leaves the period and its cuts in place for the next
                        // attempt.
                        db.usageHistoryDAO().delete(UHT.offlineStart);
                        db.usageHistoryTimeDAO().delete(UHT.offlineStart);
                        int pendingUHT = db.usageHistoryTimeDAO().count();
                        if (pendingUHT > 0) {
                            if (i_myAPI != null) {
                                i_myAPI.onResult(pendingUHT);
                            }
                        } else if (i_myAPI != null) {
                            i_myAPI.onResult(response);
                        }

                    }).start()
                    , error -> {
                // A failure leaves everything stored. Connection and server errors are also
                // recorded in OfflineTime through checkStatusOffline.
                checkStatusOffline(context, error, i_myAPI);


            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();

                    String UHOLISTSTRING = new Gson().toJson(UHOList);

                    MyData.put("backup", UHOLISTSTRING);
                    MyData.put("offlineStart", "" + UHT.offlineStart);
                    MyData.put("offlineEnd", "" + UHT.offlineEnd);
                    MyData.put("storeID", UHT.storeID);
                    MyData.put("retailerStoreID", UHT.retailerStoreID);
                    MyData.put("deviceType", "Android");
                    MyData.put("deviceIdentifier", Utilities.getDeviceId(context));

                    MyData.put("errorCode", UHT.errorCode);
                    MyData.put("cutterType", "" + UHT.cutterType);
                    return MyData;
                }
            };
            // Ten-minute initial timeout; the single retry waits up to twenty minutes.
            addRequestWithRetryPolicy(stringRequest, 10 * 60000);
        }).start();
    }

    /**
     * Resends one cut record returned by getFailOver with the same seventeen usage fields, and
     * deletes that record only after a successful reply. Errors are only logged, so the record
     * stays for a later call. When there is no record, nothing is sent.
     */
    public static void usageHistoryFailOver(Context context) {

        AppDatabase db = AppDatabase.getAppDatabase();
        new Thread(() -> {

            UsageHistoryOffline UHOFO = db.usageHistoryDAO().getFailOver();
            if (UHOFO == null) {
                return;
            }
            if (queue == null) queue = Volley.newRequestQueue(context);
            String url;
            try {
                // Values come straight from the stored record, including its failOver value. A
                // format error is logged and the record is kept.
                url = formatWithURLEncoded(USES_HISTORY,
                        UHOFO.deviceIdentifier, UHOFO.patternID,
                        UHOFO.usageTypeID, UHOFO.misCutID,
                        UHOFO.warrantyID, UHOFO.deviceModelID, UHOFO.storeUserID
                        , UHOFO.blankCode, UHOFO.serialCodeUsageID,
                        UHOFO.materialColorID, UHOFO.deviceType, UHOFO.cutTime,
                        UHOFO.failOver + "", UHOFO.campaignID, UHOFO.cutterName, UHOFO.connectionType, UHOFO.preCut);
            } catch (Exception e) {
                Log.d("upload usage", " url format " + e);
                return;
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                Log.d("upload usage", " success failOver");
                new Thread(() -> {

                    db.usageHistoryDAO().deleteFailOver(UHOFO.id);

                }).start();
            }, error -> {
                Log.d("upload usage", " error failOver");
            });
            addRequestWithRetryPolicy(stringRequest);
        }).start();

    }

    /**
     * Records a finished cut in two steps. First, a background thread bumps the model's recent-use
     * count, marks the pattern as used and rebuilds the popular list. Then the cut is queued
     * locally when offline, or posted to the server when online. Online, the reply's cutID goes to
     * onResult. Offline, or after a failed post, the caller gets "N/A" at once, and a failed post
     * stores the cut as a local UsageHistoryOffline record.
     */
    public static void usageHistory(Context context, CutInfo pattern, I_MyAPI i_myAPI) {
        String colorID = pattern.colorID;
        String deviceIdentifier = Utilities.getDeviceId(context);
        // Taken once, before any thread starts, so every record of this cut carries the same Unix
        // time in seconds.
        String cutTime = "" + System.currentTimeMillis() / 1000L;
        // Start of the current offline period. Queued cuts carry it so that usageHistoryOffline
        // can group them by period.
        long offlineStartTime = OfflineTime.getObject().getOfflineStart();

        AppDatabase db = AppDatabase.getAppDatabase();

        new Thread(() -> {

            RecentUsedDevice rud = db.recentUsedDeviceDAO().findById(pattern.deviceModelID);
            if (rud == null) {
                rud = new RecentUsedDevice(pattern.deviceModelID);
            }
            // A model that was never used gets a new row, so its first cut starts the count from
            // that row's initial value.
            rud.noOfCut++;
            db.recentUsedDeviceDAO().insertAll(rud);
            // Offline, only the status of the stored pattern row is updated. Online, the pattern
            // itself is set to status 1 and inserted.
            if (offlineMode) {
                db.patternDataDAO().updateStatus(pattern.patternID, 1);
            } else {
                pattern.status = 1;
                db.patternDataDAO().insert(pattern);
            }
            // initPopularProductModel(true) resets the list to the API entries before
            // populatePopularDevices queries the database with their IDs.
            populatePopularDevices(db, initPopularProductModel(true));

        }).start();

        if (offlineMode) {
            new Thread(() -> {

                // The colour defaults to "0" when empty, and the raw currentLang is stored, not
                // the code that getCurrentLanguage sends to the server.
                UsageHistoryOffline[] UHOList = {new UsageHistoryOffline(
                        deviceIdentifier, pattern.patternID, pattern.usageTypeID + "", pattern.misCutID,
                        pattern.warrantyID, userInf().storeID, userInf().selectedUserID, pattern.verificationCode,
                        pattern.deviceModelID + "", pattern.serialCodeUsageID, currentLang, TextUtils.isEmpty(colorID) ? "0" : colorID,
                        "Android", cutTime, offlineStartTime, 0, MyApplication.currentMachine(),
                        pattern.campaignID, pattern.cutterName, pattern.connectionType, pattern.preCut())};
                db.usageHistoryDAO().insertAll(UHOList);

            }).start();
            if (i_myAPI != null) {
                i_myAPI.onResult("N/A");
            }
        } else {

            if (queue == null) queue = Volley.newRequestQueue(context);
            String url;
            try {
                // Arguments follow the USES_HISTORY order; failOver is sent as "0" for a live
                // upload.
                url = formatWithURLEncoded(USES_HISTORY, deviceIdentifier, pattern.patternID + "", pattern.usageTypeID + "",
                        pattern.misCutID, pattern.warrantyID, pattern.deviceModelID + "", userInf().selectedUserID,
                        pattern.verificationCode, pattern.serialCodeUsageID, TextUtils.isEmpty(colorID) ? "0" : colorID,
                        "Android", cutTime, "0", pattern.campaignID, pattern.cutterName, pattern.connectionType, pattern.preCut());
                Log.d("preCut", pattern.preCut());

            } catch (Exception e) {
                if (i_myAPI != null)
                    i_myAPI.onError(context.getString(R.string.network_problem));
                return;
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (i_myAPI != null) {
                        // Only cutID is read. A reply without it is logged, and the callback is
                        // not called.
                        i_myAPI.onResult(obj.getString("cutID"));
                    }

                } catch (JSONException e) {
                    Log.e("upload usage", e.getMessage());
                }

            }, error -> {

                // On failure the cut is stored locally on a new thread, and the caller still
                // receives "N/A" straight away.
                new Thread(() -> {

                    Log.e("upload usage", "upload usage in thread");
                    UsageHistoryOffline[] UHOList = {new UsageHistoryOffline(
                            deviceIdentifier, pattern.patternID + "", pattern.usageTypeID + "",
                            pattern.misCutID, pattern.warrantyID, userInf().storeID, userInf().selectedUserID,
                            pattern.verificationCode, pattern.deviceModelID + "", pattern.serialCodeUsageID,
                            currentLang, TextUtils.isEmpty(colorID) ? "0" : colorID,
                            "Android", cutTime, 0, 1,
                            MyApplication.currentMachine(), pattern.campaignID, pattern.cutterName, pattern.connectionType, pattern.preCut())};
                    db.usageHistoryDAO().insertAll(UHOList);

                }).start();
                if (i_myAPI != null) {
                    i_myAPI.onResult("N/A");
                    Log.e("upload usage", "error");
                }
            });
            addRequestWithRetryPolicy(stringRequest);


        }

    }

    /**
     * Loads the saved login into JSONHelper on first use and caches it; logout clears the cache,
     * so the next call reloads from storage. Callers such as formatWithURLEncoded and
     * requestLogoutResponse test the result for null.
     */
    public static LoginResponse userInf() {

        if (JSONHelper.loginResponse == null) {
            JSONHelper.loginResponse = LoginResponse.getObject();
        }
        return JSONHelper.loginResponse;
    }

    /**
     * deleteObject is called on the cached login before the cache is cleared, so a login must be
     * cached; requestLogoutResponse checks this first. After that, the next offline-device sync is
     * forced, the machine is reset to the V2 cutter and the preferences are wiped.
     */
    private static void logout() {


        JSONHelper.loginResponse.deleteObject();
        JSONHelper.loginResponse = null;
        OfflineModelsUpdate.getObject().forceUpdate();
        MyApplication.setCurrentMachine(Constants.V2_CUTTER);
        Utils.deletePreferences();


    }

    /**
     * Creates an empty API list when asked to reset or when none exists; it does not fill the list
     * itself.
     */
    public static void initPopularProductFromAPI(boolean forceReset) {
        if (forceReset || JSONHelper.popularProductModelDataFromAPI == null) {
            JSONHelper.popularProductModelDataFromAPI = new ArrayList<>(0);
        }
    }

    /**
     * With forceReset, or when no list exists, starts a new popular list seeded with the API
     * entries; otherwise the existing list is returned untouched. The result is the shared
     * JSONHelper instance, not a copy.
     */
    public static ArrayList<ProductModel> initPopularProductModel(boolean forceReset) {
        if (forceReset || JSONHelper.popularProductModelData == null) {
            JSONHelper.popularProductModelData = new ArrayList<>(0);
            initPopularProductFromAPI(false);
            JSONHelper.popularProductModelData.addAll(JSONHelper.popularProductModelDataFromAPI);

        }
        return JSONHelper.popularProductModelData;
    }

    /**
     * When no entry has the same deviceModelID, appends the model to the in-memory popular list
     * and stores a RecentUsedDevice for it on a background thread. Returns true when the model was
     * already listed, meaning nothing changed.
     */
    public static boolean addPopularProduct(ProductModel productModel) {

        boolean hasAlready = false;
        initPopularProductModel(false);
        for (ProductModel product : JSONHelper.popularProductModelData) {
            if (product.deviceModelID.equals(productModel.deviceModelID)) {
                hasAlready = true;
                break;
            }
        }
        if (!hasAlready) {
            JSONHelper.popularProductModelData.add(productModel);
            AppDatabase db = AppDatabase.getAppDatabase();
            new Thread(() -> {
                RecentUsedDevice asset = new RecentUsedDevice(productModel.deviceModelID, 1);
                db.recentUsedDeviceDAO().insertAll(asset);
            }).start();


        }

        return hasAlready;
    }

    /**
     * The loop stops right after removing, so the iterator never advances past the change and no
     * ConcurrentModificationException occurs. The database row is deleted even when the list did
     * not hold the model.
     */
    public static void deletePopularProduct(ProductModel productModel) {
        for (ProductModel product : JSONHelper.popularProductModelData) {
            if (product.deviceModelID.equals(productModel.deviceModelID)) {
                JSONHelper.popularProductModelData.remove(product);
                break;
            }
        }
        new Thread(() -> {
            AppDatabase db = AppDatabase.getAppDatabase();
            db.recentUsedDeviceDAO().delete(productModel.deviceModelID);
        }).start();

    }

    /**
     * Reports whether the server list contains the model's deviceModelID. The API list must
     * already exist, for example after initPopularProductModel.
     */
    public static boolean hasDeviceComeFromAPI(ProductModel productModel) {
        boolean hasDeviceFromAPI = false;
        for (ProductModel product : JSONHelper.popularProductModelDataFromAPI) {
            if (product.deviceModelID.equals(productModel.deviceModelID)) {
                hasDeviceFromAPI = true;
                break;
            }
        }
        return hasDeviceFromAPI;
    }

    /**
     * Loads the miscut, warranty or install-error lists. Offline, it serves the in-memory copy
     * when there is one; otherwise it parses the last reply stored under the same constant and
     * delivers it on the UI thread. With nothing stored, it reports null from the worker thread.
     * Online, it posts, stores the raw reply for offline use and parses it.
     */
    public static void requestStringItemArray(Context context, final String urlDefault, final I_MyAPI i_myAPI) {
        AppDatabase db = AppDatabase.getAppDatabase();

        if (offlineMode) {
            if (urlDefault.equals(MIS_CUT) && JSONHelper.misCutData != null) {
                i_myAPI.OnStringDataLoad(JSONHelper.misCutData);
            } else if (urlDefault.equals(WARRANTY) && JSONHelper.warrantyData != null) {
                i_myAPI.OnStringDataLoad(JSONHelper.warrantyData);
            } else if (urlDefault.equals(INSTALL_ERROR) && JSONHelper.installErrorData != null) {
                i_myAPI.OnStringDataLoad(JSONHelper.installErrorData);
            } else {
                new Thread(() -> {
                    APIResponseData arD = db.apiRDAO().findById(urlDefault);
                    if (arD != null) {
                        if (context != null) {
                            ((AppCompatActivity) context).runOnUiThread(() -> {
                                try {
                                    i_myAPI.OnStringDataLoad(JSONHelper.getCutTypeDataFromJSON(arD.GetResponse(), urlDefault));
                                } catch (JSONException e) {
                                    i_myAPI.OnStringDataLoad(null);
                                    e.printStackTrace();
                                }
                            });
                        }
                    } else {
                        i_myAPI.OnStringDataLoad(null);
                    }
                }).start();
            }
        } else {
            if (queue == null) queue = Volley.newRequestQueue(context);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, formatWithURLEncoded(urlDefault), response -> {
                try {
                    new Thread(() -> {
                        // Stored raw and keyed by the unformatted constant rather than the full
                        // URL, so the offline lookup finds it whatever the store or language.
                        db.apiRDAO().insertAll(APIResponseData.CreateData(urlDefault, response));
                    }).start();
                    i_myAPI.OnStringDataLoad(JSONHelper.getCutTypeDataFromJSON(response, urlDefault));
                } catch (JSONException e) {
                    i_myAPI.onError(context.getString(R.string.something_went_wrong));
                }
            }, error -> {

                // Both failure paths use onError, and no server-down status is checked, so a
                // network error here does not record an offline error.
                i_myAPI.onError(context.getString(R.string.network_problem));
            });
            addRequestWithRetryPolicy(stringRequest);


        }

    }

    /**
     * Returns the list that the offline MODELS path last stored in JSONHelper. It is the shared
     * instance, not a copy.
     */
    public static ArrayList<ProductModel> getAPIData() {
        return JSONHelper.productModelData;
    }

    /**
     * Written for MODELS and TOP_MODELS. A true cacheData entry answers at once from memory.
     * Offline, models come from the product table, narrowed to small sizes on the M4 cutter, and
     * the popular list is rebuilt from the stored TOP_MODELS reply. Online, models are parsed,
     * stored and returned, while the popular reply is stored, merged with local recent-use data on
     * a worker thread and returned on the UI thread.
     */
    public static void requestAPIData(Context context, final String urlDefault,
                                      final I_MyAPI i_myAPI) {

        // containsKey guards the unboxing of get, so a missing key counts as not cached.
        if (cacheData.containsKey(urlDefault) && cacheData.get(urlDefault)) {
            i_myAPI.OnProductDataLoad(urlDefault.equals(MODELS) ? JSONHelper.productModelData : JSONHelper.popularProductModelData);
            return;
        }

        AppDatabase db = AppDatabase.getAppDatabase();

        if (offlineMode) {
            if (urlDefault.equals(MODELS)) {
                new Thread(() -> {

                    List<ProductModel> productModelList;
                    boolean M4_MACHINE = MyApplication.currentMachine() == Constants.M4_CUTTER;
                    ProductModel.DAO dao = db.productModelDAO();
                    if (M4_MACHINE) {
                        productModelList = dao.getRecent(SMALL_SIZE_IDS);
                    } else {
                        productModelList = dao.getRecent();

                    }
                    // With a null list the callback is not called and the cache stays false.
                    if (productModelList != null) {
                        JSONHelper.productModelData = new ArrayList<>();
                        JSONHelper.productModelData.addAll(productModelList);
                        if (context != null) {
                            ((AppCompatActivity) context).runOnUiThread(() -> {
                                i_myAPI.OnProductDataLoad(JSONHelper.productModelData);
                                // The cache entry is set only after delivery, which needs a
                                // non-null context, so without one the next call loads again.
                                cacheData.put(urlDefault, true);
                            });
                        }

                    }
                }).start();
            } else {
                new Thread(() -> {
                    APIResponseData arD = db.apiRDAO().findById(urlDefault);
                    try {
                        // Throws when no TOP_MODELS reply was ever stored. The exception is
                        // swallowed, so in that case the callback is not called.
                        populatePopularDevices(db, JSONHelper.getPopularProductFromJSON(arD.GetResponse()));
                        if (context != null) {
                            ((AppCompatActivity) context).runOnUiThread(() -> {
                                i_myAPI.OnProductDataLoad(JSONHelper.popularProductModelData);
                                cacheData.put(urlDefault, true);
                            });
                        }
                    } catch (Exception ignored) {
                    }
                }).start();
            }
        } else {
            if (queue == null) queue = Volley.newRequestQueue(context);
            final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    formatWithURLEncoded(urlDefault), response -> {
                Log.d("requestAPIData", response);

                try {
                    if (urlDefault.equals(MODELS)) {
                        // Only the MODELS reply is checked for a server-down status; a TOP_MODELS
                        // reply goes straight to storage.
                        if (checkStatusOffline(response, i_myAPI)) return;
                        ArrayList<ProductModel> productModels;
                        productModels = JSONHelper.getProductFromJSON(response);
                        new Thread(() -> {
                            // The insert runs in the background while the parsed list is delivered
                            // and cached at once.
                            db.productModelDAO().insertAll(productModels);
                        }).start();
                        i_myAPI.OnProductDataLoad(productModels);
                        cacheData.put(urlDefault, true);


                    } else if (urlDefault.equals(TOP_MODELS)) {
                        new Thread(() -> {
                            db.apiRDAO().insertAll(APIResponseData.CreateData(urlDefault, response));
                            try {
                                populatePopularDevices(db, JSONHelper.getPopularProductFromJSON(response));
                                if (context != null) {
                                    ((AppCompatActivity) context).runOnUiThread(() -> {
                                        i_myAPI.OnProductDataLoad(JSONHelper.popularProductModelData);
                                        cacheData.put(urlDefault, true);
                                    });
                                }
                            } catch (Exception ex) {
                                // This catch runs on the worker thread, so onError is called from
                                // there and not on the UI thread.
                                cacheData.put(urlDefault, false);
                                Log.d("requestAPIData", ex.getMessage());
                                i_myAPI.onError(context.getString(R.string.something_went_wrong));
                            }
                        }).start();

                    }
                } catch (Exception e) {
                    cacheData.put(urlDefault, false);
                    Log.d("requestAPIData", e.getMessage());
                    i_myAPI.onError(context.getString(R.string.something_went_wrong));
                }
            }, error -> {
                // A failed request clears the cache entry, so the next call tries again instead of
                // serving stale memory.
                cacheData.put(urlDefault, false);

                checkStatusOffline(context, error, i_myAPI);
            });
            addRequestWithRetryPolicy(stringRequest);
        }

    }

    /**
     * Collects the IDs of the API models, adds the restricted model IDs when online, and passes
     * that list to the recent-use queries, with the small-size variant on the M4 cutter. Online,
     * the API models are then placed first. Offline, the list comes only from the database. The
     * result replaces JSONHelper.popularProductModelData.
     */
    private static void populatePopularDevices(AppDatabase db, ArrayList<ProductModel> modelArrayListFromAPI) {

        List<String> deviceModelIds = new ArrayList<>(0);

        for (ProductModel productModel : modelArrayListFromAPI) {

            deviceModelIds.add(productModel.deviceModelID);
        }
        if (!offlineMode && restrictedModelsId != null) {
            deviceModelIds.addAll(Arrays.asList(restrictedModelsId));
        }
        final boolean M4_MACHINE = MyApplication.currentMachine() == Constants.M4_CUTTER;
        if (offlineMode) {
            // The DAO result is cast to ArrayList, so the query must return that type.
            JSONHelper.popularProductModelData = (M4_MACHINE) ? (ArrayList<ProductModel>)
                    db.recentUsedDeviceDAO().getPopularOffline(deviceModelIds, SMALL_SIZE_IDS) :
                    (ArrayList<ProductModel>) db.recentUsedDeviceDAO().getPopularOffline(deviceModelIds);

        } else {
            JSONHelper.popularProductModelData = (M4_MACHINE) ? (ArrayList<ProductModel>)
                    db.recentUsedDeviceDAO().getPopular(deviceModelIds, SMALL_SIZE_IDS) :
                    (ArrayList<ProductModel>) db.recentUsedDeviceDAO().getPopular(deviceModelIds);
            // addAll at index 0 keeps the server entries, in server order, ahead of the database
            // entries.
            JSONHelper.popularProductModelData.addAll(0, modelArrayListFromAPI);

        }
    }

    /**
     * Sends the logout request and clears local state at once, without waiting for the reply. The
     * URL is built before logout runs because logout deletes the login and preferences that supply
     * its store and language parameters. The callback is never called.
     */
    public static void requestLogoutResponse(Context context, I_MyAPI i_myAPI) {

        LoginResponse userinfo = userInf();
        if (userinfo == null) return;
        String url = formatWithURLEncoded(LOGOUT);
        if (queue == null) queue = Volley.newRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

        }, error -> {
        });
        addRequestWithRetryPolicy(stringRequest);
        logout();

    }

    /**
     * A parse failure becomes onError. Otherwise the parsed LoginResponse goes to OnLoginResponse,
     * and no status is checked here.
     */
    public static void requestLoginResponse(Context context, final String userName, final String password, I_MyAPI i_myAPI) {

        if (queue == null) queue = Volley.newRequestQueue(context);

        // An empty string is sent when no push token has been stored.
        String FCMToken = Utils.getDefaultPreferences().getString("FCMToken", "");


        // LOGIN takes the user name and the push token. The device ID is appended with the other
        // device parameters. The password is sent as a form parameter.
        String url = formatWithURLEncoded(LOGIN, userName, FCMToken);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            Log.d("Login", response);
            try {
                i_myAPI.OnLoginResponse(JSONHelper.getLoginResponseFromJSON(response));
            } catch (JSONException e) {
                i_myAPI.onError(context.getString(R.string.something_went_wrong));
            }
        }, error -> {
            if (context != null) {
                i_myAPI.onError(context.getString(R.string.network_problem));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("password", password);
                return MyData;
            }
        };
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Delivers the reply body as it is, without parsing. A null body is reported as a network
     * problem.
     */
    public static void requestPatternContentOnline(Context context, CutInfo pattern, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = formatWithURLEncoded(GET_PATTERN_FILE_CONTENT, pattern.patternID + "");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (response == null) {
                i_myAPI.onError(context.getString(R.string.network_problem));
            } else {
                i_myAPI.onResult(response);
            }
        }, error -> {
            if (context != null) {
                i_myAPI.onError(context.getString(R.string.network_problem));
            }
        });
        addRequestWithRetryPolicy(stringRequest);
    }

    /*
     * Converts the barcode material id to the correct material id based on the ranges described in
     * the barcode patch entries
     */
    static String getCorrectedMaterialID(String blankCode, int materialID) {
        // Only these four barcode material IDs can be rewritten; any other ID is returned
        // unchanged as text. The first patch whose inclusive range contains the numeric ID of the
        // barcode body wins, so overlapping ranges resolve by list order.
        if (materialID == 28 || materialID == 26 || materialID == 35 || materialID == 34) {
            long blankCodeAsID = BarcodePatch.getBarcodeID(blankCode);
            Log.d("MaterialID", ":: " + blankCodeAsID);
            List<BarcodePatch> materialPatchEntries = BarcodePatch.getBarcodePatches();
            for (BarcodePatch materialPatchEntry : materialPatchEntries) {
                if (blankCodeAsID >= materialPatchEntry.startID && blankCodeAsID <= materialPatchEntry.endID) {
                    materialID = materialPatchEntry.materialID;
                    break;
                }
            }
        }
        // The result has no leading zero even when unchanged, because the caller passes an int:
        // "05" comes back as "5".
        return "" + materialID;
    }

    /**
     * Strips the four-character suffix itself, unlike getCorrectedMaterialID, so it expects the
     * full barcode. Returns true when any material patch range that covers the barcode lists the
     * given material. Ranges that cover it without that material are skipped, not treated as a
     * rejection.
     */
    static boolean isValidForMaterialPatch(String blankCode, Integer materialID) {
        String blankCodeWithoutLast4Index = blankCode.substring(0, blankCode.length() - 4);
        long blankCodeAsID = BarcodePatch.getBarcodeID(blankCodeWithoutLast4Index);
        List<BarcodePatch> materialPatchEntries = BarcodePatch.getBarcodePatchesForMaterial();
        for (BarcodePatch materialPatchEntry : materialPatchEntries) {
            if (blankCodeAsID >= materialPatchEntry.startID && blankCodeAsID <= materialPatchEntry.endID) {
                if (materialPatchEntry.materialCodes.contains(materialID)) {
                    Log.d("isValidForMaterialID", ":: barcode: " + blankCodeAsID + " materialID: " + materialID);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same range test with size patches. The server size code is lowercased before the lookup, so
     * patches must list lower-case codes.
     */
    static boolean isValidForSizePatch(String blankCode, String serverBarcodeSizeCode) {
        String blankCodeWithoutLast4Index = blankCode.substring(0, blankCode.length() - 4);
        long blankCodeAsID = BarcodePatch.getBarcodeID(blankCodeWithoutLast4Index);
        Log.d("isValidForSize", ":: barcode: " + blankCodeAsID + " sizeCode: " + serverBarcodeSizeCode);
        List<BarcodePatch> sizePatchEntries = BarcodePatch.getBarcodePatchesForSize();
        for (BarcodePatch sizePatchEntry : sizePatchEntries) {
            if (blankCodeAsID >= sizePatchEntry.startID && blankCodeAsID <= sizePatchEntry.endID) {
                if (sizePatchEntry.sizeCodes.contains(serverBarcodeSizeCode.toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the barcode with the store ID, the current Unix time, and the calendar year, month and
     * week of year. Calendar.MONTH is zero-based, so one is added: March is sent as "3". The
     * request keeps Volley's default retry policy.
     */
    public static void resetBarcode(Context context, String barcode, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String storeID = userInf().storeID;
        String timeStamp = "" + System.currentTimeMillis() / 1000L;
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        String week = String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
        String url = formatWithURLEncoded(RESET_BARCODE, storeID, barcode, timeStamp, year, month, week);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            ResponseBasic responseBasic = new Gson().fromJson(response, new TypeToken<ResponseBasic>() {
            }.getType());
            // The basic status goes to onResult even when it reports failure. A network error
            // reports an empty message through onError.
            i_myAPI.onResult(responseBasic);

        }, error -> {
            i_myAPI.onError("");
        });
        queue.add(stringRequest);
    }

    /**
     * Checks a scanned barcode against the selected pattern, then finds the matching cut data.
     * After the material and size checks, offline mode looks up the pattern row locally and online
     * mode asks the server, which returns pattern details and material colours. Both paths load
     * the material colours into MaterialColor and answer on the UI thread. blankCode must have at
     * least four characters.
     */
    public static void validateBarcode(Context context, String blankCode, CutInfo pltInfo, I_MyAPI i_myAPI) {
        String designID = pltInfo.designID;
        String deviceModelID = pltInfo.deviceModelID;
        String pltSizeCode = pltInfo.sizeCode;
        String sizeID = pltInfo.sizeID;
        String barcodeMaterialIDString;

        // materialIDByUser must be non-null. When it is empty, the barcode's own two material
        // digits are used; the size code still comes from the barcode in both cases.
        if (pltInfo.materialIDByUser.isEmpty()) {
            barcodeMaterialIDString = blankCode.substring(blankCode.length() - 4, blankCode.length() - 2);
        } else {
            barcodeMaterialIDString = pltInfo.materialIDByUser;
        }

        String barcodeSizeCode = blankCode.substring(blankCode.length() - 2);

        // Only new barcodes (numeric material ID followed by a known size code) are accepted
        if (barcodeMaterialIDString.matches("\\d+?") && SIZE_L.contains(barcodeSizeCode.toLowerCase(Locale.ROOT))) {

            String blankCodeWithoutLast4Index = blankCode.substring(0, blankCode.length() - 4);

            barcodeMaterialIDString = getCorrectedMaterialID(blankCodeWithoutLast4Index,
                    Integer.parseInt(barcodeMaterialIDString));
            Log.d("Material", ":: " + pltInfo.materialOptions);
            Log.d("MaterialID", ":: " + barcodeMaterialIDString);
            // Unlike validateSerialCode, this test does not depend on the validateMaterial
            // preference, and the patch test uses the barcode material rather than a selected one.
            if (!pltInfo.materialOptions.contains("" + Integer.parseInt(barcodeMaterialIDString))
                    && !isValidForMaterialPatch(blankCode, Integer.parseInt(barcodeMaterialIDString))) {
                Log.d("isValidForMaterialID", context.getString(R.string.validation_error_material));
                i_myAPI.onError(context.getString(R.string.validation_error_material));
                return;
            }

            /*
             * If the selected pattern and barcode size does not match then we show validation error too.
             * SIZE_L list contains all the type of size that is used in new barcode
             */
            if (!validSizeCode(blankCode, barcodeSizeCode, pltSizeCode)) {
                i_myAPI.onError(context.getString(R.string.validation_error_size));
                return;
            }

            // Normalised through parseInt, so the database lookup and the request use the same
            // digits as the material test, without leading zeros.
            String materialIDFromBarcode = "" + Integer.parseInt(barcodeMaterialIDString);

            AppDatabase db = AppDatabase.getAppDatabase();

            if (offlineMode) {
                new Thread(() -> {
                    try {
                        // Matches by device model, material, design and size code. A missing row,
                        // or one without plt content, is reported as an invalid barcode.
                        PatternData localPatternData = db.patternDataDAO().getPatternData(deviceModelID, materialIDFromBarcode, designID, pltSizeCode);
                        if (localPatternData == null || localPatternData.pltContent == null) {
                            throw new Exception(context.getString(R.string.validation_error_invalid_barcode));
                        }
                        CutInfo patternInfo = new CutInfo(localPatternData);
                        ArrayList<MaterialColor> MaterialColors = db.materialColorDAO().getMaterialColors();

                        // Loaded into MaterialColor before the result is posted, so the caller
                        // sees the stored colours.
                        MaterialColor.set_materialColors(MaterialColors);

                        if (context != null)
                            ((AppCompatActivity) context).runOnUiThread(() -> {


                                i_myAPI.onValidationResult(patternInfo, "");
                            });
                    } catch (Exception e) {
                        ((AppCompatActivity) context).runOnUiThread(() -> {
                            i_myAPI.onError(e.getMessage());
                        });
                    }

                }).start();

            } else {
                if (queue == null) queue = Volley.newRequestQueue(context);

                final StringRequest stringRequest = new StringRequest(Request.
                        Method.POST, formatWithURLEncoded(VALIDATE_BARCODE,
                        blankCode, designID, deviceModelID, sizeID, materialIDFromBarcode)
                        , response -> {

                    try {
                        JSONObject json = new JSONObject(response);
                        Log.d("URL", VALIDATE_BARCODE + ": " + json);

                        // Same status rule as validateSerialCode: status "0" without
                        // canResetBarcode is an error; with it, the result and message still go to
                        // onValidationResult.
                        boolean status0 = json.getString("status").equals("0");
                        String msg = status0 ? json.getString("msg") : "";
                        if (status0 && !json.has("canResetBarcode")) {
                            i_myAPI.onError(msg);
                        } else {
                            JSONObject resp = new JSONObject(json.getString("response"));
                            String patternInfo = resp.getString("patternInfo");
                            // materialColors is read from the top level of the reply, while
                            // patternInfo and serialCodeUsageID come from inside response.
                            String materialCArr = json.getString("materialColors");
                            String serialCodeUsageID = resp.getString("serialCodeUsageID");
                            Gson gson = new Gson();
                            CutInfo model = gson.fromJson(patternInfo, new TypeToken<CutInfo>() {
                            }.getType());
                            model.serialCodeUsageID = serialCodeUsageID;

                            // Colours are stored and applied before the result is delivered, so
                            // the caller sees the updated MaterialColor list.
                            new Thread(() -> {
                                ArrayList<MaterialColor> MaterialColors = gson.fromJson(materialCArr,
                                        new TypeToken<ArrayList<MaterialColor>>() {
                                        }.getType());
                                db.materialColorDAO().insertAll(MaterialColors);
                                MaterialColor.set_materialColors(MaterialColors);
                                if (context != null)

                                    ((AppCompatActivity) context).runOnUiThread(() -> {
                                        i_myAPI.onValidationResult(model, msg);
                                    });
                            }).start();

                        }
                    } catch (JSONException e) {
                        i_myAPI.onError(context.getString(R.string.something_went_wrong));
                    }


                }, error -> {

                    // Connection and server errors are recorded as offline errors; any other
                    // failure becomes a generic error.
                    checkStatusOffline(context, error, i_myAPI);

                });
                addRequestWithRetryPolicy(stringRequest);

            }


        } else {
            i_myAPI.onError(context.getString(R.string.validation_error_invalid_barcode));
        }

    }

    /**
     * Fetches design options with archive "0". The whole reply is parsed as DesignAndMaterial and
     * goes to onProductDetail unless its status is "0" or it fails to parse.
     */
    public static void requestDesignAndMaterial(Context context, String deviceModelID, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, formatWithURLEncoded(DESIGN_MATERIAL, deviceModelID, "0"), response -> {
            if (checkStatusOffline(response, i_myAPI)) return;

            try {
                Gson gson = new Gson();
                DesignAndMaterial designAndMaterial = gson.fromJson(response, DesignAndMaterial.class);
                if (designAndMaterial.status.equals("0")) {
                    i_myAPI.onError(designAndMaterial.msg);
                } else
                    i_myAPI.onProductDetail(designAndMaterial);
            } catch (Exception e) {
                i_myAPI.onError(context.getString(R.string.something_went_wrong));
            }
        }, error -> checkStatusOffline(context, error, i_myAPI));

        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Returns either materials with their patterns (flow 1, through onBlankAndPatternLoadNew) or
     * designs with their materials (other flows, through onProductDetail). Offline, both are built
     * from the local pattern table, narrowed to small sizes on the M4 cutter. Online, flow 1 posts
     * with archive "1", and other flows delegate to requestDesignAndMaterial.
     */
    public static void requestBlankAndPatternNew(Context context, final String deviceModelID, final I_MyAPI i_myAPI) {

        final boolean OLD_SELECTION = MyApplication.flow() == Constants.FLOW_1;
        AppDatabase db = AppDatabase.getAppDatabase();
        if (offlineMode) {
            new Thread(() -> {
                try {
                    // These limits apply only when offline without a network. At 100 or more
                    // queued cuts, or when the period from getOldestIErrorUHT started 24 hours ago
                    // or more, the user is told to go back online and nothing is loaded.
                    if (!networkConnected) {
                        if (db.usageHistoryDAO().count() >= 100) {
                            if (context != null)
                                ((AppCompatActivity) context).runOnUiThread(() -> {
                                    i_myAPI.onError(context.getString(R.string.switch_back_online_100_cuts));
                                });
                            return;
                        }
                        UsageHistoryTime UHT = db.usageHistoryTimeDAO().getOldestIErrorUHT();
                        if (UHT != null) {
                            // Example: a period that started 90000 seconds ago is 1500 minutes
                            // old, past the 1440-minute limit.
                            if (TimeUnit.SECONDS.toMinutes(System.currentTimeMillis() / 1000L - UHT.offlineStart) >= 24 * 60) {
                                if (context != null)
                                    ((AppCompatActivity) context).runOnUiThread(() -> {
                                        i_myAPI.onError(context.getString(R.string.switch_back_online_24_hours));
                                    });
                                return;
                            }
                        }
                    }

                    boolean M4_MACHINE = MyApplication.currentMachine() == Constants.M4_CUTTER;
                    if (OLD_SELECTION) {
                        MaterialAndPatternResponse mpr = new MaterialAndPatternResponse();
                        List<PatternDataMaterial> blankAndColor;
                        if (M4_MACHINE) {
                            blankAndColor = db.patternDataDAO().getAllDistinctMaterial(deviceModelID, SMALL_SIZE_IDS);
                        } else {
                            blankAndColor = db.patternDataDAO().getAllDistinctMaterial(deviceModelID);
                        }
                        // Each material's pattern list is fetched by its own query inside the
                        // loop, one query per material.
                        mpr.response = new ArrayList<>(blankAndColor.size());
                        for (PatternDataMaterial blnkAndColor : blankAndColor) {
                            mpr.response.add(new MaterialAndPattern(
                                    blnkAndColor.materialID,
                                    blnkAndColor.materialName,
                                    blnkAndColor.showColor,
                                    (M4_MACHINE) ?
                                            db.patternDataDAO().getPatternData(
                                                    blnkAndColor.materialName,
                                                    deviceModelID, SMALL_SIZE_IDS) :
                                            db.patternDataDAO().getPatternData(blnkAndColor.materialName, deviceModelID)));

                        }
                        ArrayList<MaterialColor> MaterialColors = db.materialColorDAO().getMaterialColors();

                        MaterialColor.set_materialColors(MaterialColors);
                        if (context != null)
                            ((AppCompatActivity) context).runOnUiThread(() -> {
                                i_myAPI.onBlankAndPatternLoadNew(mpr);
                            });
                    } else {
                        DesignAndMaterial designs = new DesignAndMaterial();
                        List<PatternDataDesign> designList;
                        if (M4_MACHINE)
                            designList = db.patternDataDAO().getAllDistinctDesign(deviceModelID, SMALL_SIZE_IDS);
                        else {
                            designList = db.patternDataDAO().getAllDistinctDesign(deviceModelID);
                        }
                        // Each design's material list is likewise queried separately, by design ID
                        // and device model.
                        designs.response = new ArrayList<>(designList.size());
                        for (PatternDataDesign designItem : designList) {
                            designs.response.add(new DeviceDesign(
                                    designItem.designID,
                                    designItem.designName,
                                    designItem.sizeID,
                                    designItem.sizeCode,
                                    designItem.sizeName,
                                    designItem.width,
                                    designItem.height,
                                    designItem.topMargin,
                                    designItem.rightMargin,
                                    designItem.patternPNGUrl,
                                    db.patternDataDAO().getMaterial(designItem.designID, deviceModelID)
                            ));
                        }
                        if (context != null)
                            ((AppCompatActivity) context).runOnUiThread(() -> {
                                i_myAPI.onProductDetail(designs);
                            });
                    }
                } catch (Exception e) {
                    // Called on the worker thread, unlike the success callbacks, which are posted
                    // to the UI thread.
                    i_myAPI.onError(context.getString(R.string.something_went_wrong));
                }
            }).start();

        } else {
            if (OLD_SELECTION) {
                if (queue == null) queue = Volley.newRequestQueue(context);
                final StringRequest stringRequest = new StringRequest(Request.Method.POST, formatWithURLEncoded(DESIGN_MATERIAL, deviceModelID, "1"), response -> {
                    if (checkStatusOffline(response, i_myAPI)) return;
                    new Thread(() -> {

                        try {

                            MaterialAndPatternResponse marR = JSONHelper.
                                    getBlankAndPatternDataFromJSONNew(response);
                            // A status "0" reply is reported on the UI thread, and nothing is
                            // stored.
                            if (marR.status.equals("0")) {
                                ((AppCompatActivity) context).runOnUiThread(() -> {
                                    i_myAPI.onError(marR.msg);
                                });
                                return;
                            }
                            // Colours are saved and applied before the result is delivered.
                            db.materialColorDAO().insertAll(marR.materialColors);
                            MaterialColor.set_materialColors(marR.materialColors);
                            if (context != null)
                                ((AppCompatActivity) context).runOnUiThread(() -> {
                                    i_myAPI.onBlankAndPatternLoadNew(marR);
                                });
                        } catch (Exception e) {
                            ((AppCompatActivity) context).runOnUiThread(() -> {
                                i_myAPI.onError(context.getString(R.string.something_went_wrong));
                            });
                        }
                    }).start();
                }, error -> {

                    checkStatusOffline(context, error, i_myAPI);
                });
                addRequestWithRetryPolicy(stringRequest);
            } else {
                requestDesignAndMaterial(context, deviceModelID, i_myAPI);
            }
        }
    }

    /**
     * Sends the request in the background; the reply and any error are ignored.
     */
    public static void sendIPAddress(Context context) {
        String url;
        try {
            url = formatWithURLEncoded(SEND_IP, Utilities.getDeviceId(context), "123");
        } catch (Exception e) {
            return;
        }
        if (queue == null) queue = Volley.newRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, response -> {

        }, error -> {
        });
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Sends the search terms as a JSON body whose text field holds them as a JSON array string:
     * ["a","b"] becomes {"text":"[\"a\",\"b\"]"}. The request keeps Volley's default retry policy.
     */
    public static void saveSearchTrack(Context context, ArrayList<String> stringList, I_MyAPI i_myAPI) {
        String url = formatWithURLEncoded(SEARCH_TRACK);

        JSONArray jsonArray = new JSONArray(stringList);
        String jsonString = jsonArray.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("text", jsonString);

        if (queue == null) queue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(params),
                response -> {
                    i_myAPI.onResult("");
                }, error -> {
            if (context != null) {
                i_myAPI.onError(context.getString(R.string.network_problem));
            }
        });
        queue.add(jsonObjReq);
    }

    /**
     * Errors are ignored; any reply reports an empty result through onResult.
     */
    public static void notifySearchTrack(Context context, String text, I_MyAPI i_myAPI) {
        String url = formatWithURLEncoded(SEARCH_NOTIFY, text);
        if (queue == null) queue = Volley.newRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> i_myAPI.onResult("")
                , error -> {
        });
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Sends the request in the background; the reply is only logged and errors are ignored.
     */
    public static void warrantyRegistrationActionSave(Context context, String cutID,
                                                      String action) {

        String url = formatWithURLEncoded(WARRANTY_REGISTRATION_ACTION_SAVE, cutID, action);
        if (queue == null) queue = Volley.newRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            Log.d("warrantyRegistrationActionSave", response);
        }, error -> {
        });
        addRequestWithRetryPolicy(stringRequest);
    }

    /**
     * Full offline sync. When an update is due, it shows a progress dialog, reads the locally
     * tracked device IDs on a worker thread, and posts them with the last sync timestamp. On
     * another thread, the reply's colours and device IDs are stored, deleted devices and patterns
     * are removed, new pattern data is inserted, and the new timestamp is saved last. Every
     * outcome clears offlineDeviceUpdating and answers with null, except a network error, which
     * passes the error message.
     */
    public static void getOfflineDevices(Activity context, I_MyAPI i_myAPI) {
        if (context == null) {
            offlineDeviceUpdating = false;
            i_myAPI.onResult(null);
            return;
        }
        offlineDeviceUpdating = true;
        OfflineModelsUpdate offlineModelsUpdate = OfflineModelsUpdate.getObject();
        // Returns at once, with a null result, when no update is due. Otherwise it marks the
        // update as completed before the request starts. A failed request, an empty reply or a
        // failed write reverts this, through updateCompletedFail.
        if (!offlineModelsUpdate.isUpdateNow()) {
            offlineDeviceUpdating = false;
            i_myAPI.onResult(null);
            return;
        }
        offlineModelsUpdate.updateCompleted();
        AlertDialog alertDialog = Utils.showProgressDialog(context, context.getString(R.string.offline_devices_sync));

        try {
            // If showing the dialog throws, the method ends with a null result and no request is
            // sent.
            alertDialog.show();
        } catch (Exception e) {
            offlineDeviceUpdating = false;
            i_myAPI.onResult(null);
            return;
        }

        AppDatabase db = AppDatabase.getAppDatabase();
        new Thread(() -> {

            long preDbStartMs = SystemClock.elapsedRealtime();
            List<String> offlineDevices = db.offlineDeviceDAO().getAll();
            long preDbDurationMs = SystemClock.elapsedRealtime() - preDbStartMs;
            Log.d("offlineSyncTiming", "pre_db_read=" + formatDuration(preDbDurationMs)
                    + " offlineDevices_count=" + (offlineDevices == null ? 0 : offlineDevices.size()));
            if (queue == null) queue = Volley.newRequestQueue(context);

            String updatedURL = formatWithURLEncoded(GET_OFFLINE_DATA);
            // When isAnyPltContentEmptyOrNull reports true, getParams sends timestamp "0" instead
            // of the saved one.
            boolean isAnyPatternDataNull = db.patternDataDAO().isAnyPltContentEmptyOrNull();

            final long requestStartMs = SystemClock.elapsedRealtime();
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, updatedURL, response -> {
                long networkDurationMs = SystemClock.elapsedRealtime() - requestStartMs;
                Log.d("offlineSyncTiming", "network=" + formatDuration(networkDurationMs) + " url=GET_OFFLINE_DATA");
                ResponseModel<OfflineDevicesModel> offlineDevicesModel = new Gson()
                        .fromJson(response, new TypeToken<ResponseModel<OfflineDevicesModel>>() {
                        }.getType());

                // A null response ends the sync here. The dialog is closed, and the update is
                // marked as failed so it is tried again.
                if (offlineDevicesModel.response == null) {
                    long totalUntilNullMs = SystemClock.elapsedRealtime() - requestStartMs;
                    Log.d("offlineSyncTiming", "total_until_null_response=" + formatDuration(totalUntilNullMs));
                    offlineDeviceUpdating = false;
                    try {
                        alertDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    // Reverts the completed mark set before the request, so the update counts as
                    // due again.
                    offlineModelsUpdate.updateCompletedFail();
                    i_myAPI.onResult(null);
                    return;
                }
                Log.d("patternInfo : timestamp", " : getOfflineDevices " + offlineDevicesModel.response.offlineModelUpdateTimeStamp);
                // The new timestamp is saved only after the database write succeeds. If the write
                // fails, the update is marked as failed so it is tried again.
                new Thread(() -> {
                    long dbStartMs = SystemClock.elapsedRealtime();
                    try {
                        if (offlineDevicesModel.status.equals("0")) {
                            throw new JSONException(offlineDevicesModel.msg);
                        }
                        // Steps run in order: colours, device deletions, device inserts, pattern
                        // deletions, pattern inserts, then the timestamp. An exception at any step
                        // skips the rest, and rows already written stay.
                        db.materialColorDAO().insertAll(offlineDevicesModel.response.materialColors);
                        db.offlineDeviceDAO().deleteWhere(offlineDevicesModel.response.deletedDeviceIDs);
                        db.offlineDeviceDAO().insertAll(offlineDevicesModel.response.deviceModelIDs);
                        PatternData.deleteAllWhere(db.patternDataDAO(),
                                offlineDevicesModel.response.deletedDeviceIDs,
                                offlineDevicesModel.response.deletedPatternIDs);
                        db.patternDataDAO().insertAll(offlineDevicesModel.response.patternData);
                        offlineModelsUpdate.setTimeStampAfterUpdate(offlineDevicesModel.response.offlineModelUpdateTimeStamp);
                    } catch (Exception e) {
                        Log.d("patternInfo", "Error: " + e.getMessage());
                        offlineModelsUpdate.updateCompletedFail();
                    } finally {
                        long dbDurationMs = SystemClock.elapsedRealtime() - dbStartMs;
                        long totalEndToEndMs = SystemClock.elapsedRealtime() - requestStartMs;
                        int insertedPatterns = 0;
                        // Counts are taken from the reply, so they show what was received, whether
                        // or not the write succeeded.
                        if (offlineDevicesModel.response != null && offlineDevicesModel.response.patternData != null) {
                            insertedPatterns = offlineDevicesModel.response.patternData.length;
                        }
                        int insertedDevices = 0;
                        if (offlineDevicesModel.response != null && offlineDevicesModel.response.deviceModelIDs != null) {
                            insertedDevices = offlineDevicesModel.response.deviceModelIDs.length;
                        }
                        Log.d("offlineSyncTiming", "db_write=" + formatDuration(dbDurationMs)
                                + " total_end_to_end=" + formatDuration(totalEndToEndMs)
                                + " inserted_patterns=" + insertedPatterns
                                + " inserted_devices=" + insertedDevices);
                        offlineDeviceUpdating = false;
                        // The callback and dialog dismissal are posted to the activity's UI thread
                        // after a failed write as well as after a successful one.
                        context.runOnUiThread(() -> {
                            i_myAPI.onResult(null);
                            try {
                                alertDialog.dismiss();
                            } catch (Exception ignored) {
                            }
                        });
                    }
                }).start();

            }, error -> {
                long networkDurationMs = SystemClock.elapsedRealtime() - requestStartMs;
                Log.d("offlineSyncTiming", "network_error=" + formatDuration(networkDurationMs)
                        + " error=" + (error == null ? "unknown" : error.getMessage()));
                offlineDeviceUpdating = false;
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                }

                offlineModelsUpdate.updateCompletedFail();
                Log.d("patternInfo", "VolleyError: " + (error == null ? "unknown" : error.getMessage()) + "");
                if (i_myAPI != null) {
                    i_myAPI.onResult((error != null ? error.getMessage() : "unknown") + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // Read when Volley builds the body, so the timestamp is the one stored at that
                    // moment, not when the request was created.
                    MyData.put("offlineModelUpdateTimeStamp", isAnyPatternDataNull ?
                            "0" : ("" + OfflineModelsUpdate.getObject().getTimeStamp()));
                    String deviceModelIDs = TextUtils.join(",", offlineDevices);
                    MyData.put("deviceModelIDs", deviceModelIDs);
                    Log.d("patternInfo", MyData.get("offlineModelUpdateTimeStamp") + " : " + MyData.get("deviceModelIDs"));
                    return MyData;
                }
            };
            // Fifteen-minute initial timeout; the single retry waits up to thirty minutes.
            addRequestWithRetryPolicy(stringRequest, 15 * 60000);
            long afterEnqueueMs = SystemClock.elapsedRealtime();
            Log.d("offlineSyncTiming", "enqueue_overhead=" + formatDuration(afterEnqueueMs - requestStartMs));
        }).start();

    }

    /**
     * Same flow, state and callbacks as getOfflineDevices, but the reply groups patterns by
     * design, with one plt file URL per design. Each design's file is downloaded once on the write
     * thread, and its Base64 text is shared by all of that design's pattern rows. These rows are
     * built here field by field and then inserted in one bulk call.
     */
    public static void getOfflineDevicesLite(Activity context, I_MyAPI i_myAPI) {
        if (context == null) {
            offlineDeviceUpdating = false;
            i_myAPI.onResult(null);
            return;
        }
        offlineDeviceUpdating = true;
        OfflineModelsUpdate offlineModelsUpdate = OfflineModelsUpdate.getObject();
        if (!offlineModelsUpdate.isUpdateNow()) {
            offlineDeviceUpdating = false;
            i_myAPI.onResult(null);
            return;
        }
        offlineModelsUpdate.updateCompleted();
        AlertDialog alertDialog = Utils.showProgressDialog(context, context.getString(R.string.offline_devices_sync));

        try {
            alertDialog.show();
        } catch (Exception e) {
            offlineDeviceUpdating = false;
            i_myAPI.onResult(null);
            return;
        }

        AppDatabase db = AppDatabase.getAppDatabase();
        new Thread(() -> {

            long preDbStartMs = SystemClock.elapsedRealtime();
            List<String> offlineDevices = db.offlineDeviceDAO().getAll();
            long preDbDurationMs = SystemClock.elapsedRealtime() - preDbStartMs;
            Log.d("offlineSyncTimingLite", "pre_db_read=" + formatDuration(preDbDurationMs)
                    + " offlineDevices_count=" + (offlineDevices == null ? 0 : offlineDevices.size()));
            if (queue == null) queue = Volley.newRequestQueue(context);

            String updatedURL = formatWithURLEncoded(GET_OFFLINE_DATA_LITE);
            boolean isAnyPatternDataNull = db.patternDataDAO().isAnyPltContentEmptyOrNull();

            final long requestStartMs = SystemClock.elapsedRealtime();
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, updatedURL, response -> {
                long networkDurationMs = SystemClock.elapsedRealtime() - requestStartMs;
                Log.d("offlineSyncTimingLite", "network=" + formatDuration(networkDurationMs) + " url=GET_OFFLINE_DATA");
                Log.d("GET_OFFLINE_DATA", response);
                ResponseModel<OfflineDevicesModelLite> offlineDevicesModel = new Gson()
                        .fromJson(response, new TypeToken<ResponseModel<OfflineDevicesModelLite>>() {
                        }.getType());

                if (offlineDevicesModel.response == null) {
                    long totalUntilNullMs = SystemClock.elapsedRealtime() - requestStartMs;
                    Log.d("offlineSyncTimingLite", "total_until_null_response=" + formatDuration(totalUntilNullMs));
                    offlineDeviceUpdating = false;
                    try {
                        alertDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    offlineModelsUpdate.updateCompletedFail();
                    i_myAPI.onResult(null);
                    return;
                }
                Log.d("patternInfo : timestamp", " : getOfflineDevices " + offlineDevicesModel.response.offlineModelUpdateTimeStamp);
                new Thread(() -> {
                    long dbStartMs = SystemClock.elapsedRealtime();
                    try {
                        if (offlineDevicesModel.status.equals("0")) {
                            throw new JSONException(offlineDevicesModel.msg);
                        }
                        db.materialColorDAO().insertAll(offlineDevicesModel.response.materialColors);
                        db.offlineDeviceDAO().deleteWhere(offlineDevicesModel.response.deletedDeviceIDs);
                        db.offlineDeviceDAO().insertAll(offlineDevicesModel.response.deviceModelIDs);
                        PatternData.deleteAllWhere(db.patternDataDAO(),
                                offlineDevicesModel.response.deletedDeviceIDs,
                                offlineDevicesModel.response.deletedPatternIDs);

                        long convStartMs = SystemClock.elapsedRealtime();
                        List<PatternData> finalPatterns = new ArrayList<>(offlineDevicesModel.response.patternData == null
                                ? 0 : offlineDevicesModel.response.patternData.length);

                        if (offlineDevicesModel.response.patternData != null) {
                            for (PatternDataLite pattern : offlineDevicesModel.response.patternData) {
                                // Null patterns, designs and data lists are skipped instead of
                                // failing the whole sync.
                                if (pattern == null || pattern.design == null) continue;

                                for (DesignItem design : pattern.design) {
                                    if (design == null || design.data == null) continue;

                                    // --- ONE PLT DOWNLOAD PER DESIGN ---
                                    String sharedPltContent = downloadPltFileSafe(design.pltFileUrl);

                                    // A failed or missing download leaves pltContent null for
                                    // every row of that design, and those rows are still inserted.
                                    for (PatternDataLiteItem d : design.data) {
                                        if (d == null) continue;

                                        PatternData pd = new PatternData();

                                        pd.patternID = d.patternID;
                                        pd.materialID = d.materialID;
                                        pd.materialName = d.materialName;
                                        pd.showColor = d.showColor;
                                        // Numeric settings arrive as strings; safeParseInt turns a
                                        // missing or non-numeric value into 0.
                                        pd.pressure = safeParseInt(d.pressure);
                                        pd.speed = safeParseInt(d.speed);
                                        pd.bladeDepth = safeParseInt(d.bladeDepth);
                                        pd.acceleration = safeParseInt(d.acceleration);
                                        pd.force = safeParseInt(d.force);
                                        pd.topMargin = safeParseInt(d.topMargin);
                                        pd.rightMargin = safeParseInt(d.rightMargin);
                                        pd.lessMargin = d.lessMargin;
                                        pd.lessMarginMessage = d.lessMarginMessage;
                                        pd.lessMarginImage = d.lessMarginImage;
                                        // Size, design, dimensions and file fields come from the
                                        // design, and the device model from the pattern group, so
                                        // all rows of one design share them.
                                        pd.sizeID = design.sizeID;
                                        pd.sizeCode = design.sizeCode;
                                        pd.sizeName = design.sizeName;
                                        pd.designID = design.designID;
                                        pd.designName = design.designName;
                                        pd.width = safeParseInt(design.width);
                                        pd.height = safeParseInt(design.height);
                                        pd.patternPNGUrl = design.patternPNGUrl;
                                        pd.pltFileName = design.pltFileName;
                                        pd.deviceModelID = pattern.deviceModelID;

                                        pd.pltContent = sharedPltContent;

                                        finalPatterns.add(pd);
                                    }
                                }
                            }
                        }

                        long convDoneMs = SystemClock.elapsedRealtime();
                        Log.d("offlineSyncTimingLite", "lite_convert=" + formatDuration(convDoneMs - convStartMs)
                                + " patterns=" + finalPatterns.size());

                        // Nothing is inserted for an empty list, but the timestamp below is still
                        // saved.
                        if (!finalPatterns.isEmpty()) {
                            db.patternDataDAO().insertAll(finalPatterns);
                        }
                        offlineModelsUpdate.setTimeStampAfterUpdate(offlineDevicesModel.response.offlineModelUpdateTimeStamp);
                    } catch (Exception e) {
                        Log.d("patternInfo", "Error: " + e.getMessage());
                        offlineModelsUpdate.updateCompletedFail();
                    } finally {
                        long dbDurationMs = SystemClock.elapsedRealtime() - dbStartMs;
                        long totalEndToEndMs = SystemClock.elapsedRealtime() - requestStartMs;
                        int insertedDevices = 0;
                        if (offlineDevicesModel.response != null && offlineDevicesModel.response.deviceModelIDs != null) {
                            insertedDevices = offlineDevicesModel.response.deviceModelIDs.length;
                        }
                        Log.d("offlineSyncTimingLite", "db_write=" + formatDuration(dbDurationMs)
                                + " total_end_to_end=" + formatDuration(totalEndToEndMs)
                                + " inserted_devices=" + insertedDevices);
                        offlineDeviceUpdating = false;
                        context.runOnUiThread(() -> {
                            i_myAPI.onResult(null);
                            try {
                                alertDialog.dismiss();
                            } catch (Exception ignored) {
                            }
                        });
                    }
                }).start();

            }, error -> {
                long networkDurationMs = SystemClock.elapsedRealtime() - requestStartMs;
                Log.d("offlineSyncTimingLite", "network_error=" + formatDuration(networkDurationMs)
                        + " error=" + (error == null ? "unknown" : error.getMessage()));
                offlineDeviceUpdating = false;
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                }

                offlineModelsUpdate.updateCompletedFail();
                Log.d("patternInfo", "VolleyError: " + (error == null ? "unknown" : error.getMessage()) + "");
                if (i_myAPI != null) {
                    i_myAPI.onResult((error != null ? error.getMessage() : "unknown") + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("offlineModelUpdateTimeStamp", isAnyPatternDataNull ?
                            "0" : ("" + OfflineModelsUpdate.getObject().getTimeStamp()));
                    String deviceModelIDs = TextUtils.join(",", offlineDevices);
                    MyData.put("deviceModelIDs", deviceModelIDs);
                    Log.d("patternInfo", MyData.get("offlineModelUpdateTimeStamp") + " : " + MyData.get("deviceModelIDs"));
                    return MyData;
                }
            };
            addRequestWithRetryPolicy(stringRequest, 15 * 60000);
            long afterEnqueueMs = SystemClock.elapsedRealtime();
            Log.d("offlineSyncTimingLite", "enqueue_overhead=" + formatDuration(afterEnqueueMs - requestStartMs));
        }).start();

    }

    /**
     * Formats milliseconds as zero-padded minutes:seconds:milliseconds; 125432 ms gives
     * "02:05:432". Minutes are not capped at 59.
     */
    private static String formatDuration(long ms) {
        long minutes = ms / 60000;
        long seconds = (ms % 60000) / 1000;
        long millis = ms % 1000;
        return String.format(Locale.US, "%02d:%02d:%03d", minutes, seconds, millis);
    }

    /**
     * Any failure, including null, empty text or surrounding spaces, yields 0, so a real 0 and a
     * bad value look the same.
     */
    private static int safeParseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Downloads a file over a blocking connection and returns its bytes as Base64 text. It returns
     * null for an empty URL, a non-200 status or any exception. getOfflineDevicesLite calls it
     * from its write thread, off the main thread. Streams and the connection are closed in finally
     * whatever the outcome.
     */
    private static String downloadPltFileSafe(String urlStr) {

        if (TextUtils.isEmpty(urlStr)) return null;

        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and each blocking read wait at most 30 seconds. The read timeout applies
            // to each read, not to the whole download.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.connect();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("PLT", "HTTP " + conn.getResponseCode() + " for " + urlStr);
                return null;
            }

            in = new BufferedInputStream(conn.getInputStream());
            out = new ByteArrayOutputStream();

            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) != -1) {
                out.write(buf, 0, r);
            }

            // Base64.DEFAULT inserts a line break every 76 characters, so the stored text contains
            // newlines.
            return android.util.Base64.encodeToString(out.toByteArray(),
                    android.util.Base64.DEFAULT);

        } catch (Exception e) {
            Log.d("PLT", "download error: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Asks the server for app and settings info, sending the current firmware version or "0". In
     * the build with the shown application ID, an update dialog opens when the update is required
     * or the caller forces it. Otherwise an inactive store goes to the inactive-store listener,
     * settings are applied through latestDataCheck when requested, and the caller gets null. A
     * status "0" reply still applies any flags it carries before passing its message to onResult.
     */
    public static void checkLatestAppAndDownload(Activity context, final boolean dialogMustOpen,
                                                 final boolean isLatestDataCheck,
                                                 I_MyAPI i_myAPI) {
        MyApplication.updateIntercomUser();
        if (queue == null) queue = Volley.newRequestQueue(context);

        String updatedURL = formatWithURLEncoded(LATEST_APP, currentFirmwareVersion.isEmpty() ? "0" : currentFirmwareVersion);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, updatedURL, response -> {
            Log.d("checkInfo", response);
            ResponseModel<CheckInfoModel> latestDataModel = new Gson().fromJson(response,
                    new TypeToken<ResponseModel<CheckInfoModel>>() {
                    }.getType());
            try {

                if (latestDataModel.status.equals("0")) {
                    throw new JSONException(latestDataModel.msg);
                }
                // Only "1" counts as required here, so a value of "2" opens the dialog only when
                // dialogMustOpen is true.
                boolean required = latestDataModel.response.required.equals("1");
                if (BuildConfig.APPLICATION_ID.equals("com.telbevel.isod") && (required || dialogMustOpen)) {
                    // On this path nothing is applied yet. The caller is answered only if the
                    // dialog's second action runs, which downloadApp offers only when required is
                    // "2".
                    downloadApp(context, latestDataModel.response, i_myAPI);
                } else {
                    if (latestDataModel.response.isStoreActive.equals("0")) {
                        if (onStoreInactive != null) {

                            // When an inactive-store listener is set, it receives the logout
                            // message and the caller gets no callback. Without a listener,
                            // processing continues.
                            onStoreInactive.OnItemClick(latestDataModel.response.logoutMessage);
                            return;
                        }

                    }
                    if (isLatestDataCheck) {
                        latestDataCheck(latestDataModel.response);
                    }
                    i_myAPI.onResult(null);
                }

            } catch (JSONException e) {
                // Status "0" still applies the flags from the response, when a response is
                // present.
                if (latestDataModel.response != null && latestDataModel.response.isStoreActive != null && latestDataModel.response.isStoreActive.equals("0")) {
                    if (onStoreInactive != null) {

                        onStoreInactive.OnItemClick(latestDataModel.response.logoutMessage);
                        return;
                    }

                }
                if (isLatestDataCheck && latestDataModel.response != null) {
                    latestDataCheck(latestDataModel.response);
                }

                // The caller receives the server message through onResult, not onError.
                i_myAPI.onResult(e.getMessage());
            }


        }, error -> {
            // Network errors are also reported through onResult, with the error's message.
            if (i_myAPI != null)
                i_myAPI.onResult(error.getMessage());

        });
        addRequestWithRetryPolicy(stringRequest);

    }

    /**
     * Single-slot listeners: each setter below replaces the previous one, and latestDataCheck
     * calls them when the related server values change, skipping any that are unset.
     */
    private static IOnItemClick<Boolean> onNewDataArrived;
    private static IOnItemClick<String> onStoreInactive;
    private static IOnItemClick<Boolean> onCutterTypeChange;
    private static IOnItemClick<Boolean> OnFlipFoldDeviceChange;
    private static IOnItemClick<String> onTrainingChanged;
    private static IOnItemClick<String> OnMainMenuChange;
    private static IOnItemClick<String> onCutTypeDataChanged;
    private static IOnItemClick<FirmwareVersion> onFirmwareChange;
    private static IOnItemClick<ArrayList<CampaignCheckInfo>> onCampaignChange;
    private static IOnItemClick<Long> onMaterialPopupChange;

    public static void setOnNewData(IOnItemClick<Boolean> onNewData) {
        onNewDataArrived = onNewData;
    }

    public static void setOnStoreInactive(IOnItemClick<String> onStoreDeactiveCB) {
        onStoreInactive = onStoreDeactiveCB;
    }

    public static void setOnCutterTypeChange(IOnItemClick<Boolean> onCutterTypeChange) {
        MyAPI.onCutterTypeChange = onCutterTypeChange;
    }

    public static void setOnFlipFoldChange(IOnItemClick<Boolean> onFlipFoldChange) {
        OnFlipFoldDeviceChange = onFlipFoldChange;
    }

    public static void setOnTrainingChange(IOnItemClick<String> onTrainingChange) {
        onTrainingChanged = onTrainingChange;
    }

    public static void mainMenuChange(IOnItemClick<String> onMainMenuChange) {
        OnMainMenuChange = onMainMenuChange;
    }

    public static void setOnCutTypeDataChanged(IOnItemClick<String> onWarrantyMiscutChange) {
        onCutTypeDataChanged = onWarrantyMiscutChange;
    }

    public static void setOnFirmwareChange(IOnItemClick<FirmwareVersion> onFirmwareChange) {
        MyAPI.onFirmwareChange = onFirmwareChange;
    }

    public static void setOnCampaignChange(IOnItemClick<ArrayList<CampaignCheckInfo>> onCampaignChange) {
        MyAPI.onCampaignChange = onCampaignChange;
    }

    public static void setOnMaterialPopup(IOnItemClick<Long> onMaterialPopupChange) {
        MyAPI.onMaterialPopupChange = onMaterialPopupChange;
    }

    /**
     * Does nothing for a missing, finishing or destroyed activity. The dialog's main action starts
     * a download of the reported file URL. A second action, offered only when required is "2",
     * applies the settings and answers the caller with null.
     */
    private static void downloadApp(Activity activity, CheckInfoModel appInf, I_MyAPI i_myAPI) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        AlertDialog alert = Utils.updateAppDialog(activity, R.string.new_app_available_message,
                appInf.description,
                s -> {

                    AppDownloadHelper appDownloadHelper = new AppDownloadHelper(activity, appInf.fileURL);
                    appDownloadHelper.enqueueDownload();

                }, appInf.required.equals("2") ? s -> {
                    latestDataCheck(appInf);
                    i_myAPI.onResult(null);
                } : null);
        alert.show();
    }

    /**
     * Calls forceUpdate on the shared OfflineModelsUpdate, as logout does.
     */
    public static void resetTimeStamp() {
        OfflineModelsUpdate.getObject().forceUpdate();
    }

    /**
     * Copies the server flags into preferences, then runs change checks in a fixed order and
     * returns true at the first change it reports: main menu, cutter types, cut-type data,
     * training, new model data, campaigns. The flip-fold and material-popup listeners fire along
     * the way without ending the check. Steps after an early return, such as the firmware save and
     * the timestamp comparison, are left for the next check.
     */
    private static boolean latestDataCheck(CheckInfoModel checkInfoModel) {

        Utils.putString("privacyPlus", checkInfoModel.privacyPlus);
        Utils.putString("showCutPopup", checkInfoModel.showCutPopup);
        Utils.putString("usesUpSize", checkInfoModel.usesUpSize);
        Utils.putString("showCutType", checkInfoModel.cutType);
        Utils.putString("autofill", checkInfoModel.autoFill);
        Utils.putString("validateMaterial", checkInfoModel.validateMaterial);
        // Missing flow values default to "2"; the other flags are stored as received, including
        // null.
        Utils.putString("m4Flow", checkInfoModel.cutterM4Flow == null ? "2" : checkInfoModel.cutterM4Flow);
        Utils.putString("m12Flow", checkInfoModel.cutterM12Flow != null ? checkInfoModel.cutterM12Flow : "2");
        Utils.putString("showPreCut", checkInfoModel.preCut);
        Utils.putString("imeiStatus", checkInfoModel.imeiStatus);
        FlipFoldDeviceIDs flipFoldDeviceIDs = FlipFoldDeviceIDs.getObject();
        // Both timestamps must parse as longs.
        long flipFoldTimestamp = Long.parseLong(flipFoldDeviceIDs.getTimestamp());
        long checkInfoTimestamp = Long.parseLong(checkInfoModel.flipFoldTimestamp);
        Log.d("flipFoldTimestamp", flipFoldTimestamp + ": " + checkInfoTimestamp);
        // Only a newer server time notifies; the saved value itself is not changed here.
        if (flipFoldTimestamp < checkInfoTimestamp) {
            if (OnFlipFoldDeviceChange != null) {
                OnFlipFoldDeviceChange.OnItemClick(true);
            }
        }

        // With defaults of "0", a first run where the server sends "0" counts as no change. A
        // change stores both values and returns before the blade limit, the restricted IDs and the
        // later checks are applied.
        if (!Utils.getString("showWarrantyRegistration", "0").equals(checkInfoModel.warrantyRegistration) ||
                !Utils.getString("showLeaderboard", "0").equals(checkInfoModel.isCompetition)) {

            Utils.putString("showWarrantyRegistration", checkInfoModel.warrantyRegistration);
            Utils.putString("showLeaderboard", checkInfoModel.isCompetition);
            if (OnMainMenuChange != null)
                OnMainMenuChange.OnItemClick(checkInfoModel.warrantyRegistration);
            return true;
        }
        BladeReminder.getObject().updateCutLimit(Integer.parseInt(checkInfoModel.bladeCutLimit));

        if (onMaterialPopupChange != null)
            onMaterialPopupChange.OnItemClick(Long.parseLong(checkInfoModel.popupPatternTimestamp));
        restrictedModelsId = checkInfoModel.restrictedModelsId;
        final LoginResponse userInf = userInf();
        // Cutter lists are compared as joined strings, so ["1","2"] and ["12"] both give "12" and
        // count as equal. A missing saved list is treated as ["1"]. The removal test is a
        // substring test on the joined string.
        if (onCutterTypeChange != null && userInf != null && checkInfoModel.supportedCutters != null && checkInfoModel.supportedCutters.length > 0) {
            if (userInf.supportedCutters == null) {
                userInf.supportedCutters = Collections.singletonList("1");
            }
            String cutterNames = TextUtils.join("",
                    userInf.supportedCutters);
            String latestCutterNames = TextUtils.join("", checkInfoModel.supportedCutters);
            boolean isCuttersChanged = !cutterNames.equals(latestCutterNames);
            int currentMachine = MyApplication.currentMachine();
            boolean selectedCutterRemoved = !latestCutterNames.contains("" + currentMachine);
            if (isCuttersChanged || selectedCutterRemoved) {
                userInf.supportedCutters = Arrays.asList(checkInfoModel.supportedCutters);
                userInf.saveObject();
                onCutterTypeChange.OnItemClick(true);
                return true;
            }
        }
        // Reached only when no earlier step returned, so a menu or cutter change delays this
        // firmware save until the next check.
        checkInfoModel.firmwareVersion.saveObject();
        FirmwareVersion fvForUpdate = FirmwareVersion.getObject();
        Log.d("FirmwareVersion:", fvForUpdate == null ? "no firmware update" :
                fvForUpdate.update);

        // With defaults of "1", a first-run server value of "1" is not a change. Only non-null
        // server values are compared, but all three are written, nulls included, when any one
        // differs.
        if ((checkInfoModel.misCut != null && !Utils.getString("miscut", "1").equals(checkInfoModel.misCut))
                || (checkInfoModel.warranty != null && !Utils.getString("warranty", "1").equals(checkInfoModel.warranty))
                || (checkInfoModel.installError != null && !Utils.getString("installError", "1").equals(checkInfoModel.installError))
        ) {

            Utils.putString("miscut", checkInfoModel.misCut);
            Utils.putString("warranty", checkInfoModel.warranty);
            Utils.putString("installError", checkInfoModel.installError);
            if (onCutTypeDataChanged != null)
                onCutTypeDataChanged.OnItemClick(checkInfoModel.misCut);

            return true;
        }

        if (checkInfoModel.training != null && !Utils.getString("training", "0").equals(checkInfoModel.training)) {

            Utils.putString("training", checkInfoModel.training);
            if (onTrainingChanged != null)
                onTrainingChanged.OnItemClick(checkInfoModel.training);

            return true;
        }


        boolean isLatestTime = false;
        String modelTimeStamp = checkInfoModel.modelUpdateTimeStamp,
                popularTimeStamp = checkInfoModel.popularUpdateTimeStamp,
                resTimeStamp = checkInfoModel.restrictedTimeStamp,
                offlineTimeStamp = checkInfoModel.offlineModelUpdateTimeStamp,
                training = checkInfoModel.training;

        // The first check only stores the server timestamps. After that, a strictly larger value
        // invalidates the matching cache and marks new data. Example: stored "100" and server
        // "120" clear the MODELS cache, while server "100" does nothing.
        if (modelUpdateTimeStamp.isEmpty()) {
            modelUpdateTimeStamp = modelTimeStamp;
        } else if (Long.parseLong(modelUpdateTimeStamp) < Long.parseLong(modelTimeStamp)) {
            modelUpdateTimeStamp = modelTimeStamp;
            cacheData.put(MODELS, false);
            isLatestTime = true;

        }
        if (popularUpdateTimeStamp.isEmpty()) {
            popularUpdateTimeStamp = popularTimeStamp;
        } else if (Long.parseLong(popularUpdateTimeStamp) < Long.parseLong(popularTimeStamp)) {
            popularUpdateTimeStamp = popularTimeStamp;
            cacheData.put(TOP_MODELS, false);
            isLatestTime = true;
        }

        // A missing restricted timestamp clears the stored one, so the next value that arrives is
        // recorded without invalidating any cache.
        if (resTimeStamp == null || resTimeStamp.isEmpty()) {
            restrictedTimeStamp = resTimeStamp != null ? resTimeStamp : "";
        } else if (restrictedTimeStamp.isEmpty()) {
            restrictedTimeStamp = resTimeStamp;
        } else if (Long.parseLong(restrictedTimeStamp) < Long.parseLong(resTimeStamp)) {
            restrictedTimeStamp = resTimeStamp;
            cacheData.put(TOP_MODELS, false);
            cacheData.put(MODELS, false);
            isLatestTime = true;
        }

        OfflineModelsUpdate offlineModelsUpdate = OfflineModelsUpdate.getObject();
        // Called before isUpdateNow is read, so whatever checkTimeStamp records is seen by the
        // test below.
        offlineModelsUpdate.checkTimeStamp(offlineTimeStamp);
        // Campaigns are sent only when no new data is reported or no new-data listener is set.
        if ((isLatestTime || offlineModelsUpdate.isUpdateNow()) && onNewDataArrived != null) {
            onNewDataArrived.OnItemClick(true);
            Log.d("latestDataCheck", "inOffline");

            return true;
        } else if (onCampaignChange != null && checkInfoModel.campaigns != null) {
            onCampaignChange.OnItemClick(checkInfoModel.campaigns);
            return true;
        }
        return false;
    }

    /**
     * Any status other than "1" is reported as "0" through onResult. An unparsable reply or a
     * network failure uses onError.
     */
    public static void checkCountryUpdated(Context context, I_MyAPI i_myAPI) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                formatWithURLEncoded(isCountryVerified), response -> {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equals("1")) {
                    i_myAPI.onResult("1");
                } else {
                    i_myAPI.onResult("0");
                }
            } catch (JSONException e) {
                if (i_myAPI != null)
                    i_myAPI.onError(context.getString(R.string.something_went_wrong));
                e.printStackTrace();
            }

        }, error -> {
            if (i_myAPI != null)
                i_myAPI.onError(context.getString(R.string.something_went_wrong));
        });
        addRequestWithRetryPolicy(stringRequest);
    }
}

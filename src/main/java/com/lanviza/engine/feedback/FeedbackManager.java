/*
 * Turns a device shake, or a direct call, into a feedback request. The accelerometer feeds a
 * GuardedShakeDetector whose listener checks in-memory and persisted enablement before
 * handleShake, which enforces shake and rejection limits, gathers a data bundle through
 * sendFeedback and asks in a Yes/No dialog; onShake skips the dialog. Bundles are parked in
 * BundleStore under pendingBundleId and reused until openFeedback launches a configured URL or
 * ProvideFeedbackActivity. shakeInProgress lets one request run at a time, and a non-null dialog
 * field blocks new dialogs. Broken-sensor and shake-disabled flags persist in their own
 * preferences file.
 */
package com.lanviza.engine.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.FeedbackOptions;
import com.lanviza.FeedbackVerifier;
import com.lanviza.activities.ProvideFeedbackActivity;
import com.lanviza.core.ActivityTracker;
import com.lanviza.core.SessionInfo;
import com.lanviza.engine.feedback.sensors.NoOpShakeDetector;
import com.lanviza.events.AccelerometerBrokenEvent;
import com.lanviza.events.ShakeDisabledEvent;
import com.lanviza.i18n.loaders.LocalizerFactory;
import com.lanviza.i18n.strings.Localizer;
import com.lanviza.modules.capture.ScreenshotCallback;
import com.lanviza.modules.capture.ScreenshotScheduler;
import com.lanviza.upload.writer.EventWriter;
import com.lanviza.utils.UrlUtils;
import com.lanviza.utils.image.Screenshot;
import com.lanviza.utils.platform.AppInfo;
import com.lanviza.utils.platform.BundleStore;
import com.lanviza.utils.platform.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedbackManager {

    private final SensorManager sensorManager;

    private final ProvideFeedbackActivity.RequestState feedbackState;

    private SessionInfo sessionInfo;

    private Localizer strings;

    private ShakeDetector shakeDetector;

    private ActivityTracker activityTracker;

    private AlertDialog dialog;

    /**
     * Session seconds of the parked bundle, passed to openFeedback together with pendingBundleId.
     */
    private float pendingSeconds;

    /**
     * Counts shakes that passed every check in handleShake; dismissDialog gives one back.
     */
    private int shakeCount = 0;

    /**
     * Counts No answers and cancels; at the options' maximum, handleShake ignores shakes and the
     * persisted shake flag is switched off.
     */
    private int rejectCount = 0;

    private boolean accelerometerBroken = false;

    /**
     * Set by compareAndSet at the start of handleShake or onShake and cleared by their early
     * returns and at the end of the data callback, so only one request is in flight.
     */
    private AtomicBoolean shakeInProgress = new AtomicBoolean(false);

    private boolean listening;

    /**
     * Id of a bundle already stored in BundleStore but not yet opened; while set, new shakes reuse
     * it instead of capturing again.
     */
    private Integer pendingBundleId;

    /**
     * In-memory switch, separate from the persisted shakeEnabled preference that the shake
     * listener also checks.
     */
    private boolean shakeEnabled = true;

    private static final String FEEDBACK_PREFS = "lanviza.feedback";
    private FeedbackOptions feedbackOptions;

    private FeedbackVerifier verifier;

    /**
     * Field initializers for accelerometerListener and shakeListener run before this body, so both
     * are ready here. Without a declared ProvideFeedbackActivity the constructor returns before
     * building a detector, leaving shakeDetector null. A broken flag read from preferences
     * installs NoOpShakeDetector and reports the break again; otherwise the simple detector is
     * wrapped with the options' threshold and the broken-sensor listener.
     */
    public FeedbackManager(ActivityTracker activityTracker, SessionInfo sessionInfo, Context context, SensorManager sensorManager) {
        this.activityTracker = activityTracker;
        this.sensorManager = sensorManager;
        this.sessionInfo = sessionInfo;
        this.strings = LocalizerFactory.create(context);
        this.listening = false;
        this.feedbackState = new ProvideFeedbackActivity.RequestState(ProvideFeedbackActivity.RequestMode.DONT_CARE);

        if (!AppInfo.isActivityDeclared(context, ProvideFeedbackActivity.class)) {
            Log.w(Constants.TAG, "ProvideFeedbackActivity is not listed in your Manifest, Feedback will not be available. Please add <activity android:name=\"com.lanviza.activities.ProvideFeedbackActivity\"/>");
            return;
        }

        // Clearing happens before the broken flag is read, so a reset also gives the accelerometer
        // another chance.
        if (sessionInfo.getOptions().shouldResetFeedbackFlags()) {
            // options ask to clear previously stored feedback flags
            clearFeedbackPrefs(context);
        }

        this.accelerometerBroken = isAccelerometerBroken(context);

        if (this.accelerometerBroken) {
            accelerometerListener.onSensorBroken();

            shakeDetector = new NoOpShakeDetector();
        } else {
            SimpleShakeDetector softShakeDetector = new SimpleShakeDetector();
            shakeDetector = new GuardedShakeDetector(softShakeDetector, sessionInfo.getOptions().getShakeThreshold(), accelerometerListener);
            shakeDetector.setShakeListener(shakeListener);
        }
    }

    /**
     * The first checks (feedback screen in front, a showing dialog, a request already in flight)
     * end quietly; every later early return clears shakeInProgress.
     */
    private void handleShake() {
        AlertDialog dialog = this.dialog;

        if (activityTracker.getCurrentActivity() instanceof ProvideFeedbackActivity
                || (dialog != null && dialog.isShowing())
                || !shakeInProgress.compareAndSet(false, true)) {
            return;
        }

        // Example: with a maximum of 3, a fourth accepted shake is ignored unless dismissDialog
        // has handed one back.
        int maxShakesPerInstance = sessionInfo.getOptions().getMaxShakes();
        if (shakeCount >= maxShakesPerInstance) {
            Log.w(Constants.TAG, "Number of shakes reached maximum, shake ignored");
            shakeInProgress.set(false);
            return;
        }

        final Activity activity = activityTracker.getCurrentActivity();
        if (activity == null) {
            Log.w(Constants.TAG, "Shake failed, can't find Activity");
            shakeInProgress.set(false);
            return;
        }

        // Unlike the first check, this also blocks on a dialog that exists but is not showing.
        if (this.dialog != null || ProvideFeedbackActivity.isOpen) {
            // a dialog is already pending or the feedback screen is open
            shakeInProgress.set(false);
            return;
        }

        int maxRejectionsPerInstance = sessionInfo.getOptions().getMaxFeedbackRejections();
        if (rejectCount >= maxRejectionsPerInstance) {
            Log.w(Constants.TAG, "Number of feedback rejections reached maximum, shakes will be ignored until app is closed.");
            shakeInProgress.set(false);
            return;
        }

        shakeCount++;

        // Runs once the bundle is ready, possibly later from the screenshot capture. A non-null
        // bundle is parked in BundleStore; null means the already parked bundle is reused. The Yes
        // button captures the id and seconds as they are at this moment.
        final ShakeCallback callback = new ShakeCallback() {
            @Override
            public void onDataReady(HashMap<String, Object> bundle) {
                try {
                    if (shakeInProgress.get()) {
                        if (bundle != null) {
                            pendingSeconds = (Float) bundle.get(UrlUtils.FeedbackKeys.SESSION_SECONDS);
                            pendingBundleId = BundleStore.getInstance().put(bundle);
                        }

                        Log.d(Constants.TAG, UrlUtils.LogMessages.SHAKE_DIALOG + ", bundleId: " + String.valueOf(pendingBundleId));

                        AlertDialog.Builder builder = DialogUtils.newBuilder(activity);
                        builder.setTitle(strings.translate(UrlUtils.DialogStrings.TITLE));
                        builder.setMessage(strings.translate(UrlUtils.DialogStrings.MESSAGE));

                        // Back presses and outside touches do not dismiss it; any cancel is routed
                        // to the same path as No.
                        builder.setCancelable(false);
                        builder.setIcon(android.R.drawable.ic_dialog_info);
                        builder.setOnCancelListener(cancelListener);
                        builder.setPositiveButton(strings.translate("Yes"), new BundleClickListener(pendingBundleId, pendingSeconds));
                        builder.setNegativeButton(strings.translate("No"), rejectClickListener);

                        FeedbackManager.this.dialog = builder.create();

                        FeedbackManager.this.dialog.show();

                        DialogUtils.style(FeedbackManager.this.dialog);
                    }
                } catch (Throwable e) {
                    Log.e(Constants.TAG, "Failed showing feedback dialog", e);
                    AlertDialog failed = FeedbackManager.this.dialog;
                    if (failed != null && !failed.isShowing()) {
                        FeedbackManager.this.dialog = null;
                    }
                }

                shakeInProgress.set(false);
            }
        };

        // A parked bundle skips the capture and goes straight to the callback with null.
        if (null == pendingBundleId) {
            //regular shake
            sendFeedback(callback, null);
        } else {
            callback.onDataReady(null);
        }
    }

    /**
     * Takes effect in the shake listener and at the next startListening; it does not register or
     * unregister the sensor itself.
     */
    public void enableShake() {
        this.shakeEnabled = true;
    }

    public void disableShake() {
        this.shakeEnabled = false;
    }

    /**
     * Gives back the shake counted for this dialog and dismisses it, but leaves the field set,
     * which retryAfterRecreate checks to show it again.
     */
    public void dismissDialog() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            shakeCount--;
            DialogUtils.dismiss((DialogInterface) dialog);
        }
    }

    /**
     * With a dialog recorded, clears it and runs handleShake again; the parked bundle is reused,
     * so no new screenshot is taken, though the shake count rises again.
     */
    public void retryAfterRecreate() {
        if (dialog != null) {
            dialog = null;
            handleShake();
        }
    }

    /**
     * A broken accelerometer reports the event, logs and returns with listening still false. When
     * shake is disabled, listening becomes true without registering the sensor.
     */
    public void startListening() {
        if (this.accelerometerBroken) {
            if (sessionInfo.isRecordingEvents()) {
                sessionInfo.getEventQueue().add(new AccelerometerBrokenEvent());
            }

            Log.w(Constants.TAG, "This device's accelerometer is detected to be broken. Lanviza SDK will no longer show a feedback dialog if it detects a shake. If you think this is a mistake, please contact support@sdk-help.example");
            return;
        }

        listening = true;

        if (shakeEnabled) {
            sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Goes through the same enablement checks as a real shake before reaching handleShake.
     */
    public void triggerShake() {
        shakeListener.onShakeDetected();
    }

    public void stopListening() {
        listening = false;
        sensorManager.unregisterListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    private static void clearFeedbackPrefs(Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(FEEDBACK_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    private static boolean isAccelerometerBroken(Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(FEEDBACK_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean("accelerometerBroken", false);
    }

    /**
     * The same feedbackState object is put into each bundle built by sendFeedback; this reads its
     * current mode.
     */
    public boolean isRequestingScreenshot() {
        return this.feedbackState.get() == ProvideFeedbackActivity.RequestMode.REQUESTING_SCREENSHOT;
    }

    public boolean isRequestingVideo() {
        return this.feedbackState.get() == ProvideFeedbackActivity.RequestMode.REQUESTING_VIDEO;
    }

    /**
     * Defaults to true until disableShakePersisted writes false.
     */
    private static boolean isShakeEnabled(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(FEEDBACK_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean("shakeEnabled", true);
    }

    private static void markAccelerometerBroken(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(FEEDBACK_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("accelerometerBroken", true);
        editor.commit();
    }

    /**
     * Session seconds and the epoch-second timestamp are taken at call time, not when the
     * screenshot arrives; e.g. a session started 12,500 ms ago gives 12.5. A passed bitmap runs
     * the callback synchronously; otherwise ScreenshotScheduler captures one and the callback runs
     * when it reports, and a null result stores null under the screenshot key. Each bundle gets
     * its own EventWriter for the event endpoint.
     */
    public void sendFeedback(final ShakeCallback callback, final Bitmap screenshot) {
        final float sessionSeconds = (System.currentTimeMillis() - sessionInfo.getSessionStartTime()) / 1000.0f;
        final long timestamp = System.currentTimeMillis() / 1000;

        ScreenshotCallback screenshotCallback = new ScreenshotCallback() {
            @Override
            public void onScreenshot(Screenshot result) {
                HashMap<String, Object> bundle = new HashMap<String, Object>(32);

                bundle.put(UrlUtils.FeedbackKeys.API_KEY, sessionInfo.getSession().getApiKey());
                bundle.put(UrlUtils.FeedbackKeys.SESSION_ACTIVE, sessionInfo.getSession().isActive());
                bundle.put(UrlUtils.FeedbackKeys.PLATFORM_INFO, sessionInfo.getPlatformInfo());
                bundle.put(UrlUtils.FeedbackKeys.USER_ID, sessionInfo.getUserId());
                bundle.put(UrlUtils.FeedbackKeys.SESSION_SECONDS, sessionSeconds);
                bundle.put(UrlUtils.FeedbackKeys.TIMESTAMP, timestamp);
                bundle.put(UrlUtils.FeedbackKeys.FEEDBACK_OPTIONS, feedbackOptions);
                bundle.put(UrlUtils.FeedbackKeys.FEEDBACK_VERIFIER, verifier);
                bundle.put(UrlUtils.FeedbackKeys.FEEDBACK_STATE, feedbackState);
                bundle.put(UrlUtils.FeedbackKeys.FEEDBACK_CONFIG, sessionInfo.getOptions().getFeedbackConfig());
                bundle.put(UrlUtils.FeedbackKeys.EVENT_WRITER, new EventWriter(sessionInfo.getEventEndpoint()));
                bundle.put(UrlUtils.FeedbackKeys.SCREEN_NAME, sessionInfo.getScreenName());
                bundle.put(UrlUtils.FeedbackKeys.VIDEO_SETTINGS, sessionInfo.getOptions().getVideoSettings());
                bundle.put(UrlUtils.FeedbackKeys.VIDEO_SCALING, sessionInfo.getOptions().getVideoScaling());
                bundle.put(UrlUtils.FeedbackKeys.SCREENSHOT, result == null ? null : result.getData());
                bundle.put(UrlUtils.FeedbackKeys.SESSION_TOKEN, sessionInfo.getSessionToken());
                bundle.put(UrlUtils.FeedbackKeys.USER_ATTRIBUTES, sessionInfo.getUserAttributes().toString());
                bundle.put(UrlUtils.FeedbackKeys.RECORDING_STATE, sessionInfo.getRecordingState());
                bundle.put(UrlUtils.FeedbackKeys.DEVICE_DETAILS, sessionInfo.getDeviceDetails());
                bundle.put(UrlUtils.FeedbackKeys.NETWORK_DETAILS, sessionInfo.getNetworkDetails());
                bundle.put(UrlUtils.FeedbackKeys.LOCALE_DETAILS, sessionInfo.getLocaleDetails());
                bundle.put(UrlUtils.FeedbackKeys.DISPLAY_DETAILS, sessionInfo.getDisplayDetails());
                bundle.put(UrlUtils.FeedbackKeys.APP_DETAILS, sessionInfo.getAppDetails());
                bundle.put(UrlUtils.FeedbackKeys.MEMORY_DETAILS, sessionInfo.getMemoryDetails());

                if (callback != null) {
                    callback.onDataReady(bundle);
                }
            }
        };

        if (screenshot != null) {
            screenshotCallback.onScreenshot(new Screenshot(screenshot, null));
        } else {
            ScreenshotScheduler.captureOnce(sessionInfo, activityTracker, screenshotCallback);
        }
    }

    /**
     * Opens feedback directly, without the dialog and without the shake and rejection limits of
     * handleShake. A given bitmap replaces a fresh capture; screenshot false removes the
     * screenshot entry from a new bundle. The finally block clears shakeInProgress even if opening
     * fails.
     */
    public void onShake(final boolean screenshot, final Bitmap bitmap) {
        final Activity currentActivity = activityTracker.getCurrentActivity();
        if (currentActivity instanceof ProvideFeedbackActivity) {
            return;
        }

        if (!shakeInProgress.compareAndSet(false, true)) {
            return;
        }

        if (activityTracker.getCurrentActivity() == null) {
            Log.w(Constants.TAG, "onShake failed, can't find Activity");
            shakeInProgress.set(false);
            return;
        }

        if (this.dialog != null || ProvideFeedbackActivity.isOpen) {
            // a dialog is already pending or the feedback screen is open
            shakeInProgress.set(false);
            return;
        }

        final ShakeCallback callback = new ShakeCallback() {
            @Override
            public void onDataReady(HashMap<String, Object> bundle) {
                if (!shakeInProgress.get()) {
                    return;
                }

                try {
                    if (bundle != null) {
                        pendingSeconds = (Float) bundle.get(UrlUtils.FeedbackKeys.SESSION_SECONDS);
                        pendingBundleId = BundleStore.getInstance().put(bundle);
                    }

                    if (!screenshot && bundle != null) {
                        bundle.remove(UrlUtils.FeedbackKeys.SCREENSHOT);
                    }

                    Log.d(Constants.TAG, UrlUtils.LogMessages.OPEN_FEEDBACK + ", bundleId: " + String.valueOf(pendingBundleId));

                    openFeedback(pendingBundleId, pendingSeconds);
                } catch (Throwable e) {
                    Log.e(Constants.TAG, "Failed opening feedback dialog", e);
                } finally {
                    shakeInProgress.set(false);
                }
            }
        };

        if (null == pendingBundleId) {
            //regular shake
            sendFeedback(callback, bitmap);
        } else {
            callback.onDataReady(null);
        }
    }

    /**
     * A configured feedback URL wins over the built-in screen and receives session data as query
     * parameters; otherwise the activity receives only the bundle id. pendingBundleId is cleared
     * only after starting the intent, so a missing activity keeps the bundle parked for the next
     * attempt.
     */
    private void openFeedback(int bundleId, float seconds) {
        final Activity activity = activityTracker.getCurrentActivity();
        if (activity == null) {
            Log.w(Constants.TAG, "openProvideFeedback failed, can't find Activity");
            return;
        }

        final Intent intent;

        // a feedback url is set, so open it instead of the built-in feedback screen
        if (feedbackOptions != null && feedbackOptions.getFeedbackUrl() != null) {
            Uri uri = buildFeedbackUri(activity, feedbackOptions.getFeedbackUrl(), seconds);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            intent = new Intent(activity, ProvideFeedbackActivity.class);
            intent.putExtra(UrlUtils.FeedbackKeys.BUNDLE_ID, bundleId);
        }

        activity.startActivity(intent);
        pendingBundleId = null;
    }

    /**
     * Parameters with null values are left out, e.g. sessionUrl when UTF-8 encoding is unavailable
     * or an unset user id. timestamp carries session seconds as a float string such as 12.5.
     */
    private Uri buildFeedbackUri(Context context, String url, float seconds) {
        String sessionUrl = null;
        try {
            sessionUrl = URLEncoder.encode(sessionInfo.getSession().getSessionId(), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendParam(builder, "sessionUrl", sessionUrl);
        appendParam(builder, "timestamp", String.valueOf(seconds));
        appendParam(builder, "user", sessionInfo.getUserId());
        appendParam(builder, "platform", "android");
        appendParam(builder, "packageName", AppInfo.getPackageName(context));
        appendParam(builder, "versionName", AppInfo.getVersionName(context));
        appendParam(builder, "versionCode", String.valueOf(AppInfo.getVersionCode(context)));
        appendParam(builder, "screenName", sessionInfo.getScreenName());

        return builder.build();
    }

    private Uri.Builder appendParam(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }

        return builder;
    }

    /**
     * Reports the broken sensor, persists the flag only when a current activity can supply a
     * context, and sets the in-memory flag so the next startListening stops early.
     */
    private GuardedShakeDetector.BrokenSensorListener accelerometerListener = new GuardedShakeDetector.BrokenSensorListener() {
        @Override
        public void onSensorBroken() {
            if (sessionInfo.isRecordingEvents()) {
                sessionInfo.getEventQueue().add(new AccelerometerBrokenEvent());
            }

            Log.w(Constants.TAG, "This device's accelerometer is detected to be broken. Lanviza SDK will no longer show a feedback dialog if it detects a shake. If you think this is a mistake, please contact support@sdk-help.example");

            Activity activity = activityTracker.getCurrentActivity();
            if (activity != null) {
                markAccelerometerBroken(activity);
            }

            accelerometerBroken = true;
        }
    };

    /**
     * Two gates apply: the in-memory shakeEnabled field and the persisted preference; a missing
     * activity also drops the shake.
     */
    private ShakeListener shakeListener = new ShakeListener() {
        @Override
        public void onShakeDetected() {
            if (!shakeEnabled) {
                return;
            }

            Log.i(Constants.TAG, "Shake detected.");
            Activity activity = activityTracker.getCurrentActivity();

            if (activity == null || !isShakeEnabled(activity)) {
                return;
            }

            handleShake();
        }
    };

    /**
     * Works on the dialog field, not the interface passed in; the context is taken before the
     * field is cleared because persisting needs it. The parked bundle is discarded. Example: with
     * a maximum of 3 rejections, the third No records a ShakeDisabledEvent and writes shakeEnabled
     * false, so later shakes stop at the preference check even in a new instance, until feedback
     * flags are reset.
     */
    private DialogInterface.OnClickListener rejectClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Context context = dialog.getContext().getApplicationContext();
            DialogUtils.dismiss((DialogInterface) dialog);
            dialog = null;
            BundleStore.getInstance().remove(pendingBundleId);
            pendingBundleId = null;
            rejectCount++;
            if (rejectCount >= sessionInfo.getOptions().getMaxFeedbackRejections()) {
                //user rejected too much, disabling shakes from now on
                Log.w(Constants.TAG, "Shake dialog is rejected too many times. Shakes gesture detection for feedbacks is disabled for safety and Lanviza SDK will no longer show a feedback dialog if it detects a shake. If you think this is a mistake, please contact support@sdk-help.example");
                if (sessionInfo.isRecordingEvents()) {
                    sessionInfo.getEventQueue().add(new ShakeDisabledEvent());
                }
                disableShakePersisted(context);
            }
        }
    };

    /**
     * Routes a cancel through the No path, so it counts as a rejection.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            rejectClickListener.onClick(dialogInterface, 0);
        }
    };

    private static void disableShakePersisted(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(FEEDBACK_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("shakeEnabled", false);
        editor.commit();
    }

    public interface ShakeCallback {
        void onDataReady(HashMap<String, Object> bundle);
    }

    /**
     * buildId holds the bundle id and timestamp the session seconds, both fixed when the dialog is
     * built.
     */
    private class BundleClickListener implements DialogInterface.OnClickListener {
        private final int buildId;
        private final float timestamp;

        BundleClickListener(int buildId, float timestamp) {
            this.buildId = buildId;
            this.timestamp = timestamp;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            DialogUtils.dismiss((DialogInterface) dialog);
            dialog = null;
            openFeedback(buildId, timestamp);
        }
    }

    /**
     * Copies only the request mode; a null source leaves it unchanged.
     */
    public void copyStateFrom(FeedbackManager feedbackManager) {
        if (feedbackManager != null) {
            this.feedbackState.set(feedbackManager.feedbackState.get());
        }
    }

    public boolean isListening() {
        return listening;
    }

    public void setFeedbackOptions(FeedbackOptions feedbackOptions) {
        this.feedbackOptions = feedbackOptions;
    }

    public void setVerifier(FeedbackVerifier verifier) {
        this.verifier = verifier;
    }
}

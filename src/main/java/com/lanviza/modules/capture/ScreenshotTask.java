package com.lanviza.modules.capture;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.lanviza.Constants;
import com.lanviza.config.Options;
import com.lanviza.core.hierarchy.ViewHierarchy;
import com.lanviza.events.Event;
import com.lanviza.events.ScreenshotEvent;
import com.lanviza.helpers.constants.Keys;
import com.lanviza.helpers.constants.LogMessages;
import com.lanviza.helpers.detection.ViewDetector;
import com.lanviza.helpers.views.AdInfo;
import com.lanviza.helpers.views.BitmapUtils;
import com.lanviza.helpers.views.FrameComparator;
import com.lanviza.helpers.views.ViewNode;
import com.lanviza.helpers.views.ViewUtils;
import com.lanviza.queue.EventQueue;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one captured frame into an upload. Missing, duplicate, blank, or skipped frames are each
 * reported to the task listener and stop early.
 */
public class ScreenshotTask implements Runnable {

    private final String sessionToken;
    private final EventQueue eventQueue;
    private final Options options;
    private final ScreenshotSequence sequence;
    private final IntervalProvider intervalProvider;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final WeakHashMap<WebView, String> webViewUrls = new WeakHashMap<WebView, String>(2);
    private PixelData pixelSource;
    private Bitmap screenshot;
    private ScreenshotTaskListener taskListener;
    private String screenName;
    private Set<String> textOnScreen;
    private ViewNode viewNode;
    private long lastScreenshotTime;
    private ViewHierarchy viewHierarchy;
    private ViewDetector viewDetector;
    private ScreenshotEvent event;
    private ScreenshotScheduler.UploadListener sender;
    private List<AdInfo> adViews;
    private FrameComparator lastFrame;

    public ScreenshotTask(String sessionToken, EventQueue eventQueue, Options options,
                          ScreenshotSequence sequence, IntervalProvider intervalProvider) {
        this.sessionToken = sessionToken;
        this.eventQueue = eventQueue;
        this.options = options;
        this.sequence = sequence;
        this.intervalProvider = intervalProvider;
    }

    @Override
    public synchronized void run() {
        // Raw pixel data, when present, takes priority over any bitmap given in setFrame.
        if (pixelSource != null) {
            final int[] pixels = BitmapUtils.toPixels(pixelSource.getBuffer(), pixelSource.getWidth(), pixelSource.getHeight());
            if (pixels != null) {
                pixelSource.pixels = pixels;
                this.screenshot = Bitmap.createBitmap(pixels, pixelSource.getWidth(), pixelSource.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                this.taskListener.onPixelsMissing();
                return;
            }
        }
        if (screenshot == null) {
            this.taskListener.onBitmapMissing();
            return;
        }
        // A frame matching the previous one is dropped. lastFrame is updated only for frames that
        // go on to processing.
        if (lastFrame != null) {
            boolean changed = lastFrame.hasChanged(screenshot);
            if (!changed) {
                this.screenshot = null;
                this.viewNode = null;
                this.textOnScreen = null;
                taskListener.onDuplicate();
                return;
            }
        }
        event.onProcessing();
        lastFrame = new FrameComparator(this.screenshot);
        if (this.screenName == null) {
            this.screenName = "NONE";
        }
        processFrame(this.screenName, this.screenshot, viewNode, textOnScreen);
    }

    public void setViewDetector(ViewDetector viewDetector) {
        this.viewDetector = viewDetector;
    }

    public void setViewHierarchy(ViewHierarchy viewHierarchy) {
        this.viewHierarchy = viewHierarchy;
    }

    public void setListener(ScreenshotTaskListener listener, ScreenshotScheduler.UploadListener sender) {
        this.taskListener = listener;
        this.sender = sender;
    }

    public void setFrame(String screenName, Bitmap screenshot,
                         PixelData pixelSource,
                         ViewNode viewNode, Set<String> textOnScreen,
                         List<AdInfo> adViews, long lastScreenshotTime, ScreenshotEvent event) {
        this.screenName = screenName;
        this.screenshot = screenshot;
        this.pixelSource = pixelSource;
        this.viewNode = viewNode;
        this.textOnScreen = textOnScreen;
        this.adViews = adViews;
        this.lastScreenshotTime = lastScreenshotTime;
        this.event = event;
    }

    public void clear() {
        this.screenName = null;
        this.screenshot = null;
        this.pixelSource = null;
        this.adViews = null;
        this.viewNode = null;
        this.textOnScreen = null;
    }

    private void processFrame(final String screenName,
                              final Bitmap screenshot,
                              final ViewNode viewNode,
                              Set<String> text) {

        // Blank frames are dropped after lastFrame is updated, so the next identical blank frame
        // counts as a duplicate.
        if (BitmapUtils.isBlank(screenshot)) {
            Log.d(Constants.TAG, LogMessages.BLANK_SCREENSHOT);
            this.screenshot = null;
            this.viewNode = null;
            this.textOnScreen = null;
            this.taskListener.onBlank();
            return;
        }

        if (this.taskListener.shouldSkip()) {
            this.screenshot = null;
            this.viewNode = null;
            this.textOnScreen = null;
            this.taskListener.onSkipped();
            return;
        }

        try {
            final long timestamp = System.currentTimeMillis();

            // The buffer is shared across runs and must be reset before each compression.
            buffer.reset();

            // Scaled by getVideoScaling. For example, a 1080x1920 frame at 0.5 becomes 540x960.
            // The int cast truncates fractions.
            final Bitmap newScreenshot = Bitmap.createScaledBitmap(screenshot,
                    (int)(screenshot.getWidth() * options.getVideoScaling()),
                    (int)(screenshot.getHeight() * options.getVideoScaling()), true);

            event.onCompressStart();
            final int quality = options.getScreenshotQuality();
            newScreenshot.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
            event.onCompressEnd();
            event.onUploadStart();

            // The sequence is advanced before building events, so the tap, text and upload data
            // for this frame share the same seq.
            sequence.increment();

            // When a view detector is set, view node and text are not queued here.
            if (viewDetector == null && viewNode != null) {

                final Map<Object, Object> nodeTapsMapEvent = new HashMap<Object, Object>(2);

                nodeTapsMapEvent.put("seq", sequence.current());
                nodeTapsMapEvent.put("viewNode", viewNode);

                final Event nodeTapEvent = new Event(23, nodeTapsMapEvent);

                eventQueue.add(nodeTapEvent);
            }

            if (viewDetector == null && text != null && text.size() > 0) {
                final Map<Object, Object> eventMap = new HashMap<Object, Object>(2);
                eventMap.put("seq", sequence.current());
                eventMap.put("textOnScreen", new ArrayList<String>(text));

                final Event contentEvent = new Event(28, eventMap);
                eventQueue.add(contentEvent);
            }

            final Map<String, String> eventData = new HashMap<String, String>(8);

            eventData.put("sessionToken", sessionToken);
            eventData.put("seq", String.valueOf(sequence.current()));
            eventData.put("timestamp", String.valueOf(timestamp));
            eventData.put(Keys.SCREEN_NAME, screenName);
            eventData.put("type", String.valueOf(0));
            eventData.put("lastScreenshotTime", String.valueOf(lastScreenshotTime));
            eventData.put("interval", String.valueOf(intervalProvider.getInterval()));

            // Only the first ad is described. Its URL is included only if the first WebView inside
            // it has a recorded URL.
            if (adViews != null && adViews.size() > 0) {
                addAdExtras(adViews, eventData);
            }

            final byte[] bytes = buffer.toByteArray();

            final int byteCount = bytes.length;

            final UploadCallback callback = new UploadCallback(byteCount, event);

            final ScreenshotUpload request = new ScreenshotUpload(viewHierarchy, eventData, bytes,
                    viewDetector, event, callback);

            //set callback request
            callback.setRequest(request);

            request.send();
        } catch (GeneralSecurityException e) {
            Log.e(Constants.TAG, LogMessages.SECURITY_ERROR, e);
            taskListener.onSent(null);
        } catch (Throwable t) {
            Log.e(Constants.TAG, LogMessages.SCREENSHOT_ERROR, t);
            this.taskListener.onFailed();
        }
    }

    private void addAdExtras(final List<AdInfo> adViews, Map<String, String> eventData)
            throws JSONException {
        //if they are ads include their info as a json extra
        String destinationUrl = null;

        final List<WebView> webViews =
                ViewUtils.findViewsByClass(adViews.get(0).getView(), WebView.class);
        if (webViews != null && webViews.size() > 0 &&
                webViewUrls.containsKey(webViews.get(0))) {
            final WebView webView = webViews.get(0);
            destinationUrl = webViewUrls.get(webView);
        }

        final JSONObject extraJSONObject = new JSONObject();

        final JSONArray adArray = new JSONArray();
        final JSONObject adJSONObject = new JSONObject();
        adJSONObject.put("network", adViews.get(0).getNetwork());

        final JSONArray rectArray = new JSONArray();

        rectArray.put(adViews.get(0).getRect().left);
        rectArray.put(adViews.get(0).getRect().top);
        rectArray.put(adViews.get(0).getRect().right);
        rectArray.put(adViews.get(0).getRect().bottom);

        adJSONObject.put("rect", rectArray);

        if (destinationUrl != null) {
            adJSONObject.put("destinationUrl", destinationUrl);
        }

        adArray.put(adJSONObject);

        extraJSONObject.put("ads", adArray);

        // The JSON is URI-encoded because it travels as a form field.
        eventData.put("extra", Uri.encode(extraJSONObject.toString()));
    }

    public interface ScreenshotTaskListener {
        void onSkipped();

        void onSent(ScreenshotUpload request);

        boolean shouldSkip();

        void onBitmapMissing();

        void onPixelsMissing();

        void onDuplicate();

        void onBlank();

        void onFailed();
    }

    private class UploadCallback extends com.lanviza.library.http.c {

        private final int byteCount;

        private final ScreenshotEvent event;

        private ScreenshotUpload request;

        private UploadCallback(int byteCount, ScreenshotEvent event) {
            this.byteCount = byteCount;
            this.event = event;
        }

        public void setRequest(ScreenshotUpload request) {
            this.request = request;
        }

        @Override
        public void b(final Throwable throwable, final String content) {
            super.b(throwable, content);
            Log.d(Constants.TAG, "Failed to send screenshot # " + sequence.current() + ", " +
                    "Message: " + throwable.getMessage());

            sender.onUploadFailed();
            taskListener.onSent(request);
        }

        @Override
        public void b(final String data) {
            super.b(data);
            event.onUploadEnd();
            eventQueue.add(event);

            sender.onUploadSucceeded(byteCount);

            taskListener.onFailed();
        }
    }
}

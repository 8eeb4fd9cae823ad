/*
 * Runs as a periodic TimerTask that takes repeated screenshots for a session. Each tick passes a
 * series of gates: quitting, REST client, mute, REST availability, capture blocker, session start,
 * in-flight capture, delay windows and throttle interval. A previously failed upload is retried
 * before any new capture is taken. Captures go through a multiple-use Screenshotter on a dedicated
 * HandlerThread. Its listener loads the single shared ScreenshotTask with the result and posts it
 * on that thread's Handler. The task's outcome callbacks clear the capturing flag, and most of
 * them stamp lastFinishedAt, which gates the next tick. Static helpers take one-shot captures and
 * route externally supplied bitmaps to the single-use screenshotters tracked in a static set.
 */
package com.lanviza.modules.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.Consumer;
import com.lanviza.config.Options;
import com.lanviza.events.LogEvent;
import com.lanviza.events.RequestEvent;
import com.lanviza.events.ScreenshotEvent;
import com.lanviza.monitor.state.CaptureBlocker;
import com.lanviza.network.rest.EventWriter;
import com.lanviza.network.rest.RestStatus;
import com.lanviza.queue.EventQueue;
import com.lanviza.session.ActivityTracker;
import com.lanviza.session.SessionInfo;
import com.lanviza.utils.lifecycle.Muteable;
import com.lanviza.utils.lifecycle.Quittable;
import com.lanviza.utils.sink.EventSink;
import com.lanviza.utils.text.ErrorMessages;
import com.lanviza.utils.views.CaptureResult;
import com.lanviza.utils.views.HiddenElement;
import com.lanviza.utils.views.ViewHierarchy;

import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

public class ScreenshotScheduler extends TimerTask implements Quittable, Muteable, ScreenshotTask.ScreenshotTaskListener {

    /**
     * onCaptureAborted is invoked by run when a REST connection is required but unavailable.
     */
    public interface CaptureCallback extends SlowCaptureListener {
        void onCaptureAborted();
        void onRetry(int delay);
    }

    /**
     * Shared by all instances and static helpers; captureOnce adds an entry only when an external
     * task is set, and removes it when that capture finishes.
     */
    private static final Set<Screenshotter> activeCaptures = new HashSet<>();
    private static final int MIN_INTERVAL_MS = 2000;
    /**
     * Shared by every instance and the static helpers; each new scheduler resets it, restarting
     * sequence numbers for all of them.
     */
    private static SequenceCounter counter = new SequenceCounter();
    private static Runnable externalTask;

    /**
     * Volatile because quit may run on a different thread from the timer thread that reads it in
     * run.
     */
    private volatile boolean quitting = false;
    private boolean muted = false;
    /**
     * Set by run before starting a capture or retry, and cleared by the task outcome callbacks, so
     * overlapping ticks return early.
     */
    private boolean capturing = false;
    /**
     * Absolute wall-clock time in ms before which shouldSkip blocks capture; set by delayCapture.
     */
    private long throttleUntil = 0L;
    private boolean ready = true;
    private int lastVersion = 0;
    /**
     * Starting at 0 means the throttle-interval check does not delay the first tick.
     */
    private long lastFinishedAt = 0l;

    private Consumer<Consumer<Rect[]>> rectsSupplier = null;
    private EventWriter restClient;
    private final SessionInfo session;
    private final EventQueue eventQueue;
    private final Options options;
    private final CaptureCallback captureCallback;
    private final HandlerThread captureThread;
    private final Screenshotter screenshotter;
    private final Handler handler;
    private final ScreenshotTask uploader;
    private final CaptureListener listener;
    private CaptureThrottle throttler;
    /**
     * Holds a failed upload for the next eligible tick to retry; cleared on success.
     */
    private PendingUpload pendingUpload;
    private long lastEventTime;

    public ScreenshotScheduler(EventQueue queue, Options options, SessionInfo session, ActivityTracker tracker, CaptureCallback captureCallback) {
        this.options = options;
        this.session = session;
        this.captureCallback = captureCallback;
        this.eventQueue = queue;

        counter.reset();

        // setRestClient runs before uploader is assigned, so its null check skips the uploader
        // here; the client is set on the uploader explicitly two lines later.
        throttler = new CaptureThrottle(options.getScreenshotInterval());
        setRestClient(session.getEnvironment().getRestClient());
        uploader = new ScreenshotTask(session.getEnvironment().getAppContext(), queue, options, counter, throttler);
        uploader.setViewDetector(session.getViewDetector());
        uploader.setRestClient(session.getEnvironment().getRestClient());

        this.listener = new CaptureListener() {

            // Set by newEvent and attached to every later prepare until newEvent is called again.
            private ScreenshotEvent event;

            @Override
            public void log(LogEvent.Type category, String description) {
                EventQueue receivedQueue = queue;
                if (receivedQueue != null) {
                    // Appends the current sequence number so log lines can be matched to
                    // screenshots.
                    receivedQueue.add(new LogEvent(category, description + " seq: " + counter.getValue()));
                }
            }

            @Override
            public ScreenshotEvent newEvent() {
                event = new ScreenshotEvent(counter.getValue());
                return event;
            }

            @Override
            public void onScreenshot(Bitmap screenshot, ViewHierarchy viewHierarchy, Set<String> labels, List<HiddenElement> hiddenElements, long timeSinceCaptureStarted) {
                // Locks the shared uploader so that one result's prepare and post are not
                // interleaved with another result arriving concurrently.
                synchronized(uploader) {
                    uploader.prepare(session.getSessionToken(), screenshot, null, viewHierarchy, labels, hiddenElements, timeSinceCaptureStarted, event);
                    handler.post(uploader);
                }
            }

            @Override
            public synchronized void onPixelCopy(PixelBuffer screenshot, long timestamp) {
                synchronized (uploader) {
                    lastEventTime = timestamp;
                    // Only pixel-copy results feed their timestamp into the throttler; bitmap
                    // results just record lastEventTime.
                    throttler.update(lastEventTime);
                    uploader.prepare(session.getSessionToken(), null, screenshot, null, null, null, timestamp, event);
                    handler.post(uploader);
                }
            }

            @Override
            public synchronized void onBitmapCaptured(Bitmap screenshot, long timestamp) {
                synchronized (uploader) {
                    lastEventTime = timestamp;
                    uploader.prepare(session.getSessionToken(), screenshot, null, null, null, null, timestamp, event);
                    handler.post(uploader);
                }
            }
        };

        uploader.setListeners(this, captureCallback);

        // The thread must be started before getLooper is called below, otherwise there is no
        // looper to bind the Handler to.
        captureThread = new HandlerThread("lanviza-screenshot-handler", 1);
        captureThread.start();
        screenshotter = new Screenshotter(
            Screenshotter.Mode.MULTIPLE_USE,
            options,
            tracker,
            session.getScreenState(),
            captureThread,
            listener
        );
        handler = new Handler(captureThread.getLooper());
    }

    @Override
    public void onDuplicate() {
        capturing = false;
        // Duplicate, blank, skipped and upload outcomes stamp lastFinishedAt, so the next capture
        // waits at least the throttle interval.
        lastFinishedAt = System.currentTimeMillis();
        LogEvent.Sink receivedQueue = listener;
        if (receivedQueue != null) {
            receivedQueue.log(LogEvent.Type.SCREENSHOT, "Screenshot is the same as the last one.");
        }
    }

    @Override
    public void onBlank() {
        capturing = false;
        lastFinishedAt = System.currentTimeMillis();
        LogEvent.Sink receivedQueue = listener;
        if (receivedQueue != null) {
            receivedQueue.log(LogEvent.Type.SCREENSHOT, "Screenshot is black.");
        }
    }

    @Override
    public void onUploadSucceeded() {
        // Clearing the pending upload means the next eligible tick captures afresh instead of
        // retrying.
        pendingUpload = null;
        capturing = false;
        lastFinishedAt = System.currentTimeMillis();
        pendingUpload = null;
        LogEvent.Sink receivedQueue = listener;
        if (receivedQueue != null) {
            receivedQueue.log(LogEvent.Type.SCREENSHOT, "Screenshot upload succeeded.");
        }
    }

    public void pauseCapture() {
        // Remembers the screen-state version so that resumeCapture or onSessionChanged can tell
        // whether the screen changed while paused.
        lastVersion = session.getScreenState().getVersion();
        ready = false;
    }

    public void onSessionChanged() {
        if (lastVersion != session.getScreenState().getVersion()) {
            delayCapture();
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    public void resumeCapture() {
        ready = true;
        // Example: paused at version 4 and resumed at version 6 sets throttleUntil to now + 2000
        // and lastVersion to 6; an unchanged version adds no delay.
        if (lastVersion != session.getScreenState().getVersion()) {
            delayCapture();
        }
        lastVersion = session.getScreenState().getVersion();
    }

    public void delayCapture() {
        // Overwrites any later pending deadline rather than extending it; for example, a call at
        // 10000 ms sets the deadline to 12000 ms.
        throttleUntil = System.currentTimeMillis() + MIN_INTERVAL_MS;
    }

    @Override
    public void mute() {
        muted = true;
    }

    @Override
    public void quit() {
        quitting = true;
        // Stops the capture looper first; then cancel removes this task from its Timer schedule,
        // and any exception from that is ignored.
        captureThread.quit();
        try {
            cancel();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void run() {
        if (quitting) {
            return;
        }

        if (this.restClient == null) {
            Log.d(Constants.TAG, "restClient is not set!");
            return;
        }
        if (muted) {
            // Muted.
            return;
        }
        // This is the only gate that notifies the capture callback; the other gates return
        // silently.
        if (options.requiresRestConnection() && !RestStatus.isAvailable()) {
            captureCallback.onCaptureAborted();
            return;
        }
        if (CaptureBlocker.isBlocked()) {
            return;
        }
        if (!session.isStarted()) {
            return;
        }
        if (capturing) {
            // Already capturing. Wait.
            return;
        }
        if (shouldSkip()) {
            // Not ready to capture yet. Wait.
            return;
        }
        // Example: with an interval of 5000, a finish at 100000 and now at 103000, 3000 < 5000, so
        // the tick waits.
        if (System.currentTimeMillis() - lastFinishedAt < throttler.getInterval()) {
            // Last capture finished less than the throttle interval ago. Wait.
            return;
        }
        // Reads the field once so the null check and the retry use the same object.
        PendingUpload pending = pendingUpload;
        if (pending != null) {
            // Marked as capturing before the retry; if retry throws, performUpload routes to
            // onUploadSucceeded, which clears the flag.
            capturing = true;
            performUpload(pending);
            // Retry instead of capturing again.
            return;
        }
        capturing = true;
        screenshotter.capture(true);
    }

    @Override
    public void unmute() {
        muted = false;
    }

    @Override
    public boolean shouldSkip() {
        long now = System.currentTimeMillis();
        // A pending delay window takes priority; once it has passed, only the pause state decides.
        if (now < throttleUntil) {
            Log.d(Constants.TAG, "Waiting " + (throttleUntil - now) + " more ms until we can stably capture a screenshot");
            return true;
        } else {
            return !ready;
        }
    }

    @Override
    public void onBitmapMissing() {
        // Unlike the other outcomes, this does not stamp lastFinishedAt, so the next tick is not
        // held back by the throttle interval.
        capturing = false;
        LogEvent.Sink receivedQueue = listener;
        if (receivedQueue != null) {
            receivedQueue.log(LogEvent.Type.SCREENSHOT, "Screenshot bitmap is empty.");
        }
    }

    @Override
    public void onPixelsMissing() {
        capturing = false;
        LogEvent.Sink receivedQueue = listener;
        if (receivedQueue != null) {
            receivedQueue.log(LogEvent.Type.SCREENSHOT, "Screenshot pixel data is empty.");
        }
    }

    /**
     * Captures a single screenshot and passes the result to the given callback.
     */
    public static void captureOnce(final SessionInfo session, ActivityTracker tracker, ScreenshotCallback callback) {
        // Results go to the caller's callback through a SingleCaptureListener that shares the
        // static sequence counter.
        SingleCaptureListener captureResultHandler = new SingleCaptureListener(
            counter,
            LogEvent.Type.SCREENSHOT_ON_DEMAND,
            new ScreenshotCallback() {
                @Override
                public void onResult(CaptureResult captureResult) {
                    callback.onResult(captureResult);
                }
            }
        );

        final Screenshotter screenshotter = new Screenshotter(
            Screenshotter.Mode.SINGLE_USE,
            session.getOptions(),
            tracker,
            session.getScreenState(),
            null,
            captureResultHandler);

        // Track this screenshotter so that externally provided bitmaps reach it
        if (externalTask != null) {
            // Only captures started while an external task is set are registered, so
            // dispatchBitmap reaches only those; the onFinished runnable unregisters them.
            screenshotter.setExternalTask(externalTask);
            activeCaptures.add(screenshotter);
            captureResultHandler.setOnFinished(new Runnable() {
                @Override
                public void run() {
                    activeCaptures.remove(screenshotter);
                }
            });
        }

        captureResultHandler.setSlowCaptureListener(new SlowCaptureListener() {
            @Override
            public void onSlowCapture(long timeSinceCaptureStarted) {
                // Slow single captures are only logged here.
                Log.w(Constants.TAG, "It takes more than " + timeSinceCaptureStarted + " milliseconds to capture a screenshot, ignoring");
            }
        });

        screenshotter.capture(true);
    }

    /**
     * Sends an externally provided bitmap to all active single-use screenshotters.
     */
    public static void dispatchBitmap(Bitmap bitmap) {
        // Iterates over a copy so that removals from the set during delivery, such as the
        // onFinished runnable, do not break the loop.
        for (Screenshotter screenshotter : new HashSet<>(activeCaptures)) {
            screenshotter.offerBitmap(bitmap);
        }
    }

    public static void setGlobalCallback(Runnable callback) {
        // Being static, this affects every later captureOnce, across all instances.
        externalTask = callback;
    }

    private void performUpload(PendingUpload pendingUpload) {
        try {
            pendingUpload.retry();
        } catch (Throwable t) {
            // Any failure, security-related or not, is logged and then treated as success, so the
            // pending upload is dropped and the next tick captures anew instead of retrying
            // forever.
            if (t instanceof GeneralSecurityException) {
                Log.e(Constants.TAG, ErrorMessages.UPLOAD_SECURITY_ERROR, t);
            } else {
                Log.e(Constants.TAG, ErrorMessages.UPLOAD_FAILED, t);
            }
            onUploadSucceeded();
        }
    }

    /**
     * Captures a single screenshot and uploads it with its own upload task.
     */
    public static void captureAndUpload(final SessionInfo session, ActivityTracker tracker) {
        // The event and start time are taken before capturing, so the reported duration covers
        // both capture and task setup.
        final ScreenshotEvent event = new ScreenshotEvent(counter.getValue());
        final long start = System.currentTimeMillis();
        captureOnce(session, tracker, new ScreenshotCallback() {
            @Override
            public void onResult(CaptureResult captureResult) {
                // A missing result or bitmap produces no upload and no event.
                if (captureResult == null || captureResult.getBitmap() == null) {
                    return;
                }

                // A separate task with its own throttle, so this upload does not disturb the
                // scheduler's shared uploader or throttle state.
                ScreenshotTask task = new ScreenshotTask(
                    session.getEnvironment().getAppContext(),
                    session.getEventQueue(),
                    session.getOptions(),
                    counter,
                    new CaptureThrottle(session.getOptions().getScreenshotInterval()));
                task.setRestClient(session.getEnvironment().getRestClient());
                task.setViewDetector(session.getViewDetector());
                StandaloneTaskListener taskListener = new StandaloneTaskListener();
                StandaloneCaptureCallback captureCallback = new StandaloneCaptureCallback();
                task.setListeners(taskListener, captureCallback);
                task.prepare(session.getSessionToken(), captureResult.getBitmap(), null, captureResult.getHierarchy(), null, null, System.currentTimeMillis() - start, event);
                // The no-argument Handler binds to the looper of the thread that delivers the
                // result, and the task runs there.
                new Handler().post(task);
            }
        });
    }

    public void handleBitmap(Bitmap bitmap) {
        // Every tracked single-use capture is offered the bitmap first; their answers are ignored.
        for (Screenshotter screenshotter : new HashSet<>(activeCaptures)) {
            screenshotter.offerBitmap(bitmap);
        }

        // If this scheduler's own screenshotter accepts the bitmap, the upload is left to its
        // normal capture flow.
        if (screenshotter.offerBitmap(bitmap)) {
            // Taken over by the screenshotter.
            return;
        }

        // Otherwise the bitmap is uploaded directly as an already finished EXTERNAL event with
        // zero capture duration.
        ScreenshotEvent event = new ScreenshotEvent(counter.getValue());
        event.setMethod(ScreenshotEvent.Method.EXTERNAL);
        event.markFinished();

        uploader.prepare(session.getSessionToken(), bitmap, null, null, null, null, 0L, event);
        handler.post(uploader);
    }

    public void setEventSink(EventSink sink) {
        if (uploader != null) {
            uploader.setEventSink(sink);
        }
    }

    public void setRestClient(EventWriter restClient) {
        this.restClient = restClient;
        if (uploader != null) {
            uploader.setRestClient(restClient);
        }
    }

    public void setExternalTask(Runnable task) {
        // Also updates the static external task, so it affects every later captureOnce, not just
        // this scheduler's screenshotter.
        externalTask = task;
        screenshotter.setExternalTask(task);
    }

    public void setRectsSupplier(Consumer<Consumer<Rect[]>> rectsSupplier) {
        this.rectsSupplier = rectsSupplier;
        screenshotter.setRectsCallback(rectsSupplier);
    }

    @Override
    public void onUploadFailed(PendingUpload pendingUpload) {
        // Stores the failed upload so the next eligible tick calls retry on it instead of
        // capturing again.
        this.pendingUpload = pendingUpload;
        capturing = false;
        lastFinishedAt = System.currentTimeMillis();
        LogEvent.Sink receivedQueue = listener;
        if (receivedQueue != null) {
            receivedQueue.log(LogEvent.Type.SCREENSHOT, "Screenshot upload failed.");
        }
        if (eventQueue != null) {
            // Records the failed request, with its URL and status code, alongside the normal event
            // stream.
            eventQueue.add(new RequestEvent("Screenshot upload", pendingUpload.getUrl(), System.currentTimeMillis(), pendingUpload.getStatusCode(), counter));
        }
    }

    @Override
    public void onSkipped() {
        // Skipped captures are throttled like completed ones, because lastFinishedAt is stamped.
        capturing = false;
        lastFinishedAt = System.currentTimeMillis();
        LogEvent.Sink receivedQueue = listener;
        if (receivedQueue != null) {
            receivedQueue.log(LogEvent.Type.SCREENSHOT, "Screenshot skipped by the provider for safety.");
        }
    }
}

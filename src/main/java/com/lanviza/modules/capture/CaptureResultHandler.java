package com.lanviza.modules.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanviza.events.ScreenshotEvent;
import com.lanviza.events.tracking.EventRecorder;
import com.lanviza.events.tracking.EventType;
import com.lanviza.helpers.views.AdInfo;
import com.lanviza.helpers.views.Screenshot;
import com.lanviza.helpers.views.ViewNode;

import java.util.List;
import java.util.Set;

/**
 * Delivers at most one screenshot result per capture. The first of success, empty, or timeout
 * wins, and the pending runnable runs after each outcome.
 */
public class CaptureResultHandler implements CaptureListener {
    private static final int TIMEOUT_MS = 3000;

    private final ScreenshotCallback callback;
    private final ScreenshotSequence provider;
    private final EventRecorder eventSink;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingRunnable;
    private boolean finished = false;

    public CaptureResultHandler(ScreenshotSequence provider, EventRecorder eventSink, ScreenshotCallback callback) {
        this.callback = callback;
        this.eventSink = eventSink;
        this.provider = provider;
    }

    /**
     * Cleared after running, so a later outcome does not run it again.
     */
    private void runPending() {
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    @Override
    public ScreenshotEvent newEventSnapshot() {
        return new ScreenshotEvent(provider.current());
    }

    @Override
    public void recordEvent(EventType t, String text) {
        eventSink.record(t, text);
    }

    @Override
    public synchronized void onScreenshot(Bitmap bitmap,
                                          ViewNode viewNode,
                                          Set<String> textOnScreen,
                                          List<AdInfo> adViews,
                                          long startTimeMillis) {
        if (!finished) {
            if (callback != null) {
                if (bitmap != null) {
                    // The bitmap is copied so later reuse of the capture bitmap cannot change the
                    // delivered screenshot.
                    callback.onScreenshot(new Screenshot(Bitmap.createBitmap(bitmap), viewNode));
                } else {
                    callback.onScreenshot(null);
                }
            }
            finished = true;
        }
        runPending();
    }

    /**
     * After TIMEOUT_MS (3000 ms) with no result, the callback receives null and is marked
     * finished. Later results are ignored apart from the pending runnable.
     */
    public void scheduleTimeout(final TimeoutListener listener) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (CaptureResultHandler.this) {
                    if (!finished) {
                        if (listener != null) {
                            listener.onTimeout(TIMEOUT_MS);
                        }
                        if (callback != null) {
                            callback.onScreenshot(null);
                        }
                        finished = true;
                    }
                    runPending();
                }
            }
        }, TIMEOUT_MS);
    }

    @Override
    public synchronized void onEmpty(PixelData tree, long startTime) {
        if (!finished) {
            if (callback != null) {
                callback.onScreenshot(null);
            }
            finished = true;
        }
        runPending();
    }

    @Override
    public synchronized void onBitmap(Bitmap bitmap, long startTime) {
        if (!finished) {
            if (callback != null) {
                if (bitmap != null) {
                    callback.onScreenshot(new Screenshot(Bitmap.createBitmap(bitmap), null));
                } else {
                    callback.onScreenshot(null);
                }
            }
            finished = true;
        }
        runPending();
    }

    /**
     * Not synchronized, so it is meant to be set before any result can arrive.
     */
    public void setPending(Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
    }
}

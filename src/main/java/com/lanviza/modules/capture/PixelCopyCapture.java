package com.lanviza.modules.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lanviza.Constants;
import com.lanviza.Consumer;
import com.lanviza.helpers.views.AdInfo;
import com.lanviza.helpers.views.ViewUtils;
import com.lanviza.helpers.windows.WindowUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Captures each root view's window into a bitmap via PixelCopy after the window draws, masking
 * filtered views. finishedCount counts per-root outcomes; a failure is only reported once the
 * count reaches views.size().
 */
public class PixelCopyCapture {
    /**
     * frame render delay in ms
     */
    private static final long FRAME_DELAY_MS = 64L;
    /**
     * max capture time from start to draw
     */
    private static final long TIMEOUT_MS = 1000;
    private static final String FLUTTER_VIEW_PREFIX = "io.flutter.view.";
    final Canvas canvas;
    final List<View> views;
    private final boolean forceLayout;
    private final List<AdInfo> capturedViews;
    private final ViewFilter viewFilter;
    final CaptureOptions options;
    final Consumer<Consumer<Rect[]>> rectsConsumer;
    private final HandlerThread handlerThread;
    final CaptureCallback callback;
    private final PendingViews pendingViews = new PendingViews();
    AtomicInteger finishedCount = new AtomicInteger(0);
    AtomicBoolean pending = new AtomicBoolean(true);
    List<Rect> excludedRects = new LinkedList<Rect>();

    public PixelCopyCapture(Canvas canvas,
                            List<View> views, boolean forceLayout,
                            List<AdInfo> capturedViews,
                            ViewFilter viewFilter,
                            CaptureOptions options,
                            Consumer<Consumer<Rect[]>> rectsConsumer, HandlerThread handlerThread, CaptureCallback callback) {
        this.canvas = canvas;
        this.views = views;
        this.forceLayout = forceLayout;
        this.capturedViews = capturedViews;
        this.viewFilter = viewFilter;
        this.options = options;
        this.rectsConsumer = rectsConsumer;
        this.handlerThread = handlerThread;
        this.callback = callback;
    }

    /**
     * Queues each view needing masking and invalidates it, so the next frame redraws it.
     * forceLayout also makes the view re-layout on that pass.
     */
    private void markForRedraw(ViewFilter filter, View root) {
        for (int id : filter.getViewIds()) {
            final int other = id;
            final List<View> toInvalidate = ViewUtils.findViewsById(root, other);
            for (View iv : toInvalidate) {
                pendingViews.add(new PendingView(iv));
                if (forceLayout) {
                    iv.forceLayout();
                }
                iv.invalidate();
            }
        }
        // With maskAllEditTexts, every visible EditText is masked. Otherwise only TextViews whose
        // input type has both the text class and password-variation bits are masked.
        if (options.maskAllEditTexts()) {
            final List<EditText> toInvalidate = ViewUtils.findViewsByClass(root, EditText.class);
            for (EditText iv : toInvalidate) {
                if (iv.getVisibility() == View.VISIBLE) {
                    pendingViews.add(new PendingView(iv));
                    if (forceLayout) {
                        iv.forceLayout();
                    }
                    iv.invalidate();
                }
            }
        } else {
            final List<TextView> toInvalidate = ViewUtils.findViewsByClass(root, TextView.class);
            for (TextView iv : toInvalidate) {
                // Both bits must be set, so a plain text field with only TYPE_CLASS_TEXT is not
                // matched.
                if ((iv.getInputType() & (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) ==
                        (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        &&
                        iv.getVisibility() == View.VISIBLE) {
                    pendingViews.add(new PendingView(iv));
                    if (forceLayout) {
                        iv.forceLayout();
                    }
                    iv.invalidate();
                }
            }
        }
    }

    public void capture() {
        for (final View root : views) {
            captureWindow(viewFilter, root);
            // Ad views are collected whether or not the window capture succeeds.
            capturedViews.addAll(ViewUtils.findAds(root));
        }
    }

    private void captureWindow(ViewFilter filter, final View root) {
        final Window window = WindowUtils.getWindow(root, true);
        // Without a laid-out decor view there is nothing to size the bitmap from. This root is then
        // counted as finished.
        if (window != null && window.peekDecorView() != null
                && window.peekDecorView().getWidth() > 0 && window.peekDecorView().getHeight() > 0) {
            markForRedraw(filter, root);
            // Start time is taken before the draw wait, so the reported time includes the frame
            // delay.
            final long start = System.currentTimeMillis();
            // The bitmap matches the decor view's current size, which is non-zero here.
            final Bitmap bitmap = Bitmap.createBitmap(
                    window.peekDecorView().getWidth(),
                    window.peekDecorView().getHeight(),
                    Bitmap.Config.ARGB_8888);

            // Held weakly so a pending copy task does not keep a closed window alive.
            final WeakReference<Window> windowRef = new WeakReference<Window>(window);

            // The listener is created before invalidating, so the draw triggered below is seen.
            final DrawListener listener = createDrawListener(windowRef, root, bitmap, pendingViews, start);

            if (forceLayout) {
                root.forceLayout();
            }
            root.invalidate();
            // Requesting layout during a layout pass is skipped to avoid re-entering it.
            if (!root.isInLayout()) {
                root.requestLayout();
            }
            root.getViewTreeObserver().addOnDrawListener(listener);
            // If no draw arrives within TIMEOUT_MS, the timeout counts this root as finished.
            listener.scheduleTimeout();
        } else {
            // Counts this root as done. Failure is reported only when every root has finished, so
            // one missing window does not end the capture early.
            final int count = finishedCount.incrementAndGet();
            if (count >= views.size()) {
                Log.d(Constants.TAG, "Window is not ready for pixel copy");
                callback.onCaptureFailed();
            }
        }
    }

    /**
     * The listener reacts to the first draw only. pendingDraw is shared with the timeout under the
     * listener's lock, so exactly one of draw or timeout wins.
     */
    private DrawListener createDrawListener(final WeakReference<Window> windowRef, final View view,
                                            final Bitmap bitmap, final PendingViews pendingViews,
                                            final long startTime) {
        return new DrawListener() {
            final DrawListener listener = this;
            private boolean pendingDraw = true;
            private boolean cancelled = false;
            private Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    synchronized (listener) {
                        if (pendingDraw) {
                            pendingDraw = false;
                            removeTask.run();
                            int count = finishedCount.incrementAndGet();
                            if (count >= views.size()) {
                                Log.d(Constants.TAG, "Pixel copy timeout");
                                callback.onCaptureFailed();
                            }
                        }
                    }
                }
            };
            // Runs FRAME_DELAY_MS after the draw, so the invalidated frame has time to reach the
            // screen before copying.
            private Runnable copyTask = new Runnable() {
                @Override
                public void run() {
                    final Window window = windowRef.get();
                    // The window may have been collected or detached during the delay. It may also
                    // be cancelled because posting failed.
                    if (cancelled || window == null || window.peekDecorView() == null) {
                        final int count = finishedCount.incrementAndGet();
                        if (count >= views.size()) {
                            Log.d(Constants.TAG, "Window is not ready for pixel copy");
                            callback.onCaptureFailed();
                        }
                        return;
                    }
                    try {
                        List<SurfaceView> surfaceViews = ViewUtils.findViewsByClass(view, SurfaceView.class);
                        // a single Flutter surface, or one at or above the threshold, is copied directly
                        if (surfaceViews.size() != 1) {
                            pixelCopyWindow(window, bitmap, pendingViews, startTime);
                        } else if (surfaceViews.get(0).getClass().getName().startsWith(FLUTTER_VIEW_PREFIX)) {
                            pixelCopySurface(surfaceViews.get(0), bitmap, pendingViews, startTime);
                        } else if (ViewUtils.measure(surfaceViews.get(0)) >= options.getSurfaceViewThreshold()) {
                            pixelCopySurface(surfaceViews.get(0), bitmap, pendingViews, startTime);
                        } else {
                            pixelCopyWindow(window, bitmap, pendingViews, startTime);
                        }

                    } catch (final IllegalArgumentException e) {
                        final int count = finishedCount.incrementAndGet();
                        if (count >= views.size()) {
                            Log.d(Constants.TAG, "Illegal pixel copy request", e);
                            callback.onCaptureFailed();
                        }
                    }
                }
            };

            // Removal is posted instead of done inside onDraw, because observers should not be
            // modified while they are dispatching. The removed flag makes it run at most once.
            private Runnable removeTask = new Runnable() {
                private boolean removed = false;

                @Override
                public synchronized void run() {
                    if (!removed && view.getViewTreeObserver() != null) {
                        removed = true;
                        view.getViewTreeObserver().removeOnDrawListener(listener);
                    }
                }
            };

            @Override
            public void onDraw() {
                synchronized (listener) {
                    if (pendingDraw) {
                        pendingDraw = false;
                        try {
                            // post can throw NullPointerException on a view without an attached
                            // handler. The main-looper fallback is then used.
                            view.postDelayed(copyTask, FRAME_DELAY_MS);
                            view.post(removeTask);
                        } catch (final NullPointerException e) {
                            postFromHandler();
                        }
                    }
                }
            }

            private void postFromHandler() {
                try {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(copyTask, FRAME_DELAY_MS);
                    handler.post(removeTask);
                } catch (final Throwable t) {
                    // If even the fallback cannot post, the copy task sees cancelled and counts
                    // this root as finished.
                    cancelled = true;
                }
            }

            @Override
            public void scheduleTimeout() {
                view.postDelayed(timeoutTask, TIMEOUT_MS);
            }
        };
    }

    /**
     * PixelCopy of a Window needs API 26, so older devices count the root as finished. The
     * callback runs on handlerThread when it has a looper, otherwise on the main thread.
     */
    private synchronized void pixelCopyWindow(final Window window,
                                              final Bitmap bitmap, final PendingViews pendingViews,
                                              final long startTime) {
        if (Build.VERSION.SDK_INT < 26) {
            final int finished = finishedCount.incrementAndGet();
            if (finished >= views.size()) {
                Log.d(Constants.TAG, "Pixel copy window api level error");
                callback.onCaptureFailed();
            }
            return;
        }
        final Handler handler;
        if (handlerThread == null || handlerThread.getLooper() == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler = new Handler(handlerThread.getLooper());
        }
        final View rootView = window.peekDecorView();
        final int[] location = new int[2];
        // The window's screen offset is passed so mask rects in screen coordinates can be shifted
        // into bitmap coordinates.
        rootView.getLocationOnScreen(location);
        // When masking is needed, the copy waits until rectsConsumer supplies the mask rectangles.
        if (pendingViews.hasViews() && rectsConsumer != null) {
            rectsConsumer.accept(new Consumer<Rect[]>() {
                @Override
                public void accept(final Rect[] rects) {
                    PixelCopy.request(window, bitmap,
                            createCopyListener(window, bitmap, location[0], location[1],
                                    pendingViews, rects, startTime, CopyTarget.WINDOW), handler);
                }
            });

        } else {
            PixelCopy.request(window, bitmap, createCopyListener(window, bitmap, location[0], location[1],
                    pendingViews, null, startTime, CopyTarget.WINDOW), handler);
        }
    }

    /**
     * PixelCopy of a SurfaceView needs API 24. Surface pixels start at the bitmap origin, so the
     * offset is 0,0 and no window is passed.
     */
    private synchronized void pixelCopySurface(final SurfaceView surface,
                                               final Bitmap bitmap, final PendingViews pendingViews,
                                               final long startTime) {
        if (Build.VERSION.SDK_INT < 24) {
            final int finished = finishedCount.incrementAndGet();
            if (finished >= views.size()) {
                Log.d(Constants.TAG, "Pixel copy surface view api level error");
                callback.onCaptureFailed();
            }
            return;
        }
        final Handler handler;
        if (handlerThread == null || handlerThread.getLooper() == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler = new Handler(handlerThread.getLooper());
        }
        if (pendingViews.hasViews() && rectsConsumer != null) {
            rectsConsumer.accept(new Consumer<Rect[]>() {
                @Override
                public void accept(final Rect[] rects) {
                    PixelCopy.request(surface, bitmap, createCopyListener(null, bitmap, 0, 0,
                            pendingViews, rects, startTime, CopyTarget.SURFACE), handler);

                }
            });
        } else {
            PixelCopy.request(surface, bitmap, createCopyListener(
                    null, bitmap, 0, 0, pendingViews, null, startTime, CopyTarget.SURFACE), handler);
        }
    }

    private PixelCopy.OnPixelCopyFinishedListener createCopyListener(final Window window,
                                                                     final Bitmap bitmap,
                                                                     final int offsetX,
                                                                     final int offsetY,
                                                                     final PendingViews pendingViews,
                                                                     final Rect[] rects,
                                                                     final long startTime,
                                                                     final CopyTarget target) {
        return new PixelCopyFinishedListener(this, pendingViews, rects, startTime, window, offsetX, offsetY, bitmap, target);
    }

    enum CopyTarget {
        WINDOW, SURFACE;

        /**
         * Throws IllegalArgumentException for names other than WINDOW or SURFACE.
         */
        public static CopyTarget parse(String val) {
            return Enum.valueOf(CopyTarget.class, val);
        }
    }

    private static abstract class DrawListener implements ViewTreeObserver.OnDrawListener {
        public abstract void scheduleTimeout();
    }
}

/*
 * Renders a list of views into an ARGB_8888 bitmap and reports the result through a
 * CaptureListener, optionally with a view hierarchy and a label set. capture keeps only the
 * visible views and sizes the bitmap from them. captureBitmap then takes one of three paths. If
 * any WebView is present and selectors are configured, it uses a WebElementHider driving a
 * LegacyRenderer. If pixel copy is enabled and the API level allows it, it uses a
 * PixelCopyCapturer. Otherwise it does a synchronous legacy render. All the mask setters write
 * into one shared CaptureOptions that renderers and handlers read at capture time.
 */
package com.lanviza.modules.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import com.lanviza.Constants;
import com.lanviza.Consumer;
import com.lanviza.events.LogEvent;
import com.lanviza.events.ScreenshotEvent;
import com.lanviza.utils.text.ErrorMessages;
import com.lanviza.utils.views.HiddenElement;
import com.lanviza.utils.views.ViewHierarchy;
import com.lanviza.utils.views.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ScreenshotCapturer implements ViewCapturer {

    private final ScreenshotConfig screenshotConfig;
    /**
     * Stays null until setRectsCallback is called; it is handed only to PixelCopyCapturer.
     */
    private Consumer<Consumer<Rect[]>> rectsSupplier = null;
    /**
     * Null when the two-argument constructor is used; it is passed through to PixelCopyCapturer
     * unchanged.
     */
    private final HandlerThread captureThread;
    private final CaptureListener captureCallback;
    private CaptureOptions captureConfig = new CaptureOptions();
    /**
     * prepareView runs these in list order, so the masking handler prepares each view before the
     * layer handler does.
     */
    private List<ViewHandler> handlers = new LinkedList<>();

    public ScreenshotCapturer(ScreenshotConfig screenshotConfig, CaptureListener captureCallback) {
        this(screenshotConfig, null, captureCallback);
    }

    public void setMaskInputs(boolean mask) {
        captureConfig.setMaskInputs(mask);
    }

    public void setMaskImages(boolean mask) {
        captureConfig.setMaskImages(mask);
    }

    public void setMaskText(boolean mask) {
        captureConfig.setMaskText(mask);
    }

    public void setMaskWebViews(boolean mask) {
         captureConfig.setMaskWebViews(mask);
    }

    public void setMaskSurfaces(boolean mask) {
         captureConfig.setMaskSurfaces(mask);
    }

    public void setHideSensitive(boolean mask) {
         captureConfig.setHideSensitive(mask);
    }

    public void setBlurViews(boolean mask) {
         captureConfig.setBlurViews(mask);
    }

    public void setMaskPasswords(boolean mask) {
        captureConfig.setMaskPasswords(mask);
    }

    public ScreenshotCapturer(ScreenshotConfig screenshotConfig, HandlerThread thread, CaptureListener callback) {
        this.screenshotConfig = screenshotConfig;
        this.captureThread = thread;
        this.captureCallback = callback;

        // Only the pixel-copy path calls prepareViews, so these handlers never run for legacy or
        // web-view captures.
        handlers.add(new MaskingViewHandler());
        handlers.add(new LayerViewHandler());
    }

    /**
     * Captures the given views into a screenshot and passes it to the capture callback.
     */
    @Override
    public void capture(final View[] list, final ScreenshotEvent event) {
        // skipped is true when any view was filtered out; for example, 3 views with 2 visible
        // gives size 2 != 3, so skipped is true.
        List<View> visibleViews = ViewUtils.filterVisible(list);
        int height = ViewUtils.getHeight(visibleViews);
        int width = ViewUtils.getWidth(visibleViews);
        this.captureBitmap(width, height, screenshotConfig, visibleViews, visibleViews.size() != list.length, event, captureCallback);
    }

    @Override
    public void setRectsCallback(Consumer<Consumer<Rect[]>> rectsSupplier) {
        this.rectsSupplier = rectsSupplier;
    }

    private void captureBitmap(int width, int height, ScreenshotConfig screenshotConfig, final List<View> views, boolean skipped, ScreenshotEvent event, final CaptureListener callback) {
        try {
            // Empty or zero-sized input reports a null screenshot with zero duration instead of
            // trying to allocate a bitmap.
            if (views.isEmpty()) {
                callback.onScreenshot(null, null, null, null, 0);
                return;
            }

            if (width <= 0 || height <= 0) {
                callback.onScreenshot(null, null, null, null, 0);
                return;
            }

            Bitmap bitmap;
            try {
                // At 4 bytes per pixel, a 1080x1920 capture needs about 8.3 MB, which is why an
                // allocation OutOfMemoryError is caught and reported as an empty result.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            } catch (OutOfMemoryError e) {
                Log.e(Constants.TAG, ErrorMessages.BITMAP_ALLOCATION_FAILED, e);
                callback.onScreenshot(null, null, null, null, 0);
                return;
            }

            // Only whether at least one such view exists matters here.
            final boolean hasWebViews = ViewUtils.countViewsOfType(views, WebView.class, 1) > 0;
            final boolean hasSurfaceViews = ViewUtils.countViewsOfType(views, SurfaceView.class, 1) > 0;
            final Set<String> urlsToWatch = screenshotConfig.getWebViewSelectors();
            final List<HiddenElement> hiddenExternalElements = new ArrayList<>();

            // Asynchronous capturers end through this session; the done flag makes whichever of
            // cancel or complete runs first the only one that reports to the callback.
            CaptureSession captureHandle = new CaptureSession() {
                private boolean done = false;
                private long startedAt = System.currentTimeMillis();
                private Bitmap current = bitmap;

                @Override
                public synchronized Canvas newCanvas() {
                    // Each call swaps in a mutable copy and recycles the previous bitmap,
                    // including the original one wrapped by the first Canvas, so earlier canvases
                    // must not be drawn on afterwards.
                    Bitmap old = current;
                    this.current = old.copy(bitmap.getConfig(), true);
                    old.recycle();
                    return new Canvas(this.current);
                }

                @Override
                public void log(LogEvent.Type event, String description) {
                    callback.log(event, description);
                }

                @Override
                public synchronized void cancel() {
                    if (done) { return; }
                    event.markFinished();
                    done = true;
                    callback.onScreenshot(null, null, null, null, 0);
                }

                @Override
                public synchronized void complete() {
                    if (done) { return; }
                    event.markFinished();
                    done = true;
                    Set<String> labels = new HashSet<>();
                    // The hierarchy is built on every completion, but it is forwarded only if
                    // enabled; labels is the set handed to buildHierarchy to collect into.
                    ViewHierarchy captures = ViewUtils.buildHierarchy(views, screenshotConfig, width, height, labels);
                    callback.onScreenshot(
                        current,
                        captureConfig.isHierarchyEnabled() ? captures : null,
                        captureConfig.isLabelsEnabled() ? labels : null,
                        hiddenExternalElements,
                        System.currentTimeMillis() - startedAt
                    );
                }
            };

            Canvas canvas = new Canvas(bitmap);
            // The web-view path wins even when pixel copy is enabled, as long as at least one
            // selector is configured.
            if (hasWebViews && urlsToWatch.size() > 0) {
                event.setMethod(ScreenshotEvent.Method.LEGACY);
                LegacyRenderer renderer = new LegacyRenderer(canvas, views, hiddenExternalElements, screenshotConfig, captureConfig);
                new WebElementHider(urlsToWatch, views, renderer, captureHandle).start();
            } else if (captureConfig.isPixelCopyEnabled() && Build.VERSION.SDK_INT >= 24 && (hasSurfaceViews || Build.VERSION.SDK_INT >= 26)) {
                event.setMethod(ScreenshotEvent.Method.PIXEL_COPY);
                prepareViews(views);
                new PixelCopyCapturer(canvas, views, skipped, hiddenExternalElements, screenshotConfig, captureConfig, rectsSupplier, captureThread, captureHandle).start();
            } else {
                event.setMethod(ScreenshotEvent.Method.LEGACY);
                // render runs synchronously here, so the session can be completed right away; the
                // log follows the screenshot callback.
                new LegacyRenderer(canvas, views, hiddenExternalElements, screenshotConfig, captureConfig).render(null);
                captureHandle.complete();
                captureHandle.log(LogEvent.Type.SCREENSHOT, "Took a screenshot with 0 hidden web elements");
            }
        } catch (Throwable t) {
            // Catches Throwable so that any failure still yields exactly one empty onScreenshot
            // report instead of escaping to the caller.
            Log.e(Constants.TAG, ErrorMessages.SCREENSHOT_FAILED, t);
            callback.onScreenshot(null, null, null, null, 0);
        }
    }

    private void prepareViews(List<View> queue) {
        for (View element : queue) {
            prepareView(element);
        }
    }

    private void prepareView(View v) {
        // Every handler sees every view with the same shared options.
        for (ViewHandler handler : handlers) {
            handler.prepare(v, captureConfig);
        }
    }

    public void setCaptureEnabled(boolean enabled) {
        captureConfig.setCaptureEnabled(enabled);
    }

    public void setQuality(float quality) {
        captureConfig.setQuality(quality);
    }
}

// Stand-in for the crossfader library (com.mikepenz:crossfader), which can't be had here.
package com.mikepenz.crossfader;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * Puts a panel beside the content on a SlidingPaneLayout: the panel holds a wide view (first)
 * and a narrow one (second) on top of each other. Closed, the content covers all of the panel but
 * the narrow width, where the second view shows; crossFade slides the content aside so the whole
 * first view shows, fading one view into the other as it slides.
 * <p>
 * The listener given to withPanelSlideListener hears "opened" when the wide view is shown and
 * "closed" when the content covers it again, with slide offsets from 0 (covered) to 1 (shown).
 * SlidingPaneLayout 1.2 names these two states the other way round, so they are swapped here.
 */
public class Crossfader<T extends SlidingPaneLayout> {

    private static final String BUNDLE_CROSS_FADED = "bundle_crossfader_crossfaded";

    private View content;
    private View first;
    private int firstWidth;
    private View second;
    private int secondWidth;
    private SlidingPaneLayout.PanelSlideListener panelSlideListener;
    private Bundle savedInstance;
    private T crossFadeSlidingPaneLayout;
    /**
     * Whether the first view shows, kept for the time before the first layout, when the sliding
     * layout does not know yet that it can slide.
     */
    private boolean crossFaded;
    /**
     * True from crossFade until the layout reports the slide ended.
     */
    private boolean sliding;

    public Crossfader<T> withContent(View content) {
        this.content = content;
        return this;
    }

    public Crossfader<T> withFirst(View first, int firstWidth) {
        this.first = first;
        this.firstWidth = firstWidth;
        return this;
    }

    public Crossfader<T> withSecond(View second, int secondWidth) {
        this.second = second;
        this.secondWidth = secondWidth;
        return this;
    }

    public Crossfader<T> withPanelSlideListener(SlidingPaneLayout.PanelSlideListener panelSlideListener) {
        this.panelSlideListener = panelSlideListener;
        return this;
    }

    public Crossfader<T> withSavedInstance(Bundle savedInstance) {
        this.savedInstance = savedInstance;
        return this;
    }

    /**
     * Takes the content out of its parent and puts the sliding layout in its place, with the same
     * layout parameters, so the layout file decides where the whole thing sits.
     */
    @SuppressWarnings("unchecked")
    public Crossfader<T> build() {
        Context context = content.getContext();
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        parent.removeView(content);

        crossFadeSlidingPaneLayout = (T) new CrossFadeSlidingPaneLayout(context);
        crossFadeSlidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);
        crossFadeSlidingPaneLayout.setCoveredFadeColor(Color.TRANSPARENT);

        FrameLayout panel = new FrameLayout(context);
        removeFromParent(first);
        removeFromParent(second);
        panel.addView(first, new FrameLayout.LayoutParams(firstWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        panel.addView(second, new FrameLayout.LayoutParams(secondWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        crossFadeSlidingPaneLayout.addView(panel,
                new SlidingPaneLayout.LayoutParams(firstWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // The left margin keeps the narrow view uncovered while closed; open, the content moves
        // right to the full first width.
        SlidingPaneLayout.LayoutParams slidingParams = new SlidingPaneLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slidingParams.leftMargin = secondWidth;
        crossFadeSlidingPaneLayout.addView(content, slidingParams);

        parent.addView(crossFadeSlidingPaneLayout, index, contentParams);

        crossFadeSlidingPaneLayout.addPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(@NonNull View panelView, float slideOffset) {
                fade(slideOffset);
                if (panelSlideListener != null) panelSlideListener.onPanelSlide(panelView, slideOffset);
            }

            @Override
            public void onPanelOpened(@NonNull View panelView) {
                // the content covers the panel again
                crossFaded = false;
                sliding = false;
                fade(0);
                if (panelSlideListener != null) panelSlideListener.onPanelClosed(panelView);
            }

            @Override
            public void onPanelClosed(@NonNull View panelView) {
                // the content moved aside: the first view is shown
                crossFaded = true;
                sliding = false;
                fade(1);
                if (panelSlideListener != null) panelSlideListener.onPanelOpened(panelView);
            }
        });

        crossFaded = savedInstance != null && savedInstance.getBoolean(BUNDLE_CROSS_FADED, false);
        if (crossFaded) {
            crossFadeSlidingPaneLayout.closePane();
        } else {
            crossFadeSlidingPaneLayout.openPane();
        }
        fade(crossFaded ? 1 : 0);
        return this;
    }

    public T getCrossFadeSlidingPaneLayout() {
        return crossFadeSlidingPaneLayout;
    }

    /**
     * Shows the first view if the second one shows, and the other way round.
     */
    public void crossFade() {
        crossFaded = !isCrossFaded();
        boolean moving = crossFaded ? crossFadeSlidingPaneLayout.closePane() : crossFadeSlidingPaneLayout.openPane();
        if (!crossFadeSlidingPaneLayout.isSlideable()) {
            // not laid out yet: the change is immediate, so it is reported at once
            fade(crossFaded ? 1 : 0);
            if (panelSlideListener != null) {
                if (crossFaded) panelSlideListener.onPanelOpened(crossFadeSlidingPaneLayout);
                else panelSlideListener.onPanelClosed(crossFadeSlidingPaneLayout);
            }
        } else if (moving && ViewCompat.isLaidOut(crossFadeSlidingPaneLayout)) {
            // once laid out, the slide itself fades the two views
            followSlide();
        }
    }

    /**
     * Moves the slide on frame by frame with the animation clock, as drawing does, until the
     * layout reports it opened or closed, so the slide ends even where nothing is drawn.
     */
    private void followSlide() {
        sliding = true;
        crossFadeSlidingPaneLayout.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (!sliding) return;
                crossFadeSlidingPaneLayout.computeScroll();
                crossFadeSlidingPaneLayout.postOnAnimation(this);
            }
        });
    }

    /**
     * True while the first (wide) view is shown.
     */
    public boolean isCrossFaded() {
        if (crossFadeSlidingPaneLayout.isSlideable()) {
            return !crossFadeSlidingPaneLayout.isOpen();
        }
        return crossFaded;
    }

    public Bundle saveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(BUNDLE_CROSS_FADED, isCrossFaded());
        return savedInstanceState;
    }

    /**
     * shown: 0 when only the second view shows, 1 when the first one does.
     */
    private void fade(float shown) {
        first.setAlpha(shown);
        first.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        second.setAlpha(1 - shown);
        second.setVisibility(shown < 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * SlidingPaneLayout 1.2 stretches every pane to the full width once the panes can slide; the
     * panel is measured back to its own width here, so that opened the content moves aside by the
     * first view's width only and stays in sight beside it.
     */
    private static class CrossFadeSlidingPaneLayout extends SlidingPaneLayout {

        CrossFadeSlidingPaneLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            View panel = getChildAt(0);
            int panelWidth = panel.getLayoutParams().width;
            if (panelWidth > 0 && panel.getMeasuredWidth() != panelWidth) {
                panel.measure(MeasureSpec.makeMeasureSpec(panelWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(panel.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    private static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

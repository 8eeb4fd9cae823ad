package com.telbevel.isod;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.fragments.ProductDetailFragment;
import com.telbevel.isod.fragments.ProductOptionsFragment;
import com.telbevel.isod.fragments.SearchDeviceFragment;
import com.telbevel.isod.fragments.SelectCountryFragment;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.network.StandIn;
import com.telbevel.isod.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A store user's steps through the app for the cut tests: opening the main screen, moving from
 * screen to screen, and waiting (bounded) for the server and the app's own threads.
 */
final class CutSteps {

    MainActivity main;
    private ActivityController<MainActivity> controller;

    /** Runs the main looper a little, its clock included, so that layouts and short delays run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds, for about 30 s at most. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("waited in vain for " + what, condition.getAsBoolean());
    }

    /**
     * Opens the main screen with this intent and waits for the store's first server check, which
     * turns on menu items and so restarts the main screen, then for the second; a country prompt
     * is skipped with Back.
     */
    MainActivity openMain(Intent intent) throws InterruptedException {
        start(intent);
        waitUntil("the restart after the first server check", main::isFinishing);
        start(nextStarted(main, MainActivity.class));
        waitUntil("the second server check", () -> "1".equals(Utils.getString("training")));
        waitUntil("the country check", () -> shown(SelectCountryFragment.class) != null || !BladeReminder.getObject().doShowCountryUpdate());
        idle();
        if (shown(SelectCountryFragment.class) != null) main.onBackPressed();
        idle();
        return main;
    }

    /** Builds the main screen from this intent, closing the one before. */
    void start(Intent intent) {
        close();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
    }

    /** Closes the main screen, so that its fragments let go of what they hold. */
    void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** Waits for the app to start an activity of this class, for result or not, and returns its intent. */
    static Intent nextStarted(Activity from, Class<?> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(activity.getSimpleName() + " started", () -> {
            ShadowActivity.IntentForResult started;
            while (found[0] == null && (started = shadowOf(from).getNextStartedActivityForResult()) != null)
                if (activity.getName().equals(started.intent.getComponent().getClassName())) found[0] = started.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The fragment of this class now resumed, searched in the fragments and their children; the
     * one added last (a full-screen copy over the Home tabs) when there are several.
     */
    <T extends Fragment> T shown(Class<T> type) {
        T found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) found = type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments())
                if (type.isInstance(child) && child.isResumed() && found == null) found = type.cast(child);
        }
        return found;
    }

    /** Waits for the screen of this fragment class and returns its view. */
    View screen(Class<? extends Fragment> type) throws InterruptedException {
        waitUntil(type.getSimpleName(), () -> shown(type) != null);
        idle();
        return shown(type).requireView();
    }

    /** On Home, taps the device; flow 1 opens the material screen, flows 2 and 3 the design one. */
    void openDevice(String name) throws InterruptedException {
        View home = screen(SearchDeviceFragment.class);
        waitUntil("the device list", () -> find(home, name) != null);
        click(home, name);
    }

    /** Flow 1: picks the material, the design and the number of cuts, then Next. */
    void chooseMaterialAndDesign(String material, String design, int cuts) throws InterruptedException {
        View detail = screen(ProductDetailFragment.class);
        select(detail, R.id.recyclerView_blankType, material);
        select(detail, R.id.recyclerView_patternType, design);
        select(detail, R.id.recyclerView_recut, String.valueOf(cuts));
        detail.findViewById(R.id.requestBlankPatternButtonNext).performClick();
        idle();
    }

    /** Flows 2 and 3: picks the design, then Next. */
    void chooseDesign(String design) throws InterruptedException {
        View options = screen(ProductOptionsFragment.class);
        select(options, R.id.recyclerView_patternType, design);
        options.findViewById(R.id.requestBlankPatternButtonNext).performClick();
        idle();
    }

    /** Picks the spinner entry showing this text. */
    private static void select(View root, int id, String text) {
        Spinner spinner = root.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++)
            if (find(spinner.getAdapter().getView(i, null, spinner), text) != null) {
                spinner.setSelection(i);
                idle();
                return;
            }
        throw new AssertionError("no " + text + " to choose");
    }

    /** Waits until the button is enabled, then taps it. */
    static void press(View root, int button) throws InterruptedException {
        View view = root.findViewById(button);
        waitUntil("button enabled", view::isEnabled);
        view.performClick();
        idle();
    }

    static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first visible text view under root showing exactly this text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the text (or the list item, tab or button holding it). */
    static void click(View root, String text) throws InterruptedException {
        waitUntil(text, () -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners() && !(view.isClickable() && view instanceof ViewGroup))
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The message of the dialog now showing, or "" when none shows a message. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.messageText);
        return message == null ? "" : message.getText().toString();
    }

    /** Taps a button of the dialog now showing. */
    static void pressInDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(button).performClick();
        idle();
    }

    /** The cut the backend stand-in recorded last. */
    static JsonObject lastCut() throws Exception {
        JsonArray cuts = StandIn.server().table("cuts");
        return cuts.get(cuts.size() - 1).getAsJsonObject();
    }

    static String field(JsonObject row, String... names) {
        StringBuilder values = new StringBuilder();
        for (String name : names) values.append(values.length() == 0 ? "" : " ").append(row.get(name).getAsString());
        return values.toString();
    }
}

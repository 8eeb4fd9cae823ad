package com.telbevel.isod.fragments;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps shared by the tests of the Home search and the choice screens. */
final class AppRun {

    private AppRun() {
    }

    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /**
     * Ends the main screens a test started, so that screens which listen for back (kept in a
     * static list) stop listening as they do when the app closes.
     */
    static void closeAll() {
        for (ActivityController<MainActivity> controller : started) controller.pause().stop().destroy();
        started.clear();
    }

    static MainActivity startMain() throws Exception {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Starts the main screen with Bluetooth on (so it opens on Home) and the store's country
     * confirmed before (so the country prompt stays away). Online, it waits for the server check,
     * after which the first start may restart itself, and in the end for the Home device list.
     */
    static MainActivity startMain(Intent intent) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BladeReminder.getObject().countryUpdated();
        boolean online = !MyAPI.IsOfflineMode();
        for (int start = 0; start < 3; start++) {
            // "privacyPlus" is written by every server check.
            Utils.getDefaultPreferences().edit().remove("privacyPlus").commit();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            started.add(controller);
            MainActivity main = controller.get();
            if (online) assertTrue("server check", until(() -> Utils.getDefaultPreferences().contains("privacyPlus")));
            idle();
            if (!main.isFinishing()) {
                assertTrue("device list", until(() -> list(main.findViewById(R.id.crossfade_content)).getAdapter() != null));
                return main;
            }
            intent = shadowOf(main).getNextStartedActivity();
        }
        fail("the main screen keeps restarting");
        return null;
    }

    /** Runs the main looper until the condition holds (about 8 s at most). */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.brandRecyclerView);
    }

    /** The names of the device models the list under root shows. */
    static List<String> names(View root) {
        RecyclerView list = list(root);
        List<String> names = new ArrayList<>();
        if (list.getAdapter() == null || list.getChildCount() != list.getAdapter().getItemCount()) return names;
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.productNameTextView)).getText().toString());
        return names;
    }

    static void clickModel(View root, String name) {
        RecyclerView list = list(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (((TextView) item.findViewById(R.id.productNameTextView)).getText().toString().equals(name)) {
                item.performClick();
                return;
            }
        }
        fail(name + " is not in the list");
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** What a spinner offers, as it shows it. */
    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            items.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        return items;
    }

    static void choose(Spinner spinner, int position) throws InterruptedException {
        spinner.setSelection(position);
        idle();
    }

    static Fragment shownIn(MainActivity main, int container) {
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    /** The message of the latest alert, if it is showing. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(R.id.messageText)).getText().toString();
    }
}

package com.telbevel.isod.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.telbevel.isod.R;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;
import com.telbevel.isod.utils.BackPressed;
import com.telbevel.isod.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app as a store does: from the launcher, by typing and tapping, against the backend
 * stand-in (the tests' StandIn rule). Volley and the app's threads are real, so waits idle the
 * main looper until what the user would see is there.
 */
final class TheApp {

    private TheApp() {}

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Idles the main looper until the condition holds (about 10 s at most); whether it did. */
    static boolean until(Condition condition) throws Exception {
        return StandIn.await(() -> condition.holds() ? true : null) != null;
    }

    /** The launcher activity, opened with the intent the home screen uses. */
    static LoginActivity launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return build(LoginActivity.class, intent);
    }

    /** From the launcher of a logged-in store: the main screen it goes straight on to. */
    static MainActivity launch() throws Exception {
        return next(launcher());
    }

    /** Types the store's login on the launcher and taps Log in; the main screen it opens. */
    static MainActivity logIn(String user, String password) throws Exception {
        LoginActivity login = launcher();
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        assertTrue("login opened nothing", until(() -> shadowOf(login).peekNextStartedActivity() != null));
        return next(login);
    }

    /**
     * The first server check of a store whose menu flags differ from the defaults restarts the
     * main screen: waits for that and returns the new one.
     */
    static MainActivity restarted(MainActivity main) throws Exception {
        assertTrue("the main screen did not restart", until(main::isFinishing));
        return next(main);
    }

    /** The activities built here, to take a finished one through to its end as Android does. */
    private static final Map<Activity, ActivityController<?>> built = new HashMap<>();

    private static <A extends Activity> A build(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        built.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Ends what a test started, so that nothing of it reaches the tests after it: its activities
     * go through to their end (their timers and receivers with them), an offline data sync under
     * way finishes and the server calls still out are dropped; the StandIn rule then clears the
     * rows it stored.
     */
    static void end() throws Exception {
        for (ActivityController<?> controller : built.values()) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException notResumed) {
                // already past that point
            }
        }
        built.clear();
        until(() -> !MyAPI.isOfflineDeviceUpdating());
        Field queue = MyAPI.class.getDeclaredField("queue");
        queue.setAccessible(true);
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        // A main screen built anew leaves the home search it replaced listening for back.
        Field backListeners = BackPressed.class.getDeclaredField("listeners");
        backListeners.setAccessible(true);
        ((Map<?, ?>) backListeners.get(BackPressed.instance())).clear();
    }

    /** The activity as the system builds it anew from its saved state, as after the screen turned. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A recreated(A activity) {
        ActivityController<?> controller = built.remove(activity).recreate();
        built.put(controller.get(), controller);
        return (A) controller.get();
    }

    /** The activity that this one started, created and resumed; this one ends if it finished. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started", intent != null);
        ActivityController<?> old = built.remove(from);
        if (from.isFinishing() && old != null) old.pause().stop().destroy();
        return build((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * The first server check after a login stores the server's flags, acts on them and, when the
     * store's offline data is new, syncs it into the database: waits until all that is done.
     */
    static void awaitFirstServerCheck() throws Exception {
        assertTrue("no server check", until(() -> !Utils.getString("imeiStatus").isEmpty() && !MyAPI.isOfflineDeviceUpdating()));
    }

    private static RecyclerView drawerList(MainActivity main) {
        return main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
    }

    /** The names of the drawer's items, top to bottom. */
    static List<String> drawerItems(MainActivity main) {
        FastAdapter<?> adapter = (FastAdapter<?>) drawerList(main).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BaseDrawerItem && ((BaseDrawerItem<?, ?>) item).getName() != null) {
                names.add(((BaseDrawerItem<?, ?>) item).getName().getText(main));
            }
        }
        return names;
    }

    /** Taps the drawer item with this identifier (1 Home, 2 Language, 4 Live support, ...). */
    static void tapDrawer(MainActivity main, long identifier) {
        RecyclerView list = drawerList(main);
        int position = ((FastAdapter<?>) list.getAdapter()).getPosition(identifier);
        assertTrue("no drawer item " + identifier, position >= 0);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen in the main content. */
    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.crossfade_content);
    }

    /** The titles of the Home tabs on screen. */
    static List<String> homeTabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The message of the app's dialog on screen, or null when none shows. */
    static String dialogMessage() {
        return dialogText(R.id.messageText);
    }

    /** A text of the app's dialog on screen (R.id.titleText, messageText), or null. */
    static String dialogText(int view) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView text = dialog.findViewById(view);
        return text == null ? null : text.getText().toString();
    }

    /** Taps a button (R.id.buttonOk, buttonCancel) of the app's dialog on screen. */
    static void tapDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

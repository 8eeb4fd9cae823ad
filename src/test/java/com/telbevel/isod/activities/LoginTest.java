package com.telbevel.isod.activities;

import static com.telbevel.isod.activities.TheApp.dialogMessage;
import static com.telbevel.isod.activities.TheApp.drawerItems;
import static com.telbevel.isod.activities.TheApp.homeTabs;
import static com.telbevel.isod.activities.TheApp.launcher;
import static com.telbevel.isod.activities.TheApp.logIn;
import static com.telbevel.isod.activities.TheApp.next;
import static com.telbevel.isod.activities.TheApp.tapDialog;
import static com.telbevel.isod.activities.TheApp.tapDrawer;
import static com.telbevel.isod.activities.TheApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telbevel.isod.R;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The app starts from its launcher: log in, the main screen, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void end() throws Exception {
        TheApp.end();
    }

    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The run that starts the app here: the launcher, a store's login, its main screen. */
    @Test
    public void startsTheAppAndLogsIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(LoginActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());

        MainActivity main = logIn("market", "green-fern-17");

        assertEquals("1002", ((TextView) main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name)).getText().toString());
        assertEquals("Chloe Martin", ((TextView) main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_email)).getText().toString());
        assertEquals(Arrays.asList("Home", "Language", "Bluetooth assist", "Store reports", "Request a device", "Live support",
                "Video guide", "Feedback", "Status", "Log out", "Version 1.0", "Machine: V2 cutter"), drawerItems(main));
        // Home: the device search and the reason tabs the store has (no warranty for this one)
        assertEquals(Arrays.asList("Device", "Miscut", "Install error"), homeTabs(main));

        // The menu button folds the wide drawer to its narrow strip and opens it again.
        ImageButton menu = main.findViewById(R.id.hamburgerBtn);
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_menu_white_24dp, shadowOf(menu.getDrawable()).getCreatedFromResId());
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_menu_open_white_24dp, shadowOf(menu.getDrawable()).getCreatedFromResId());

        // Logged in, the launcher goes straight on to the main screen.
        LoginActivity again = launcher();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAWrongPasswordWithTheServersMessage() throws Exception {
        LoginActivity login = launcher();
        ((EditText) login.findViewById(R.id.userNameEditText)).setText("harbour");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("blue-kite-24");
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(until(() -> dialogMessage() != null));
        assertEquals("The user name or password is wrong.", dialogMessage());
        tapDialog(R.id.buttonOk);

        // The server in maintenance refuses the right password with its own message.
        standIn.server().setMaintenance("Back at nine.");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("blue-kite-42");
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(until(() -> dialogMessage() != null));
        assertEquals("Back at nine.", dialogMessage());

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(MyAPI.userInf());
    }

    @Test
    public void logsOutBackToLogin() throws Exception {
        MainActivity main = logIn("market", "green-fern-17");
        TheApp.awaitFirstServerCheck();

        tapDrawer(main, 7);
        assertEquals(main.getString(R.string.logout_prompt), dialogMessage());
        tapDialog(R.id.buttonCancel);
        assertFalse(main.isFinishing());

        tapDrawer(main, 7);
        tapDialog(R.id.buttonOk);
        assertTrue(until(main::isFinishing));
        LoginActivity login = next(main);
        assertNotNull(login.findViewById(R.id.loginButton));
        assertNull(MyAPI.userInf());
        // and the launcher asks for the login again
        assertFalse(launcher().isFinishing());
    }
}

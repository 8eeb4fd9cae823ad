package com.telbevel.isod.activities;

import static com.telbevel.isod.activities.TheApp.homeTabs;
import static com.telbevel.isod.activities.TheApp.launch;
import static com.telbevel.isod.activities.TheApp.logIn;
import static com.telbevel.isod.activities.TheApp.next;
import static com.telbevel.isod.activities.TheApp.restarted;
import static com.telbevel.isod.activities.TheApp.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevel.isod.R;
import com.telbevel.isod.models.LoginResponse;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import io.intercom.android.sdk.Intercom;

/** The main screen's own jobs: the store user, the language, getting started, live support. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void end() throws Exception {
        MyAPI.setCurrentLanguage("en");
        TheApp.end();
    }

    private static String headerUser(MainActivity main) {
        return ((TextView) main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_email)).getText().toString();
    }

    @Test
    public void switchesTheStoreUserInTheAccountHeader() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = restarted(logIn("harbour", "blue-kite-42"));
        assertEquals("Ana Reyes", headerUser(main));

        // the other user's picture beside the current one
        main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_small_first).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("Ben Okafor", headerUser(main));
        assertEquals("12", MyAPI.userInf().selectedUserID);

        // kept for the next start of the app
        assertEquals("12", LoginResponse.getObject().selectedUserID);
        assertEquals("Ben Okafor", headerUser(launch()));
    }

    @Test
    public void changesTheLanguageAndRestartsInIt() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = logIn("market", "green-fern-17");
        TheApp.awaitFirstServerCheck();

        tapDrawer(main, 2);
        ListView languages = main.findViewById(R.id.languageListView);
        assertEquals("Español", languages.getAdapter().getItem(1));
        languages.performItemClick(languages.getChildAt(1), 1, 1);

        assertTrue(main.isFinishing());
        MainActivity spanish = next(main);
        assertEquals("es", spanish.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("es", MyAPI.getCurrentLanguage());
        tapDrawer(spanish, 2);
        assertEquals(1, ((ListView) spanish.findViewById(R.id.languageListView)).getCheckedItemPosition());
    }

    @Test
    public void opensGettingStartedWhileBluetoothIsOff() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        logIn("market", "green-fern-17");
        // (the first check after the login goes Home for its new offline data)
        TheApp.awaitFirstServerCheck();
        MainActivity main = launch();
        assertEquals(main.getString(R.string.bluetooth_assist), ((TextView) main.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(main.getString(R.string.bluetooth_is_off), ((TextView) main.findViewById(R.id.bluetoothStateText)).getText().toString());
        assertFalse(main.findViewById(R.id.connectCutterButton).isEnabled());
        main.findViewById(R.id.enableBluetoothButton).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());

        // Bluetooth on: Home, and getting started from the drawer says so.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        tapDrawer(main, 1);
        assertEquals(Arrays.asList("Device", "Miscut", "Install error"), homeTabs(main));
        tapDrawer(main, 6);
        assertEquals(main.getString(R.string.bluetooth_is_on), ((TextView) main.findViewById(R.id.bluetoothStateText)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.enableBluetoothButton).getVisibility());
        assertTrue(main.findViewById(R.id.connectCutterButton).isEnabled());
    }

    @Test
    public void opensLiveSupportForTheStore() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Field shown = Intercom.class.getDeclaredField("messengerShown");
        shown.setAccessible(true);
        shown.set(Intercom.client(), false);
        MainActivity main = logIn("market", "green-fern-17");

        tapDrawer(main, 4);
        assertTrue(Intercom.client().isMessengerShown());
        assertEquals("1002", Intercom.client().getUserId());

        shown.set(Intercom.client(), false);
        main.findViewById(R.id.chatSupportBtn).performClick();
        assertTrue(Intercom.client().isMessengerShown());
    }
}

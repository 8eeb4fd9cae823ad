package com.telbevel.isod.activities;

import static com.telbevel.isod.activities.TheApp.awaitFirstServerCheck;
import static com.telbevel.isod.activities.TheApp.dialogMessage;
import static com.telbevel.isod.activities.TheApp.dialogText;
import static com.telbevel.isod.activities.TheApp.drawerItems;
import static com.telbevel.isod.activities.TheApp.launch;
import static com.telbevel.isod.activities.TheApp.logIn;
import static com.telbevel.isod.activities.TheApp.next;
import static com.telbevel.isod.network.StandIn.offMain;
import static com.telbevel.isod.activities.TheApp.restarted;
import static com.telbevel.isod.activities.TheApp.screen;
import static com.telbevel.isod.activities.TheApp.tapDialog;
import static com.telbevel.isod.activities.TheApp.tapDrawer;
import static com.telbevel.isod.activities.TheApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ashish.countrypicker.CountryPicker;
import com.telbevel.isod.R;
import com.telbevel.isod.fragments.FixturesTabs;
import com.telbevel.isod.fragments.SelectCountryFragment;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What the server check (checkInfo) turns on: menu items, logout, campaigns, reminders, data. */
@RunWith(RobolectricTestRunner.class)
public class ServerCheckTest {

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

    /** Cuts counted as the cut screen counts each one, then back Home as after a cut. */
    private static void cutAndGoHome(MainActivity main, int cuts) {
        for (int i = 0; i < cuts; i++) BladeReminder.getObject().incrementCut();
        tapDrawer(main, 1);
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void showsTheMenuItemsTheServerTurnsOn() throws Exception {
        MainActivity first = logIn("harbour", "blue-kite-42");
        assertFalse(drawerItems(first).contains("Leaderboard"));

        // leaderboard and warranty registration come with a restart, training in place
        MainActivity main = restarted(first);
        assertTrue(until(() -> drawerItems(main).contains("Request training")));
        List<String> items = Arrays.asList("Home", "Device configuration", "Language", "Bluetooth assist", "Leaderboard",
                "Store reports", "Request a device", "Request training", "Warranty registration", "Live support",
                "Video guide", "Feedback", "Status", "Log out", "Version 1.0", "Machine: V2 cutter");
        assertEquals(sorted(items), sorted(drawerItems(main)));
        assertEquals(items, drawerItems(launch()));
    }

    @Test
    public void logsOutAStoreTheServerMadeInactive() throws Exception {
        MainActivity main = logIn("oldpier", "grey-gull-09");
        assertTrue(until(() -> dialogMessage() != null));
        assertEquals("This store has been closed. Please contact your account manager.", dialogMessage());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).getVisibility());
        tapDialog(R.id.buttonOk);

        assertTrue(until(main::isFinishing));
        assertTrue(next(main) instanceof LoginActivity);
        assertNull(MyAPI.userInf());
    }

    @Test
    public void showsNewCampaignsOneAfterTheOther() throws Exception {
        standIn.server().setCampaignsRunning(true);
        logIn("market", "green-fern-17");
        awaitFirstServerCheck();

        launch();
        assertTrue(until(() -> "Spring offer".equals(dialogText(R.id.titleText))));
        assertTrue(dialogText(R.id.messageText2).contains("SPRING"));
        tapDialog(R.id.buttonOk);
        assertTrue(until(() -> "Student week".equals(dialogText(R.id.titleText))));
        tapDialog(R.id.buttonOk);
        assertNull(dialogText(R.id.titleText));
    }

    @Test
    public void remindsToChangeTheBladeAtTheServersCutLimit() throws Exception {
        MainActivity main = logIn("market", "green-fern-17");
        awaitFirstServerCheck();
        String reminder = main.getString(R.string.reminder_message) + "\n\n" + main.getString(R.string.reminder_message1);

        // this store's limit is 250 cuts, not the app's 100
        cutAndGoHome(main, 100);
        assertNull(dialogMessage());
        cutAndGoHome(main, 150);
        assertEquals(reminder, dialogMessage());

        // later: again after two more cuts; changed: not until the limit again
        tapDialog(R.id.buttonCancel);
        cutAndGoHome(main, 1);
        assertNull(dialogMessage());
        cutAndGoHome(main, 1);
        assertEquals(reminder, dialogMessage());
        tapDialog(R.id.buttonOk);
        cutAndGoHome(main, 2);
        assertNull(dialogMessage());
    }

    @Test
    public void asksForTheStoresCountry() throws Exception {
        // The country answer comes before the server check's, whose menu flags restart the main
        // screen: the country screen goes with the first one, and the new one asks again.
        standIn.server().holdBack("checkInfo");
        MainActivity first = logIn("harbour", "blue-kite-42");
        assertTrue(until(() -> screen(first) instanceof SelectCountryFragment));
        standIn.server().holdBack(null);
        MainActivity main = restarted(first);
        assertTrue(until(() -> screen(main) instanceof SelectCountryFragment));

        // skipped
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(screen(main) instanceof FixturesTabs);

        // asked again after three more cuts
        cutAndGoHome(main, 2);
        assertTrue(screen(main) instanceof FixturesTabs);
        cutAndGoHome(main, 1);
        assertTrue(until(() -> screen(main) instanceof SelectCountryFragment));

        main.findViewById(R.id.confirmButton).performClick();
        assertEquals("Please select your country.", dialogMessage());
        tapDialog(R.id.buttonOk);

        main.findViewById(R.id.countryButton).performClick();
        shadowOf(main.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(CountryPicker.PickerDialog.class.getName());
        ListView countries = ((AlertDialog) picker.getDialog()).getListView();
        int ireland = 0;
        while (!"Ireland".equals(countries.getAdapter().getItem(ireland))) ireland++;
        countries.performItemClick(null, ireland, ireland);
        shadowOf(main.getMainLooper()).idle();
        assertEquals("Ireland", ((Spinner) main.findViewById(R.id.recyclerView_blankType)).getSelectedItem());

        main.findViewById(R.id.confirmButton).performClick();
        assertTrue(until(() -> dialogMessage() != null));
        assertEquals("Your country has been saved.", dialogMessage());
        tapDialog(R.id.buttonOk);
        assertTrue(screen(main) instanceof FixturesTabs);
        JsonObject harbour = null;
        for (JsonElement store : standIn.server().table("stores")) {
            if (store.getAsJsonObject().get("storeID").getAsString().equals("1001")) harbour = store.getAsJsonObject();
        }
        assertEquals("Ireland", harbour.get("country").getAsString());
        assertEquals("IE", harbour.get("countryCode").getAsString());
    }

    /** New offline data from the check is synced into the database on the main screen. */
    @Test
    public void syncsTheOfflineDataIntoTheDatabase() throws Exception {
        logIn("market", "green-fern-17");
        awaitFirstServerCheck();

        AppDatabase db = AppDatabase.getAppDatabase();
        List<String> devices = new ArrayList<>(offMain(() -> db.offlineDeviceDAO().getAll()));
        Collections.sort(devices);
        assertEquals(Arrays.asList("101", "102", "201"), devices);
        for (String pattern : new String[]{"9001", "9005", "9013", "9023"}) {
            String plt = new String(Base64.decode(offMain(() -> db.patternDataDAO().getPltContent(pattern)), Base64.DEFAULT));
            assertTrue(pattern + ": " + plt, plt.startsWith("IN;SP1;PU"));
        }
        assertNull(offMain(() -> db.patternDataDAO().getPattern("9031")));
        assertEquals(2840, (int) offMain(() -> db.patternDataDAO().getPattern("9004").width));
    }
}

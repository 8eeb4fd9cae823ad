package com.telbevel.isod.activities;

import static com.telbevel.isod.activities.TheApp.awaitFirstServerCheck;
import static com.telbevel.isod.activities.TheApp.drawerItems;
import static com.telbevel.isod.activities.TheApp.logIn;
import static com.telbevel.isod.activities.TheApp.next;
import static com.telbevel.isod.network.StandIn.offMain;
import static com.telbevel.isod.activities.TheApp.tapDialog;
import static com.telbevel.isod.activities.TheApp.tapDrawer;
import static com.telbevel.isod.activities.TheApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbevel.isod.R;
import com.telbevel.isod.fragments.OfflineOnlineVV;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.models.offline.UsageHistoryOffline;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Offline mode: the server out of reach, the offline screen, back online, the cuts kept. */
@RunWith(RobolectricTestRunner.class)
public class OfflineModeTest {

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

    /** The device's network goes and comes: Android tells the app. */
    private static void network(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
    }

    /** The offline/online dialog once it is on screen. */
    private static OfflineOnlineVV modeDialog(MainActivity main) throws Exception {
        assertTrue("no offline/online dialog", until(() -> {
            OfflineOnlineVV dialog = (OfflineOnlineVV) main.getSupportFragmentManager().findFragmentByTag(OfflineOnlineVV.class.getName());
            return dialog != null && dialog.isVisible();
        }));
        return (OfflineOnlineVV) main.getSupportFragmentManager().findFragmentByTag(OfflineOnlineVV.class.getName());
    }

    private static String title(OfflineOnlineVV dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.offlineOnlineTitle)).getText().toString();
    }

    /** The server stops answering; the store refreshes the device list and gets the dialog. */
    private OfflineOnlineVV serverDown(MainActivity main) throws Exception {
        standIn.server().setMaintenance("Down for maintenance.");
        main.findViewById(R.id.refreshBtn).performClick();
        OfflineOnlineVV dialog = modeDialog(main);
        assertEquals(main.getString(R.string.offline_title), title(dialog));
        return dialog;
    }

    /** OK on the going-offline dialog: offline mode, and the main screen again in it. */
    private static MainActivity goOffline(OfflineOnlineVV dialog) throws Exception {
        MainActivity main = (MainActivity) dialog.getActivity();
        dialog.getView().findViewById(R.id.offlineOnlineOkButton).performClick();
        assertTrue(MyAPI.IsOfflineMode());
        // (the offline period is stored on a thread of its own; the new screen reads it once)
        assertTrue(until(() -> offMain(() -> AppDatabase.getAppDatabase().usageHistoryTimeDAO().count()) == 1));
        return next(main);
    }

    private static int colorPrimary(MainActivity main) {
        TypedValue value = new TypedValue();
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void goesOfflineWithoutNetworkAndBackOnline() throws Exception {
        MainActivity main = logIn("market", "green-fern-17");
        awaitFirstServerCheck();
        network(false);
        MainActivity offline = goOffline(serverDown(main));
        assertEquals(offline.getColor(R.color.offlineColorPrimary), colorPrimary(offline));
        assertEquals(Arrays.asList("Home", "Bluetooth assist", "Version 1.0", "Machine: V2 cutter"), drawerItems(offline));
        // without network the offline time is counted down, and live chat is out of reach
        TextView timer = offline.findViewById(R.id.offlineTimer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(until(() -> timer.getText().toString().equals("Offline time remaining: 24:00")));
        assertEquals(View.GONE, offline.findViewById(R.id.chatSupportBtn).getVisibility());

        // network back and the server answering: the app offers to go online
        standIn.server().setMaintenance(null);
        network(true);
        OfflineOnlineVV dialog = modeDialog(offline);
        assertEquals(offline.getString(R.string.online_title), title(dialog));
        // the screen turns: the dialog that Android restores, beside the one that the new
        // screen's poll opens, still offers to go online
        offline = TheApp.recreated(offline);
        FragmentManager fragments = offline.getSupportFragmentManager();
        assertTrue(until(() -> fragments.getFragments().stream().filter(f -> f instanceof OfflineOnlineVV).count() == 2));
        for (Fragment shown : fragments.getFragments())
            if (shown instanceof OfflineOnlineVV) assertEquals(offline.getString(R.string.online_title), title((OfflineOnlineVV) shown));
        dialog = modeDialog(offline);
        dialog.getView().findViewById(R.id.offlineOnlineOkButton).performClick();

        assertFalse(MyAPI.IsOfflineMode());
        MainActivity online = next(offline);
        assertEquals(online.getColor(R.color.colorPrimary), colorPrimary(online));
        assertEquals(View.GONE, online.findViewById(R.id.offlineTimer).getVisibility());
        assertTrue(drawerItems(online).contains("Log out"));
    }

    @Test
    public void staysOnlineWhenTheServerAnswersBeforeTheCountdownEnds() throws Exception {
        MainActivity main = logIn("market", "green-fern-17");
        awaitFirstServerCheck();

        serverDown(main);
        standIn.server().setMaintenance(null);
        assertTrue(until(() -> main.getSupportFragmentManager().findFragmentByTag(OfflineOnlineVV.class.getName()) == null));
        assertFalse(MyAPI.IsOfflineMode());
        assertFalse(main.isFinishing());

        // not answering to the end of the countdown: offline without a tap
        serverDown(main);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(Constants.ONLINE_TO_OFFLINE_TIME));
        assertTrue(MyAPI.IsOfflineMode());
        assertTrue(main.isFinishing());
    }

    /** The server's cuts by blank code. */
    private Map<String, JsonObject> serverCuts() throws Exception {
        Map<String, JsonObject> cuts = new HashMap<>();
        for (JsonElement cut : standIn.server().table("cuts")) {
            cuts.put(cut.getAsJsonObject().get("blankCode").getAsString(), cut.getAsJsonObject());
        }
        return cuts;
    }

    /** A cut of Acme A10 as the cut screen records it when done. */
    private static void recordCut(MainActivity main, String blankCode) {
        CutInfo cut = new CutInfo();
        cut.patternID = "9001";
        cut.deviceModelID = "101";
        cut.verificationCode = blankCode;
        MyAPI.usageHistory(main, cut, new I_MyAPI() {});
    }

    @Test
    public void uploadsTheCutsMadeOffline() throws Exception {
        AppDatabase db = AppDatabase.getAppDatabase();
        // a cut whose upload failed earlier, kept as MyAPI.usageHistory keeps it for fail-over
        offMain(() -> {
            db.usageHistoryDAO().insertAll(new UsageHistoryOffline("dev", "9001", "1", "", "", "1002", "21", "67br4y15mm",
                    "101", "", "en", "0", "Android", "1797000000", 0, 1, 1, "", "", "USB", "0"));
            return null;
        });
        MainActivity main = logIn("market", "green-fern-17");
        // Home sends it again
        assertTrue(until(() -> serverCuts().containsKey("67br4y15mm")));
        assertEquals("1", serverCuts().get("67br4y15mm").get("failOver").getAsString());
        assertTrue(until(() -> offMain(() -> db.usageHistoryDAO().count()) == 0));
        awaitFirstServerCheck();

        MainActivity offline = goOffline(serverDown(main));
        recordCut(offline, "rg927m12mm");
        recordCut(offline, "qe4mox12mm");
        assertTrue(until(() -> offMain(() -> db.usageHistoryDAO().count()) == 2));

        // the server back, heard on the next network change
        standIn.server().setMaintenance(null);
        network(true);
        modeDialog(offline).getView().findViewById(R.id.offlineOnlineOkButton).performClick();
        MainActivity online = next(offline);

        // logging out uploads them first
        tapDrawer(online, 7);
        tapDialog(R.id.buttonOk);
        assertTrue(until(online::isFinishing));
        Map<String, JsonObject> cuts = serverCuts();
        for (String code : new String[]{"rg927m12mm", "qe4mox12mm"}) {
            assertEquals("21", cuts.get(code).get("storeUserID").getAsString());
            assertFalse(cuts.get(code).get("offlineStart").getAsString().isEmpty());
        }
        assertEquals(0, (int) offMain(() -> db.usageHistoryDAO().count()));
        assertTrue(next(online) instanceof LoginActivity);
    }
}

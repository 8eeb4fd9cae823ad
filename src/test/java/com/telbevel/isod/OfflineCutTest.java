package com.telbevel.isod;

import static com.telbevel.isod.CutSteps.click;
import static com.telbevel.isod.CutSteps.field;
import static com.telbevel.isod.CutSteps.lastCut;
import static com.telbevel.isod.CutSteps.press;
import static com.telbevel.isod.CutSteps.text;
import static com.telbevel.isod.CutSteps.type;
import static com.telbevel.isod.CutSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.cutter.Cutter;
import com.telbevel.isod.cutter.CutterBluetoothDeviceShadow;
import com.telbevel.isod.cutter.CutterUsbConnectionShadow;
import com.telbevel.isod.fragments.CutScreenFragment;
import com.telbevel.isod.fragments.CutTypeFragment;
import com.telbevel.isod.fragments.OfflineOnlineVV;
import com.telbevel.isod.fragments.SearchDeviceFragment;
import com.telbevel.isod.fragments.ValidationFragment;
import com.telbevel.isod.fragments.WebViewFragment;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** A cut made while the server is down: kept, counted, and uploaded once the app is back online. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp", shadows = {CutterUsbConnectionShadow.class, CutterBluetoothDeviceShadow.class})
public class OfflineCutTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Cutter cutter = new Cutter();
    private final CutSteps app = new CutSteps();

    @After
    public void unplug() {
        app.close();
        cutter.unplug();
    }

    /** Reads the database off the main thread, which Room refuses. */
    private static <T> T stored(Callable<T> query) {
        try {
            return StandIn.offMain(query);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The cuts kept in the database for upload. */
    private static int offlineCutsStored() {
        return stored(() -> AppDatabase.getAppDatabase().usageHistoryDAO().count());
    }

    /** From Home: Acme A10 in Clear, Full Cover, a regular cut, this code; returns the cut screen. */
    private View cutScreenFor(String code) throws Exception {
        app.openDevice("Acme A10");
        app.chooseMaterialAndDesign("Clear", "Full Cover", 1);
        View cutType = app.screen(CutTypeFragment.class);
        cutType.findViewById(R.id.button_regular_cut).performClick();
        press(cutType, R.id.btnNext);
        View validation = app.screen(ValidationFragment.class);
        type(validation, R.id.validcode, code);
        validation.findViewById(R.id.btnNext).performClick();
        return app.screen(CutScreenFragment.class);
    }

    /** Waits for the offline/online prompt and confirms it; the main screen restarts in the new mode. */
    private void confirmModeChange() throws Exception {
        waitUntil("the mode prompt", () -> app.shown(OfflineOnlineVV.class) != null);
        app.shown(OfflineOnlineVV.class).requireView().findViewById(R.id.offlineOnlineOkButton).performClick();
        app.start(CutSteps.nextStarted(app.main, MainActivity.class));
    }

    @Test
    public void aCutMadeOfflineIsKeptCountedAndUploadedByTheWarrantyRegistrationSync() throws Exception {
        cutter.plugInUsb(Cutter.V2_USB_IDS);
        StandIn.storedLogin("harbour", "blue-kite-42");
        app.openMain(new Intent());
        // Opened again, the app's server check finds offline data it does not hold and fetches it.
        app.start(new Intent());
        waitUntil("the offline data", () -> stored(() -> AppDatabase.getAppDatabase().patternDataDAO().getPltContent("9001")) != null);

        // The server goes down: a refresh of Home finds it so and the app goes offline.
        StandIn.server().setMaintenance("Back soon.");
        app.screen(SearchDeviceFragment.class).findViewById(R.id.refreshBtn).performClick();
        confirmModeChange();
        assertTrue(MyAPI.IsOfflineMode());

        View cut = cutScreenFor("rg927m12mm");
        waitUntil("no cut counted yet", () -> text(cut, R.id.offlineCuts).equals("Total offline cuts: 0/100"));
        press(cut, R.id.btnLoad);
        press(cut, R.id.btnCut);
        waitUntil("the cut kept", () -> !text(cut, R.id.textViewCutId).isEmpty());
        waitUntil("the cut stored", () -> offlineCutsStored() == 1);
        press(cut, R.id.btnUnload);
        waitUntil("back on Home", () -> app.shown(CutScreenFragment.class) == null);
        // the next cut screen counts it
        View next = cutScreenFor("qe4mox12mm");
        waitUntil("the cut counted", () -> text(next, R.id.offlineCuts).equals("Total offline cuts: 1/100"));
        app.main.onBackPressed();
        waitUntil("the cut screen closed", () -> app.shown(CutScreenFragment.class) == null);

        // The server is back: the app notices on the next network change and goes online.
        StandIn.server().setMaintenance(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        confirmModeChange();
        assertFalse(MyAPI.IsOfflineMode());

        // Warranty registration uploads what is kept, then opens the store's previous cuts.
        app.screen(SearchDeviceFragment.class);
        click(app.main.findViewById(R.id.material_drawer_recycler_view), app.main.getString(R.string.warranty_registration));
        View page = app.screen(WebViewFragment.class);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("previousCuts?lang=en&storeID=1001"));
        assertEquals(0, offlineCutsStored());
        assertEquals("1001 9001 1 rg927m12mm 1", field(lastCut(), "storeID", "patternID", "usageTypeID", "blankCode", "connectionType"));
    }
}

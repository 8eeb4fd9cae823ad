package com.telbevel.isod.fragments;

import static com.telbevel.isod.fragments.AppRun.alert;
import static com.telbevel.isod.fragments.AppRun.idle;
import static com.telbevel.isod.fragments.AppRun.names;
import static com.telbevel.isod.fragments.AppRun.shownIn;
import static com.telbevel.isod.fragments.AppRun.startMain;
import static com.telbevel.isod.fragments.AppRun.type;
import static com.telbevel.isod.fragments.AppRun.until;
import static com.telbevel.isod.fragments.AppRun.visible;
import static com.telbevel.isod.network.StandIn.offMain;
import static com.telbevel.isod.network.StandIn.storedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.Image;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.LoginActivity;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.models.offline.OfflineDevice;
import com.telbevel.isod.models.offline.RecentUsedDevice;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;
import com.telbevel.isod.standin.StandInServer;
import com.telbevel.isod.utils.BarcodeAnalyzer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home's device search and the IMEI lookup, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    /** The tab's search box opens the full-screen search, where typing filters. */
    private static View openSearch(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.crossfade_content).findViewById(R.id.search_input).performClick();
        idle();
        return main.findViewById(R.id.frameLayoutSearch);
    }

    @Test
    public void typingFiltersTheOnlineListAfterLoggingIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.userNameEditText, "harbour");
        type(login.getWindow().getDecorView(), R.id.passwordEditText, "blue-kite-42");
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(until(() -> shadowOf(login).peekNextStartedActivity() != null));
        MainActivity main = startMain(shadowOf(login).getNextStartedActivity());
        View tab = main.findViewById(R.id.crossfade_content);
        assertTrue(until(() -> names(tab).equals(Arrays.asList("Acme A10", "Acme A20 Max", "Nimbus N5",
                "Nimbus Fold Z", "Orbit Watch 4", "Orbit Tab 11"))));

        View search = openSearch(main);
        type(search, R.id.search_input, "nimbus");
        assertTrue(until(() -> names(search).equals(Arrays.asList("Nimbus N5", "Nimbus Fold Z"))));
        type(search, R.id.search_input, "tablet");   // a tag
        assertTrue(until(() -> names(search).equals(Arrays.asList("Orbit Tab 11"))));

        // Search closes the full-screen copy; the tab keeps the same text and list.
        search.findViewById(R.id.searchTextBtn).performClick();
        assertTrue(until(() -> names(tab).equals(Arrays.asList("Orbit Tab 11"))));
        assertEquals("tablet", ((EditText) tab.findViewById(R.id.search_input)).getText().toString());
        assertNull(shownIn(main, R.id.frameLayoutSearch));
    }

    @Test
    public void nothingFoundOffersNotifyMeAndTheStoreCredentials() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        View search = openSearch(startMain());

        // Short texts are not kept and reveal no credentials.
        type(search, R.id.search_input, "zz");
        assertTrue(until(() -> visible(search, R.id.noDeviceFound)));
        assertFalse(visible(search, R.id.brandRecyclerView));
        assertTrue(visible(search, R.id.notifyMeButton));
        assertFalse(visible(search, R.id.showCredentialsButton));

        type(search, R.id.search_input, "xyzphone");
        assertTrue(until(() -> visible(search, R.id.showCredentialsButton)));
        // Clearing the text brings the whole list back.
        search.findViewById(R.id.searchCloseBtn).performClick();
        assertTrue(until(() -> names(search).size() == 6));
        assertFalse(visible(search, R.id.noDeviceFound));
        type(search, R.id.search_input, "zzphone");
        assertTrue(until(() -> visible(search, R.id.noDeviceFound)));

        // The store is told about the last text; every text kept goes along for tracking.
        search.findViewById(R.id.notifyMeButton).performClick();
        assertTrue(visible(search, R.id.notifiedText));
        assertFalse(visible(search, R.id.notifyMeButton));
        StandInServer server = standIn.server();
        assertTrue(until(() -> server.table("searches").size() == 3));
        List<String> searches = new ArrayList<>();
        for (JsonElement s : server.table("searches"))
            searches.add(s.getAsJsonObject().get("storeID").getAsString() + " " + s.getAsJsonObject().get("kind").getAsString()
                    + " " + s.getAsJsonObject().get("value").getAsString());
        searches.sort(null);
        assertEquals(Arrays.asList("1001 notify zzphone", "1001 track xyzphone", "1001 track zzphone"), searches);

        search.findViewById(R.id.showCredentialsButton).performClick();
        TextView credentials = search.findViewById(R.id.userCredentialsTV);
        assertTrue(until(() -> credentials.getText().toString().contains("hb7731")));
        assertTrue(credentials.getText().toString().contains("1001"));
        assertFalse(visible(search, R.id.showCredentialsButton));
    }

    @Test
    public void refreshLoadsTheModelsFromTheServerAgain() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        MainActivity main = startMain();
        // The server is now in maintenance: only a real new request can notice it.
        standIn.server().setMaintenance("Back in an hour.");
        main.findViewById(R.id.crossfade_content).findViewById(R.id.refreshBtn).performClick();
        assertTrue(until(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OfflineOnlineVV)));
    }

    @Test
    public void offlineTheListComesFromTheDatabase() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        AppDatabase db = AppDatabase.getAppDatabase();
        offMain(() -> {
            ArrayList<ProductModel> models = new ArrayList<>();
            for (String[] m : new String[][]{{"101", "Acme A10"}, {"102", "Acme A20 Max"}, {"201", "Nimbus N5"}, {"202", "Nimbus Fold Z"}}) {
                ProductModel model = new ProductModel();
                model.deviceModelID = m[0];
                model.name = m[1];
                models.add(model);
            }
            db.productModelDAO().insertAll(models);
            db.offlineDeviceDAO().insertAll(new OfflineDevice("101"));   // offered offline
            RecentUsedDevice recent = new RecentUsedDevice("201");        // cut here before
            recent.noOfCut = 2;
            RecentUsedDevice neverCut = new RecentUsedDevice("102");
            db.recentUsedDeviceDAO().insertAll(recent, neverCut);
            return null;
        });
        MyAPI.SetOfflineMode(true);

        MainActivity main = startMain();
        View tab = main.findViewById(R.id.crossfade_content);
        assertTrue(until(() -> names(tab).size() == 2));
        List<String> shown = names(tab);
        shown.sort(null);
        assertEquals(Arrays.asList("Acme A10", "Nimbus N5"), shown);
        assertFalse(visible(tab, R.id.refreshBtn));

        View search = openSearch(main);
        type(search, R.id.search_input, "zzphone");
        assertTrue(until(() -> visible(search, R.id.noDeviceFoundOffline)));
        assertFalse(visible(search, R.id.noDeviceFound));
    }

    /** The tab's IMEI button opens the lookup screen (the camera is not granted here). */
    private static View openImei(MainActivity main) throws InterruptedException {
        View tab = main.findViewById(R.id.crossfade_content);
        assertTrue(visible(tab, R.id.imeiScanBtn));
        tab.findViewById(R.id.imeiScanBtn).performClick();
        idle();
        assertTrue(shownIn(main, R.id.crossfade_content) instanceof DeviceIdentificationFragment);
        return shownIn(main, R.id.crossfade_content).requireView();
    }

    @Test
    public void aTypedImeiFillsTheSearch() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        MainActivity main = startMain();
        // Leaving before the lookup answers is no fault.
        StandIn.server().holdBack("imeiTrack");
        View left = openImei(main);
        type(left, R.id.imeiEditText, "352099110000001");
        left.findViewById(R.id.submitButton).performClick();
        main.onBackPressed();
        idle();
        StandIn.server().holdBack(null);
        for (int i = 0; i < 20; i++) idle();

        View imei = openImei(main);
        type(imei, R.id.imeiEditText, "352099110000001");
        imei.findViewById(R.id.submitButton).performClick();

        View tab = main.findViewById(R.id.crossfade_content);
        assertTrue(until(() -> names(tab).equals(Arrays.asList("Acme A10"))));
        assertEquals("Acme A10", ((EditText) tab.findViewById(R.id.search_input)).getText().toString());
        assertFalse(shownIn(main, R.id.crossfade_content) instanceof DeviceIdentificationFragment);
    }

    @Test
    public void anEmptyOrUnknownImeiShowsTheMessage() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        MainActivity main = startMain();
        View imei = openImei(main);
        imei.findViewById(R.id.submitButton).performClick();
        assertEquals("IMEI cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(shownIn(main, R.id.crossfade_content) instanceof DeviceIdentificationFragment);

        type(imei, R.id.imeiEditText, "999999990000001");
        imei.findViewById(R.id.submitButton).performClick();
        assertTrue(until(() -> "This device is not in the catalogue.".equals(alert())));
        assertFalse(shownIn(main, R.id.crossfade_content) instanceof DeviceIdentificationFragment);
        View tab = main.findViewById(R.id.crossfade_content);
        assertEquals("", ((EditText) tab.findViewById(R.id.search_input)).getText().toString());
        assertEquals(6, names(tab).size());
    }

    /**
     * A camera frame showing the code (none if null) in its grey plane, whose rows are padded past
     * the width as camera buffers often are.
     */
    private static final class Frame implements ImageProxy {
        static final int PAD = 8;
        final int width = 480, height = 160;
        final ByteBuffer y = ByteBuffer.allocate((width + PAD) * height);
        boolean closed;

        Frame(BitMatrix code) {
            for (int row = 0; row < height; row++)
                for (int col = 0; col < width + PAD; col++)
                    y.put((byte) (col >= width ? 0 : code != null && code.get(col, row) ? 20 : 235));
            y.rewind();
        }

        @Override public void close() { closed = true; }
        @Override public Rect getCropRect() { return new Rect(0, 0, width, height); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return 35; }   // YUV_420_888
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        @Override public ImageInfo getImageInfo() { return null; }
        @Override public Image getImage() { return null; }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{new PlaneProxy() {
                @Override public int getRowStride() { return width + PAD; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return y; }
            }};
        }
    }

    @Test
    public void theBarcodeAnalyzerHandsOnTheFirstCodeItReads() throws Exception {
        BitMatrix code = new Code128Writer().encode("352099110000001", BarcodeFormat.CODE_128, 480, 160);
        List<String> read = new ArrayList<>();
        BarcodeAnalyzer analyzer = new BarcodeAnalyzer(true, read::add);

        Frame blank = new Frame(null);
        analyzer.analyze(blank);
        assertTrue(read.isEmpty());
        assertTrue(blank.closed);

        Frame first = new Frame(code), second = new Frame(code);
        analyzer.analyze(first);
        analyzer.analyze(second);
        assertEquals(Arrays.asList("352099110000001"), read);
        assertTrue(first.closed && second.closed);
    }
}

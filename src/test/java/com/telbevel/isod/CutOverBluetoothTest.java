package com.telbevel.isod;

import static com.telbevel.isod.CutSteps.click;
import static com.telbevel.isod.CutSteps.dialogMessage;
import static com.telbevel.isod.CutSteps.field;
import static com.telbevel.isod.CutSteps.lastCut;
import static com.telbevel.isod.CutSteps.press;
import static com.telbevel.isod.CutSteps.pressInDialog;
import static com.telbevel.isod.CutSteps.text;
import static com.telbevel.isod.CutSteps.type;
import static com.telbevel.isod.CutSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telbevel.isod.activities.DeviceListActivity;
import com.telbevel.isod.cutter.Cutter;
import com.telbevel.isod.cutter.CutterBluetoothDeviceShadow;
import com.telbevel.isod.cutter.CutterUsbConnectionShadow;
import com.telbevel.isod.fragments.CutScreenFragment;
import com.telbevel.isod.fragments.CutTypeFragment;
import com.telbevel.isod.fragments.FixturesTabs;
import com.telbevel.isod.fragments.SearchDeviceFragment;
import com.telbevel.isod.fragments.ValidationFragment;
import com.telbevel.isod.fragments.WarrantyFragment;
import com.telbevel.isod.network.StandIn;
import com.telbevel.isod.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Cuts over Bluetooth: the M4 in flow 2 with a firmware update after it, the M12 in flow 3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp", shadows = {CutterUsbConnectionShadow.class, CutterBluetoothDeviceShadow.class})
public class CutOverBluetoothTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Cutter cutter = new Cutter(), other = new Cutter(), v2 = new Cutter();
    private final CutSteps app = new CutSteps();

    @Before
    public void allowBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void unplug() {
        app.close();
        cutter.unplug();
        other.unplug();
        v2.unplug();
    }

    private static String file(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", path)), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void cutsOnTheM4ChosenInTheDeviceListThenUpdatesItsFirmware() throws Exception {
        MyApplication.setCurrentMachine(3);
        other.pairBluetooth("M4 Front", "00:11:22:33:44:01");
        cutter.pairBluetooth("M4 Back", "00:11:22:33:44:02");
        v2.pairBluetooth("V2 Counter", "00:11:22:33:44:03");
        cutter.setFirmware(file("firmware/m4-1.8.0.txt"));
        StandIn.storedLogin("harbour", "blue-kite-42");
        app.openMain(new Intent());

        // Nimbus N5, Full Cover; a warranty cut for edges lifting.
        app.openDevice("Nimbus N5");
        app.chooseDesign("Full Cover");
        View cutType = app.screen(CutTypeFragment.class);
        cutType.findViewById(R.id.button_warranty).performClick();
        click(cutType, "Edges lifting");
        press(cutType, R.id.btnNext);
        View validation = app.screen(ValidationFragment.class);
        type(validation, R.id.validcode, "5og8w415ss");
        validation.findViewById(R.id.btnNext).performClick();
        View cut = app.screen(CutScreenFragment.class);

        // Two M4 cutters are paired: the list offers both (not the V2) and the user picks one.
        Intent list = CutSteps.nextStarted(app.main, DeviceListActivity.class);
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, list).setup().get();
        ListView paired = devices.findViewById(R.id.pairedDevicesList);
        assertEquals(2, paired.getCount());
        int chosen = paired.getItemAtPosition(0).toString().startsWith("M4 Back") ? 0 : 1;
        shadowOf(paired).performItemClick(chosen);
        shadowOf(app.main).receiveResult(list, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());

        press(cut, R.id.btnLoad);
        press(cut, R.id.btnCut);
        waitUntil("the cut ID", () -> !text(cut, R.id.textViewCutId).isEmpty());
        JsonObject recorded = lastCut();
        assertEquals("Cut ID: " + field(recorded, "cutID"), text(cut, R.id.textViewCutId));
        assertEquals("9022 6 12 5og8w415ss 2 M4 Back 3",
                field(recorded, "patternID", "usageTypeID", "warrantyID", "blankCode", "connectionType", "cutterName", "cutterType"));
        // The M4 cuts the pattern turned a quarter: (x, y) becomes (y, 3556 - x).
        List<String> turned = new ArrayList<>();
        Matcher point = Pattern.compile("(\\D\\D)(\\d+),(\\d+)").matcher("");
        for (String command : file("plt/201-1.plt").trim().split(";"))
            turned.add(point.reset(command).matches()
                    ? point.group(1) + point.group(3) + "," + (3556 - Integer.parseInt(point.group(2))) + ";" : command + ";");
        assertTrue(cutter.commands().toString(), Collections.indexOfSubList(cutter.commands(), turned) > 0);
        assertTrue(other.commands().isEmpty());

        // After the unload the server's newer firmware for this cutter is offered and sent to it.
        press(cut, R.id.btnUnload);
        waitUntil("the firmware offer", () -> dialogMessage().contains("1.8.0"));
        assertTrue(dialogMessage(), dialogMessage().contains("1.0"));
        cutter.clear();
        pressInDialog(R.id.buttonOk);
        waitUntil("the firmware written", () -> dialogMessage().equals(app.main.getString(R.string.firmware_update_successfully)));
        String firmware = file("firmware/m4-1.8.0.txt");
        assertTrue(cutter.received().startsWith("PGSTART,M4,1.8.0;"));
        assertTrue(cutter.received().endsWith(firmware.substring(firmware.indexOf(";;;") + 1)));
    }

    @Test
    public void flow3ScansTheCodeOnTheM12AndRecordsTheReasonChosenOnHome() throws Exception {
        MyApplication.setCurrentMachine(4);
        cutter.pairBluetooth("M12 Shop", "00:11:22:33:44:12");
        cutter.setScanCode("qe4mox12mm");
        StandIn.storedLogin("harbour", "blue-kite-42");
        app.openMain(new Intent());
        Utils.putString("m12Flow", "3");

        // The Warranty tab on Home: a reason, then the device search under that reason.
        View tabs = app.screen(FixturesTabs.class);
        click(tabs, "Warranty");
        click(app.screen(WarrantyFragment.class), "Bubbles under the film");
        waitUntil("the search under the reason", () -> text(app.shown(SearchDeviceFragment.class).requireView(),
                R.id.tab_status_bar_text).equals("Warranty >> Bubbles under the film"));
        app.openDevice("Acme A10");
        app.chooseDesign("Full Cover");

        // Flow 3 goes straight to the cut screen: after Load the cutter scans the blank's code.
        View cut = app.screen(CutScreenFragment.class);
        assertEquals("Warranty >> Bubbles under the film", text(cut, R.id.tab_status_bar_text));
        press(cut, R.id.btnLoad);
        waitUntil("the scanned code validated", () -> cut.findViewById(R.id.btnCut).isEnabled());
        assertTrue(cutter.commands().contains("BD:20,60;"));
        assertTrue(text(cut, R.id.blankType_load2), text(cut, R.id.blankType_load2).contains("qe4mox12mm"));
        press(cut, R.id.btnCut);
        waitUntil("the cut ID", () -> !text(cut, R.id.textViewCutId).isEmpty());
        assertEquals("9001 6 11 qe4mox12mm 2 4",
                field(lastCut(), "patternID", "usageTypeID", "warrantyID", "blankCode", "connectionType", "cutterType"));
    }
}

package com.telbevel.isod;

import static com.telbevel.isod.CutSteps.click;
import static com.telbevel.isod.CutSteps.field;
import static com.telbevel.isod.CutSteps.lastCut;
import static com.telbevel.isod.CutSteps.press;
import static com.telbevel.isod.CutSteps.text;
import static com.telbevel.isod.CutSteps.type;
import static com.telbevel.isod.CutSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.telbevel.isod.activities.LoginActivity;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.cutter.Cutter;
import com.telbevel.isod.cutter.CutterBluetoothDeviceShadow;
import com.telbevel.isod.cutter.CutterUsbConnectionShadow;
import com.telbevel.isod.fragments.CutScreenFragment;
import com.telbevel.isod.fragments.CutTypeFragment;
import com.telbevel.isod.fragments.ValidationFragment;
import com.telbevel.isod.network.StandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A cut on the V2 cutter over USB (flow 1), from the login screen to the recorded cut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp", shadows = {CutterUsbConnectionShadow.class, CutterBluetoothDeviceShadow.class})
public class CutOverUsbTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Cutter cutter = new Cutter();
    private final CutSteps app = new CutSteps();

    @After
    public void unplug() {
        app.close();
        cutter.unplug();
    }

    @Test
    public void cutsAMiscutOverUsbRecordsItAndOffersTheReCut() throws Exception {
        cutter.plugInUsb(Cutter.V2_USB_IDS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(android.R.id.content), R.id.userNameEditText, "harbour");
        type(login.findViewById(android.R.id.content), R.id.passwordEditText, "blue-kite-42");
        login.findViewById(R.id.loginButton).performClick();
        waitUntil("the main screen", () -> login.isFinishing());
        app.openMain(CutSteps.nextStarted(login, MainActivity.class));

        // Acme A10 in Clear, Full Cover, two cuts; a miscut with its reason.
        app.openDevice("Acme A10");
        app.chooseMaterialAndDesign("Clear", "Full Cover", 2);
        View cutType = app.screen(CutTypeFragment.class);
        cutType.findViewById(R.id.button_miscut).performClick();
        click(cutType, "The film slipped during the cut");
        press(cutType, R.id.btnNext);

        View validation = app.screen(ValidationFragment.class);
        assertEquals("Miscut >> The film slipped during the cut", text(validation, R.id.tab_status_bar_text));
        type(validation, R.id.validcode, "rg927m12mm");
        validation.findViewById(R.id.btnNext).performClick();

        // The pattern comes from the server, decoded, with the choices shown on the cut screen.
        View cut = app.screen(CutScreenFragment.class);
        assertEquals("Miscut >> The film slipped during the cut", text(cut, R.id.tab_status_bar_text));
        assertEquals("Device: Acme A10\nMaterial: Clear\nDesign: Full Cover\nSize: Medium", text(cut, R.id.blankType_load));
        assertEquals("Cut: 1/2", text(cut, R.id.recutTextView));

        press(cut, R.id.btnLoad);
        waitUntil("the blank loaded", () -> cut.findViewById(R.id.btnCut).isEnabled());
        assertTrue(cutter.commands().toString(), cutter.commands().containsAll(Arrays.asList("PU-1270,0;", "PG;")));

        cutter.clear();
        press(cut, R.id.btnCut);
        waitUntil("the cut ID", () -> !text(cut, R.id.textViewCutId).isEmpty());
        List<String> pattern = Arrays.asList(
                new String(Files.readAllBytes(Paths.get("stubs/server/data/plt/101-1.plt"))).trim().split("(?<=;)"));
        assertTrue(cutter.commands().toString(), Collections.indexOfSubList(cutter.commands(), pattern) > 0);
        JsonObject recorded = lastCut();
        assertEquals("Cut ID: " + field(recorded, "cutID"), text(cut, R.id.textViewCutId));
        assertEquals("1001 9001 4 2 rg927m12mm 1",
                field(recorded, "storeID", "patternID", "usageTypeID", "misCutID", "blankCode", "connectionType"));

        // Unloaded, the second cut of a new-style code asks for the next blank's code.
        cutter.clear();
        press(cut, R.id.btnUnload);
        waitUntil("the cut screen closed", () -> app.shown(CutScreenFragment.class) == null);
        assertTrue(cutter.commands().toString(), cutter.commands().contains("PU14732,0;"));
        View next = app.screen(ValidationFragment.class);
        type(next, R.id.validcode, "qe4mox12mm");
        next.findViewById(R.id.btnNext).performClick();
        View reCut = app.screen(CutScreenFragment.class);
        assertEquals("Cut: 2/2", text(reCut, R.id.recutTextView));
        waitUntil("Load for the re-cut", () -> reCut.findViewById(R.id.btnLoad).isEnabled());
    }
}

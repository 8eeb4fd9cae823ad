package com.telbevel.isod;

import static com.telbevel.isod.CutSteps.click;
import static com.telbevel.isod.CutSteps.dialogMessage;
import static com.telbevel.isod.CutSteps.find;
import static com.telbevel.isod.CutSteps.press;
import static com.telbevel.isod.CutSteps.pressInDialog;
import static com.telbevel.isod.CutSteps.text;
import static com.telbevel.isod.CutSteps.type;
import static com.telbevel.isod.CutSteps.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonElement;
import com.telbevel.isod.cutter.Cutter;
import com.telbevel.isod.cutter.CutterBluetoothDeviceShadow;
import com.telbevel.isod.cutter.CutterUsbConnectionShadow;
import com.telbevel.isod.fragments.CutScreenFragment;
import com.telbevel.isod.fragments.CutTypeFragment;
import com.telbevel.isod.fragments.DeviceIdentificationFragment;
import com.telbevel.isod.fragments.ValidationFragment;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.models.offline.PatternData;
import com.telbevel.isod.network.DecryptPatternContent;
import com.telbevel.isod.network.GetPatternFromDB;
import com.telbevel.isod.network.StandIn;
import com.telbevel.isod.zing.BarCodeScanActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The cut type and its reason, the blank's code, the camera scans and the pattern's decoding before the cut screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp", shadows = {CutterUsbConnectionShadow.class, CutterBluetoothDeviceShadow.class})
public class CutChoiceAndValidationTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Cutter cutter = new Cutter();
    private final CutSteps app = new CutSteps();

    @After
    public void unplug() {
        app.close();
        cutter.unplug();
    }

    /** Logged in with the V2 on USB, Acme A10 in Clear, Full Cover, this many cuts: the cut type screen. */
    private View cutTypeScreen(int cuts) throws Exception {
        cutter.plugInUsb(Cutter.V2_USB_IDS);
        StandIn.storedLogin("harbour", "blue-kite-42");
        app.openMain(new Intent());
        app.openDevice("Acme A10");
        app.chooseMaterialAndDesign("Clear", "Full Cover", cuts);
        return app.screen(CutTypeFragment.class);
    }

    private static boolean shows(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void cutTypeWaitsForAReasonWhereOneIsNeeded() throws Exception {
        View cutType = cutTypeScreen(1);
        for (int button : new int[]{R.id.button_regular_cut, R.id.button_preZAGG, R.id.button_miscut, R.id.button_warranty, R.id.button_install_error})
            assertTrue(shows(cutType, button));
        assertFalse(cutType.findViewById(R.id.btnNext).isEnabled());

        // The miscut reasons come only after install error has been picked: they are not shown.
        StandIn.server().holdBack("misCuts");
        cutType.findViewById(R.id.button_miscut).performClick();
        cutType.findViewById(R.id.button_install_error).performClick();
        waitUntil("the install error reasons", () -> find(cutType, "Film put on crooked") != null);
        StandIn.server().holdBack(null);
        for (int i = 0; i < 100; i++) {
            CutSteps.idle();
            Thread.sleep(10);
        }
        assertNull(find(cutType, "The blade did not cut through"));

        cutType.findViewById(R.id.button_miscut).performClick();
        waitUntil("the miscut reasons", () -> find(cutType, "The blade did not cut through") != null);
        assertFalse(cutType.findViewById(R.id.btnNext).isEnabled());
        cutType.findViewById(R.id.button_install_error).performClick();
        waitUntil("the install error reasons", () -> find(cutType, "Film put on crooked") != null);
        assertNull(find(cutType, "The blade did not cut through"));
        assertFalse(cutType.findViewById(R.id.btnNext).isEnabled());
        click(cutType, "Film put on crooked");
        press(cutType, R.id.btnNext);
        assertEquals("Install error >> Film put on crooked", text(app.screen(ValidationFragment.class), R.id.tab_status_bar_text));
        assertEquals("6 22", CutInfo.getObject().usageTypeID + " " + CutInfo.getObject().installErrorID);

        // Back on the cut type screen, a pre-cut needs no reason.
        app.main.onBackPressed();
        View again = app.screen(CutTypeFragment.class);
        again.findViewById(R.id.button_preZAGG).performClick();
        assertFalse(shows(again, R.id.recycler_view));
        press(again, R.id.btnNext);
        assertEquals("Pre-cut", text(app.screen(ValidationFragment.class), R.id.tab_status_bar_text));
        assertTrue(CutInfo.getObject().preZAGG);

        // A blank cut more than once is never a miscut, warranty or install error.
        app.main.onBackPressed();
        app.screen(CutTypeFragment.class);
        app.main.onBackPressed();
        app.chooseMaterialAndDesign("Clear", "Full Cover", 2);
        View reCut = app.screen(CutTypeFragment.class);
        assertTrue(shows(reCut, R.id.button_regular_cut) && shows(reCut, R.id.button_preZAGG));
        assertFalse(shows(reCut, R.id.button_miscut) || shows(reCut, R.id.button_warranty) || shows(reCut, R.id.button_install_error));
    }

    /** Waits (about 10 s) for CameraX to start and the back camera to reach this state. */
    private static void awaitBackCamera(CameraState.Type state) throws Exception {
        ListenableFuture<ProcessCameraProvider> cameraX = ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(state, StandIn.await(() -> cameraX.isDone()
                && cameraX.get().getCameraInfo(CameraSelector.DEFAULT_BACK_CAMERA).getCameraState().getValue().getType() == state ? state : null));
    }

    @Test
    public void theImeiAndCodeScansOpenTheBackCamera() throws Exception {
        // The camera is allowed; the device has a back camera (with what CameraX reads of it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480)).addOutputSize(ImageFormat.PRIVATE, new Size(640, 480)).build());
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);

        // Home's IMEI button: the lookup screen binds its preview and analysis to the camera.
        cutter.plugInUsb(Cutter.V2_USB_IDS);
        StandIn.storedLogin("harbour", "blue-kite-42");
        app.openMain(new Intent());
        press(app.main.findViewById(R.id.crossfade_content), R.id.imeiScanBtn);
        app.screen(DeviceIdentificationFragment.class);
        awaitBackCamera(CameraState.Type.OPEN);
        app.main.onBackPressed();
        awaitBackCamera(CameraState.Type.CLOSED);

        // The validation screen's scan button: the scan screen does the same.
        app.openDevice("Acme A10");
        app.chooseMaterialAndDesign("Clear", "Full Cover", 1);
        View cutType = app.screen(CutTypeFragment.class);
        cutType.findViewById(R.id.button_regular_cut).performClick();
        press(cutType, R.id.btnNext);
        press(app.screen(ValidationFragment.class), R.id.btnScan);
        Robolectric.buildActivity(BarCodeScanActivity.class, CutSteps.nextStarted(app.main, BarCodeScanActivity.class)).setup();
        awaitBackCamera(CameraState.Type.OPEN);
    }

    /** Types the code, taps Next and waits for a message. */
    private String refusal(View validation, String code) throws Exception {
        type(validation, R.id.validcode, code);
        validation.findViewById(R.id.btnNext).performClick();
        waitUntil("a message for " + code, () -> !dialogMessage().isEmpty());
        return dialogMessage();
    }

    @Test
    public void refusesBadOrUsedCodesAndReactivatesWhereTheServerAllows() throws Exception {
        View cutType = cutTypeScreen(1);
        cutType.findViewById(R.id.button_regular_cut).performClick();
        press(cutType, R.id.btnNext);
        View validation = app.screen(ValidationFragment.class);

        assertEquals(app.main.getString(R.string.alphanumeric_validation), refusal(validation, "rg9-7m"));
        pressInDialog(R.id.buttonOk);
        assertEquals("This code has already been used.", refusal(validation, "ozb4ry12mm"));
        pressInDialog(R.id.buttonOk);
        assertEquals(app.main.getString(R.string.validation_error_material), refusal(validation, "67br4y15mm"));
        pressInDialog(R.id.buttonOk);

        // While the server is down the reactivation fails: the message shows, without the loader.
        assertEquals("This code has been used. Reactivate it to cut once more?", refusal(validation, "76wq9m12mm"));
        StandIn.server().setMaintenance("Back in a minute.");
        pressInDialog(R.id.buttonOk);
        waitUntil("the failure", () -> dialogMessage().equals("Back in a minute."));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        pressInDialog(R.id.buttonOk);
        StandIn.server().setMaintenance(null);

        assertEquals("This code has been used. Reactivate it to cut once more?", refusal(validation, "76wq9m12mm"));
        pressInDialog(R.id.buttonOk);
        View cut = app.screen(CutScreenFragment.class);
        waitUntil("Load", () -> cut.findViewById(R.id.btnLoad).isEnabled());
        for (JsonElement code : StandIn.server().table("codes"))
            if (code.getAsJsonObject().get("code").getAsString().equals("76wq9m12mm"))
                assertEquals(0, code.getAsJsonObject().get("resets").getAsInt());
    }

    @Test
    public void readsCachedPatternsAndDecodesOnlyBase64() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CutInfo cut = new CutInfo();
        cut.patternID = "9001";
        AtomicReference<Object> read = new AtomicReference<>();
        I_MyAPI reader = new I_MyAPI() {
            @Override
            public void onResult(String content) {
                read.set(content == null ? "not cached" : content);
            }
        };
        new GetPatternFromDB(activity, reader).execute(cut);
        waitUntil("the database read", () -> read.get() != null);
        assertEquals("not cached", read.get());

        PatternData cached = new PatternData("Full Cover");
        cached.patternID = "9001";
        cached.pltContent = "SU47UFUw\nLDA7";
        StandIn.offMain(() -> {
            AppDatabase.getAppDatabase().patternDataDAO().insert(cached);
            return null;
        });
        read.set(null);
        new GetPatternFromDB(activity, reader).execute(cut);
        waitUntil("the database read", () -> read.get() != null);
        assertEquals("SU47UFUw\nLDA7", read.get());

        I_MyAPI decoder = new I_MyAPI() {
            @Override
            public <T> void onResult(T data) {
                read.set(data);
            }

            @Override
            public void onError(String error) {
                read.set("error");
            }
        };
        read.set(null);
        new DecryptPatternContent(activity, decoder).execute("SU47UFUw\nLDA7", "base64");
        waitUntil("the decoding", () -> read.get() != null);
        assertArrayEquals("IN;PU0,0;".getBytes(StandardCharsets.US_ASCII), (byte[]) read.get());
        for (String[] bad : new String[][]{{"SU47UFUwLDA7", "aes256"}, {"SU47UFUwLDA7", null}, {null, "base64"}}) {
            read.set(null);
            new DecryptPatternContent(activity, decoder).execute(bad[0], bad[1]);
            waitUntil("the decoding", () -> read.get() != null);
            assertEquals("error", read.get());
        }
    }
}

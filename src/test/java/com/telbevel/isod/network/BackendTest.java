package com.telbevel.isod.network;

import static com.telbevel.isod.network.StandIn.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.models.ValidateCodeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The app's server calls, made through MyAPI against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void logsInOnlyWithTheRightPassword() throws Exception {
        assertEquals("0", login("harbour", "blue-kite-24").status);
        assertNull(MyAPI.userInf());

        assertEquals("1", login("harbour", "blue-kite-42").status);
        assertEquals("1001", MyAPI.userInf().storeID);
        assertEquals(2, MyAPI.userInf().users.length);
    }

    @Test
    public void loadsTheDeviceModels() throws Exception {
        AtomicReference<ArrayList<ProductModel>> reply = new AtomicReference<>();
        MyAPI.requestAPIData(app, MyAPI.MODELS, new I_MyAPI() {
            @Override
            public void OnProductDataLoad(ArrayList<ProductModel> models) {
                reply.set(models);
            }
        });
        List<String> names = new ArrayList<>();
        for (ProductModel model : StandIn.await(reply)) names.add(model.brandName + ": " + model.name);
        assertTrue(names.toString(), names.contains("Acme: Acme A10") && names.contains("Nimbus: Nimbus N5")
                && names.contains("Orbit: Orbit Tab 11"));
    }

    /** As ValidationFragment does in flow 1, for the pattern Acme A10, Full Cover, Clear, medium. */
    private String validateSerialCode(String code) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        MyAPI.validateSerialCode(app, code, "9001", "2", "mm", "12", "1", new I_MyAPI() {
            @Override
            public <T> void onValidationResult(T model, String msg) {
                reply.set((msg.isEmpty() ? "valid " : "reactivate ") + ((ValidateCodeModel) model).serialCodeUsageID);
            }

            @Override
            public void onError(String error) {
                reply.set(error);
            }
        });
        return StandIn.await(reply);
    }

    private String resetBarcode(String code) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        MyAPI.resetBarcode(app, code, new I_MyAPI() {
            @Override
            public <T> void onResult(T response) {
                reply.set(((ResponseBasic) response).status);
            }
        });
        return StandIn.await(reply);
    }

    @Test
    public void validatesBlankCodesAgainstThePattern() throws Exception {
        login("harbour", "blue-kite-42");

        assertTrue(validateSerialCode("rg927m12mm").matches("valid \\d+"));
        assertEquals("This code has already been used.", validateSerialCode("rg927m12mm"));
        assertEquals("This code has already been used.", validateSerialCode("ozb4ry12mm"));
        assertEquals("This code is for Matte blanks, not Clear.", validateSerialCode("67br4y15mm"));

        assertTrue(validateSerialCode("76wq9m12mm").matches("reactivate \\d+"));
        assertEquals("1", resetBarcode("76wq9m12mm"));
        assertEquals("0", resetBarcode("76wq9m12mm"));

        // Flow 2: the design as ProductOptionsFragment keeps it; the pattern comes back whole.
        CutInfo design = new CutInfo();
        design.deviceModelID = "101";
        design.designID = "1";
        design.sizeID = "2";
        design.sizeCode = "mm";
        design.materialOptions = "12,15,40";
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<CutInfo> reply = new AtomicReference<>();
        MyAPI.validateBarcode(activity, "qe4mox12mm", design, new I_MyAPI() {
            @Override
            public <T> void onValidationResult(T pattern, String msg) {
                reply.set((CutInfo) pattern);
            }
        });
        CutInfo pattern = StandIn.await(reply);
        assertEquals("9001", pattern.patternID);
        assertTrue(pattern.serialCodeUsageID.matches("\\d+"));
        assertTrue(new String(Base64.decode(pattern.pltContent, Base64.DEFAULT)).startsWith("IN;SP1;PU"));
    }

    private String recordCut(CutInfo cut) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        MyAPI.usageHistory(app, cut, new I_MyAPI() {
            @Override
            public void onResult(String cutID) {
                reply.set(cutID);
            }
        });
        return StandIn.await(reply);
    }

    @Test
    public void recordsEachCutUnderANewID() throws Exception {
        login("harbour", "blue-kite-42");
        CutInfo cut = new CutInfo();
        cut.patternID = "9001";
        cut.deviceModelID = "101";
        cut.verificationCode = "rg927m12mm";
        cut.serialCodeUsageID = "7100";

        String first = recordCut(cut);
        assertTrue(first, first.matches("\\d+"));
        assertNotEquals(first, recordCut(cut));
        String kept = null;
        for (JsonElement c : StandIn.server().table("cuts"))
            if (c.getAsJsonObject().get("cutID").getAsString().equals(first))
                kept = c.getAsJsonObject().get("storeID").getAsString() + " " + c.getAsJsonObject().get("blankCode").getAsString();
        assertEquals("1001 rg927m12mm", kept);
    }
}

package com.telbevel.isod.fragments;

import static com.telbevel.isod.fragments.AppRun.alert;
import static com.telbevel.isod.fragments.AppRun.choose;
import static com.telbevel.isod.fragments.AppRun.clickModel;
import static com.telbevel.isod.fragments.AppRun.idle;
import static com.telbevel.isod.fragments.AppRun.items;
import static com.telbevel.isod.fragments.AppRun.shownIn;
import static com.telbevel.isod.fragments.AppRun.startMain;
import static com.telbevel.isod.fragments.AppRun.until;
import static com.telbevel.isod.fragments.AppRun.visible;
import static com.telbevel.isod.network.StandIn.offMain;
import static com.telbevel.isod.network.StandIn.storedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.MaterialColor;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.models.offline.OfflineDevice;
import com.telbevel.isod.models.offline.PatternData;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;
import com.telbevel.isod.utils.Utils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Choosing what to cut for a model found on Home: material, design, colour and re-cuts in flow 1,
 * the design in flows 2 and 3; Next keeps the choice and moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductChoiceTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    /** Taps the model on Home and waits for the choice screen. */
    private static View open(MainActivity main, String model) throws InterruptedException {
        clickModel(main.findViewById(R.id.crossfade_content), model);
        assertTrue(until(() -> main.findViewById(R.id.requestBlankPatternButtonNext) != null));
        return shownIn(main, R.id.crossfade_content).requireView();
    }

    private static Spinner spinner(View screen, int id) {
        return screen.findViewById(id);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void choosesMaterialDesignColourAndRecutsInFlow1() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        MainActivity main = startMain();
        View screen = open(main, "Acme A10");
        assertTrue(shownIn(main, R.id.crossfade_content) instanceof ProductDetailFragment);
        View next = screen.findViewById(R.id.requestBlankPatternButtonNext);
        Spinner material = spinner(screen, R.id.recyclerView_blankType), design = spinner(screen, R.id.recyclerView_patternType);
        assertEquals(Arrays.asList("Select material", "Clear", "Matte", "Colour Skin"), items(material));

        choose(material, 3);
        assertEquals(Arrays.asList("Clear", "Matte", "Colour Skin"), items(material));
        assertEquals("Colour Skin", items(material).get(material.getSelectedItemPosition()));
        assertFalse(next.isEnabled());
        assertEquals(Arrays.asList("Select design", "Full Cover"), items(design));
        // The colour offered with the material, picked before the design, stays picked.
        assertTrue(visible(screen, R.id.appCompatSpinnerColor));
        Spinner colour = spinner(screen, R.id.appCompatSpinnerColor);
        assertEquals(Arrays.asList("Black", "White", "Red"), items(colour));
        choose(colour, 2);
        choose(design, 1);
        assertTrue(next.isEnabled());
        assertTrue(text(screen, R.id.materialSizeTV).endsWith(": Medium"));
        assertEquals(2, spinner(screen, R.id.appCompatSpinnerColor).getSelectedItemPosition());
        choose(spinner(screen, R.id.recyclerView_recut), 1);

        next.performClick();
        assertTrue(until(() -> shownIn(main, R.id.crossfade_content) instanceof CutTypeFragment));
        CutInfo cut = CutInfo.getObject();
        assertEquals("9003", cut.patternID);
        assertEquals("Acme A10", cut.deviceName);
        assertEquals("3", cut.colorID);
        assertEquals("Red", cut.colorName);
        assertEquals(2, Utils.getInt("reCutKey"));
    }

    @Test
    public void choosesTheDesignInFlow2() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        MyApplication.setCurrentMachine(3);   // the store's M4, in the flow its server sets (2)
        MainActivity main = startMain();
        View screen = open(main, "Nimbus N5");
        assertTrue(shownIn(main, R.id.crossfade_content) instanceof ProductOptionsFragment);
        View next = screen.findViewById(R.id.requestBlankPatternButtonNext);
        Spinner design = spinner(screen, R.id.recyclerView_patternType);
        assertEquals(Arrays.asList("Select design", "Full Cover", "Case Friendly"), items(design));
        assertFalse(next.isEnabled());

        choose(design, 2);
        assertEquals(Arrays.asList("Full Cover", "Case Friendly"), items(design));
        assertTrue(next.isEnabled());
        assertEquals("Small", text(screen, R.id.materialSizeTV));
        assertTrue(text(screen, R.id.materialsTextView).contains("Clear"));

        next.performClick();
        assertTrue(until(() -> shownIn(main, R.id.crossfade_content) instanceof CutTypeFragment));
        CutInfo cut = CutInfo.getObject();
        assertEquals("201", cut.deviceModelID);
        assertEquals("Nimbus N5", cut.deviceName);
        assertEquals("2", cut.designID);
        assertEquals("1", cut.sizeID);
        assertEquals("ss", cut.sizeCode);
        assertEquals("12", cut.materialOptions);
        assertEquals(1, Utils.getInt("reCutKey"));
    }

    @Test
    public void inFlow3WithoutTheCutTypeScreenNextOpensTheCutScreen() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        MyApplication.setCurrentMachine(3);
        MainActivity main = startMain();
        // As the server's flags would set them for a store in flow 3 without the cut-type screen.
        Utils.putString("m4Flow", "3");
        Utils.putString("showCutType", "0");
        View screen = open(main, "Nimbus N5");
        assertTrue(shownIn(main, R.id.crossfade_content) instanceof ProductOptionsFragment);
        choose(spinner(screen, R.id.recyclerView_patternType), 1);
        screen.findViewById(R.id.requestBlankPatternButtonNext).performClick();
        assertTrue(until(() -> main.getSupportFragmentManager().findFragmentByTag("CUT_SCREEN_TAG") instanceof CutScreenFragment));
        assertEquals("1", CutInfo.getObject().designID);
    }

    private static PatternData pattern(String id, String material, String materialName, String showColor,
                                       String design, String designName, String sizeID, String sizeName) {
        PatternData p = new PatternData(designName);
        p.patternID = id;
        p.deviceModelID = "101";
        p.materialID = material;
        p.materialName = materialName;
        p.showColor = showColor;
        p.designID = design;
        p.sizeID = sizeID;
        p.sizeCode = sizeID == null ? null : "mm";
        p.sizeName = sizeName;
        return p;
    }

    /**
     * Offline the choice comes from the database: switching material resets the design and the
     * colour, a pattern of unknown size is refused, and with no cut-type screen Next validates.
     */
    @Test
    public void aNewMaterialResetsTheDesignAndAnUnknownSizeIsRefused() throws Exception {
        storedLogin("harbour", "blue-kite-42");
        AppDatabase db = AppDatabase.getAppDatabase();
        offMain(() -> {
            ProductModel model = new ProductModel();
            model.deviceModelID = "101";
            model.name = "Acme A10";
            ArrayList<ProductModel> models = new ArrayList<>();
            models.add(model);
            db.productModelDAO().insertAll(models);
            db.offlineDeviceDAO().insertAll(new OfflineDevice("101"));
            db.patternDataDAO().insertAll(pattern("9001", "12", "Clear", "0", "1", "Full Cover", "2", "Medium"),
                    pattern("9004", "12", "Clear", "0", "2", "Case Friendly", null, null),
                    pattern("9003", "40", "Colour Skin", "1", "1", "Full Cover", "2", "Medium"));
            ArrayList<MaterialColor> colours = new ArrayList<>();
            for (String[] c : new String[][]{{"1", "Black"}, {"3", "Red"}}) {
                MaterialColor colour = new MaterialColor();
                colour.id = c[0];
                colour.name = c[1];
                colours.add(colour);
            }
            db.materialColorDAO().insertAll(colours);
            return null;
        });
        MyAPI.SetOfflineMode(true);
        MainActivity main = startMain();
        View screen = open(main, "Acme A10");
        View next = screen.findViewById(R.id.requestBlankPatternButtonNext);
        Spinner material = spinner(screen, R.id.recyclerView_blankType), design = spinner(screen, R.id.recyclerView_patternType);

        choose(material, 2);   // Colour Skin
        choose(design, 1);
        assertTrue(next.isEnabled());
        assertTrue(visible(screen, R.id.appCompatSpinnerColor));
        choose(spinner(screen, R.id.appCompatSpinnerColor), 1);   // Red

        choose(material, 0);   // Clear, now that the placeholder is gone
        assertFalse(next.isEnabled());
        assertFalse(visible(screen, R.id.appCompatSpinnerColor));
        assertEquals(Arrays.asList("Select design", "Case Friendly", "Full Cover"), items(design));

        choose(design, 1);     // Case Friendly, of no known size
        assertTrue(text(screen, R.id.materialSizeTV).endsWith(": Unknown"));
        next.performClick();
        idle();
        assertTrue(alert().startsWith("'Clear & Case Friendly' "));
        assertTrue(shownIn(main, R.id.crossfade_content) instanceof ProductDetailFragment);
        assertNull(CutInfo.getObject());

        choose(design, 1);     // Full Cover
        next.performClick();
        assertTrue(until(() -> shownIn(main, R.id.crossfade_content) instanceof ValidationFragment));
        CutInfo cut = CutInfo.getObject();
        assertEquals("9001", cut.patternID);
        assertEquals("", cut.colorID);   // nothing left of Colour Skin's colour
    }
}

package com.telbevel.isod;

import static com.telbevel.isod.network.StandIn.offMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.models.offline.OfflineDevice;
import com.telbevel.isod.models.offline.PatternData;
import com.telbevel.isod.models.offline.RecentUsedDevice;
import com.telbevel.isod.models.offline.UsageHistoryOffline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The database opens under the app and its DAOs read back what they stored. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void daosReadBackWhatWasStored() throws Exception {
        AppDatabase db = AppDatabase.getAppDatabase();

        ProductModel model = new ProductModel();
        model.deviceModelID = "101";
        model.name = "Phone 5";
        model.brandName = "Acme";
        ArrayList<ProductModel> models = new ArrayList<>();
        models.add(model);

        PatternData pattern = new PatternData("Full cover");
        pattern.patternID = "9001";
        pattern.deviceModelID = "101";
        pattern.pltContent = "SU0gUFUwLDA7";
        pattern.encoder = "base64";
        pattern.width = 700;

        List<?> read = offMain(() -> {
            db.productModelDAO().insertAll(models);
            db.patternDataDAO().insert(pattern);
            db.offlineDeviceDAO().insertAll(new OfflineDevice("101"));
            db.recentUsedDeviceDAO().insertAll(new RecentUsedDevice("101"));
            db.usageHistoryDAO().insertAll(new UsageHistoryOffline("dev", "9001", "1", "", "", "7", "3",
                    "ABCDE1234ss", "101", "55", "en", "", "Android", "2026-12-14 10:00", 1000L, 0, 1, "", "", "USB", "0"));
            List<Object> out = new ArrayList<>();
            out.add(db.productModelDAO().findById("101").name);
            out.add(db.patternDataDAO().getPltContent("9001"));
            out.add(db.patternDataDAO().getPattern("9001").width);
            out.add(db.recentUsedDeviceDAO().findById("101").deviceModelID);
            out.add(db.productModelDAO().getRecent().size());
            out.add(db.usageHistoryDAO().count());
            out.add(db.usageHistoryDAO().getAll(1000L).get(0).blankCode);
            return out;
        });
        assertEquals("Phone 5", read.get(0));
        assertEquals("SU0gUFUwLDA7", read.get(1));
        assertEquals(700, read.get(2));
        assertEquals("101", read.get(3));
        assertEquals(1, read.get(4));
        assertEquals(1, read.get(5));
        assertEquals("ABCDE1234ss", read.get(6));

        assertNull(offMain(() -> db.productModelDAO().findById("999")));
    }
}

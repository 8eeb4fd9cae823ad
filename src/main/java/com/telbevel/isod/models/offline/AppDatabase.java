/*
 * Room database keeping the app's offline data in eight entity tables at schema version 8, with
 * one DAO accessor per entity. getAppDatabase builds the database lazily in one named file, caches
 * it, and registers step migrations covering every version from 1 up to 8. Room chains these
 * steps, so a database found at any older version is upgraded one version at a time. A fresh
 * install is created straight at version 8 and runs no migration.
 */
package com.telbevel.isod.models.offline;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.models.MaterialColor;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

/**
 * Raise this version whenever an entity's fields change, and add a matching Migration to
 * getAppDatabase. After migrating, Room checks the resulting schema against these entities.
 */
@Database(entities = {ProductModel.class, APIResponseData.class, PatternData.class, UsageHistoryOffline.class, RecentUsedDevice.class, UsageHistoryTime.class, OfflineDevice.class, MaterialColor.class}, version = 8)
public abstract class AppDatabase extends RoomDatabase {
    // Null until the first call to getAppDatabase.
    private static AppDatabase appDatabase;
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // A NOT NULL column added to existing rows needs a DEFAULT, so older UsageHistoryTime
            // rows get offlineType 0.
            database.execSQL("ALTER TABLE UsageHistoryTime ADD COLUMN offlineType INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The column is a TEXT primary key declared NOT NULL, matching the @NonNull String key
            // on OfflineDevice.
            database.execSQL("CREATE TABLE OfflineDevice (deviceModelID TEXT PRIMARY KEY NOT NULL)");

            database.execSQL("ALTER TABLE PatternData ADD COLUMN pltName TEXT");

            // Existing pattern rows get status 1.
            database.execSQL("ALTER TABLE PatternData ADD COLUMN status INTEGER NOT NULL DEFAULT 1");
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Sets status 1 on rows with no pltName, and that includes rows stored before the
            // pltName column existed.
            database.execSQL("UPDATE PatternData SET status = 1 WHERE pltName IS NULL");
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UsageHistoryTime ADD COLUMN retailerStoreID TEXT");
            database.execSQL("ALTER TABLE UsageHistoryTime ADD COLUMN cutterType INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE UsageHistoryOffline ADD COLUMN cutterType INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE RecentUsedDevice ADD COLUMN noOfCut INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE RecentUsedDevice ADD COLUMN userAdded INTEGER NOT NULL DEFAULT 0");
            database.execSQL("CREATE TABLE MaterialColor (id TEXT PRIMARY KEY NOT NULL, name TEXT)");
            // PatternData is dropped and rebuilt rather than altered, which discards every stored
            // pattern. The column list must match the PatternData entity exactly, or Room's schema
            // check fails.
            database.execSQL("DROP TABLE PatternData");
            database.execSQL("CREATE TABLE PatternData (patternID TEXT PRIMARY KEY NOT NULL," +
                    "deviceModelID TEXT,designID TEXT,designName TEXT,materialID TEXT,materialName TEXT,sizeID TEXT,sizeName TEXT,sizeCode TEXT,showColor TEXT," +
                    "pressure INTEGER NOT NULL DEFAULT 0,bladeDepth INTEGER NOT NULL DEFAULT 0,acceleration INTEGER NOT NULL DEFAULT 0,force INTEGER NOT NULL DEFAULT 0," +
                    "topMargin INTEGER NOT NULL DEFAULT 0,rightMargin INTEGER NOT NULL DEFAULT 0,speed INTEGER NOT NULL DEFAULT 0,width INTEGER NOT NULL DEFAULT 0,height INTEGER NOT NULL DEFAULT 0,cameoSpeed INTEGER NOT NULL DEFAULT 0," +
                    "status INTEGER NOT NULL DEFAULT 0,passes TEXT,tool TEXT,lessMargin TEXT,lessMarginMessage TEXT,lessMarginImage TEXT," +
                    "patternPNGUrl TEXT,pltContent TEXT,pltFileName TEXT)");
            // These steps run inside the migration, so they happen only on an upgrade from version
            // 4 and never on a fresh install. OfflineDevice is emptied together with the rebuilt
            // patterns, then the API timestamp is reset and deviceConfig is stored as 1.
            database.execSQL("DELETE FROM OfflineDevice");
            MyAPI.resetTimeStamp();
            Utils.putInt("deviceConfig", 1);
        }
    };

    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Nullable TEXT columns need no default, so existing rows read null.
            database.execSQL("ALTER TABLE UsageHistoryOffline ADD COLUMN campaignID TEXT");
            database.execSQL("ALTER TABLE UsageHistoryOffline ADD COLUMN cutterName TEXT");
            database.execSQL("ALTER TABLE UsageHistoryOffline ADD COLUMN connectionType TEXT");
        }
    };


    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing pattern rows get encoder 'custom', and the column stays nullable.
            database.execSQL("ALTER TABLE PatternData ADD COLUMN encoder TEXT DEFAULT 'custom'");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UsageHistoryOffline ADD COLUMN preCut TEXT");
        }
    };

    // Room generates each implementation, such as APIResponseData_DAO_Impl.
    public abstract ProductModel.DAO productModelDAO();

    public abstract APIResponseData.DAO apiRDAO();

    public abstract PatternData.DAO patternDataDAO();

    public abstract UsageHistoryOffline.DAO usageHistoryDAO();

    public abstract UsageHistoryTime.DAO usageHistoryTimeDAO();

    public abstract RecentUsedDevice.DAO recentUsedDeviceDAO();

    public abstract OfflineDevice.DAO offlineDeviceDAO();

    public abstract MaterialColor.DAO materialColorDAO();

    // Builds the database with the application context on first use, and later calls return the
    // cached instance. No fallback is configured, so a gap in the migration list makes Room throw
    // when it opens an older database. Without allowMainThreadQueries, DAO calls must run off the
    // main thread.
    public static AppDatabase getAppDatabase() {
        if (appDatabase == null) {
            appDatabase = Room.databaseBuilder(MyApplication.getApplication(), AppDatabase.class, "zagg database")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8)
                    .build();
        }
        return appDatabase;
    }

}

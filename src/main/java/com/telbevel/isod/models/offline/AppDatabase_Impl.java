/*
 * Defines the SQLite storage behind AppDatabase as eight tables, and gives the Room runtime
 * everything it needs to create, check, track and clear them. createOpenDelegate returns callbacks
 * that Room runs when it opens the file: createAllTables builds a new file, onValidateSchema
 * compares the tables on disk with the layout this class expects, and onOpen starts change
 * tracking. createInvalidationTracker and clearAllTables work on the same list of table names.
 * Each DAO getter builds its implementation on first use, binds it to this database, and keeps it
 * in a volatile field so every later call returns the same object.
 */
package com.telbevel.isod.models.offline;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.telbevel.isod.models.MaterialColor;
import com.telbevel.isod.models.MaterialColor_DAO_Impl;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.ProductModel_DAO_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's own base types are used through raw and deprecated signatures here, so those two warning
 * kinds are muted for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO for APIResponseData, null until apiRDAO first runs. Because the field is volatile,
  // a thread that reads it outside the lock sees a fully built object.
  private volatile APIResponseData.DAO _aPIResponseData;

  // Cached DAO for RecentUsedDevice, filled by recentUsedDeviceDAO under the same double-checked
  // pattern as the other seven fields.
  private volatile RecentUsedDevice.DAO _recentUsedDevice;

  // Cached DAO for ProductModel, filled once by productModelDAO.
  private volatile ProductModel.DAO _productModel;

  // Cached DAO for PatternData, filled once by patternDataDAO.
  private volatile PatternData.DAO _patternData;

  // Cached DAO for UsageHistoryOffline, filled once by usageHistoryDAO.
  private volatile UsageHistoryOffline.DAO _usageHistoryOffline;

  // Cached DAO for UsageHistoryTime, filled once by usageHistoryTimeDAO.
  private volatile UsageHistoryTime.DAO _usageHistoryTime;

  // Cached DAO for OfflineDevice, filled once by offlineDeviceDAO.
  private volatile OfflineDevice.DAO _offlineDevice;

  // Cached DAO for MaterialColor, filled once by materialColorDAO.
  private volatile MaterialColor.DAO _materialColor;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first string must equal the identity_hash that createAllTables writes into
    // room_master_table. If the two differ, the file on disk and this code will not be seen as the
    // same schema. Any change to a table must be made in createAllTables, onValidateSchema and
    // these identifiers together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(8, "17a4d45dc604034efade03c7126d2834", "ddee73e82732f3f3cf4b80d7c32efd5f") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Each CREATE uses IF NOT EXISTS, so running it against a file that already has the table
        // leaves that table and its rows untouched. The column lists here must match the TableInfo
        // maps in onValidateSchema column for column, or validation fails on the next open.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `APIResponseData` (`apiUrl` TEXT NOT NULL, `response` BLOB, PRIMARY KEY(`apiUrl`))");
        // deviceModelID is the primary key, so the table holds at most one row per device model. A
        // second insert with the same id conflicts with the first row rather than adding another.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `RecentUsedDevice` (`deviceModelID` TEXT NOT NULL, `lastUsedTime` INTEGER NOT NULL, `noOfCut` INTEGER NOT NULL, `userAdded` INTEGER NOT NULL, PRIMARY KEY(`deviceModelID`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ProductModel` (`deviceModelID` TEXT NOT NULL, `brandName` TEXT, `tag` TEXT, `brandID` TEXT, `categoryID` TEXT, `name` TEXT, `description` TEXT, `featuredStatus` TEXT, `status` TEXT, `modelThumbnail` TEXT, `modelImage` TEXT, `brandImage` TEXT, `noOfCut` INTEGER NOT NULL, PRIMARY KEY(`deviceModelID`))");
        // The thirty columns here match the thirty entries put into _columnsPatternData below.
        // Numeric settings are INTEGER NOT NULL, so a row without a value for any of them is
        // rejected by SQLite.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PatternData` (`patternID` TEXT NOT NULL, `deviceModelID` TEXT, `designID` TEXT, `designName` TEXT, `materialID` TEXT, `materialName` TEXT, `sizeID` TEXT, `sizeName` TEXT, `sizeCode` TEXT, `showColor` TEXT, `pressure` INTEGER NOT NULL, `bladeDepth` INTEGER NOT NULL, `acceleration` INTEGER NOT NULL, `force` INTEGER NOT NULL, `topMargin` INTEGER NOT NULL, `rightMargin` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `cameoSpeed` INTEGER NOT NULL, `passes` TEXT, `tool` TEXT, `lessMargin` TEXT, `lessMarginMessage` TEXT, `lessMarginImage` TEXT, `patternPNGUrl` TEXT, `encoder` TEXT, `pltContent` TEXT, `pltFileName` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`patternID`))");
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns an increasing id when none is
        // given. AUTOINCREMENT also means ids of deleted rows are not handed out again. This is
        // the only table whose key is not supplied by the caller.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UsageHistoryOffline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceIdentifier` TEXT, `patternID` TEXT, `usageTypeID` TEXT, `misCutID` TEXT, `warrantyID` TEXT, `storeID` TEXT, `storeUserID` TEXT, `blankCode` TEXT, `deviceModelID` TEXT, `serialCodeUsageID` TEXT, `lang` TEXT, `materialColorID` TEXT, `deviceType` TEXT, `cutTime` TEXT, `offlineStart` INTEGER NOT NULL, `failOver` INTEGER NOT NULL, `cutterType` INTEGER NOT NULL, `campaignID` TEXT, `cutterName` TEXT, `connectionType` TEXT, `preCut` TEXT)");
        // offlineStart is the primary key, so two rows with the same offlineStart value collide.
        // For example, inserting 1000 twice conflicts instead of keeping two periods.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UsageHistoryTime` (`offlineStart` INTEGER NOT NULL, `offlineEnd` INTEGER NOT NULL, `storeID` TEXT, `errorCode` TEXT, `offlineType` INTEGER NOT NULL, `deviceIdentifier` TEXT, `retailerStoreID` TEXT, `cutterType` INTEGER NOT NULL, PRIMARY KEY(`offlineStart`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `OfflineDevice` (`deviceModelID` TEXT NOT NULL, PRIMARY KEY(`deviceModelID`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `MaterialColor` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds a single row, with id 42, that records the identity hash of the
        // schema that built the file.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with id 42 rather than failing if it already
        // exists, so this step can run again without error.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17a4d45dc604034efade03c7126d2834')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the eight entity tables are dropped here. room_master_table is not in this list.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `APIResponseData`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `RecentUsedDevice`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ProductModel`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PatternData`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UsageHistoryOffline`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UsageHistoryTime`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OfflineDevice`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `MaterialColor`");
      }

      // No extra work is done when a new file is created, because createAllTables has already
      // built every table.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Registers the tracked tables on this connection so that later writes can be reported to
        // observers through the tracker from createInvalidationTracker.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes FTS sync triggers before any migration runs, so that migration steps that alter
        // tables do not trip over those triggers.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Nothing is needed after a migration. Room calls onValidateSchema to check the result.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected layout of APIResponseData. The initial capacity of each map equals its column
        // count (2 here, then 4, 13, 30, 22, 8, 1 and 2); this is only a sizing hint, not a limit.
        final Map<String, TableInfo.Column> _columnsAPIResponseData = new HashMap<String, TableInfo.Column>(2);
        // Arguments are name, declared type, NOT NULL, position in the primary key, default value
        // and origin. apiUrl is NOT NULL and the first (and only) key column, while response on
        // the next line is nullable with position 0, meaning it is not part of the key.
        _columnsAPIResponseData.put("apiUrl", new TableInfo.Column("apiUrl", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPIResponseData.put("response", new TableInfo.Column("response", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the expected table has no foreign keys and no indices. A table on disk
        // that has either one will not be equal to this description.
        final Set<TableInfo.ForeignKey> _foreignKeysAPIResponseData = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAPIResponseData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAPIResponseData = new TableInfo("APIResponseData", _columnsAPIResponseData, _foreignKeysAPIResponseData, _indicesAPIResponseData);
        // Reads the table's real columns, keys and indices from the open connection, so the
        // comparison below runs against the file as it is.
        final TableInfo _existingAPIResponseData = TableInfo.read(connection, "APIResponseData");
        // Checks stop at the first table that differs, and the tables after it are not examined.
        // For example, if ProductModel on disk lacked noOfCut, APIResponseData and
        // RecentUsedDevice would pass and the method would return there without reading
        // PatternData or later tables.
        if (!_infoAPIResponseData.equals(_existingAPIResponseData)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions so the differing column can be seen in the text.
          return new RoomOpenDelegate.ValidationResult(false, "APIResponseData(com.telbevel.isod.models.offline.APIResponseData).\n"
                  + " Expected:\n" + _infoAPIResponseData + "\n"
                  + " Found:\n" + _existingAPIResponseData);
        }
        // RecentUsedDevice: the key column comes first with position 1, and the three INTEGER
        // columns are NOT NULL, matching the DDL.
        final Map<String, TableInfo.Column> _columnsRecentUsedDevice = new HashMap<String, TableInfo.Column>(4);
        _columnsRecentUsedDevice.put("deviceModelID", new TableInfo.Column("deviceModelID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentUsedDevice.put("lastUsedTime", new TableInfo.Column("lastUsedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentUsedDevice.put("noOfCut", new TableInfo.Column("noOfCut", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentUsedDevice.put("userAdded", new TableInfo.Column("userAdded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRecentUsedDevice = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRecentUsedDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentUsedDevice = new TableInfo("RecentUsedDevice", _columnsRecentUsedDevice, _foreignKeysRecentUsedDevice, _indicesRecentUsedDevice);
        final TableInfo _existingRecentUsedDevice = TableInfo.read(connection, "RecentUsedDevice");
        if (!_infoRecentUsedDevice.equals(_existingRecentUsedDevice)) {
          return new RoomOpenDelegate.ValidationResult(false, "RecentUsedDevice(com.telbevel.isod.models.offline.RecentUsedDevice).\n"
                  + " Expected:\n" + _infoRecentUsedDevice + "\n"
                  + " Found:\n" + _existingRecentUsedDevice);
        }
        // ProductModel's entity class lives in a different package from the others, as the class
        // name in the failure message below reflects. Only deviceModelID and noOfCut are NOT NULL.
        final Map<String, TableInfo.Column> _columnsProductModel = new HashMap<String, TableInfo.Column>(13);
        _columnsProductModel.put("deviceModelID", new TableInfo.Column("deviceModelID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("brandID", new TableInfo.Column("brandID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("categoryID", new TableInfo.Column("categoryID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("featuredStatus", new TableInfo.Column("featuredStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("modelThumbnail", new TableInfo.Column("modelThumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("modelImage", new TableInfo.Column("modelImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("brandImage", new TableInfo.Column("brandImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductModel.put("noOfCut", new TableInfo.Column("noOfCut", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysProductModel = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesProductModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductModel = new TableInfo("ProductModel", _columnsProductModel, _foreignKeysProductModel, _indicesProductModel);
        final TableInfo _existingProductModel = TableInfo.read(connection, "ProductModel");
        if (!_infoProductModel.equals(_existingProductModel)) {
          return new RoomOpenDelegate.ValidationResult(false, "ProductModel(com.telbevel.isod.models.ProductModel).\n"
                  + " Expected:\n" + _infoProductModel + "\n"
                  + " Found:\n" + _existingProductModel);
        }
        // PatternData has the largest layout, with 30 columns. Only patternID is in the key, and
        // every INTEGER column is NOT NULL while every TEXT column apart from the key is nullable.
        final Map<String, TableInfo.Column> _columnsPatternData = new HashMap<String, TableInfo.Column>(30);
        _columnsPatternData.put("patternID", new TableInfo.Column("patternID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("deviceModelID", new TableInfo.Column("deviceModelID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("designID", new TableInfo.Column("designID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("designName", new TableInfo.Column("designName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("materialID", new TableInfo.Column("materialID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("materialName", new TableInfo.Column("materialName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("sizeID", new TableInfo.Column("sizeID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("sizeName", new TableInfo.Column("sizeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("sizeCode", new TableInfo.Column("sizeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("showColor", new TableInfo.Column("showColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("pressure", new TableInfo.Column("pressure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("bladeDepth", new TableInfo.Column("bladeDepth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("acceleration", new TableInfo.Column("acceleration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("force", new TableInfo.Column("force", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("topMargin", new TableInfo.Column("topMargin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("rightMargin", new TableInfo.Column("rightMargin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("cameoSpeed", new TableInfo.Column("cameoSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("passes", new TableInfo.Column("passes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("tool", new TableInfo.Column("tool", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("lessMargin", new TableInfo.Column("lessMargin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("lessMarginMessage", new TableInfo.Column("lessMarginMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("lessMarginImage", new TableInfo.Column("lessMarginImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("patternPNGUrl", new TableInfo.Column("patternPNGUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("encoder", new TableInfo.Column("encoder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("pltContent", new TableInfo.Column("pltContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("pltFileName", new TableInfo.Column("pltFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatternData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPatternData = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPatternData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatternData = new TableInfo("PatternData", _columnsPatternData, _foreignKeysPatternData, _indicesPatternData);
        final TableInfo _existingPatternData = TableInfo.read(connection, "PatternData");
        if (!_infoPatternData.equals(_existingPatternData)) {
          return new RoomOpenDelegate.ValidationResult(false, "PatternData(com.telbevel.isod.models.offline.PatternData).\n"
                  + " Expected:\n" + _infoPatternData + "\n"
                  + " Found:\n" + _existingPatternData);
        }
        // UsageHistoryOffline: the expected layout lists id as a NOT NULL INTEGER key.
        // AUTOINCREMENT is not part of the compared description, only the column type, nullability
        // and key position.
        final Map<String, TableInfo.Column> _columnsUsageHistoryOffline = new HashMap<String, TableInfo.Column>(22);
        _columnsUsageHistoryOffline.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("deviceIdentifier", new TableInfo.Column("deviceIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("patternID", new TableInfo.Column("patternID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("usageTypeID", new TableInfo.Column("usageTypeID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("misCutID", new TableInfo.Column("misCutID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("warrantyID", new TableInfo.Column("warrantyID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("storeID", new TableInfo.Column("storeID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("storeUserID", new TableInfo.Column("storeUserID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("blankCode", new TableInfo.Column("blankCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("deviceModelID", new TableInfo.Column("deviceModelID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("serialCodeUsageID", new TableInfo.Column("serialCodeUsageID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("materialColorID", new TableInfo.Column("materialColorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("cutTime", new TableInfo.Column("cutTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("offlineStart", new TableInfo.Column("offlineStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("failOver", new TableInfo.Column("failOver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("cutterType", new TableInfo.Column("cutterType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("campaignID", new TableInfo.Column("campaignID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("cutterName", new TableInfo.Column("cutterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("connectionType", new TableInfo.Column("connectionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryOffline.put("preCut", new TableInfo.Column("preCut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUsageHistoryOffline = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUsageHistoryOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsageHistoryOffline = new TableInfo("UsageHistoryOffline", _columnsUsageHistoryOffline, _foreignKeysUsageHistoryOffline, _indicesUsageHistoryOffline);
        final TableInfo _existingUsageHistoryOffline = TableInfo.read(connection, "UsageHistoryOffline");
        if (!_infoUsageHistoryOffline.equals(_existingUsageHistoryOffline)) {
          return new RoomOpenDelegate.ValidationResult(false, "UsageHistoryOffline(com.telbevel.isod.models.offline.UsageHistoryOffline).\n"
                  + " Expected:\n" + _infoUsageHistoryOffline + "\n"
                  + " Found:\n" + _existingUsageHistoryOffline);
        }
        // UsageHistoryTime uses offlineStart, an INTEGER, as its single key column, matching the
        // PRIMARY KEY clause in createAllTables.
        final Map<String, TableInfo.Column> _columnsUsageHistoryTime = new HashMap<String, TableInfo.Column>(8);
        _columnsUsageHistoryTime.put("offlineStart", new TableInfo.Column("offlineStart", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryTime.put("offlineEnd", new TableInfo.Column("offlineEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryTime.put("storeID", new TableInfo.Column("storeID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryTime.put("errorCode", new TableInfo.Column("errorCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryTime.put("offlineType", new TableInfo.Column("offlineType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryTime.put("deviceIdentifier", new TableInfo.Column("deviceIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryTime.put("retailerStoreID", new TableInfo.Column("retailerStoreID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsageHistoryTime.put("cutterType", new TableInfo.Column("cutterType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUsageHistoryTime = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUsageHistoryTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsageHistoryTime = new TableInfo("UsageHistoryTime", _columnsUsageHistoryTime, _foreignKeysUsageHistoryTime, _indicesUsageHistoryTime);
        final TableInfo _existingUsageHistoryTime = TableInfo.read(connection, "UsageHistoryTime");
        if (!_infoUsageHistoryTime.equals(_existingUsageHistoryTime)) {
          return new RoomOpenDelegate.ValidationResult(false, "UsageHistoryTime(com.telbevel.isod.models.offline.UsageHistoryTime).\n"
                  + " Expected:\n" + _infoUsageHistoryTime + "\n"
                  + " Found:\n" + _existingUsageHistoryTime);
        }
        // OfflineDevice holds nothing but its key, so each row only marks a deviceModelID as
        // present.
        final Map<String, TableInfo.Column> _columnsOfflineDevice = new HashMap<String, TableInfo.Column>(1);
        _columnsOfflineDevice.put("deviceModelID", new TableInfo.Column("deviceModelID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysOfflineDevice = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOfflineDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineDevice = new TableInfo("OfflineDevice", _columnsOfflineDevice, _foreignKeysOfflineDevice, _indicesOfflineDevice);
        final TableInfo _existingOfflineDevice = TableInfo.read(connection, "OfflineDevice");
        if (!_infoOfflineDevice.equals(_existingOfflineDevice)) {
          return new RoomOpenDelegate.ValidationResult(false, "OfflineDevice(com.telbevel.isod.models.offline.OfflineDevice).\n"
                  + " Expected:\n" + _infoOfflineDevice + "\n"
                  + " Found:\n" + _existingOfflineDevice);
        }
        // MaterialColor's key is the TEXT column id, not an INTEGER row id as in
        // UsageHistoryOffline.
        final Map<String, TableInfo.Column> _columnsMaterialColor = new HashMap<String, TableInfo.Column>(2);
        _columnsMaterialColor.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterialColor.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMaterialColor = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMaterialColor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaterialColor = new TableInfo("MaterialColor", _columnsMaterialColor, _foreignKeysMaterialColor, _indicesMaterialColor);
        final TableInfo _existingMaterialColor = TableInfo.read(connection, "MaterialColor");
        if (!_infoMaterialColor.equals(_existingMaterialColor)) {
          return new RoomOpenDelegate.ValidationResult(false, "MaterialColor(com.telbevel.isod.models.MaterialColor).\n"
                  + " Expected:\n" + _infoMaterialColor + "\n"
                  + " Found:\n" + _existingMaterialColor);
        }
        // Reached only when all eight tables compare equal. The null message goes with the success
        // flag.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table here has FTS shadow tables and no view depends on these
    // tables.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified by these table names, so the names must be written exactly as in the
    // CREATE statements. A table left out of this list would not report its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "APIResponseData","RecentUsedDevice","ProductModel","PatternData","UsageHistoryOffline","UsageHistoryTime","OfflineDevice","MaterialColor");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of all eight tables while keeping the tables themselves. The leading false
    // is the foreign-key flag, and every foreign-key set in onValidateSchema is empty.
    super.performClear(false, "APIResponseData","RecentUsedDevice","ProductModel","PatternData","UsageHistoryOffline","UsageHistoryTime","OfflineDevice","MaterialColor");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports through its
    // static getRequiredConverters, so the runtime can match them against the converters supplied
    // to the database.
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    _result.put(APIResponseData.DAO.class, APIResponseData_DAO_Impl.getRequiredConverters());
    _result.put(RecentUsedDevice.DAO.class, RecentUsedDevice_DAO_Impl.getRequiredConverters());
    _result.put(ProductModel.DAO.class, ProductModel_DAO_Impl.getRequiredConverters());
    _result.put(PatternData.DAO.class, PatternData_DAO_Impl.getRequiredConverters());
    _result.put(UsageHistoryOffline.DAO.class, UsageHistoryOffline_DAO_Impl.getRequiredConverters());
    _result.put(UsageHistoryTime.DAO.class, UsageHistoryTime_DAO_Impl.getRequiredConverters());
    _result.put(OfflineDevice.DAO.class, OfflineDevice_DAO_Impl.getRequiredConverters());
    _result.put(MaterialColor.DAO.class, MaterialColor_DAO_Impl.getRequiredConverters());
    return _result;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the returned set is always empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _result = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _result;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list and does not read the spec map passed in, so any schema change has to
    // come from migrations registered elsewhere.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Every DAO getter below follows the same pattern; this one is traced in full.
  @Override
  public APIResponseData.DAO apiRDAO() {
    // Fast path: once the field is set, callers return it without taking the lock.
    if (_aPIResponseData != null) {
      return _aPIResponseData;
    } else {
      // Locks on the database object itself. All eight getters share this one monitor, so a first
      // call to one getter briefly blocks first calls to the others.
      synchronized(this) {
        // Checked again inside the lock. If two threads both saw null above, the second to enter
        // finds the field already set, skips construction and returns the first thread's object,
        // so only one implementation is ever built.
        if(_aPIResponseData == null) {
          // The implementation receives this database, so its queries run on the same connections
          // and its writes are seen by the invalidation tracker.
          _aPIResponseData = new APIResponseData_DAO_Impl(this);
        }
        // Returned inside the lock, so the caller gets the value this thread either just stored or
        // found already stored.
        return _aPIResponseData;
      }
    }
  }

  // Same double-checked creation as apiRDAO, for the RecentUsedDevice table.
  @Override
  public RecentUsedDevice.DAO recentUsedDeviceDAO() {
    if (_recentUsedDevice != null) {
      return _recentUsedDevice;
    } else {
      synchronized(this) {
        if(_recentUsedDevice == null) {
          _recentUsedDevice = new RecentUsedDevice_DAO_Impl(this);
        }
        return _recentUsedDevice;
      }
    }
  }

  // Same double-checked creation, for ProductModel. Its implementation class is imported from the
  // models package.
  @Override
  public ProductModel.DAO productModelDAO() {
    if (_productModel != null) {
      return _productModel;
    } else {
      synchronized(this) {
        if(_productModel == null) {
          _productModel = new ProductModel_DAO_Impl(this);
        }
        return _productModel;
      }
    }
  }

  // Same double-checked creation, for PatternData.
  @Override
  public PatternData.DAO patternDataDAO() {
    if (_patternData != null) {
      return _patternData;
    } else {
      synchronized(this) {
        if(_patternData == null) {
          _patternData = new PatternData_DAO_Impl(this);
        }
        return _patternData;
      }
    }
  }

  // Same double-checked creation, for UsageHistoryOffline.
  @Override
  public UsageHistoryOffline.DAO usageHistoryDAO() {
    if (_usageHistoryOffline != null) {
      return _usageHistoryOffline;
    } else {
      synchronized(this) {
        if(_usageHistoryOffline == null) {
          _usageHistoryOffline = new UsageHistoryOffline_DAO_Impl(this);
        }
        return _usageHistoryOffline;
      }
    }
  }

  // Same double-checked creation, for UsageHistoryTime.
  @Override
  public UsageHistoryTime.DAO usageHistoryTimeDAO() {
    if (_usageHistoryTime != null) {
      return _usageHistoryTime;
    } else {
      synchronized(this) {
        if(_usageHistoryTime == null) {
          _usageHistoryTime = new UsageHistoryTime_DAO_Impl(this);
        }
        return _usageHistoryTime;
      }
    }
  }

  // Same double-checked creation, for OfflineDevice.
  @Override
  public OfflineDevice.DAO offlineDeviceDAO() {
    if (_offlineDevice != null) {
      return _offlineDevice;
    } else {
      synchronized(this) {
        if(_offlineDevice == null) {
          _offlineDevice = new OfflineDevice_DAO_Impl(this);
        }
        return _offlineDevice;
      }
    }
  }

  // Same double-checked creation, for MaterialColor. Its implementation class is imported from the
  // models package.
  @Override
  public MaterialColor.DAO materialColorDAO() {
    if (_materialColor != null) {
      return _materialColor;
    } else {
      synchronized(this) {
        if(_materialColor == null) {
          _materialColor = new MaterialColor_DAO_Impl(this);
        }
        return _materialColor;
      }
    }
  }
}

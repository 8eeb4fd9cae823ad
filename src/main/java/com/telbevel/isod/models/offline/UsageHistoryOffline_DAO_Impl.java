/*
 * Stores, reads and deletes UsageHistoryOffline rows in one SQLite table through a RoomDatabase,
 * so each entity maps field by field to a table row. The constructor builds two reusable adapters:
 * one writes all 22 columns with INSERT OR REPLACE, and one deletes a row by id. Each public
 * method runs its SQL inside DBUtil.performBlocking, which supplies a connection and blocks the
 * caller until the work ends. Writes ask for a transaction and reads ask for a read-only
 * connection. Every read query turns rows back into entities the same way: it looks up column
 * positions by name once, maps SQL NULL to Java null for text columns, passes 21 values to the
 * constructor and sets id afterwards.
 */
package com.telbevel.isod.models.offline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the DAO interface declared inside UsageHistoryOffline, so callers reach these methods
 * through that interface rather than this class. The class holds no mutable state of its own
 * beyond the final references set in the constructor.
 */
@SuppressWarnings({"CastCanBeRemovedNarrowingVariableType", "deprecation"})
public final class UsageHistoryOffline_DAO_Impl implements UsageHistoryOffline.DAO {
  // Database every method passes to DBUtil.performBlocking. It is the only source of connections,
  // so every query and write in this class runs against it.
  private final RoomDatabase db;

  // Reusable insert adapter built once in the constructor and shared by each insertAll call. Its
  // SQL and its bind order must stay in step with each other.
  private final EntityInsertAdapter<UsageHistoryOffline> __insertAdapterOfUsageHistoryOffline;

  // Reusable delete adapter that matches rows only by id. The delete(UsageHistoryOffline) overload
  // uses it.
  private final EntityDeleteOrUpdateAdapter<UsageHistoryOffline> __deleteAdapterOfUsageHistoryOffline;

  // Builds both adapters up front, so later calls only bind values and run. The database must be
  // non-null, because every method depends on it.
  public UsageHistoryOffline_DAO_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    // The insert adapter pairs a fixed SQL text with a bind method. The placeholder order in
    // createQuery defines which index each field must use in bind.
    this.__insertAdapterOfUsageHistoryOffline = new EntityInsertAdapter<UsageHistoryOffline>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new entity whose id is still 0 lets the
        // database choose the key. For example, an id of 0 becomes NULL, while an id of 7 is
        // written as 7. With OR REPLACE, a row that clashes with an existing row on a unique key,
        // such as an equal id, replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `UsageHistoryOffline` (`id`,`deviceIdentifier`,`patternID`,`usageTypeID`,`misCutID`,`warrantyID`,`storeID`,`storeUserID`,`blankCode`,`deviceModelID`,`serialCodeUsageID`,`lang`,`materialColorID`,`deviceType`,`cutTime`,`offlineStart`,`failOver`,`cutterType`,`campaignID`,`cutterName`,`connectionType`,`preCut`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the entity's fields to placeholders 1 to 22 in the exact column order of the INSERT
      // text. Moving a column in one place without the other would write values into the wrong
      // columns.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UsageHistoryOffline entity) {
        // id is always bound as a number. The SQL, not this method, turns 0 into NULL.
        statement.bindLong(1, entity.id);
        // Each text field goes through the same null check. bindText is reached only for non-null
        // values, and a null field becomes SQL NULL at its own index.
        if (entity.deviceIdentifier == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.deviceIdentifier);
        }
        if (entity.patternID == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.patternID);
        }
        if (entity.usageTypeID == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.usageTypeID);
        }
        if (entity.misCutID == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.misCutID);
        }
        if (entity.warrantyID == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.warrantyID);
        }
        if (entity.storeID == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.storeID);
        }
        if (entity.storeUserID == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.storeUserID);
        }
        if (entity.blankCode == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.blankCode);
        }
        if (entity.deviceModelID == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.deviceModelID);
        }
        if (entity.serialCodeUsageID == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.serialCodeUsageID);
        }
        if (entity.lang == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.lang);
        }
        if (entity.materialColorID == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.materialColorID);
        }
        if (entity.deviceType == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.deviceType);
        }
        if (entity.cutTime == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.cutTime);
        }
        // offlineStart, failOver and cutterType are bound directly as integers with no null
        // branch. They are the only non-text columns besides id, and the read paths read them back
        // with getLong.
        statement.bindLong(16, entity.offlineStart);
        statement.bindLong(17, entity.failOver);
        statement.bindLong(18, entity.cutterType);
        // The last four text columns, 19 to 22, keep the same null-or-text rule as columns 2 to
        // 15.
        if (entity.campaignID == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.campaignID);
        }
        if (entity.cutterName == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.cutterName);
        }
        if (entity.connectionType == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.connectionType);
        }
        if (entity.preCut == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.preCut);
        }
      }
    };
    // The delete adapter binds only the key. Every other field of the entity passed in is ignored.
    this.__deleteAdapterOfUsageHistoryOffline = new EntityDeleteOrUpdateAdapter<UsageHistoryOffline>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Removes at most the rows whose id equals the bound value. An entity whose id matches no
        // row deletes nothing and raises no error.
        return "DELETE FROM `UsageHistoryOffline` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UsageHistoryOffline entity) {
        // The single placeholder takes the entity's id. Callers must therefore pass an entity
        // whose id came from a read, not one still holding 0 from construction.
        statement.bindLong(1, entity.id);
      }
    };
  }

  // Writes every entity in the varargs array through the shared insert adapter. An empty call
  // writes nothing.
  @Override
  public void insertAll(final UsageHistoryOffline... usageHistory) {
    // The flags ask for a writable connection inside one transaction. If any row in the batch
    // fails, the whole batch is rolled back rather than leaving some rows written.
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      __insertAdapterOfUsageHistoryOffline.insert(_connection, usageHistory);
      // The block must return a value for performBlocking. null stands for no result here.
      return null;
    });
  }

  // Deletes the one row whose id matches the given entity, using the delete adapter.
  @Override
  public void delete(final UsageHistoryOffline usageHistory) {
    // Runs as a write inside a transaction, the same way as insertAll.
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      __deleteAdapterOfUsageHistoryOffline.handle(_connection, usageHistory);
      return null;
    });
  }

  // Returns every row whose offlineStart equals the argument exactly. A stored 1000 matches only
  // 1000, not 1001. If no row matches, the result is an empty list, never null.
  @NonNull
  @Override
  public List<UsageHistoryOffline> getAll(final long offlineStart) {
    // The single placeholder is bound below, so the value never becomes part of the SQL text.
    final String _sql = "SELECT * FROM UsageHistoryOffline WHERE offlineStart = ?";
    // The flags ask for a read-only connection without a transaction. The list built inside the
    // block is what this method returns.
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      // The statement is closed in the finally block, whether mapping ends normally or throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders count from 1, and this query has only one.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, offlineStart);
        // Column positions are looked up by name once, before stepping, and reused for every row.
        // getColumnIndexOrThrow fails at once if the table lacks any expected column, instead of
        // reading a wrong position later.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfPatternID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternID");
        final int _columnIndexOfUsageTypeID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "usageTypeID");
        final int _columnIndexOfMisCutID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "misCutID");
        final int _columnIndexOfWarrantyID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "warrantyID");
        final int _columnIndexOfStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeID");
        final int _columnIndexOfStoreUserID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeUserID");
        final int _columnIndexOfBlankCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blankCode");
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfSerialCodeUsageID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serialCodeUsageID");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfMaterialColorID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialColorID");
        final int _columnIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceType");
        final int _columnIndexOfCutTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutTime");
        final int _columnIndexOfOfflineStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineStart");
        final int _columnIndexOfFailOver = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failOver");
        final int _columnIndexOfCutterType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterType");
        final int _columnIndexOfCampaignID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignID");
        final int _columnIndexOfCutterName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterName");
        final int _columnIndexOfConnectionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionType");
        final int _columnIndexOfPreCut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preCut");
        // The list starts empty and grows by one entity for each row that step returns.
        final List<UsageHistoryOffline> _result = new ArrayList<UsageHistoryOffline>();
        // step moves to the next row and returns false after the last one. An empty result never
        // enters the loop.
        while (_stmt.step()) {
          final UsageHistoryOffline _item;
          final String _tmpDeviceIdentifier;
          // Each text column is checked with isNull first, so SQL NULL becomes Java null instead
          // of being read as text.
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpPatternID;
          if (_stmt.isNull(_columnIndexOfPatternID)) {
            _tmpPatternID = null;
          } else {
            _tmpPatternID = _stmt.getText(_columnIndexOfPatternID);
          }
          final String _tmpUsageTypeID;
          if (_stmt.isNull(_columnIndexOfUsageTypeID)) {
            _tmpUsageTypeID = null;
          } else {
            _tmpUsageTypeID = _stmt.getText(_columnIndexOfUsageTypeID);
          }
          final String _tmpMisCutID;
          if (_stmt.isNull(_columnIndexOfMisCutID)) {
            _tmpMisCutID = null;
          } else {
            _tmpMisCutID = _stmt.getText(_columnIndexOfMisCutID);
          }
          final String _tmpWarrantyID;
          if (_stmt.isNull(_columnIndexOfWarrantyID)) {
            _tmpWarrantyID = null;
          } else {
            _tmpWarrantyID = _stmt.getText(_columnIndexOfWarrantyID);
          }
          final String _tmpStoreID;
          if (_stmt.isNull(_columnIndexOfStoreID)) {
            _tmpStoreID = null;
          } else {
            _tmpStoreID = _stmt.getText(_columnIndexOfStoreID);
          }
          final String _tmpStoreUserID;
          if (_stmt.isNull(_columnIndexOfStoreUserID)) {
            _tmpStoreUserID = null;
          } else {
            _tmpStoreUserID = _stmt.getText(_columnIndexOfStoreUserID);
          }
          final String _tmpBlankCode;
          if (_stmt.isNull(_columnIndexOfBlankCode)) {
            _tmpBlankCode = null;
          } else {
            _tmpBlankCode = _stmt.getText(_columnIndexOfBlankCode);
          }
          final String _tmpDeviceModelID;
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _tmpDeviceModelID = null;
          } else {
            _tmpDeviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          final String _tmpSerialCodeUsageID;
          if (_stmt.isNull(_columnIndexOfSerialCodeUsageID)) {
            _tmpSerialCodeUsageID = null;
          } else {
            _tmpSerialCodeUsageID = _stmt.getText(_columnIndexOfSerialCodeUsageID);
          }
          final String _tmpLang;
          if (_stmt.isNull(_columnIndexOfLang)) {
            _tmpLang = null;
          } else {
            _tmpLang = _stmt.getText(_columnIndexOfLang);
          }
          final String _tmpMaterialColorID;
          if (_stmt.isNull(_columnIndexOfMaterialColorID)) {
            _tmpMaterialColorID = null;
          } else {
            _tmpMaterialColorID = _stmt.getText(_columnIndexOfMaterialColorID);
          }
          final String _tmpDeviceType;
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null;
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType);
          }
          final String _tmpCutTime;
          if (_stmt.isNull(_columnIndexOfCutTime)) {
            _tmpCutTime = null;
          } else {
            _tmpCutTime = _stmt.getText(_columnIndexOfCutTime);
          }
          // offlineStart is read as a full long with no null check. A stored NULL would come back
          // as 0 under SQLite's integer conversion.
          final long _tmpOfflineStart;
          _tmpOfflineStart = _stmt.getLong(_columnIndexOfOfflineStart);
          final int _tmpFailOver;
          // failOver and cutterType are stored as 64-bit integers and narrowed to int here. The
          // narrowing keeps only the low 32 bits of the stored value.
          _tmpFailOver = (int) (_stmt.getLong(_columnIndexOfFailOver));
          final int _tmpCutterType;
          _tmpCutterType = (int) (_stmt.getLong(_columnIndexOfCutterType));
          final String _tmpCampaignID;
          if (_stmt.isNull(_columnIndexOfCampaignID)) {
            _tmpCampaignID = null;
          } else {
            _tmpCampaignID = _stmt.getText(_columnIndexOfCampaignID);
          }
          final String _tmpCutterName;
          if (_stmt.isNull(_columnIndexOfCutterName)) {
            _tmpCutterName = null;
          } else {
            _tmpCutterName = _stmt.getText(_columnIndexOfCutterName);
          }
          final String _tmpConnectionType;
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _tmpConnectionType = null;
          } else {
            _tmpConnectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          final String _tmpPreCut;
          if (_stmt.isNull(_columnIndexOfPreCut)) {
            _tmpPreCut = null;
          } else {
            _tmpPreCut = _stmt.getText(_columnIndexOfPreCut);
          }
          // The constructor takes 21 values in this fixed order and leaves out id. Reordering
          // either the arguments or the constructor parameters would silently swap fields of the
          // same type.
          _item = new UsageHistoryOffline(_tmpDeviceIdentifier,_tmpPatternID,_tmpUsageTypeID,_tmpMisCutID,_tmpWarrantyID,_tmpStoreID,_tmpStoreUserID,_tmpBlankCode,_tmpDeviceModelID,_tmpSerialCodeUsageID,_tmpLang,_tmpMaterialColorID,_tmpDeviceType,_tmpCutTime,_tmpOfflineStart,_tmpFailOver,_tmpCutterType,_tmpCampaignID,_tmpCutterName,_tmpConnectionType,_tmpPreCut);
          // id is not a constructor parameter, so it is set after construction. The value is
          // narrowed from long to int, and entities read here carry the key that delete and
          // deleteFailOver need.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          _result.add(_item);
        }
        // The filled list leaves the block and becomes the return value of performBlocking.
        return _result;
      } finally {
        // Closing the statement here releases it even when a column lookup or a row read throws.
        _stmt.close();
      }
    });
  }

  // Returns every row in the table, mapped the same way as the filtered getAll. An empty table
  // gives an empty list.
  @NonNull
  @Override
  public List<UsageHistoryOffline> getAll() {
    // There is no WHERE clause and no ORDER BY, so the list holds all rows in whatever order
    // SQLite returns them.
    final String _sql = "SELECT * FROM UsageHistoryOffline";
    // Read-only and outside a transaction, like the other queries.
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Same name-based column lookup as the filtered query, done once before the loop.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfPatternID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternID");
        final int _columnIndexOfUsageTypeID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "usageTypeID");
        final int _columnIndexOfMisCutID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "misCutID");
        final int _columnIndexOfWarrantyID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "warrantyID");
        final int _columnIndexOfStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeID");
        final int _columnIndexOfStoreUserID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeUserID");
        final int _columnIndexOfBlankCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blankCode");
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfSerialCodeUsageID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serialCodeUsageID");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfMaterialColorID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialColorID");
        final int _columnIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceType");
        final int _columnIndexOfCutTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutTime");
        final int _columnIndexOfOfflineStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineStart");
        final int _columnIndexOfFailOver = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failOver");
        final int _columnIndexOfCutterType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterType");
        final int _columnIndexOfCampaignID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignID");
        final int _columnIndexOfCutterName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterName");
        final int _columnIndexOfConnectionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionType");
        final int _columnIndexOfPreCut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preCut");
        final List<UsageHistoryOffline> _result = new ArrayList<UsageHistoryOffline>();
        // One entity is added for each row, and the loop ends when step returns false.
        while (_stmt.step()) {
          final UsageHistoryOffline _item;
          final String _tmpDeviceIdentifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpPatternID;
          if (_stmt.isNull(_columnIndexOfPatternID)) {
            _tmpPatternID = null;
          } else {
            _tmpPatternID = _stmt.getText(_columnIndexOfPatternID);
          }
          final String _tmpUsageTypeID;
          if (_stmt.isNull(_columnIndexOfUsageTypeID)) {
            _tmpUsageTypeID = null;
          } else {
            _tmpUsageTypeID = _stmt.getText(_columnIndexOfUsageTypeID);
          }
          final String _tmpMisCutID;
          if (_stmt.isNull(_columnIndexOfMisCutID)) {
            _tmpMisCutID = null;
          } else {
            _tmpMisCutID = _stmt.getText(_columnIndexOfMisCutID);
          }
          final String _tmpWarrantyID;
          if (_stmt.isNull(_columnIndexOfWarrantyID)) {
            _tmpWarrantyID = null;
          } else {
            _tmpWarrantyID = _stmt.getText(_columnIndexOfWarrantyID);
          }
          final String _tmpStoreID;
          if (_stmt.isNull(_columnIndexOfStoreID)) {
            _tmpStoreID = null;
          } else {
            _tmpStoreID = _stmt.getText(_columnIndexOfStoreID);
          }
          final String _tmpStoreUserID;
          if (_stmt.isNull(_columnIndexOfStoreUserID)) {
            _tmpStoreUserID = null;
          } else {
            _tmpStoreUserID = _stmt.getText(_columnIndexOfStoreUserID);
          }
          final String _tmpBlankCode;
          if (_stmt.isNull(_columnIndexOfBlankCode)) {
            _tmpBlankCode = null;
          } else {
            _tmpBlankCode = _stmt.getText(_columnIndexOfBlankCode);
          }
          final String _tmpDeviceModelID;
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _tmpDeviceModelID = null;
          } else {
            _tmpDeviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          final String _tmpSerialCodeUsageID;
          if (_stmt.isNull(_columnIndexOfSerialCodeUsageID)) {
            _tmpSerialCodeUsageID = null;
          } else {
            _tmpSerialCodeUsageID = _stmt.getText(_columnIndexOfSerialCodeUsageID);
          }
          final String _tmpLang;
          if (_stmt.isNull(_columnIndexOfLang)) {
            _tmpLang = null;
          } else {
            _tmpLang = _stmt.getText(_columnIndexOfLang);
          }
          final String _tmpMaterialColorID;
          if (_stmt.isNull(_columnIndexOfMaterialColorID)) {
            _tmpMaterialColorID = null;
          } else {
            _tmpMaterialColorID = _stmt.getText(_columnIndexOfMaterialColorID);
          }
          final String _tmpDeviceType;
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null;
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType);
          }
          final String _tmpCutTime;
          if (_stmt.isNull(_columnIndexOfCutTime)) {
            _tmpCutTime = null;
          } else {
            _tmpCutTime = _stmt.getText(_columnIndexOfCutTime);
          }
          final long _tmpOfflineStart;
          _tmpOfflineStart = _stmt.getLong(_columnIndexOfOfflineStart);
          final int _tmpFailOver;
          // Same narrowing from long to int for failOver and cutterType as in the filtered query.
          _tmpFailOver = (int) (_stmt.getLong(_columnIndexOfFailOver));
          final int _tmpCutterType;
          _tmpCutterType = (int) (_stmt.getLong(_columnIndexOfCutterType));
          final String _tmpCampaignID;
          if (_stmt.isNull(_columnIndexOfCampaignID)) {
            _tmpCampaignID = null;
          } else {
            _tmpCampaignID = _stmt.getText(_columnIndexOfCampaignID);
          }
          final String _tmpCutterName;
          if (_stmt.isNull(_columnIndexOfCutterName)) {
            _tmpCutterName = null;
          } else {
            _tmpCutterName = _stmt.getText(_columnIndexOfCutterName);
          }
          final String _tmpConnectionType;
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _tmpConnectionType = null;
          } else {
            _tmpConnectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          final String _tmpPreCut;
          if (_stmt.isNull(_columnIndexOfPreCut)) {
            _tmpPreCut = null;
          } else {
            _tmpPreCut = _stmt.getText(_columnIndexOfPreCut);
          }
          // Builds the entity from the 21 non-key values in constructor order.
          _item = new UsageHistoryOffline(_tmpDeviceIdentifier,_tmpPatternID,_tmpUsageTypeID,_tmpMisCutID,_tmpWarrantyID,_tmpStoreID,_tmpStoreUserID,_tmpBlankCode,_tmpDeviceModelID,_tmpSerialCodeUsageID,_tmpLang,_tmpMaterialColorID,_tmpDeviceType,_tmpCutTime,_tmpOfflineStart,_tmpFailOver,_tmpCutterType,_tmpCampaignID,_tmpCutterName,_tmpConnectionType,_tmpPreCut);
          // Sets the key from the id column after construction, narrowed to int.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          _result.add(_item);
        }
        // Returns the list of all mapped rows, which may be empty but is never null.
        return _result;
      } finally {
        // Releases the statement once mapping finishes or fails.
        _stmt.close();
      }
    });
  }

  // Returns how many rows have a non-null id. COUNT(id) skips NULL ids, unlike COUNT(*).
  @Override
  public int count() {
    // An aggregate without GROUP BY always yields exactly one row, so an empty table gives a row
    // holding 0 rather than no row.
    final String _sql = "SELECT COUNT(id) FROM UsageHistoryOffline";
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // Reads the single aggregate value from column 0 of the first row. The result is narrowed
        // to int.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          // Used only if step finds no row. For this aggregate query that leads to the same 0 as
          // an empty table.
          _result = 0;
        }
        return _result;
      } finally {
        // Releases the statement whichever branch ran.
        _stmt.close();
      }
    });
  }

  // Returns one row whose failOver column is 1, or null if no row has that value.
  @Nullable
  @Override
  public UsageHistoryOffline getFailOver() {
    // LIMIT 1 with no ORDER BY means that when several rows have failOver = 1, any one of them may
    // come back. Rows holding any value other than 1, such as 0 or 2, never match.
    final String _sql = "SELECT * FROM UsageHistoryOffline WHERE failOver = 1 LIMIT 1";
    // Runs as a read-only lookup outside a transaction.
    return DBUtil.performBlocking(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Looks up columns by name before reading, as in the list queries.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfPatternID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternID");
        final int _columnIndexOfUsageTypeID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "usageTypeID");
        final int _columnIndexOfMisCutID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "misCutID");
        final int _columnIndexOfWarrantyID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "warrantyID");
        final int _columnIndexOfStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeID");
        final int _columnIndexOfStoreUserID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeUserID");
        final int _columnIndexOfBlankCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blankCode");
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfSerialCodeUsageID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serialCodeUsageID");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfMaterialColorID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialColorID");
        final int _columnIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceType");
        final int _columnIndexOfCutTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutTime");
        final int _columnIndexOfOfflineStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineStart");
        final int _columnIndexOfFailOver = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failOver");
        final int _columnIndexOfCutterType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterType");
        final int _columnIndexOfCampaignID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignID");
        final int _columnIndexOfCutterName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterName");
        final int _columnIndexOfConnectionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionType");
        final int _columnIndexOfPreCut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preCut");
        // Starts unassigned and receives either a mapped entity or null, depending on whether the
        // query found a row.
        final UsageHistoryOffline _result;
        // Steps only once, because LIMIT 1 allows at most one row.
        if (_stmt.step()) {
          final String _tmpDeviceIdentifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpPatternID;
          if (_stmt.isNull(_columnIndexOfPatternID)) {
            _tmpPatternID = null;
          } else {
            _tmpPatternID = _stmt.getText(_columnIndexOfPatternID);
          }
          final String _tmpUsageTypeID;
          if (_stmt.isNull(_columnIndexOfUsageTypeID)) {
            _tmpUsageTypeID = null;
          } else {
            _tmpUsageTypeID = _stmt.getText(_columnIndexOfUsageTypeID);
          }
          final String _tmpMisCutID;
          if (_stmt.isNull(_columnIndexOfMisCutID)) {
            _tmpMisCutID = null;
          } else {
            _tmpMisCutID = _stmt.getText(_columnIndexOfMisCutID);
          }
          final String _tmpWarrantyID;
          if (_stmt.isNull(_columnIndexOfWarrantyID)) {
            _tmpWarrantyID = null;
          } else {
            _tmpWarrantyID = _stmt.getText(_columnIndexOfWarrantyID);
          }
          final String _tmpStoreID;
          if (_stmt.isNull(_columnIndexOfStoreID)) {
            _tmpStoreID = null;
          } else {
            _tmpStoreID = _stmt.getText(_columnIndexOfStoreID);
          }
          final String _tmpStoreUserID;
          if (_stmt.isNull(_columnIndexOfStoreUserID)) {
            _tmpStoreUserID = null;
          } else {
            _tmpStoreUserID = _stmt.getText(_columnIndexOfStoreUserID);
          }
          final String _tmpBlankCode;
          if (_stmt.isNull(_columnIndexOfBlankCode)) {
            _tmpBlankCode = null;
          } else {
            _tmpBlankCode = _stmt.getText(_columnIndexOfBlankCode);
          }
          final String _tmpDeviceModelID;
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _tmpDeviceModelID = null;
          } else {
            _tmpDeviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          final String _tmpSerialCodeUsageID;
          if (_stmt.isNull(_columnIndexOfSerialCodeUsageID)) {
            _tmpSerialCodeUsageID = null;
          } else {
            _tmpSerialCodeUsageID = _stmt.getText(_columnIndexOfSerialCodeUsageID);
          }
          final String _tmpLang;
          if (_stmt.isNull(_columnIndexOfLang)) {
            _tmpLang = null;
          } else {
            _tmpLang = _stmt.getText(_columnIndexOfLang);
          }
          final String _tmpMaterialColorID;
          if (_stmt.isNull(_columnIndexOfMaterialColorID)) {
            _tmpMaterialColorID = null;
          } else {
            _tmpMaterialColorID = _stmt.getText(_columnIndexOfMaterialColorID);
          }
          final String _tmpDeviceType;
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null;
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType);
          }
          final String _tmpCutTime;
          if (_stmt.isNull(_columnIndexOfCutTime)) {
            _tmpCutTime = null;
          } else {
            _tmpCutTime = _stmt.getText(_columnIndexOfCutTime);
          }
          // offlineStart is read as a long, and the two fields after it are narrowed to int, the
          // same as in the list queries.
          final long _tmpOfflineStart;
          _tmpOfflineStart = _stmt.getLong(_columnIndexOfOfflineStart);
          final int _tmpFailOver;
          _tmpFailOver = (int) (_stmt.getLong(_columnIndexOfFailOver));
          final int _tmpCutterType;
          _tmpCutterType = (int) (_stmt.getLong(_columnIndexOfCutterType));
          final String _tmpCampaignID;
          if (_stmt.isNull(_columnIndexOfCampaignID)) {
            _tmpCampaignID = null;
          } else {
            _tmpCampaignID = _stmt.getText(_columnIndexOfCampaignID);
          }
          final String _tmpCutterName;
          if (_stmt.isNull(_columnIndexOfCutterName)) {
            _tmpCutterName = null;
          } else {
            _tmpCutterName = _stmt.getText(_columnIndexOfCutterName);
          }
          final String _tmpConnectionType;
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _tmpConnectionType = null;
          } else {
            _tmpConnectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          final String _tmpPreCut;
          if (_stmt.isNull(_columnIndexOfPreCut)) {
            _tmpPreCut = null;
          } else {
            _tmpPreCut = _stmt.getText(_columnIndexOfPreCut);
          }
          // Builds the single result from the 21 non-key values in constructor order.
          _result = new UsageHistoryOffline(_tmpDeviceIdentifier,_tmpPatternID,_tmpUsageTypeID,_tmpMisCutID,_tmpWarrantyID,_tmpStoreID,_tmpStoreUserID,_tmpBlankCode,_tmpDeviceModelID,_tmpSerialCodeUsageID,_tmpLang,_tmpMaterialColorID,_tmpDeviceType,_tmpCutTime,_tmpOfflineStart,_tmpFailOver,_tmpCutterType,_tmpCampaignID,_tmpCutterName,_tmpConnectionType,_tmpPreCut);
          // Sets the key after construction. A caller can pass this id to deleteFailOver to remove
          // the same row.
          _result.id = (int) (_stmt.getLong(_columnIndexOfId));
        } else {
          // No row has failOver = 1, so the method returns null.
          _result = null;
        }
        return _result;
      } finally {
        // Releases the statement on both the found and the not-found path.
        _stmt.close();
      }
    });
  }

  // Removes every row in the table in one statement.
  @Override
  public void delete() {
    // The statement has no WHERE clause, so it matches all rows. On an empty table it changes
    // nothing.
    final String _sql = "DELETE FROM UsageHistoryOffline";
    // Runs as a write inside a transaction.
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE. The statement returns no rows to read.
        _stmt.step();
      } finally {
        // Releases the statement even if the delete throws.
        _stmt.close();
      }
      return null;
    });
  }

  // Removes every row whose offlineStart equals the argument exactly. It uses the same match as
  // getAll(long), so the rows that call returns are the ones removed here.
  @Override
  public void delete(final long offlineStart) {
    // The value is bound as a parameter rather than placed in the SQL text.
    final String _sql = "DELETE FROM UsageHistoryOffline WHERE offlineStart = ?";
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the value to the first placeholder, then runs the delete with one step.
        _stmt.bindLong(_argIndex, offlineStart);
        _stmt.step();
      } finally {
        // Releases the statement whether the delete succeeds or fails.
        _stmt.close();
      }
      return null;
    });
  }

  // Deletes the row with the given id. The SQL checks only id and does not test failOver, so any
  // row with that id is removed.
  @Override
  public void deleteFailOver(final int id) {
    // Matches on id alone, so at most the row or rows holding that key are removed.
    final String _sql = "DELETE FROM UsageHistoryOffline WHERE id = ?";
    DBUtil.performBlocking(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int id is widened to long for binding, so any int value binds without change.
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        // Releases the statement after the delete runs.
        _stmt.close();
      }
      return null;
    });
  }

  // Lists the type converter classes this DAO needs. Every column is read and written as text or
  // integer directly, so no converter is involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The empty list means no converter classes are needed.
    return Collections.emptyList();
  }
}

/*
 * Stores and reads UsageHistoryTime rows through a RoomDatabase. offlineStart acts as the key for
 * each delete and update. Every method hands its SQL to DBUtil.performBlocking on the shared __db.
 * Reads run read-only and outside a transaction, while writes run inside one. The three reads turn
 * each row back into a UsageHistoryTime with the same column mapping. deleteBlankSlot links this
 * table to UsageHistoryOffline by dropping time rows that no offline row points at.
 */
package com.telbevel.isod.models.offline;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class UsageHistoryTime_DAO_Impl implements UsageHistoryTime.DAO {
  // Database shared by every method; each call borrows a connection from it only for the length of
  // its performBlocking block.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each insertAll call, so the SQL text and binding
  // logic are fixed for the life of this object.
  private final EntityInsertAdapter<UsageHistoryTime> __insertAdapterOfUsageHistoryTime;

  // Identifies rows by offlineStart alone, so every other field of the entity passed to
  // delete(UsageHistoryTime) is ignored.
  private final EntityDeleteOrUpdateAdapter<UsageHistoryTime> __deleteAdapterOfUsageHistoryTime;

  public UsageHistoryTime_DAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUsageHistoryTime = new EntityInsertAdapter<UsageHistoryTime>() {
      @Override
      protected @NonNull String createQuery() {
        // The column order here fixes bind indexes 1 to 8 in bind below, so changing one requires
        // changing the other. OR REPLACE makes a row that conflicts with an existing one under the
        // table's constraints replace it instead of failing.
        return "INSERT OR REPLACE INTO `UsageHistoryTime` (`offlineStart`,`offlineEnd`,`storeID`,`errorCode`,`offlineType`,`deviceIdentifier`,`retailerStoreID`,`cutterType`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UsageHistoryTime entity) {
        // offlineStart and offlineEnd are bound as longs; offlineType and cutterType are ints
        // widened to long.
        statement.bindLong(1, entity.offlineStart);
        statement.bindLong(2, entity.offlineEnd);
        // Each nullable String column gets an explicit bindNull, since bindText takes a non-null
        // value.
        if (entity.storeID == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.storeID);
        }
        if (entity.errorCode == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.errorCode);
        }
        statement.bindLong(5, entity.offlineType);
        if (entity.deviceIdentifier == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.deviceIdentifier);
        }
        if (entity.retailerStoreID == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.retailerStoreID);
        }
        statement.bindLong(8, entity.cutterType);
      }
    };
    this.__deleteAdapterOfUsageHistoryTime = new EntityDeleteOrUpdateAdapter<UsageHistoryTime>() {
      @Override
      protected @NonNull String createQuery() {
        // Matches exactly the one row whose offlineStart equals the entity's; if none matches,
        // nothing is removed and no error is raised.
        return "DELETE FROM `UsageHistoryTime` WHERE `offlineStart` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UsageHistoryTime entity) {
        statement.bindLong(1, entity.offlineStart);
      }
    };
  }

  @Override
  public void insertAll(final UsageHistoryTime... usageHistory) {
    // Writable and in a transaction, so the whole varargs batch is inserted as one unit and an
    // exception rolls back rows already inserted by this call.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUsageHistoryTime.insert(_connection, usageHistory);
      return null;
    });
  }

  @Override
  public void delete(final UsageHistoryTime usageHistory) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle reports how many rows it changed, but that count is dropped here, so callers cannot
      // tell whether a row existed.
      __deleteAdapterOfUsageHistoryTime.handle(_connection, usageHistory);
      return null;
    });
  }

  @Override
  public int count() {
    // Read-only and without a transaction, because a single SELECT needs no write lock.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM UsageHistoryTime";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) yields exactly one row, so the 0 branch is only a guard; the long count is
        // narrowed to int.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<UsageHistoryTime> getAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM UsageHistoryTime";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name once per query rather than assumed from SELECT * order;
        // getColumnIndexOrThrow throws if a named column is absent.
        final int _columnIndexOfOfflineStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineStart");
        final int _columnIndexOfOfflineEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineEnd");
        final int _columnIndexOfStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeID");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfOfflineType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineType");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfRetailerStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retailerStoreID");
        final int _columnIndexOfCutterType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterType");
        // An empty table yields an empty list, never null.
        final List<UsageHistoryTime> _result = new ArrayList<UsageHistoryTime>();
        while (_stmt.step()) {
          final long _tmpOfflineStart;
          _tmpOfflineStart = _stmt.getLong(_columnIndexOfOfflineStart);
          final long _tmpOfflineEnd;
          _tmpOfflineEnd = _stmt.getLong(_columnIndexOfOfflineEnd);
          final String _tmpStoreID;
          if (_stmt.isNull(_columnIndexOfStoreID)) {
            _tmpStoreID = null;
          } else {
            _tmpStoreID = _stmt.getText(_columnIndexOfStoreID);
          }
          final String _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode);
          }
          final int _tmpOfflineType;
          // The stored long is cast to int, so a value outside the int range would wrap rather
          // than fail.
          _tmpOfflineType = (int) (_stmt.getLong(_columnIndexOfOfflineType));
          final String _tmpDeviceIdentifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpRetailerStoreID;
          if (_stmt.isNull(_columnIndexOfRetailerStoreID)) {
            _tmpRetailerStoreID = null;
          } else {
            _tmpRetailerStoreID = _stmt.getText(_columnIndexOfRetailerStoreID);
          }
          final int _tmpCutterType;
          _tmpCutterType = (int) (_stmt.getLong(_columnIndexOfCutterType));
          // Argument order differs from column order: retailerStoreID comes fourth, before
          // errorCode, to match the UsageHistoryTime constructor. Both are Strings, so swapping
          // them would compile and silently mix the values.
          final UsageHistoryTime _item = new UsageHistoryTime(_tmpOfflineStart,_tmpOfflineEnd,_tmpStoreID,_tmpRetailerStoreID,_tmpErrorCode,_tmpOfflineType,_tmpDeviceIdentifier,_tmpCutterType);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UsageHistoryTime getOldestUHT() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Ascending order with LIMIT 1 picks the smallest offlineStart; for rows with 500, 200 and
      // 900 it returns the row with 200.
      final String _sql = "SELECT * FROM UsageHistoryTime ORDER BY offlineStart LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfOfflineStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineStart");
        final int _columnIndexOfOfflineEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineEnd");
        final int _columnIndexOfStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeID");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfOfflineType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineType");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfRetailerStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retailerStoreID");
        final int _columnIndexOfCutterType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterType");
        final UsageHistoryTime _result;
        // At most one step is needed because LIMIT 1 caps the result.
        if (_stmt.step()) {
          final long _tmpOfflineStart;
          _tmpOfflineStart = _stmt.getLong(_columnIndexOfOfflineStart);
          final long _tmpOfflineEnd;
          _tmpOfflineEnd = _stmt.getLong(_columnIndexOfOfflineEnd);
          final String _tmpStoreID;
          if (_stmt.isNull(_columnIndexOfStoreID)) {
            _tmpStoreID = null;
          } else {
            _tmpStoreID = _stmt.getText(_columnIndexOfStoreID);
          }
          final String _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode);
          }
          final int _tmpOfflineType;
          _tmpOfflineType = (int) (_stmt.getLong(_columnIndexOfOfflineType));
          final String _tmpDeviceIdentifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpRetailerStoreID;
          if (_stmt.isNull(_columnIndexOfRetailerStoreID)) {
            _tmpRetailerStoreID = null;
          } else {
            _tmpRetailerStoreID = _stmt.getText(_columnIndexOfRetailerStoreID);
          }
          final int _tmpCutterType;
          _tmpCutterType = (int) (_stmt.getLong(_columnIndexOfCutterType));
          _result = new UsageHistoryTime(_tmpOfflineStart,_tmpOfflineEnd,_tmpStoreID,_tmpRetailerStoreID,_tmpErrorCode,_tmpOfflineType,_tmpDeviceIdentifier,_tmpCutterType);
        } else {
          // An empty table gives null, so callers must check before use.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public UsageHistoryTime getOldestIErrorUHT() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Only rows with offlineType 1 are considered. Given (start 100, type 0), (300, type 1) and
      // (200, type 1), the result is the row starting at 200.
      final String _sql = "SELECT * FROM UsageHistoryTime WHERE offlineType = 1 ORDER BY offlineStart LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfOfflineStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineStart");
        final int _columnIndexOfOfflineEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineEnd");
        final int _columnIndexOfStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storeID");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfOfflineType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offlineType");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfRetailerStoreID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retailerStoreID");
        final int _columnIndexOfCutterType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cutterType");
        final UsageHistoryTime _result;
        if (_stmt.step()) {
          final long _tmpOfflineStart;
          _tmpOfflineStart = _stmt.getLong(_columnIndexOfOfflineStart);
          final long _tmpOfflineEnd;
          _tmpOfflineEnd = _stmt.getLong(_columnIndexOfOfflineEnd);
          final String _tmpStoreID;
          if (_stmt.isNull(_columnIndexOfStoreID)) {
            _tmpStoreID = null;
          } else {
            _tmpStoreID = _stmt.getText(_columnIndexOfStoreID);
          }
          final String _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode);
          }
          final int _tmpOfflineType;
          _tmpOfflineType = (int) (_stmt.getLong(_columnIndexOfOfflineType));
          final String _tmpDeviceIdentifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpRetailerStoreID;
          if (_stmt.isNull(_columnIndexOfRetailerStoreID)) {
            _tmpRetailerStoreID = null;
          } else {
            _tmpRetailerStoreID = _stmt.getText(_columnIndexOfRetailerStoreID);
          }
          final int _tmpCutterType;
          _tmpCutterType = (int) (_stmt.getLong(_columnIndexOfCutterType));
          _result = new UsageHistoryTime(_tmpOfflineStart,_tmpOfflineEnd,_tmpStoreID,_tmpRetailerStoreID,_tmpErrorCode,_tmpOfflineType,_tmpDeviceIdentifier,_tmpCutterType);
        } else {
          // Null whenever no row has offlineType 1, even if the table has other rows.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final long offlineStart) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Same effect as delete(UsageHistoryTime) but takes the key value directly, so no entity
      // needs to be built first.
      final String _sql = "DELETE FROM UsageHistoryTime WHERE offlineStart = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        _stmt.bindLong(_argIndex, offlineStart);
        // A single step runs the DELETE; its boolean result is not read, and a missing row is not
        // an error.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteBlankSlot() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every time row whose offlineStart appears in no UsageHistoryOffline row. With time
      // rows 100, 200 and 300 and offline rows only for 200, rows 100 and 300 are deleted. Under
      // SQL NOT IN rules, one NULL offlineStart in UsageHistoryOffline makes the test NULL for
      // every row, and nothing is deleted.
      final String _sql = "DELETE FROM UsageHistoryTime  WHERE offlineStart NOT IN (SELECT DISTINCT f.offlineStart FROM UsageHistoryOffline f)";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Executes in the same transaction as the connection block, so the whole set of deletions
        // commits together.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void update(final long offlineEnd, final long offlineStart) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The first parameter, offlineEnd, fills the SET value at index 1, and offlineStart fills
      // the WHERE value at index 2. For example, update(5000, 1000) sets offlineEnd to 5000 on the
      // row that starts at 1000. Passing the arguments the other way round would target the wrong
      // row or match none, with no error.
      final String _sql = "UPDATE UsageHistoryTime SET offlineEnd = ? WHERE offlineStart = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        _stmt.bindLong(_argIndex, offlineEnd);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offlineStart);
        // If no row has the given offlineStart, the UPDATE changes nothing and nothing reports it.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps straight to a long, an int or a
    // String.
    return Collections.emptyList();
  }
}

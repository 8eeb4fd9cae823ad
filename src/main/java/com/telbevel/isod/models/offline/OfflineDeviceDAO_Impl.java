/*
 * Keeps a table of device model IDs for offline use, with inserts, deletes and lookups. The
 * constructor builds an insert-or-replace adapter, a delete-by-ID adapter and one reusable
 * statement that clears the table. Every write runs in a transaction that commits only if its
 * statement completes. findById maps the first matching row, and getAll returns the ID column as a
 * list. deleteWhere builds its SQL at call time, with one placeholder per ID passed in.
 */
package com.telbevel.isod.models.offline;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDeviceDAO_Impl implements OfflineDevice.DAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflineDevice> __insertionAdapterOfOfflineDevice;

  private final EntityDeletionOrUpdateAdapter<OfflineDevice> __deletionAdapterOfOfflineDevice;

  // This one compiled statement is reused across deleteAll calls. Each use must pair acquire with
  // release so the next caller can take it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OfflineDeviceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineDevice = new EntityInsertionAdapter<OfflineDevice>(__db) {
      @Override
      public String createQuery() {
        // Inserting an ID that collides on a unique or primary key replaces the existing row
        // instead of failing.
        return "INSERT OR REPLACE INTO `OfflineDevice` (`deviceModelID`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineDevice value) {
        if (value.deviceModelID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceModelID);
        }
      }
    };
    this.__deletionAdapterOfOfflineDevice = new EntityDeletionOrUpdateAdapter<OfflineDevice>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `OfflineDevice` WHERE `deviceModelID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineDevice value) {
        if (value.deviceModelID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceModelID);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OfflineDevice";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final OfflineDevice... deviceModel) {
    __db.assertNotSuspendingTransaction();
    // All devices in the array are inserted as one batch; if any insert throws, the rollback in
    // endTransaction discards them all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineDevice.insert(deviceModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OfflineDevice deviceModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is matched by deviceModelID alone, and no match simply deletes nothing.
      __deletionAdapterOfOfflineDevice.handle(deviceModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. It is released only after
    // endTransaction, so it is not handed out again while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // This removes every row, and on an empty table it affects zero rows without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public OfflineDevice findById(final String deviceModelID) {
    final String _sql = "SELECT * FROM OfflineDevice WHERE deviceModelID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModelID");
      final OfflineDevice _result;
      // A null ID never matches under `= NULL`, so it yields null just like an absent ID.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceModelID;
        if (_cursor.isNull(_cursorIndexOfDeviceModelID)) {
          _tmpDeviceModelID = null;
        } else {
          _tmpDeviceModelID = _cursor.getString(_cursorIndexOfDeviceModelID);
        }
        _result = new OfflineDevice(_tmpDeviceModelID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAll() {
    final String _sql = "SELECT deviceModelID FROM OfflineDevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count and holds rows in cursor order, which the query leaves
      // unspecified. An empty table gives an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column index 0 is the only selected column, and NULL IDs are kept as null entries rather
        // than skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteWhere(final String[] deletedDeviceIDs) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM OfflineDevice WHERE deviceModelID IN (");
    // A null array throws NullPointerException here, before any SQL is built.
    final int _inputSize = deletedDeviceIDs.length;
    // One "?" is appended per element, so three IDs produce `IN (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on every call because its placeholder count varies, unlike
    // deleteAll's shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // _argIndex advances once per element, so the nth ID binds to the nth placeholder. A null
    // element binds NULL, which matches no row in an IN test.
    for (String _item : deletedDeviceIDs) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding finishes before the transaction opens, so the transaction covers only the delete
    // itself.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The entity needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

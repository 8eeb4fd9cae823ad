/*
 * Stores fetched API responses as blobs keyed by their URL in a Room SQLite table, and reads them
 * back. The constructor builds an insert-or-replace adapter and a delete-by-URL adapter on the
 * given database. insertAll and delete each run their adapter inside a transaction, so a failure
 * leaves the table unchanged. findById runs a one-parameter select and turns the first matching
 * row into an APIResponseData, or returns null when no row matches.
 */
package com.telbevel.isod.models.offline;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class APIResponseDataDAO_Impl implements APIResponseData.DAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<APIResponseData> __insertionAdapterOfAPIResponseData;

  private final EntityDeletionOrUpdateAdapter<APIResponseData> __deletionAdapterOfAPIResponseData;

  public APIResponseDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAPIResponseData = new EntityInsertionAdapter<APIResponseData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on a unique or primary key is overwritten instead
        // of making the insert fail.
        return "INSERT OR REPLACE INTO `APIResponseData` (`apiUrl`,`response`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, APIResponseData value) {
        // Placeholders are 1-based, and a null field binds SQL NULL instead of throwing.
        if (value.apiUrl == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.apiUrl);
        }
        if (value.response == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.response);
        }
      }
    };
    this.__deletionAdapterOfAPIResponseData = new EntityDeletionOrUpdateAdapter<APIResponseData>(__db) {
      @Override
      public String createQuery() {
        // Only apiUrl is bound, so the stored response plays no part in which row is removed.
        return "DELETE FROM `APIResponseData` WHERE `apiUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, APIResponseData value) {
        if (value.apiUrl == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.apiUrl);
        }
      }
    };
  }

  @Override
  public void insertAll(final APIResponseData... responseData) {
    // This is Room's guard against running this blocking call while a coroutine transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    // All entries of the varargs array commit together: if the second of three inserts throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAPIResponseData.insert(responseData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final APIResponseData responseData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, which is dropped here, so a missing URL is
      // silently a no-op.
      __deletionAdapterOfAPIResponseData.handle(responseData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public APIResponseData findById(final String apiUrl) {
    final String _sql = "SELECT * FROM APIResponseData WHERE apiUrl = ?";
    // The query comes from Room's pool with one argument slot and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (apiUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "apiUrl");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final APIResponseData _result;
      // Only the first row is read. A null apiUrl binds NULL, and `apiUrl = NULL` is never true in
      // SQL, so that lookup always returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpApiUrl;
        if (_cursor.isNull(_cursorIndexOfApiUrl)) {
          _tmpApiUrl = null;
        } else {
          _tmpApiUrl = _cursor.getString(_cursorIndexOfApiUrl);
        }
        final byte[] _tmpResponse;
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _tmpResponse = null;
        } else {
          _tmpResponse = _cursor.getBlob(_cursorIndexOfResponse);
        }
        _result = new APIResponseData(_tmpApiUrl,_tmpResponse);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The entity needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

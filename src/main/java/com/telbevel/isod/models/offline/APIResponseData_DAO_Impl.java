package com.telbevel.isod.models.offline;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class APIResponseData_DAO_Impl implements APIResponseData.DAO {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<APIResponseData> __insertAdapterOfAPIResponseData;

  private final EntityDeleteOrUpdateAdapter<APIResponseData> __deleteAdapterOfAPIResponseData;

  public APIResponseData_DAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAPIResponseData = new EntityInsertAdapter<APIResponseData>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `APIResponseData` (`apiUrl`,`response`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final APIResponseData entity) {
        if (entity.apiUrl == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.apiUrl);
        }
        if (entity.response == null) {
          statement.bindNull(2);
        } else {
          statement.bindBlob(2, entity.response);
        }
      }
    };
    this.__deleteAdapterOfAPIResponseData = new EntityDeleteOrUpdateAdapter<APIResponseData>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `APIResponseData` WHERE `apiUrl` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final APIResponseData entity) {
        if (entity.apiUrl == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.apiUrl);
        }
      }
    };
  }

  @Override
  public void insertAll(final APIResponseData... responseData) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfAPIResponseData.insert(_connection, responseData);
      return null;
    });
  }

  @Override
  public void delete(final APIResponseData responseData) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfAPIResponseData.handle(_connection, responseData);
      return null;
    });
  }

  @Override
  public APIResponseData findById(final String apiUrl) {
    final String _sql = "SELECT * FROM APIResponseData WHERE apiUrl = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (apiUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, apiUrl);
        }
        final int _columnIndexOfApiUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiUrl");
        final int _columnIndexOfResponse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response");
        final APIResponseData _result;
        if (_stmt.step()) {
          final String _tmpApiUrl;
          if (_stmt.isNull(_columnIndexOfApiUrl)) {
            _tmpApiUrl = null;
          } else {
            _tmpApiUrl = _stmt.getText(_columnIndexOfApiUrl);
          }
          final byte[] _tmpResponse;
          if (_stmt.isNull(_columnIndexOfResponse)) {
            _tmpResponse = null;
          } else {
            _tmpResponse = _stmt.getBlob(_columnIndexOfResponse);
          }
          _result = new APIResponseData(_tmpApiUrl,_tmpResponse);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

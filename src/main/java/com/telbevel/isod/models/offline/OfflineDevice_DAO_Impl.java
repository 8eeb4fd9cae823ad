package com.telbevel.isod.models.offline;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDevice_DAO_Impl implements OfflineDevice.DAO {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<OfflineDevice> __insertAdapterOfOfflineDevice;

  private final EntityDeleteOrUpdateAdapter<OfflineDevice> __deleteAdapterOfOfflineDevice;

  public OfflineDevice_DAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOfflineDevice = new EntityInsertAdapter<OfflineDevice>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `OfflineDevice` (`deviceModelID`) VALUES (?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final OfflineDevice entity) {
        if (entity.deviceModelID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.deviceModelID);
        }
      }
    };
    this.__deleteAdapterOfOfflineDevice = new EntityDeleteOrUpdateAdapter<OfflineDevice>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `OfflineDevice` WHERE `deviceModelID` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final OfflineDevice entity) {
        if (entity.deviceModelID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.deviceModelID);
        }
      }
    };
  }

  @Override
  public void insertAll(final OfflineDevice... deviceModel) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfOfflineDevice.insert(_connection, deviceModel);
      return null;
    });
  }

  @Override
  public void delete(final OfflineDevice deviceModel) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfOfflineDevice.handle(_connection, deviceModel);
      return null;
    });
  }

  @Override
  public OfflineDevice findById(final String deviceModelID) {
    final String _sql = "SELECT * FROM OfflineDevice WHERE deviceModelID = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final OfflineDevice _result;
        if (_stmt.step()) {
          final String _tmpDeviceModelID;
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _tmpDeviceModelID = null;
          } else {
            _tmpDeviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          _result = new OfflineDevice(_tmpDeviceModelID);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<String> getAll() {
    final String _sql = "SELECT deviceModelID FROM OfflineDevice";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteWhere(final String[] deletedDeviceIDs) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM OfflineDevice WHERE deviceModelID IN (");
    final int _inputSize = deletedDeviceIDs == null ? 1 : deletedDeviceIDs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (deletedDeviceIDs == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : deletedDeviceIDs) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    final String _sql = "DELETE FROM OfflineDevice";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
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

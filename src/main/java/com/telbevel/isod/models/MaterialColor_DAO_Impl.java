package com.telbevel.isod.models;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class MaterialColor_DAO_Impl implements MaterialColor.DAO {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<MaterialColor> __insertAdapterOfMaterialColor;

  public MaterialColor_DAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMaterialColor = new EntityInsertAdapter<MaterialColor>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `MaterialColor` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final MaterialColor entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
      }
    };
  }

  @Override
  public void insertAll(final ArrayList<MaterialColor> materialColors) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMaterialColor.insert(_connection, materialColors);
      return null;
    });
  }

  @Override
  public List<MaterialColor> queryMaterialColors() {
    final String _sql = "SELECT * FROM MaterialColor";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final List<MaterialColor> _result = new ArrayList<MaterialColor>();
        while (_stmt.step()) {
          final MaterialColor _item;
          _item = new MaterialColor();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          _result.add(_item);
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

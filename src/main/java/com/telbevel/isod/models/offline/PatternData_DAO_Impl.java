/*
 * Stores and reads PatternData rows in the PatternData SQLite table through Room, implementing
 * PatternData.DAO. Writes use three adapters built once in the constructor: an insert that keeps
 * existing rows on a key conflict, an insert that replaces them, and a delete keyed by patternID.
 * Queries and bulk deletes prepare their SQL on each call. Every method runs its work through
 * DBUtil.performBlocking on the shared RoomDatabase, so each call blocks the calling thread;
 * writes run in a transaction and reads run read-only. Row values are copied column by column into
 * PatternData, PatternDataMaterial or PatternDataDesign objects, and SQL NULL text becomes Java
 * null.
 */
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

/**
 * Keeps no state that changes between calls. The database reference and the three adapters are
 * fixed at construction, and each method gets its connection and statement inside its own
 * performBlocking block.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class PatternData_DAO_Impl implements PatternData.DAO {
  // The database every method runs against. It is handed to each performBlocking call, which
  // supplies the connection that the adapters and prepared statements use for that one operation.
  private final RoomDatabase __db;

  // Used by both insertAll overloads. INSERT OR IGNORE leaves an existing row untouched when a new
  // row collides with it on the key, so loading the same patterns again never overwrites stored
  // values such as status.
  private final EntityInsertAdapter<PatternData> __insertAdapterOfPatternData;

  // Used only by insert. INSERT OR REPLACE removes a conflicting row and writes the new one, so
  // every column of an existing pattern, status included, takes the passed object's value.
  private final EntityInsertAdapter<PatternData> __insertAdapterOfPatternData_1;

  // Used by delete. It matches rows on patternID alone, so every other field of the passed object
  // is ignored when deleting.
  private final EntityDeleteOrUpdateAdapter<PatternData> __deleteAdapterOfPatternData;

  // Builds the adapters once for this DAO instance. They hold only SQL text and binding logic; the
  // connection they run on is passed in on each call.
  public PatternData_DAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPatternData = new EntityInsertAdapter<PatternData>() {
      @Override
      protected @NonNull String createQuery() {
        // The column list and the 30 placeholders must stay in the same order as the bind
        // positions below. Adding or moving a column means changing both this list and bind, or
        // values are written into the wrong columns.
        return "INSERT OR IGNORE INTO `PatternData` (`patternID`,`deviceModelID`,`designID`,`designName`,`materialID`,`materialName`,`sizeID`,`sizeName`,`sizeCode`,`showColor`,`pressure`,`bladeDepth`,`acceleration`,`force`,`topMargin`,`rightMargin`,`speed`,`width`,`height`,`cameoSpeed`,`passes`,`tool`,`lessMargin`,`lessMarginMessage`,`lessMarginImage`,`patternPNGUrl`,`encoder`,`pltContent`,`pltFileName`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final PatternData entity) {
        if (entity.patternID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.patternID);
        }
        if (entity.deviceModelID == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.deviceModelID);
        }
        if (entity.designID == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.designID);
        }
        if (entity.designName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.designName);
        }
        if (entity.materialID == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.materialID);
        }
        if (entity.materialName == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.materialName);
        }
        if (entity.sizeID == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.sizeID);
        }
        if (entity.sizeName == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.sizeName);
        }
        if (entity.sizeCode == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.sizeCode);
        }
        if (entity.showColor == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.showColor);
        }
        // Positions 11 to 20 hold the numeric settings. Each int widens to long without change, so
        // a pressure of 45 is stored as 45.
        statement.bindLong(11, entity.pressure);
        statement.bindLong(12, entity.bladeDepth);
        statement.bindLong(13, entity.acceleration);
        statement.bindLong(14, entity.force);
        statement.bindLong(15, entity.topMargin);
        statement.bindLong(16, entity.rightMargin);
        statement.bindLong(17, entity.speed);
        statement.bindLong(18, entity.width);
        statement.bindLong(19, entity.height);
        statement.bindLong(20, entity.cameoSpeed);
        if (entity.passes == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.passes);
        }
        if (entity.tool == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.tool);
        }
        if (entity.lessMargin == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.lessMargin);
        }
        if (entity.lessMarginMessage == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.lessMarginMessage);
        }
        if (entity.lessMarginImage == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.lessMarginImage);
        }
        if (entity.patternPNGUrl == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.patternPNGUrl);
        }
        if (entity.encoder == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.encoder);
        }
        if (entity.pltContent == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.pltContent);
        }
        if (entity.pltFileName == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.pltFileName);
        }
        // status is the last column, at position 30. A row inserted here keeps whatever status the
        // object holds, and deleteAllWhereDeviceModelIds later compares that value with 0.
        statement.bindLong(30, entity.status);
      }
    };
    this.__insertAdapterOfPatternData_1 = new EntityInsertAdapter<PatternData>() {
      @Override
      protected @NonNull String createQuery() {
        // Uses the same column order as the ignore adapter; only the conflict clause differs. Any
        // column change has to be made to both strings and both bind methods together.
        return "INSERT OR REPLACE INTO `PatternData` (`patternID`,`deviceModelID`,`designID`,`designName`,`materialID`,`materialName`,`sizeID`,`sizeName`,`sizeCode`,`showColor`,`pressure`,`bladeDepth`,`acceleration`,`force`,`topMargin`,`rightMargin`,`speed`,`width`,`height`,`cameoSpeed`,`passes`,`tool`,`lessMargin`,`lessMarginMessage`,`lessMarginImage`,`patternPNGUrl`,`encoder`,`pltContent`,`pltFileName`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final PatternData entity) {
        if (entity.patternID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.patternID);
        }
        if (entity.deviceModelID == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.deviceModelID);
        }
        if (entity.designID == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.designID);
        }
        if (entity.designName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.designName);
        }
        if (entity.materialID == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.materialID);
        }
        if (entity.materialName == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.materialName);
        }
        if (entity.sizeID == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.sizeID);
        }
        if (entity.sizeName == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.sizeName);
        }
        if (entity.sizeCode == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.sizeCode);
        }
        if (entity.showColor == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.showColor);
        }
        statement.bindLong(11, entity.pressure);
        statement.bindLong(12, entity.bladeDepth);
        statement.bindLong(13, entity.acceleration);
        statement.bindLong(14, entity.force);
        statement.bindLong(15, entity.topMargin);
        statement.bindLong(16, entity.rightMargin);
        statement.bindLong(17, entity.speed);
        statement.bindLong(18, entity.width);
        statement.bindLong(19, entity.height);
        statement.bindLong(20, entity.cameoSpeed);
        if (entity.passes == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.passes);
        }
        if (entity.tool == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.tool);
        }
        if (entity.lessMargin == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.lessMargin);
        }
        if (entity.lessMarginMessage == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.lessMarginMessage);
        }
        if (entity.lessMarginImage == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.lessMarginImage);
        }
        if (entity.patternPNGUrl == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.patternPNGUrl);
        }
        if (entity.encoder == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.encoder);
        }
        if (entity.pltContent == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.pltContent);
        }
        if (entity.pltFileName == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.pltFileName);
        }
        statement.bindLong(30, entity.status);
      }
    };
    this.__deleteAdapterOfPatternData = new EntityDeleteOrUpdateAdapter<PatternData>() {
      @Override
      protected @NonNull String createQuery() {
        // Rows are matched on patternID only. An object whose patternID is null binds NULL, and
        // since = NULL is never true in SQL, such a delete removes nothing.
        return "DELETE FROM `PatternData` WHERE `patternID` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final PatternData entity) {
        if (entity.patternID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.patternID);
        }
      }
    };
  }

  // Runs as a write inside one transaction, so all the rows are committed together, or rolled back
  // together if an exception escapes. A row that conflicts with a stored one is skipped silently,
  // not reported.
  @Override
  public void insertAll(final PatternData... patternData) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPatternData.insert(_connection, patternData);
      return null;
    });
  }

  // Works the same as the varargs form. An empty list opens the transaction and inserts nothing.
  @Override
  public void insertAll(final List<PatternData> patternData) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPatternData.insert(_connection, patternData);
      return null;
    });
  }

  // Goes through the replace adapter. Calling this with a patternID that is already stored
  // overwrites the whole row, including any status set earlier through updateStatus.
  @Override
  public void insert(final PatternData patternData) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPatternData_1.insert(_connection, patternData);
      return null;
    });
  }

  // Deletes through the key adapter inside a write transaction. If no stored row has the object's
  // patternID, nothing changes and no error is raised.
  @Override
  public void delete(final PatternData PatternData) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfPatternData.handle(_connection, PatternData);
      return null;
    });
  }

  @Override
  public List<PatternDataMaterial> getAllDistinctMaterial(final String deviceModelID) {
    // GROUP BY materialName returns one row per material name. For materialID and showColor,
    // SQLite takes values from one row of each group without saying which, so a name stored with
    // two IDs comes back with just one of them. Grouping uses the column's collation, BINARY
    // unless the table declares another, while ORDER BY ignores ASCII case. So 'Vinyl' and 'vinyl'
    // stay two entries placed next to each other.
    final String _sql = "SELECT materialID, materialName, showColor FROM PatternData WHERE deviceModelID = ? GROUP BY materialName ORDER BY materialName COLLATE NOCASE";
    // Runs read-only and outside a transaction. Each result row becomes a new PatternDataMaterial,
    // and no match gives an empty list, never null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null deviceModelID binds NULL, and deviceModelID = NULL matches no row, so the list
        // comes back empty.
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        final List<PatternDataMaterial> _result = new ArrayList<PatternDataMaterial>();
        while (_stmt.step()) {
          final PatternDataMaterial _item;
          _item = new PatternDataMaterial();
          // Columns are read by position 0 to 2, in SELECT list order. If the SELECT list is
          // reordered, these indexes must change with it.
          if (_stmt.isNull(0)) {
            _item.materialID = null;
          } else {
            _item.materialID = _stmt.getText(0);
          }
          if (_stmt.isNull(1)) {
            _item.materialName = null;
          } else {
            _item.materialName = _stmt.getText(1);
          }
          if (_stmt.isNull(2)) {
            _item.showColor = null;
          } else {
            _item.showColor = _stmt.getText(2);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close();
      }
    });
  }

  // Like the single-argument overload, but only rows whose sizeID is in the list are grouped and
  // returned.
  @Override
  public List<PatternDataMaterial> getAllDistinctMaterial(final String deviceModelID,
      final List<String> sizeIds) {
    // The IN list needs one placeholder per size ID, so the SQL is built on each call before the
    // database work starts. For sizeIds ['S1','S2'] the text reads sizeID IN (?,?), and the two
    // IDs bind at positions 2 and 3.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT materialID, materialName, showColor FROM PatternData WHERE deviceModelID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and sizeID IN (");
    // A null list still gets one placeholder, which is bound to NULL below; sizeID IN (NULL) is
    // never true, so no rows come back. An empty list writes no placeholders, and SQLite treats an
    // empty IN list as false, so the result is also empty.
    final int _inputSize = sizeIds == null ? 1 : sizeIds.size();
    // Each ID takes one host parameter, so the list length plus one must stay within SQLite's
    // limit on parameters per statement, or prepare fails.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") GROUP BY materialName ORDER BY materialName COLLATE NOCASE");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        // deviceModelID takes position 1, so size IDs start at 2, and the loop moves one position
        // per element to match the placeholders written earlier. A null element binds NULL and
        // matches no row.
        _argIndex = 2;
        if (sizeIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : sizeIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        final List<PatternDataMaterial> _result = new ArrayList<PatternDataMaterial>();
        // Rows are mapped as in the single-argument overload, so the same grouping rules apply to
        // the filtered rows.
        while (_stmt.step()) {
          final PatternDataMaterial _item_1;
          _item_1 = new PatternDataMaterial();
          if (_stmt.isNull(0)) {
            _item_1.materialID = null;
          } else {
            _item_1.materialID = _stmt.getText(0);
          }
          if (_stmt.isNull(1)) {
            _item_1.materialName = null;
          } else {
            _item_1.materialName = _stmt.getText(1);
          }
          if (_stmt.isNull(2)) {
            _item_1.showColor = null;
          } else {
            _item_1.showColor = _stmt.getText(2);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<PatternDataDesign> getAllDistinctDesign(final String deviceModelID) {
    // GROUP BY designID returns one row per design for the device model. The size and dimension
    // columns come from one unspecified row of that design, so a design stored in several sizes
    // reports only one of them. Results sort by designName ignoring ASCII case, so 'arrow' comes
    // before 'Star'.
    final String _sql = "SELECT designID, designName, sizeID, sizeCode, sizeName, width, height, topMargin, rightMargin, patternPNGUrl FROM PatternData WHERE deviceModelID = ? GROUP BY designID ORDER BY designName COLLATE NOCASE";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        // No match gives an empty list, never null.
        final List<PatternDataDesign> _result = new ArrayList<PatternDataDesign>();
        while (_stmt.step()) {
          final PatternDataDesign _item;
          _item = new PatternDataDesign();
          if (_stmt.isNull(0)) {
            _item.designID = null;
          } else {
            _item.designID = _stmt.getText(0);
          }
          if (_stmt.isNull(1)) {
            _item.designName = null;
          } else {
            _item.designName = _stmt.getText(1);
          }
          if (_stmt.isNull(2)) {
            _item.sizeID = null;
          } else {
            _item.sizeID = _stmt.getText(2);
          }
          if (_stmt.isNull(3)) {
            _item.sizeCode = null;
          } else {
            _item.sizeCode = _stmt.getText(3);
          }
          if (_stmt.isNull(4)) {
            _item.sizeName = null;
          } else {
            _item.sizeName = _stmt.getText(4);
          }
          // Integer columns are read without an isNull check, and SQLite returns 0 for NULL. The
          // narrowing cast keeps only the low 32 bits, so a stored 4294967297 would read back as
          // 1.
          _item.width = (int) (_stmt.getLong(5));
          _item.height = (int) (_stmt.getLong(6));
          _item.topMargin = (int) (_stmt.getLong(7));
          _item.rightMargin = (int) (_stmt.getLong(8));
          // Position 9 is patternPNGUrl, the last column in the SELECT list.
          if (_stmt.isNull(9)) {
            _item.patternPNGUrl = null;
          } else {
            _item.patternPNGUrl = _stmt.getText(9);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Adds the sizeID filter to the design query; grouping and ordering are unchanged.
  @Override
  public List<PatternDataDesign> getAllDistinctDesign(final String deviceModelID,
      final List<String> sizeIds) {
    // Built on each call like the filtered material query. sizeIds ['A'] produces IN (?) with 'A'
    // at position 2. A null or empty list returns no rows, for the same reasons given there.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT designID, designName, sizeID, sizeCode, sizeName, width, height, topMargin, rightMargin, patternPNGUrl FROM PatternData WHERE deviceModelID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and sizeID IN (");
    final int _inputSize = sizeIds == null ? 1 : sizeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") GROUP BY designID ORDER BY designName COLLATE NOCASE");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        // Size IDs start right after the single deviceModelID parameter. The loop must bind
        // exactly as many values as placeholders were appended.
        _argIndex = 2;
        if (sizeIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : sizeIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        final List<PatternDataDesign> _result = new ArrayList<PatternDataDesign>();
        // Columns map at the same positions as in the unfiltered design query.
        while (_stmt.step()) {
          final PatternDataDesign _item_1;
          _item_1 = new PatternDataDesign();
          if (_stmt.isNull(0)) {
            _item_1.designID = null;
          } else {
            _item_1.designID = _stmt.getText(0);
          }
          if (_stmt.isNull(1)) {
            _item_1.designName = null;
          } else {
            _item_1.designName = _stmt.getText(1);
          }
          if (_stmt.isNull(2)) {
            _item_1.sizeID = null;
          } else {
            _item_1.sizeID = _stmt.getText(2);
          }
          if (_stmt.isNull(3)) {
            _item_1.sizeCode = null;
          } else {
            _item_1.sizeCode = _stmt.getText(3);
          }
          if (_stmt.isNull(4)) {
            _item_1.sizeName = null;
          } else {
            _item_1.sizeName = _stmt.getText(4);
          }
          _item_1.width = (int) (_stmt.getLong(5));
          _item_1.height = (int) (_stmt.getLong(6));
          _item_1.topMargin = (int) (_stmt.getLong(7));
          _item_1.rightMargin = (int) (_stmt.getLong(8));
          if (_stmt.isNull(9)) {
            _item_1.patternPNGUrl = null;
          } else {
            _item_1.patternPNGUrl = _stmt.getText(9);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every full row for one material name and device model, one entry per row. It matches
  // on materialName rather than materialID and sorts by design name ignoring ASCII case.
  @Override
  public List<PatternData> getPatternData(final String materialName, final String deviceModelID) {
    final String _sql = "SELECT * FROM PatternData WHERE materialName = ? AND deviceModelID = ? ORDER BY designName COLLATE NOCASE";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // materialName binds at 1 and deviceModelID at 2, in the order of the WHERE clause. If
        // either is null, the list is empty.
        if (materialName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, materialName);
        }
        _argIndex = 2;
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        // SELECT * columns are looked up by name once, before stepping, so the mapping does not
        // depend on the table's column order. If a name is missing from the result,
        // getColumnIndexOrThrow throws before any row is read.
        final int _columnIndexOfPatternID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternID");
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfDesignID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designID");
        final int _columnIndexOfDesignName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designName");
        final int _columnIndexOfMaterialID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialID");
        final int _columnIndexOfMaterialName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialName");
        final int _columnIndexOfSizeID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeID");
        final int _columnIndexOfSizeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeName");
        final int _columnIndexOfSizeCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeCode");
        final int _columnIndexOfShowColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showColor");
        final int _columnIndexOfPressure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pressure");
        final int _columnIndexOfBladeDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bladeDepth");
        final int _columnIndexOfAcceleration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "acceleration");
        final int _columnIndexOfForce = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "force");
        final int _columnIndexOfTopMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "topMargin");
        final int _columnIndexOfRightMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rightMargin");
        final int _columnIndexOfSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speed");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final int _columnIndexOfCameoSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cameoSpeed");
        final int _columnIndexOfPasses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "passes");
        final int _columnIndexOfTool = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tool");
        final int _columnIndexOfLessMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMargin");
        final int _columnIndexOfLessMarginMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMarginMessage");
        final int _columnIndexOfLessMarginImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMarginImage");
        final int _columnIndexOfPatternPNGUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternPNGUrl");
        final int _columnIndexOfEncoder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encoder");
        final int _columnIndexOfPltContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pltContent");
        final int _columnIndexOfPltFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pltFileName");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<PatternData> _result = new ArrayList<PatternData>();
        // Each step maps one row into a new PatternData; text columns holding NULL become null.
        while (_stmt.step()) {
          final PatternData _item;
          _item = new PatternData();
          if (_stmt.isNull(_columnIndexOfPatternID)) {
            _item.patternID = null;
          } else {
            _item.patternID = _stmt.getText(_columnIndexOfPatternID);
          }
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _item.deviceModelID = null;
          } else {
            _item.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfDesignID)) {
            _item.designID = null;
          } else {
            _item.designID = _stmt.getText(_columnIndexOfDesignID);
          }
          if (_stmt.isNull(_columnIndexOfDesignName)) {
            _item.designName = null;
          } else {
            _item.designName = _stmt.getText(_columnIndexOfDesignName);
          }
          if (_stmt.isNull(_columnIndexOfMaterialID)) {
            _item.materialID = null;
          } else {
            _item.materialID = _stmt.getText(_columnIndexOfMaterialID);
          }
          if (_stmt.isNull(_columnIndexOfMaterialName)) {
            _item.materialName = null;
          } else {
            _item.materialName = _stmt.getText(_columnIndexOfMaterialName);
          }
          if (_stmt.isNull(_columnIndexOfSizeID)) {
            _item.sizeID = null;
          } else {
            _item.sizeID = _stmt.getText(_columnIndexOfSizeID);
          }
          if (_stmt.isNull(_columnIndexOfSizeName)) {
            _item.sizeName = null;
          } else {
            _item.sizeName = _stmt.getText(_columnIndexOfSizeName);
          }
          if (_stmt.isNull(_columnIndexOfSizeCode)) {
            _item.sizeCode = null;
          } else {
            _item.sizeCode = _stmt.getText(_columnIndexOfSizeCode);
          }
          if (_stmt.isNull(_columnIndexOfShowColor)) {
            _item.showColor = null;
          } else {
            _item.showColor = _stmt.getText(_columnIndexOfShowColor);
          }
          // These ten int fields, like status, read NULL as 0 and keep only the low 32 bits of
          // larger values.
          _item.pressure = (int) (_stmt.getLong(_columnIndexOfPressure));
          _item.bladeDepth = (int) (_stmt.getLong(_columnIndexOfBladeDepth));
          _item.acceleration = (int) (_stmt.getLong(_columnIndexOfAcceleration));
          _item.force = (int) (_stmt.getLong(_columnIndexOfForce));
          _item.topMargin = (int) (_stmt.getLong(_columnIndexOfTopMargin));
          _item.rightMargin = (int) (_stmt.getLong(_columnIndexOfRightMargin));
          _item.speed = (int) (_stmt.getLong(_columnIndexOfSpeed));
          _item.width = (int) (_stmt.getLong(_columnIndexOfWidth));
          _item.height = (int) (_stmt.getLong(_columnIndexOfHeight));
          _item.cameoSpeed = (int) (_stmt.getLong(_columnIndexOfCameoSpeed));
          if (_stmt.isNull(_columnIndexOfPasses)) {
            _item.passes = null;
          } else {
            _item.passes = _stmt.getText(_columnIndexOfPasses);
          }
          if (_stmt.isNull(_columnIndexOfTool)) {
            _item.tool = null;
          } else {
            _item.tool = _stmt.getText(_columnIndexOfTool);
          }
          if (_stmt.isNull(_columnIndexOfLessMargin)) {
            _item.lessMargin = null;
          } else {
            _item.lessMargin = _stmt.getText(_columnIndexOfLessMargin);
          }
          if (_stmt.isNull(_columnIndexOfLessMarginMessage)) {
            _item.lessMarginMessage = null;
          } else {
            _item.lessMarginMessage = _stmt.getText(_columnIndexOfLessMarginMessage);
          }
          if (_stmt.isNull(_columnIndexOfLessMarginImage)) {
            _item.lessMarginImage = null;
          } else {
            _item.lessMarginImage = _stmt.getText(_columnIndexOfLessMarginImage);
          }
          if (_stmt.isNull(_columnIndexOfPatternPNGUrl)) {
            _item.patternPNGUrl = null;
          } else {
            _item.patternPNGUrl = _stmt.getText(_columnIndexOfPatternPNGUrl);
          }
          if (_stmt.isNull(_columnIndexOfEncoder)) {
            _item.encoder = null;
          } else {
            _item.encoder = _stmt.getText(_columnIndexOfEncoder);
          }
          if (_stmt.isNull(_columnIndexOfPltContent)) {
            _item.pltContent = null;
          } else {
            _item.pltContent = _stmt.getText(_columnIndexOfPltContent);
          }
          if (_stmt.isNull(_columnIndexOfPltFileName)) {
            _item.pltFileName = null;
          } else {
            _item.pltFileName = _stmt.getText(_columnIndexOfPltFileName);
          }
          // status is read back as stored, which is the value deleteAllWhereDeviceModelIds
          // compares with 0.
          _item.status = (int) (_stmt.getLong(_columnIndexOfStatus));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Combines the material and device filter with a size filter, returning full rows ordered by
  // design name.
  @Override
  public List<PatternData> getPatternData(final String materialName, final String deviceModelID,
      final List<String> sizeIds) {
    // Placeholders run materialName at 1, deviceModelID at 2, then one per size ID. So sizeIds
    // ['S1','S2','S3'] bind at positions 3, 4 and 5.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM PatternData WHERE materialName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceModelID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and sizeID IN (");
    // A null sizeIds still produces IN (?) bound to NULL, so the call returns an empty list rather
    // than skipping the size filter.
    final int _inputSize = sizeIds == null ? 1 : sizeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY designName COLLATE NOCASE");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (materialName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, materialName);
        }
        _argIndex = 2;
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        // Starts at 3 because the two single-value parameters come first.
        _argIndex = 3;
        if (sizeIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : sizeIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // Column lookup and row mapping repeat the two-argument overload. A change to
        // PatternData's columns must be made in both places and in getPattern and the
        // four-argument getPatternData.
        final int _columnIndexOfPatternID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternID");
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfDesignID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designID");
        final int _columnIndexOfDesignName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designName");
        final int _columnIndexOfMaterialID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialID");
        final int _columnIndexOfMaterialName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialName");
        final int _columnIndexOfSizeID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeID");
        final int _columnIndexOfSizeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeName");
        final int _columnIndexOfSizeCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeCode");
        final int _columnIndexOfShowColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showColor");
        final int _columnIndexOfPressure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pressure");
        final int _columnIndexOfBladeDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bladeDepth");
        final int _columnIndexOfAcceleration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "acceleration");
        final int _columnIndexOfForce = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "force");
        final int _columnIndexOfTopMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "topMargin");
        final int _columnIndexOfRightMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rightMargin");
        final int _columnIndexOfSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speed");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final int _columnIndexOfCameoSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cameoSpeed");
        final int _columnIndexOfPasses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "passes");
        final int _columnIndexOfTool = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tool");
        final int _columnIndexOfLessMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMargin");
        final int _columnIndexOfLessMarginMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMarginMessage");
        final int _columnIndexOfLessMarginImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMarginImage");
        final int _columnIndexOfPatternPNGUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternPNGUrl");
        final int _columnIndexOfEncoder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encoder");
        final int _columnIndexOfPltContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pltContent");
        final int _columnIndexOfPltFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pltFileName");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<PatternData> _result = new ArrayList<PatternData>();
        while (_stmt.step()) {
          final PatternData _item_1;
          _item_1 = new PatternData();
          if (_stmt.isNull(_columnIndexOfPatternID)) {
            _item_1.patternID = null;
          } else {
            _item_1.patternID = _stmt.getText(_columnIndexOfPatternID);
          }
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _item_1.deviceModelID = null;
          } else {
            _item_1.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfDesignID)) {
            _item_1.designID = null;
          } else {
            _item_1.designID = _stmt.getText(_columnIndexOfDesignID);
          }
          if (_stmt.isNull(_columnIndexOfDesignName)) {
            _item_1.designName = null;
          } else {
            _item_1.designName = _stmt.getText(_columnIndexOfDesignName);
          }
          if (_stmt.isNull(_columnIndexOfMaterialID)) {
            _item_1.materialID = null;
          } else {
            _item_1.materialID = _stmt.getText(_columnIndexOfMaterialID);
          }
          if (_stmt.isNull(_columnIndexOfMaterialName)) {
            _item_1.materialName = null;
          } else {
            _item_1.materialName = _stmt.getText(_columnIndexOfMaterialName);
          }
          if (_stmt.isNull(_columnIndexOfSizeID)) {
            _item_1.sizeID = null;
          } else {
            _item_1.sizeID = _stmt.getText(_columnIndexOfSizeID);
          }
          if (_stmt.isNull(_columnIndexOfSizeName)) {
            _item_1.sizeName = null;
          } else {
            _item_1.sizeName = _stmt.getText(_columnIndexOfSizeName);
          }
          if (_stmt.isNull(_columnIndexOfSizeCode)) {
            _item_1.sizeCode = null;
          } else {
            _item_1.sizeCode = _stmt.getText(_columnIndexOfSizeCode);
          }
          if (_stmt.isNull(_columnIndexOfShowColor)) {
            _item_1.showColor = null;
          } else {
            _item_1.showColor = _stmt.getText(_columnIndexOfShowColor);
          }
          _item_1.pressure = (int) (_stmt.getLong(_columnIndexOfPressure));
          _item_1.bladeDepth = (int) (_stmt.getLong(_columnIndexOfBladeDepth));
          _item_1.acceleration = (int) (_stmt.getLong(_columnIndexOfAcceleration));
          _item_1.force = (int) (_stmt.getLong(_columnIndexOfForce));
          _item_1.topMargin = (int) (_stmt.getLong(_columnIndexOfTopMargin));
          _item_1.rightMargin = (int) (_stmt.getLong(_columnIndexOfRightMargin));
          _item_1.speed = (int) (_stmt.getLong(_columnIndexOfSpeed));
          _item_1.width = (int) (_stmt.getLong(_columnIndexOfWidth));
          _item_1.height = (int) (_stmt.getLong(_columnIndexOfHeight));
          _item_1.cameoSpeed = (int) (_stmt.getLong(_columnIndexOfCameoSpeed));
          if (_stmt.isNull(_columnIndexOfPasses)) {
            _item_1.passes = null;
          } else {
            _item_1.passes = _stmt.getText(_columnIndexOfPasses);
          }
          if (_stmt.isNull(_columnIndexOfTool)) {
            _item_1.tool = null;
          } else {
            _item_1.tool = _stmt.getText(_columnIndexOfTool);
          }
          if (_stmt.isNull(_columnIndexOfLessMargin)) {
            _item_1.lessMargin = null;
          } else {
            _item_1.lessMargin = _stmt.getText(_columnIndexOfLessMargin);
          }
          if (_stmt.isNull(_columnIndexOfLessMarginMessage)) {
            _item_1.lessMarginMessage = null;
          } else {
            _item_1.lessMarginMessage = _stmt.getText(_columnIndexOfLessMarginMessage);
          }
          if (_stmt.isNull(_columnIndexOfLessMarginImage)) {
            _item_1.lessMarginImage = null;
          } else {
            _item_1.lessMarginImage = _stmt.getText(_columnIndexOfLessMarginImage);
          }
          if (_stmt.isNull(_columnIndexOfPatternPNGUrl)) {
            _item_1.patternPNGUrl = null;
          } else {
            _item_1.patternPNGUrl = _stmt.getText(_columnIndexOfPatternPNGUrl);
          }
          if (_stmt.isNull(_columnIndexOfEncoder)) {
            _item_1.encoder = null;
          } else {
            _item_1.encoder = _stmt.getText(_columnIndexOfEncoder);
          }
          if (_stmt.isNull(_columnIndexOfPltContent)) {
            _item_1.pltContent = null;
          } else {
            _item_1.pltContent = _stmt.getText(_columnIndexOfPltContent);
          }
          if (_stmt.isNull(_columnIndexOfPltFileName)) {
            _item_1.pltFileName = null;
          } else {
            _item_1.pltFileName = _stmt.getText(_columnIndexOfPltFileName);
          }
          _item_1.status = (int) (_stmt.getLong(_columnIndexOfStatus));
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns one full row picked by device model, material ID, design ID and size code, or null
  // when none matches.
  @Override
  public PatternData getPatternData(final String deviceModelID, final String materialID,
      final String designID, final String sizeCode) {
    // Only the first row is read, so ORDER BY patternID decides which row wins when several match.
    // The text-wise lowest patternID is returned: 'P10' sorts before 'P9' because '1' comes before
    // '9'.
    final String _sql = "SELECT * FROM PatternData WHERE deviceModelID = ? AND materialID = ? AND designID = ? AND sizeCode = ? ORDER BY patternID";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Four text parameters bind in WHERE order. Any null one matches no row, so the method
        // returns null.
        int _argIndex = 1;
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        _argIndex = 2;
        if (materialID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, materialID);
        }
        _argIndex = 3;
        if (designID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, designID);
        }
        _argIndex = 4;
        if (sizeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, sizeCode);
        }
        final int _columnIndexOfPatternID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternID");
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfDesignID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designID");
        final int _columnIndexOfDesignName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designName");
        final int _columnIndexOfMaterialID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialID");
        final int _columnIndexOfMaterialName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialName");
        final int _columnIndexOfSizeID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeID");
        final int _columnIndexOfSizeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeName");
        final int _columnIndexOfSizeCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeCode");
        final int _columnIndexOfShowColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showColor");
        final int _columnIndexOfPressure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pressure");
        final int _columnIndexOfBladeDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bladeDepth");
        final int _columnIndexOfAcceleration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "acceleration");
        final int _columnIndexOfForce = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "force");
        final int _columnIndexOfTopMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "topMargin");
        final int _columnIndexOfRightMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rightMargin");
        final int _columnIndexOfSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speed");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final int _columnIndexOfCameoSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cameoSpeed");
        final int _columnIndexOfPasses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "passes");
        final int _columnIndexOfTool = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tool");
        final int _columnIndexOfLessMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMargin");
        final int _columnIndexOfLessMarginMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMarginMessage");
        final int _columnIndexOfLessMarginImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMarginImage");
        final int _columnIndexOfPatternPNGUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternPNGUrl");
        final int _columnIndexOfEncoder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encoder");
        final int _columnIndexOfPltContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pltContent");
        final int _columnIndexOfPltFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pltFileName");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final PatternData _result;
        // Takes only one step; any further matching rows stay unread and are dropped when the
        // statement closes.
        if (_stmt.step()) {
          _result = new PatternData();
          if (_stmt.isNull(_columnIndexOfPatternID)) {
            _result.patternID = null;
          } else {
            _result.patternID = _stmt.getText(_columnIndexOfPatternID);
          }
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _result.deviceModelID = null;
          } else {
            _result.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfDesignID)) {
            _result.designID = null;
          } else {
            _result.designID = _stmt.getText(_columnIndexOfDesignID);
          }
          if (_stmt.isNull(_columnIndexOfDesignName)) {
            _result.designName = null;
          } else {
            _result.designName = _stmt.getText(_columnIndexOfDesignName);
          }
          if (_stmt.isNull(_columnIndexOfMaterialID)) {
            _result.materialID = null;
          } else {
            _result.materialID = _stmt.getText(_columnIndexOfMaterialID);
          }
          if (_stmt.isNull(_columnIndexOfMaterialName)) {
            _result.materialName = null;
          } else {
            _result.materialName = _stmt.getText(_columnIndexOfMaterialName);
          }
          if (_stmt.isNull(_columnIndexOfSizeID)) {
            _result.sizeID = null;
          } else {
            _result.sizeID = _stmt.getText(_columnIndexOfSizeID);
          }
          if (_stmt.isNull(_columnIndexOfSizeName)) {
            _result.sizeName = null;
          } else {
            _result.sizeName = _stmt.getText(_columnIndexOfSizeName);
          }
          if (_stmt.isNull(_columnIndexOfSizeCode)) {
            _result.sizeCode = null;
          } else {
            _result.sizeCode = _stmt.getText(_columnIndexOfSizeCode);
          }
          if (_stmt.isNull(_columnIndexOfShowColor)) {
            _result.showColor = null;
          } else {
            _result.showColor = _stmt.getText(_columnIndexOfShowColor);
          }
          _result.pressure = (int) (_stmt.getLong(_columnIndexOfPressure));
          _result.bladeDepth = (int) (_stmt.getLong(_columnIndexOfBladeDepth));
          _result.acceleration = (int) (_stmt.getLong(_columnIndexOfAcceleration));
          _result.force = (int) (_stmt.getLong(_columnIndexOfForce));
          _result.topMargin = (int) (_stmt.getLong(_columnIndexOfTopMargin));
          _result.rightMargin = (int) (_stmt.getLong(_columnIndexOfRightMargin));
          _result.speed = (int) (_stmt.getLong(_columnIndexOfSpeed));
          _result.width = (int) (_stmt.getLong(_columnIndexOfWidth));
          _result.height = (int) (_stmt.getLong(_columnIndexOfHeight));
          _result.cameoSpeed = (int) (_stmt.getLong(_columnIndexOfCameoSpeed));
          if (_stmt.isNull(_columnIndexOfPasses)) {
            _result.passes = null;
          } else {
            _result.passes = _stmt.getText(_columnIndexOfPasses);
          }
          if (_stmt.isNull(_columnIndexOfTool)) {
            _result.tool = null;
          } else {
            _result.tool = _stmt.getText(_columnIndexOfTool);
          }
          if (_stmt.isNull(_columnIndexOfLessMargin)) {
            _result.lessMargin = null;
          } else {
            _result.lessMargin = _stmt.getText(_columnIndexOfLessMargin);
          }
          if (_stmt.isNull(_columnIndexOfLessMarginMessage)) {
            _result.lessMarginMessage = null;
          } else {
            _result.lessMarginMessage = _stmt.getText(_columnIndexOfLessMarginMessage);
          }
          if (_stmt.isNull(_columnIndexOfLessMarginImage)) {
            _result.lessMarginImage = null;
          } else {
            _result.lessMarginImage = _stmt.getText(_columnIndexOfLessMarginImage);
          }
          if (_stmt.isNull(_columnIndexOfPatternPNGUrl)) {
            _result.patternPNGUrl = null;
          } else {
            _result.patternPNGUrl = _stmt.getText(_columnIndexOfPatternPNGUrl);
          }
          if (_stmt.isNull(_columnIndexOfEncoder)) {
            _result.encoder = null;
          } else {
            _result.encoder = _stmt.getText(_columnIndexOfEncoder);
          }
          if (_stmt.isNull(_columnIndexOfPltContent)) {
            _result.pltContent = null;
          } else {
            _result.pltContent = _stmt.getText(_columnIndexOfPltContent);
          }
          if (_stmt.isNull(_columnIndexOfPltFileName)) {
            _result.pltFileName = null;
          } else {
            _result.pltFileName = _stmt.getText(_columnIndexOfPltFileName);
          }
          _result.status = (int) (_stmt.getLong(_columnIndexOfStatus));
        } else {
          // No matching row gives null, so callers must check the result before using it.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns materials for one design on one device model, sorted by material name ignoring ASCII
  // case.
  @Override
  public List<PatternDataMaterial> getMaterial(final String designID, final String deviceModelID) {
    // Unlike getAllDistinctMaterial there is no GROUP BY, so one entry comes back per matching
    // row. A design stored in three sizes of the same material gives three entries with the same
    // material fields.
    final String _sql = "SELECT materialID, materialName, showColor FROM PatternData WHERE designID = ? AND deviceModelID = ? ORDER BY materialName COLLATE NOCASE";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // designID binds at 1 and deviceModelID at 2, following the WHERE clause. A null for
        // either gives an empty list.
        int _argIndex = 1;
        if (designID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, designID);
        }
        _argIndex = 2;
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        // Columns 0 to 2 map as in getAllDistinctMaterial.
        final List<PatternDataMaterial> _result = new ArrayList<PatternDataMaterial>();
        while (_stmt.step()) {
          final PatternDataMaterial _item;
          _item = new PatternDataMaterial();
          if (_stmt.isNull(0)) {
            _item.materialID = null;
          } else {
            _item.materialID = _stmt.getText(0);
          }
          if (_stmt.isNull(1)) {
            _item.materialName = null;
          } else {
            _item.materialName = _stmt.getText(1);
          }
          if (_stmt.isNull(2)) {
            _item.showColor = null;
          } else {
            _item.showColor = _stmt.getText(2);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads one column of one row; devicePatternID is compared with the patternID column.
  @Override
  public String getPltContent(final String devicePatternID) {
    final String _sql = "SELECT pltContent FROM PatternData WHERE patternID = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (devicePatternID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, devicePatternID);
        }
        final String _result;
        // Null comes back both when no row has that patternID and when the row's pltContent is
        // NULL, so a null result cannot tell the two apart. An empty string comes back as an empty
        // string, not null.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The same lookup as getPltContent, but for pltFileName. Calling both runs two separate read
  // operations, so a write between them can make the name and the content come from different
  // versions of the row.
  @Override
  public String getPltName(final String devicePatternID) {
    final String _sql = "SELECT pltFileName FROM PatternData WHERE patternID = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (devicePatternID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, devicePatternID);
        }
        final String _result;
        // As in getPltContent, null covers both a missing row and a NULL file name.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Fetches the full row for one patternID. patternID is the column the delete adapter keys on, so
  // at most one row matches.
  @Override
  public PatternData getPattern(final String devicePatternID) {
    final String _sql = "SELECT * FROM PatternData WHERE patternID = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (devicePatternID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, devicePatternID);
        }
        // Columns are resolved by name, as in the other SELECT * queries.
        final int _columnIndexOfPatternID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternID");
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfDesignID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designID");
        final int _columnIndexOfDesignName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "designName");
        final int _columnIndexOfMaterialID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialID");
        final int _columnIndexOfMaterialName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialName");
        final int _columnIndexOfSizeID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeID");
        final int _columnIndexOfSizeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeName");
        final int _columnIndexOfSizeCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeCode");
        final int _columnIndexOfShowColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showColor");
        final int _columnIndexOfPressure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pressure");
        final int _columnIndexOfBladeDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bladeDepth");
        final int _columnIndexOfAcceleration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "acceleration");
        final int _columnIndexOfForce = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "force");
        final int _columnIndexOfTopMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "topMargin");
        final int _columnIndexOfRightMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rightMargin");
        final int _columnIndexOfSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speed");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final int _columnIndexOfCameoSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cameoSpeed");
        final int _columnIndexOfPasses = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "passes");
        final int _columnIndexOfTool = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tool");
        final int _columnIndexOfLessMargin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMargin");
        final int _columnIndexOfLessMarginMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMarginMessage");
        final int _columnIndexOfLessMarginImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lessMarginImage");
        final int _columnIndexOfPatternPNGUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patternPNGUrl");
        final int _columnIndexOfEncoder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encoder");
        final int _columnIndexOfPltContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pltContent");
        final int _columnIndexOfPltFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pltFileName");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final PatternData _result;
        // A single step reads the row if there is one.
        if (_stmt.step()) {
          _result = new PatternData();
          if (_stmt.isNull(_columnIndexOfPatternID)) {
            _result.patternID = null;
          } else {
            _result.patternID = _stmt.getText(_columnIndexOfPatternID);
          }
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _result.deviceModelID = null;
          } else {
            _result.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfDesignID)) {
            _result.designID = null;
          } else {
            _result.designID = _stmt.getText(_columnIndexOfDesignID);
          }
          if (_stmt.isNull(_columnIndexOfDesignName)) {
            _result.designName = null;
          } else {
            _result.designName = _stmt.getText(_columnIndexOfDesignName);
          }
          if (_stmt.isNull(_columnIndexOfMaterialID)) {
            _result.materialID = null;
          } else {
            _result.materialID = _stmt.getText(_columnIndexOfMaterialID);
          }
          if (_stmt.isNull(_columnIndexOfMaterialName)) {
            _result.materialName = null;
          } else {
            _result.materialName = _stmt.getText(_columnIndexOfMaterialName);
          }
          if (_stmt.isNull(_columnIndexOfSizeID)) {
            _result.sizeID = null;
          } else {
            _result.sizeID = _stmt.getText(_columnIndexOfSizeID);
          }
          if (_stmt.isNull(_columnIndexOfSizeName)) {
            _result.sizeName = null;
          } else {
            _result.sizeName = _stmt.getText(_columnIndexOfSizeName);
          }
          if (_stmt.isNull(_columnIndexOfSizeCode)) {
            _result.sizeCode = null;
          } else {
            _result.sizeCode = _stmt.getText(_columnIndexOfSizeCode);
          }
          if (_stmt.isNull(_columnIndexOfShowColor)) {
            _result.showColor = null;
          } else {
            _result.showColor = _stmt.getText(_columnIndexOfShowColor);
          }
          _result.pressure = (int) (_stmt.getLong(_columnIndexOfPressure));
          _result.bladeDepth = (int) (_stmt.getLong(_columnIndexOfBladeDepth));
          _result.acceleration = (int) (_stmt.getLong(_columnIndexOfAcceleration));
          _result.force = (int) (_stmt.getLong(_columnIndexOfForce));
          _result.topMargin = (int) (_stmt.getLong(_columnIndexOfTopMargin));
          _result.rightMargin = (int) (_stmt.getLong(_columnIndexOfRightMargin));
          _result.speed = (int) (_stmt.getLong(_columnIndexOfSpeed));
          _result.width = (int) (_stmt.getLong(_columnIndexOfWidth));
          _result.height = (int) (_stmt.getLong(_columnIndexOfHeight));
          _result.cameoSpeed = (int) (_stmt.getLong(_columnIndexOfCameoSpeed));
          if (_stmt.isNull(_columnIndexOfPasses)) {
            _result.passes = null;
          } else {
            _result.passes = _stmt.getText(_columnIndexOfPasses);
          }
          if (_stmt.isNull(_columnIndexOfTool)) {
            _result.tool = null;
          } else {
            _result.tool = _stmt.getText(_columnIndexOfTool);
          }
          if (_stmt.isNull(_columnIndexOfLessMargin)) {
            _result.lessMargin = null;
          } else {
            _result.lessMargin = _stmt.getText(_columnIndexOfLessMargin);
          }
          if (_stmt.isNull(_columnIndexOfLessMarginMessage)) {
            _result.lessMarginMessage = null;
          } else {
            _result.lessMarginMessage = _stmt.getText(_columnIndexOfLessMarginMessage);
          }
          if (_stmt.isNull(_columnIndexOfLessMarginImage)) {
            _result.lessMarginImage = null;
          } else {
            _result.lessMarginImage = _stmt.getText(_columnIndexOfLessMarginImage);
          }
          if (_stmt.isNull(_columnIndexOfPatternPNGUrl)) {
            _result.patternPNGUrl = null;
          } else {
            _result.patternPNGUrl = _stmt.getText(_columnIndexOfPatternPNGUrl);
          }
          if (_stmt.isNull(_columnIndexOfEncoder)) {
            _result.encoder = null;
          } else {
            _result.encoder = _stmt.getText(_columnIndexOfEncoder);
          }
          if (_stmt.isNull(_columnIndexOfPltContent)) {
            _result.pltContent = null;
          } else {
            _result.pltContent = _stmt.getText(_columnIndexOfPltContent);
          }
          if (_stmt.isNull(_columnIndexOfPltFileName)) {
            _result.pltFileName = null;
          } else {
            _result.pltFileName = _stmt.getText(_columnIndexOfPltFileName);
          }
          _result.status = (int) (_stmt.getLong(_columnIndexOfStatus));
        } else {
          // An unknown or null patternID returns null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reports whether at least one stored pattern lacks plot content.
  @Override
  public boolean isAnyPltContentEmptyOrNull() {
    // COUNT(*) > 0 makes SQLite return a single 0 or 1, and both NULL and empty-string content
    // count. For example, one row with pltContent '' among ten rows gives 1, and an empty table
    // gives 0.
    final String _sql = "SELECT COUNT(*) > 0 FROM PatternData WHERE pltContent IS NULL OR pltContent = ''";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final boolean _result;
        // An aggregate with no GROUP BY always yields one row, so the false branch only covers a
        // step that returns no row.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          // Any non-zero value counts as true.
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes rows whose patternID is in the array, whatever their status. For ['P1','P2'] the SQL
  // reads DELETE FROM PatternData WHERE patternID IN (?,?).
  @Override
  public void deleteAllWherePatternIds(final String[] deletedPatternIDs) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM PatternData WHERE patternID IN (");
    // A null array gets one placeholder bound to NULL and deletes nothing. An empty array writes
    // IN (), which SQLite treats as false, so nothing is deleted either. Each ID takes one host
    // parameter, so SQLite's per-statement parameter limit bounds the array length.
    final int _inputSize = deletedPatternIDs == null ? 1 : deletedPatternIDs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Runs as a write inside a transaction, so the listed rows are removed together, or none are
    // if the statement fails.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deletedPatternIDs == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // IDs bind from position 1 in array order; a null element binds NULL and matches no row.
          for (String _item : deletedPatternIDs) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // One step runs the DELETE; it returns no rows, so the step's result is not needed.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Removes rows for the listed device models, but only those whose status is 0. Rows given any
  // other status through updateStatus or an insert are kept, so a pattern with status 1 on a
  // removed model stays in the table.
  @Override
  public void deleteAllWhereDeviceModelIds(final String[] deletedDeviceIDs) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM PatternData WHERE deviceModelID IN (");
    // Null and empty arrays delete nothing, as in deleteAllWherePatternIds, and the same parameter
    // limit applies.
    final int _inputSize = deletedDeviceIDs == null ? 1 : deletedDeviceIDs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The status = 0 condition follows the IN list, so it applies to every listed device model
    // alike.
    _stringBuilder.append(") AND status = 0");
    final String _sql = _stringBuilder.toString();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deletedDeviceIDs == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Device IDs bind from position 1 in array order; a null element matches no row.
          for (String _item : deletedDeviceIDs) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // One step runs the DELETE inside the write transaction.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Sets the status of one pattern. That value decides whether deleteAllWhereDeviceModelIds may
  // remove the row later.
  @Override
  public void updateStatus(final String devicePatternID, final int status) {
    // status binds at 1 and the ID at 2, following the SQL text, which is the reverse of the
    // parameter order. An unknown or null ID updates no row and raises no error.
    final String _sql = "UPDATE PatternData SET status=? WHERE patternID=?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int status widens to long without change.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        if (devicePatternID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, devicePatternID);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list because every mapped field is a String or an int that SQLite stores
  // directly, so no type converters are needed for this table.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

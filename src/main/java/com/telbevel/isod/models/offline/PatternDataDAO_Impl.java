/*
 * Stores and reads PatternData rows in a Room database on behalf of the PatternData.DAO interface.
 * The constructor builds two insert adapters, a delete adapter and a shared UPDATE statement, all
 * bound to the same RoomDatabase, and the write methods run them between beginTransaction and
 * endTransaction so that a thrown exception rolls the work back. Read methods bind their arguments
 * into a pooled RoomSQLiteQuery, walk the cursor copying columns into PatternData,
 * PatternDataMaterial or PatternDataDesign objects, then close the cursor and release the query in
 * a finally block. Methods that take a list or array build an IN (...) clause with one placeholder
 * per element. The status column links the writers: updateStatus sets it, and
 * deleteAllWhereDeviceModelIds removes only rows whose status is 0.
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

/**
 * The class implements PatternData.DAO over one RoomDatabase. Every DAO method calls
 * assertNotSuspendingTransaction before it touches the database, so the same guard runs on each
 * read and write path.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatternDataDAO_Impl implements PatternData.DAO {
  // Database handle shared by all adapters, the shared statement and every query. Transactions,
  // compiled statements and cursors all come from it, so every method works against the same
  // connection pool.
  private final RoomDatabase __db;

  // Insert adapter whose statement uses INSERT OR IGNORE. Only insertAll uses it, so a batch
  // insert leaves any already-stored conflicting row untouched.
  private final EntityInsertionAdapter<PatternData> __insertionAdapterOfPatternData;

  // Insert adapter whose statement uses INSERT OR REPLACE. Only the single-row insert uses it, so
  // that path overwrites a conflicting stored row instead of skipping the new one.
  private final EntityInsertionAdapter<PatternData> __insertionAdapterOfPatternData_1;

  // Delete adapter that identifies a row by its patternID alone. Only delete(PatternData) uses it.
  private final EntityDeletionOrUpdateAdapter<PatternData> __deletionAdapterOfPatternData;

  // Reusable UPDATE statement for updateStatus. It is acquired and released on each call rather
  // than compiled anew, so it must always be released after use.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Builds each adapter and the shared statement once per DAO instance and keeps them in final
  // fields. Every later call reuses them with new bindings.
  public PatternDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatternData = new EntityInsertionAdapter<PatternData>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder order from 1 to 29, and bind below must follow
        // exactly the same order. OR IGNORE makes SQLite skip a row that breaks a uniqueness
        // constraint instead of failing the statement.
        return "INSERT OR IGNORE INTO `PatternData` (`patternID`,`deviceModelID`,`designID`,`designName`,`materialID`,`materialName`,`sizeID`,`sizeName`,`sizeCode`,`showColor`,`pressure`,`bladeDepth`,`acceleration`,`force`,`topMargin`,`rightMargin`,`speed`,`width`,`height`,`cameoSpeed`,`passes`,`tool`,`lessMargin`,`lessMarginMessage`,`lessMarginImage`,`patternPNGUrl`,`pltContent`,`pltFileName`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatternData value) {
        // Android's bindString rejects a null value, so each nullable String field is bound with
        // bindNull instead. This stores SQL NULL in the column, and the read methods turn it back
        // into a Java null.
        if (value.patternID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.patternID);
        }
        if (value.deviceModelID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceModelID);
        }
        if (value.designID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.designID);
        }
        if (value.designName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.designName);
        }
        if (value.materialID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.materialID);
        }
        if (value.materialName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.materialName);
        }
        if (value.sizeID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.sizeID);
        }
        if (value.sizeName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sizeName);
        }
        if (value.sizeCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sizeCode);
        }
        if (value.showColor == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.showColor);
        }
        // Fields 11 to 20 are Java ints and cannot be null, so they are bound directly as longs
        // without a null check. For example, a pressure of 12 is stored as the integer 12.
        stmt.bindLong(11, value.pressure);
        stmt.bindLong(12, value.bladeDepth);
        stmt.bindLong(13, value.acceleration);
        stmt.bindLong(14, value.force);
        stmt.bindLong(15, value.topMargin);
        stmt.bindLong(16, value.rightMargin);
        stmt.bindLong(17, value.speed);
        stmt.bindLong(18, value.width);
        stmt.bindLong(19, value.height);
        stmt.bindLong(20, value.cameoSpeed);
        if (value.passes == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.passes);
        }
        if (value.tool == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.tool);
        }
        if (value.lessMargin == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.lessMargin);
        }
        if (value.lessMarginMessage == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.lessMarginMessage);
        }
        if (value.lessMarginImage == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.lessMarginImage);
        }
        if (value.patternPNGUrl == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.patternPNGUrl);
        }
        if (value.pltContent == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.pltContent);
        }
        if (value.pltFileName == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.pltFileName);
        }
        // Status is the last column in the list and goes to placeholder 29. A new row therefore
        // carries whatever status the object holds, and deleteAllWhereDeviceModelIds later removes
        // the row only if that status is 0.
        stmt.bindLong(29, value.status);
      }
    };
    this.__insertionAdapterOfPatternData_1 = new EntityInsertionAdapter<PatternData>(__db) {
      @Override
      public String createQuery() {
        // Same column list as the OR IGNORE adapter, but with OR REPLACE. SQLite deletes any
        // stored row that conflicts and then inserts the new one, so all 29 columns, status
        // included, come from the object passed in.
        return "INSERT OR REPLACE INTO `PatternData` (`patternID`,`deviceModelID`,`designID`,`designName`,`materialID`,`materialName`,`sizeID`,`sizeName`,`sizeCode`,`showColor`,`pressure`,`bladeDepth`,`acceleration`,`force`,`topMargin`,`rightMargin`,`speed`,`width`,`height`,`cameoSpeed`,`passes`,`tool`,`lessMargin`,`lessMarginMessage`,`lessMarginImage`,`patternPNGUrl`,`pltContent`,`pltFileName`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatternData value) {
        // This binding sequence must stay in step with both column lists. If a field is added to
        // one adapter but not the other, the two insert paths write different columns.
        if (value.patternID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.patternID);
        }
        if (value.deviceModelID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceModelID);
        }
        if (value.designID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.designID);
        }
        if (value.designName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.designName);
        }
        if (value.materialID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.materialID);
        }
        if (value.materialName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.materialName);
        }
        if (value.sizeID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.sizeID);
        }
        if (value.sizeName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sizeName);
        }
        if (value.sizeCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sizeCode);
        }
        if (value.showColor == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.showColor);
        }
        stmt.bindLong(11, value.pressure);
        stmt.bindLong(12, value.bladeDepth);
        stmt.bindLong(13, value.acceleration);
        stmt.bindLong(14, value.force);
        stmt.bindLong(15, value.topMargin);
        stmt.bindLong(16, value.rightMargin);
        stmt.bindLong(17, value.speed);
        stmt.bindLong(18, value.width);
        stmt.bindLong(19, value.height);
        stmt.bindLong(20, value.cameoSpeed);
        if (value.passes == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.passes);
        }
        if (value.tool == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.tool);
        }
        if (value.lessMargin == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.lessMargin);
        }
        if (value.lessMarginMessage == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.lessMarginMessage);
        }
        if (value.lessMarginImage == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.lessMarginImage);
        }
        if (value.patternPNGUrl == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.patternPNGUrl);
        }
        if (value.pltContent == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.pltContent);
        }
        if (value.pltFileName == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.pltFileName);
        }
        stmt.bindLong(29, value.status);
      }
    };
    this.__deletionAdapterOfPatternData = new EntityDeletionOrUpdateAdapter<PatternData>(__db) {
      @Override
      public String createQuery() {
        // Only patternID is used to find the row. The object's other fields are ignored, so a
        // stale copy still deletes the current stored row with that ID.
        return "DELETE FROM `PatternData` WHERE `patternID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatternData value) {
        // A null patternID binds SQL NULL, and `= NULL` is never true in SQL. In that case the
        // delete removes nothing.
        if (value.patternID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.patternID);
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status placeholder comes first and the patternID placeholder second. updateStatus
        // binds its arguments in that order, with index 1 for status and index 2 for the ID.
        final String _query = "UPDATE PatternData SET status=? WHERE patternID=?";
        return _query;
      }
    };
  }

  // Writes every given row in one transaction, so either all non-conflicting rows are committed
  // or, if an exception escapes, none are. For example, if the second of three rows conflicts with
  // a stored key, OR IGNORE skips it and the first and third are still stored.
  @Override
  public void insertAll(final PatternData... patternData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs its single compiled INSERT once for each array element, inside the
      // transaction opened above. An empty array inserts nothing, and the transaction still
      // commits.
      __insertionAdapterOfPatternData.insert(patternData);
      // Marking the transaction successful is what makes endTransaction commit. If an exception
      // skips this line, endTransaction rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts one row through the OR REPLACE adapter. If a stored row conflicts, it is replaced
  // entirely, unlike insertAll, which would keep the old row.
  @Override
  public void insert(final PatternData patternData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPatternData_1.insert(patternData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the stored row whose patternID matches the given object. If no row matches, nothing is
  // deleted and no error is raised.
  @Override
  public void delete(final PatternData patternData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds patternID and runs the DELETE. It returns the count of rows removed, but this
      // method drops the value, so callers cannot tell whether anything was deleted.
      __deletionAdapterOfPatternData.handle(patternData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the status of the row whose patternID equals devicePatternID. A changed status decides
  // whether deleteAllWhereDeviceModelIds may later remove the row, because that method only
  // deletes rows with status 0.
  @Override
  public void updateStatus(final String devicePatternID, final int status) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The finally block below must return it
    // through release, or later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction opens. The binding order matches the UPDATE text,
    // with status at 1 and the pattern ID at 2.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (devicePatternID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devicePatternID);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows changed, and the count is ignored here. An ID
      // that matches no row, or a null ID, simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction and still inside finally, so it goes back
      // for reuse even when the update throws.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Lists the materials available for one device model, with one entry per distinct materialName,
  // sorted case-insensitively by name. A null deviceModelID binds SQL NULL, which matches no row,
  // so the result is an empty list.
  @Override
  public List<PatternDataMaterial> getAllDistinctMaterial(final String deviceModelID) {
    // GROUP BY materialName folds rows that share a name into one. materialID and showColor are
    // not aggregated, so SQLite takes their values from one row of each group without saying
    // which. COLLATE NOCASE only folds ASCII letters when ordering.
    final String _sql = "SELECT materialID, materialName, showColor FROM PatternData WHERE deviceModelID = ? GROUP BY materialName ORDER BY materialName COLLATE NOCASE";
    // Takes a pooled query object sized for one argument. It must be returned with release in the
    // finally block and must not be used afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelID);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and without a cancellation signal. The
    // cursor therefore stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. If the result lacks a column,
      // this throws IllegalArgumentException rather than reading the wrong data.
      final int _cursorIndexOfMaterialID = CursorUtil.getColumnIndexOrThrow(_cursor, "materialID");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfShowColor = CursorUtil.getColumnIndexOrThrow(_cursor, "showColor");
      // getCount presizes the list to the number of result rows, so adding items in the loop does
      // not grow the array.
      final List<PatternDataMaterial> _result = new ArrayList<PatternDataMaterial>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatternDataMaterial _item;
        _item = new PatternDataMaterial();
        // Each String column is checked for SQL NULL first, so a stored NULL becomes a Java null
        // field rather than a value read through getString.
        if (_cursor.isNull(_cursorIndexOfMaterialID)) {
          _item.materialID = null;
        } else {
          _item.materialID = _cursor.getString(_cursorIndexOfMaterialID);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialName)) {
          _item.materialName = null;
        } else {
          _item.materialName = _cursor.getString(_cursorIndexOfMaterialName);
        }
        if (_cursor.isNull(_cursorIndexOfShowColor)) {
          _item.showColor = null;
        } else {
          _item.showColor = _cursor.getString(_cursorIndexOfShowColor);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen on every exit path,
      // including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Same as the single-argument version, but keeps only rows whose sizeID is in sizeIds. Calling
  // size on a null list throws NullPointerException before any SQL runs.
  @Override
  public List<PatternDataMaterial> getAllDistinctMaterial(final String deviceModelID,
                                                          final List<String> sizeIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT materialID, materialName, showColor FROM PatternData WHERE deviceModelID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and sizeID IN (");
    // The placeholder count follows the list size. For example, three IDs produce "sizeID IN
    // (?,?,?)". An empty list produces "IN ()", which SQLite accepts as matching nothing, so the
    // result is empty.
    final int _inputSize = sizeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") GROUP BY materialName ORDER BY materialName COLLATE NOCASE");
    final String _sql = _stringBuilder.toString();
    // One argument for the device model plus one per size ID. With three sizes, the query needs 4
    // arguments, bound at indexes 1 through 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (deviceModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelID);
    }
    // Size IDs start at index 2 because index 1 holds deviceModelID. The loop increments the index
    // once per element, in list order.
    _argIndex = 2;
    for (String _item : sizeIds) {
      // A null element binds SQL NULL, which never equals any sizeID inside IN. The other elements
      // still match normally.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMaterialID = CursorUtil.getColumnIndexOrThrow(_cursor, "materialID");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfShowColor = CursorUtil.getColumnIndexOrThrow(_cursor, "showColor");
      final List<PatternDataMaterial> _result = new ArrayList<PatternDataMaterial>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatternDataMaterial _item_1;
        _item_1 = new PatternDataMaterial();
        if (_cursor.isNull(_cursorIndexOfMaterialID)) {
          _item_1.materialID = null;
        } else {
          _item_1.materialID = _cursor.getString(_cursorIndexOfMaterialID);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialName)) {
          _item_1.materialName = null;
        } else {
          _item_1.materialName = _cursor.getString(_cursorIndexOfMaterialName);
        }
        if (_cursor.isNull(_cursorIndexOfShowColor)) {
          _item_1.showColor = null;
        } else {
          _item_1.showColor = _cursor.getString(_cursorIndexOfShowColor);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists one design per designID for a device model, sorted case-insensitively by designName. A
  // null deviceModelID matches no row, so the result is empty.
  @Override
  public List<PatternDataDesign> getAllDistinctDesign(final String deviceModelID) {
    // Grouping by designID returns one row per design. The size fields, dimensions, margins and
    // image URL are not aggregated, so they come from one of that design's rows, and SQLite does
    // not say which one.
    final String _sql = "SELECT designID, designName, sizeID, sizeCode, sizeName, width, height, topMargin, rightMargin, patternPNGUrl FROM PatternData WHERE deviceModelID = ? GROUP BY designID ORDER BY designName COLLATE NOCASE";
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
      final int _cursorIndexOfDesignID = CursorUtil.getColumnIndexOrThrow(_cursor, "designID");
      final int _cursorIndexOfDesignName = CursorUtil.getColumnIndexOrThrow(_cursor, "designName");
      final int _cursorIndexOfSizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeID");
      final int _cursorIndexOfSizeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeCode");
      final int _cursorIndexOfSizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeName");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfTopMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "topMargin");
      final int _cursorIndexOfRightMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "rightMargin");
      final int _cursorIndexOfPatternPNGUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patternPNGUrl");
      final List<PatternDataDesign> _result = new ArrayList<PatternDataDesign>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatternDataDesign _item;
        _item = new PatternDataDesign();
        if (_cursor.isNull(_cursorIndexOfDesignID)) {
          _item.designID = null;
        } else {
          _item.designID = _cursor.getString(_cursorIndexOfDesignID);
        }
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _item.designName = null;
        } else {
          _item.designName = _cursor.getString(_cursorIndexOfDesignName);
        }
        if (_cursor.isNull(_cursorIndexOfSizeID)) {
          _item.sizeID = null;
        } else {
          _item.sizeID = _cursor.getString(_cursorIndexOfSizeID);
        }
        if (_cursor.isNull(_cursorIndexOfSizeCode)) {
          _item.sizeCode = null;
        } else {
          _item.sizeCode = _cursor.getString(_cursorIndexOfSizeCode);
        }
        if (_cursor.isNull(_cursorIndexOfSizeName)) {
          _item.sizeName = null;
        } else {
          _item.sizeName = _cursor.getString(_cursorIndexOfSizeName);
        }
        // The numeric fields are read with getInt without a null check. A NULL stored in these
        // columns is therefore read as 0.
        _item.width = _cursor.getInt(_cursorIndexOfWidth);
        _item.height = _cursor.getInt(_cursorIndexOfHeight);
        _item.topMargin = _cursor.getInt(_cursorIndexOfTopMargin);
        _item.rightMargin = _cursor.getInt(_cursorIndexOfRightMargin);
        if (_cursor.isNull(_cursorIndexOfPatternPNGUrl)) {
          _item.patternPNGUrl = null;
        } else {
          _item.patternPNGUrl = _cursor.getString(_cursorIndexOfPatternPNGUrl);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Design list restricted to the given size IDs. A null list throws NullPointerException, and an
  // empty list yields "IN ()" and an empty result.
  @Override
  public List<PatternDataDesign> getAllDistinctDesign(final String deviceModelID,
                                                      final List<String> sizeIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT designID, designName, sizeID, sizeCode, sizeName, width, height, topMargin, rightMargin, patternPNGUrl FROM PatternData WHERE deviceModelID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and sizeID IN (");
    final int _inputSize = sizeIds.size();
    // Builds one placeholder per size ID. For example, two IDs give "IN (?,?)" and, together with
    // the device model argument, a total of 3 arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") GROUP BY designID ORDER BY designName COLLATE NOCASE");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (deviceModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelID);
    }
    // Size IDs start at index 2, after the device model at index 1. The loop increments the index
    // once per element.
    _argIndex = 2;
    for (String _item : sizeIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDesignID = CursorUtil.getColumnIndexOrThrow(_cursor, "designID");
      final int _cursorIndexOfDesignName = CursorUtil.getColumnIndexOrThrow(_cursor, "designName");
      final int _cursorIndexOfSizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeID");
      final int _cursorIndexOfSizeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeCode");
      final int _cursorIndexOfSizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeName");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfTopMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "topMargin");
      final int _cursorIndexOfRightMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "rightMargin");
      final int _cursorIndexOfPatternPNGUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patternPNGUrl");
      final List<PatternDataDesign> _result = new ArrayList<PatternDataDesign>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatternDataDesign _item_1;
        _item_1 = new PatternDataDesign();
        if (_cursor.isNull(_cursorIndexOfDesignID)) {
          _item_1.designID = null;
        } else {
          _item_1.designID = _cursor.getString(_cursorIndexOfDesignID);
        }
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _item_1.designName = null;
        } else {
          _item_1.designName = _cursor.getString(_cursorIndexOfDesignName);
        }
        if (_cursor.isNull(_cursorIndexOfSizeID)) {
          _item_1.sizeID = null;
        } else {
          _item_1.sizeID = _cursor.getString(_cursorIndexOfSizeID);
        }
        if (_cursor.isNull(_cursorIndexOfSizeCode)) {
          _item_1.sizeCode = null;
        } else {
          _item_1.sizeCode = _cursor.getString(_cursorIndexOfSizeCode);
        }
        if (_cursor.isNull(_cursorIndexOfSizeName)) {
          _item_1.sizeName = null;
        } else {
          _item_1.sizeName = _cursor.getString(_cursorIndexOfSizeName);
        }
        _item_1.width = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.height = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.topMargin = _cursor.getInt(_cursorIndexOfTopMargin);
        _item_1.rightMargin = _cursor.getInt(_cursorIndexOfRightMargin);
        if (_cursor.isNull(_cursorIndexOfPatternPNGUrl)) {
          _item_1.patternPNGUrl = null;
        } else {
          _item_1.patternPNGUrl = _cursor.getString(_cursorIndexOfPatternPNGUrl);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every full row for one material name and device model, sorted case-insensitively by
  // designName. Unlike the material queries, there is no grouping, so each matching row becomes
  // its own PatternData.
  @Override
  public List<PatternData> getPatternData(final String materialName, final String deviceModelID) {
    // SELECT * returns every column. Because the indexes are then looked up by name, the physical
    // column order in the table does not affect how rows are read.
    final String _sql = "SELECT * FROM PatternData WHERE materialName = ? AND deviceModelID = ? ORDER BY designName COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // materialName binds at index 1 and deviceModelID at index 2, matching the order of the
    // placeholders in the SQL. A null in either matches no row.
    int _argIndex = 1;
    if (materialName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, materialName);
    }
    _argIndex = 2;
    if (deviceModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPatternID = CursorUtil.getColumnIndexOrThrow(_cursor, "patternID");
      final int _cursorIndexOfDeviceModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModelID");
      final int _cursorIndexOfDesignID = CursorUtil.getColumnIndexOrThrow(_cursor, "designID");
      final int _cursorIndexOfDesignName = CursorUtil.getColumnIndexOrThrow(_cursor, "designName");
      final int _cursorIndexOfMaterialID = CursorUtil.getColumnIndexOrThrow(_cursor, "materialID");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfSizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeID");
      final int _cursorIndexOfSizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeName");
      final int _cursorIndexOfSizeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeCode");
      final int _cursorIndexOfShowColor = CursorUtil.getColumnIndexOrThrow(_cursor, "showColor");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfBladeDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "bladeDepth");
      final int _cursorIndexOfAcceleration = CursorUtil.getColumnIndexOrThrow(_cursor, "acceleration");
      final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
      final int _cursorIndexOfTopMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "topMargin");
      final int _cursorIndexOfRightMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "rightMargin");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfCameoSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "cameoSpeed");
      final int _cursorIndexOfPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "passes");
      final int _cursorIndexOfTool = CursorUtil.getColumnIndexOrThrow(_cursor, "tool");
      final int _cursorIndexOfLessMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMargin");
      final int _cursorIndexOfLessMarginMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMarginMessage");
      final int _cursorIndexOfLessMarginImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMarginImage");
      final int _cursorIndexOfPatternPNGUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patternPNGUrl");
      final int _cursorIndexOfPltContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pltContent");
      final int _cursorIndexOfPltFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pltFileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is sized from the row count and filled in cursor order, so it keeps the
      // designName ordering.
      final List<PatternData> _result = new ArrayList<PatternData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatternData _item;
        _item = new PatternData();
        if (_cursor.isNull(_cursorIndexOfPatternID)) {
          _item.patternID = null;
        } else {
          _item.patternID = _cursor.getString(_cursorIndexOfPatternID);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceModelID)) {
          _item.deviceModelID = null;
        } else {
          _item.deviceModelID = _cursor.getString(_cursorIndexOfDeviceModelID);
        }
        if (_cursor.isNull(_cursorIndexOfDesignID)) {
          _item.designID = null;
        } else {
          _item.designID = _cursor.getString(_cursorIndexOfDesignID);
        }
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _item.designName = null;
        } else {
          _item.designName = _cursor.getString(_cursorIndexOfDesignName);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialID)) {
          _item.materialID = null;
        } else {
          _item.materialID = _cursor.getString(_cursorIndexOfMaterialID);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialName)) {
          _item.materialName = null;
        } else {
          _item.materialName = _cursor.getString(_cursorIndexOfMaterialName);
        }
        if (_cursor.isNull(_cursorIndexOfSizeID)) {
          _item.sizeID = null;
        } else {
          _item.sizeID = _cursor.getString(_cursorIndexOfSizeID);
        }
        if (_cursor.isNull(_cursorIndexOfSizeName)) {
          _item.sizeName = null;
        } else {
          _item.sizeName = _cursor.getString(_cursorIndexOfSizeName);
        }
        if (_cursor.isNull(_cursorIndexOfSizeCode)) {
          _item.sizeCode = null;
        } else {
          _item.sizeCode = _cursor.getString(_cursorIndexOfSizeCode);
        }
        if (_cursor.isNull(_cursorIndexOfShowColor)) {
          _item.showColor = null;
        } else {
          _item.showColor = _cursor.getString(_cursorIndexOfShowColor);
        }
        // These ten numeric columns and status are read with getInt. A NULL in any of them becomes
        // 0 in the returned object.
        _item.pressure = _cursor.getInt(_cursorIndexOfPressure);
        _item.bladeDepth = _cursor.getInt(_cursorIndexOfBladeDepth);
        _item.acceleration = _cursor.getInt(_cursorIndexOfAcceleration);
        _item.force = _cursor.getInt(_cursorIndexOfForce);
        _item.topMargin = _cursor.getInt(_cursorIndexOfTopMargin);
        _item.rightMargin = _cursor.getInt(_cursorIndexOfRightMargin);
        _item.speed = _cursor.getInt(_cursorIndexOfSpeed);
        _item.width = _cursor.getInt(_cursorIndexOfWidth);
        _item.height = _cursor.getInt(_cursorIndexOfHeight);
        _item.cameoSpeed = _cursor.getInt(_cursorIndexOfCameoSpeed);
        if (_cursor.isNull(_cursorIndexOfPasses)) {
          _item.passes = null;
        } else {
          _item.passes = _cursor.getString(_cursorIndexOfPasses);
        }
        if (_cursor.isNull(_cursorIndexOfTool)) {
          _item.tool = null;
        } else {
          _item.tool = _cursor.getString(_cursorIndexOfTool);
        }
        if (_cursor.isNull(_cursorIndexOfLessMargin)) {
          _item.lessMargin = null;
        } else {
          _item.lessMargin = _cursor.getString(_cursorIndexOfLessMargin);
        }
        if (_cursor.isNull(_cursorIndexOfLessMarginMessage)) {
          _item.lessMarginMessage = null;
        } else {
          _item.lessMarginMessage = _cursor.getString(_cursorIndexOfLessMarginMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLessMarginImage)) {
          _item.lessMarginImage = null;
        } else {
          _item.lessMarginImage = _cursor.getString(_cursorIndexOfLessMarginImage);
        }
        if (_cursor.isNull(_cursorIndexOfPatternPNGUrl)) {
          _item.patternPNGUrl = null;
        } else {
          _item.patternPNGUrl = _cursor.getString(_cursorIndexOfPatternPNGUrl);
        }
        if (_cursor.isNull(_cursorIndexOfPltContent)) {
          _item.pltContent = null;
        } else {
          _item.pltContent = _cursor.getString(_cursorIndexOfPltContent);
        }
        if (_cursor.isNull(_cursorIndexOfPltFileName)) {
          _item.pltFileName = null;
        } else {
          _item.pltFileName = _cursor.getString(_cursorIndexOfPltFileName);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Full rows for a material name and device model, further limited to rows whose sizeID is in
  // sizeIds. A null list throws NullPointerException, and an empty list returns nothing.
  @Override
  public List<PatternData> getPatternData(final String materialName, final String deviceModelID,
                                          final List<String> sizeIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM PatternData WHERE materialName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deviceModelID = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and sizeID IN (");
    final int _inputSize = sizeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY designName COLLATE NOCASE");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments plus one per size ID. For example, with sizeIds of size 2 the SQL ends
    // "IN (?,?)" and 4 arguments are bound, at indexes 1 to 4.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (materialName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, materialName);
    }
    _argIndex = 2;
    if (deviceModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelID);
    }
    // Size IDs begin at index 3 because indexes 1 and 2 hold materialName and deviceModelID. A
    // null element binds SQL NULL and matches nothing.
    _argIndex = 3;
    for (String _item : sizeIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPatternID = CursorUtil.getColumnIndexOrThrow(_cursor, "patternID");
      final int _cursorIndexOfDeviceModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModelID");
      final int _cursorIndexOfDesignID = CursorUtil.getColumnIndexOrThrow(_cursor, "designID");
      final int _cursorIndexOfDesignName = CursorUtil.getColumnIndexOrThrow(_cursor, "designName");
      final int _cursorIndexOfMaterialID = CursorUtil.getColumnIndexOrThrow(_cursor, "materialID");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfSizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeID");
      final int _cursorIndexOfSizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeName");
      final int _cursorIndexOfSizeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeCode");
      final int _cursorIndexOfShowColor = CursorUtil.getColumnIndexOrThrow(_cursor, "showColor");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfBladeDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "bladeDepth");
      final int _cursorIndexOfAcceleration = CursorUtil.getColumnIndexOrThrow(_cursor, "acceleration");
      final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
      final int _cursorIndexOfTopMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "topMargin");
      final int _cursorIndexOfRightMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "rightMargin");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfCameoSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "cameoSpeed");
      final int _cursorIndexOfPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "passes");
      final int _cursorIndexOfTool = CursorUtil.getColumnIndexOrThrow(_cursor, "tool");
      final int _cursorIndexOfLessMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMargin");
      final int _cursorIndexOfLessMarginMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMarginMessage");
      final int _cursorIndexOfLessMarginImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMarginImage");
      final int _cursorIndexOfPatternPNGUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patternPNGUrl");
      final int _cursorIndexOfPltContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pltContent");
      final int _cursorIndexOfPltFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pltFileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<PatternData> _result = new ArrayList<PatternData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatternData _item_1;
        _item_1 = new PatternData();
        if (_cursor.isNull(_cursorIndexOfPatternID)) {
          _item_1.patternID = null;
        } else {
          _item_1.patternID = _cursor.getString(_cursorIndexOfPatternID);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceModelID)) {
          _item_1.deviceModelID = null;
        } else {
          _item_1.deviceModelID = _cursor.getString(_cursorIndexOfDeviceModelID);
        }
        if (_cursor.isNull(_cursorIndexOfDesignID)) {
          _item_1.designID = null;
        } else {
          _item_1.designID = _cursor.getString(_cursorIndexOfDesignID);
        }
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _item_1.designName = null;
        } else {
          _item_1.designName = _cursor.getString(_cursorIndexOfDesignName);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialID)) {
          _item_1.materialID = null;
        } else {
          _item_1.materialID = _cursor.getString(_cursorIndexOfMaterialID);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialName)) {
          _item_1.materialName = null;
        } else {
          _item_1.materialName = _cursor.getString(_cursorIndexOfMaterialName);
        }
        if (_cursor.isNull(_cursorIndexOfSizeID)) {
          _item_1.sizeID = null;
        } else {
          _item_1.sizeID = _cursor.getString(_cursorIndexOfSizeID);
        }
        if (_cursor.isNull(_cursorIndexOfSizeName)) {
          _item_1.sizeName = null;
        } else {
          _item_1.sizeName = _cursor.getString(_cursorIndexOfSizeName);
        }
        if (_cursor.isNull(_cursorIndexOfSizeCode)) {
          _item_1.sizeCode = null;
        } else {
          _item_1.sizeCode = _cursor.getString(_cursorIndexOfSizeCode);
        }
        if (_cursor.isNull(_cursorIndexOfShowColor)) {
          _item_1.showColor = null;
        } else {
          _item_1.showColor = _cursor.getString(_cursorIndexOfShowColor);
        }
        _item_1.pressure = _cursor.getInt(_cursorIndexOfPressure);
        _item_1.bladeDepth = _cursor.getInt(_cursorIndexOfBladeDepth);
        _item_1.acceleration = _cursor.getInt(_cursorIndexOfAcceleration);
        _item_1.force = _cursor.getInt(_cursorIndexOfForce);
        _item_1.topMargin = _cursor.getInt(_cursorIndexOfTopMargin);
        _item_1.rightMargin = _cursor.getInt(_cursorIndexOfRightMargin);
        _item_1.speed = _cursor.getInt(_cursorIndexOfSpeed);
        _item_1.width = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.height = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.cameoSpeed = _cursor.getInt(_cursorIndexOfCameoSpeed);
        if (_cursor.isNull(_cursorIndexOfPasses)) {
          _item_1.passes = null;
        } else {
          _item_1.passes = _cursor.getString(_cursorIndexOfPasses);
        }
        if (_cursor.isNull(_cursorIndexOfTool)) {
          _item_1.tool = null;
        } else {
          _item_1.tool = _cursor.getString(_cursorIndexOfTool);
        }
        if (_cursor.isNull(_cursorIndexOfLessMargin)) {
          _item_1.lessMargin = null;
        } else {
          _item_1.lessMargin = _cursor.getString(_cursorIndexOfLessMargin);
        }
        if (_cursor.isNull(_cursorIndexOfLessMarginMessage)) {
          _item_1.lessMarginMessage = null;
        } else {
          _item_1.lessMarginMessage = _cursor.getString(_cursorIndexOfLessMarginMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLessMarginImage)) {
          _item_1.lessMarginImage = null;
        } else {
          _item_1.lessMarginImage = _cursor.getString(_cursorIndexOfLessMarginImage);
        }
        if (_cursor.isNull(_cursorIndexOfPatternPNGUrl)) {
          _item_1.patternPNGUrl = null;
        } else {
          _item_1.patternPNGUrl = _cursor.getString(_cursorIndexOfPatternPNGUrl);
        }
        if (_cursor.isNull(_cursorIndexOfPltContent)) {
          _item_1.pltContent = null;
        } else {
          _item_1.pltContent = _cursor.getString(_cursorIndexOfPltContent);
        }
        if (_cursor.isNull(_cursorIndexOfPltFileName)) {
          _item_1.pltFileName = null;
        } else {
          _item_1.pltFileName = _cursor.getString(_cursorIndexOfPltFileName);
        }
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by device model, material, design and size code, and returns null when
  // nothing matches. If several rows match all four values, only the first by patternID is
  // returned.
  @Override
  public PatternData getPatternData(final String deviceModelID, final String materialID,
                                    final String designID, final String sizeCode) {
    // Sorting by patternID makes the choice among several matches repeatable. String IDs sort as
    // text, so "12" comes before "9".
    final String _sql = "SELECT * FROM PatternData WHERE deviceModelID = ? AND materialID = ? AND designID = ? AND sizeCode = ? ORDER BY patternID";
    // Four arguments are bound in the same order as the placeholders: deviceModelID, materialID,
    // designID, sizeCode. A null in any of them makes `= ?` false, and the method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (deviceModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelID);
    }
    _argIndex = 2;
    if (materialID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, materialID);
    }
    _argIndex = 3;
    if (designID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, designID);
    }
    _argIndex = 4;
    if (sizeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sizeCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPatternID = CursorUtil.getColumnIndexOrThrow(_cursor, "patternID");
      final int _cursorIndexOfDeviceModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModelID");
      final int _cursorIndexOfDesignID = CursorUtil.getColumnIndexOrThrow(_cursor, "designID");
      final int _cursorIndexOfDesignName = CursorUtil.getColumnIndexOrThrow(_cursor, "designName");
      final int _cursorIndexOfMaterialID = CursorUtil.getColumnIndexOrThrow(_cursor, "materialID");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfSizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeID");
      final int _cursorIndexOfSizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeName");
      final int _cursorIndexOfSizeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeCode");
      final int _cursorIndexOfShowColor = CursorUtil.getColumnIndexOrThrow(_cursor, "showColor");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfBladeDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "bladeDepth");
      final int _cursorIndexOfAcceleration = CursorUtil.getColumnIndexOrThrow(_cursor, "acceleration");
      final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
      final int _cursorIndexOfTopMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "topMargin");
      final int _cursorIndexOfRightMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "rightMargin");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfCameoSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "cameoSpeed");
      final int _cursorIndexOfPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "passes");
      final int _cursorIndexOfTool = CursorUtil.getColumnIndexOrThrow(_cursor, "tool");
      final int _cursorIndexOfLessMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMargin");
      final int _cursorIndexOfLessMarginMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMarginMessage");
      final int _cursorIndexOfLessMarginImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lessMarginImage");
      final int _cursorIndexOfPatternPNGUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patternPNGUrl");
      final int _cursorIndexOfPltContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pltContent");
      final int _cursorIndexOfPltFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pltFileName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final PatternData _result;
      // moveToFirst is false when the result is empty, which leads to the null return below.
      // Otherwise only the first row is copied, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new PatternData();
        if (_cursor.isNull(_cursorIndexOfPatternID)) {
          _result.patternID = null;
        } else {
          _result.patternID = _cursor.getString(_cursorIndexOfPatternID);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceModelID)) {
          _result.deviceModelID = null;
        } else {
          _result.deviceModelID = _cursor.getString(_cursorIndexOfDeviceModelID);
        }
        if (_cursor.isNull(_cursorIndexOfDesignID)) {
          _result.designID = null;
        } else {
          _result.designID = _cursor.getString(_cursorIndexOfDesignID);
        }
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _result.designName = null;
        } else {
          _result.designName = _cursor.getString(_cursorIndexOfDesignName);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialID)) {
          _result.materialID = null;
        } else {
          _result.materialID = _cursor.getString(_cursorIndexOfMaterialID);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialName)) {
          _result.materialName = null;
        } else {
          _result.materialName = _cursor.getString(_cursorIndexOfMaterialName);
        }
        if (_cursor.isNull(_cursorIndexOfSizeID)) {
          _result.sizeID = null;
        } else {
          _result.sizeID = _cursor.getString(_cursorIndexOfSizeID);
        }
        if (_cursor.isNull(_cursorIndexOfSizeName)) {
          _result.sizeName = null;
        } else {
          _result.sizeName = _cursor.getString(_cursorIndexOfSizeName);
        }
        if (_cursor.isNull(_cursorIndexOfSizeCode)) {
          _result.sizeCode = null;
        } else {
          _result.sizeCode = _cursor.getString(_cursorIndexOfSizeCode);
        }
        if (_cursor.isNull(_cursorIndexOfShowColor)) {
          _result.showColor = null;
        } else {
          _result.showColor = _cursor.getString(_cursorIndexOfShowColor);
        }
        _result.pressure = _cursor.getInt(_cursorIndexOfPressure);
        _result.bladeDepth = _cursor.getInt(_cursorIndexOfBladeDepth);
        _result.acceleration = _cursor.getInt(_cursorIndexOfAcceleration);
        _result.force = _cursor.getInt(_cursorIndexOfForce);
        _result.topMargin = _cursor.getInt(_cursorIndexOfTopMargin);
        _result.rightMargin = _cursor.getInt(_cursorIndexOfRightMargin);
        _result.speed = _cursor.getInt(_cursorIndexOfSpeed);
        _result.width = _cursor.getInt(_cursorIndexOfWidth);
        _result.height = _cursor.getInt(_cursorIndexOfHeight);
        _result.cameoSpeed = _cursor.getInt(_cursorIndexOfCameoSpeed);
        if (_cursor.isNull(_cursorIndexOfPasses)) {
          _result.passes = null;
        } else {
          _result.passes = _cursor.getString(_cursorIndexOfPasses);
        }
        if (_cursor.isNull(_cursorIndexOfTool)) {
          _result.tool = null;
        } else {
          _result.tool = _cursor.getString(_cursorIndexOfTool);
        }
        if (_cursor.isNull(_cursorIndexOfLessMargin)) {
          _result.lessMargin = null;
        } else {
          _result.lessMargin = _cursor.getString(_cursorIndexOfLessMargin);
        }
        if (_cursor.isNull(_cursorIndexOfLessMarginMessage)) {
          _result.lessMarginMessage = null;
        } else {
          _result.lessMarginMessage = _cursor.getString(_cursorIndexOfLessMarginMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLessMarginImage)) {
          _result.lessMarginImage = null;
        } else {
          _result.lessMarginImage = _cursor.getString(_cursorIndexOfLessMarginImage);
        }
        if (_cursor.isNull(_cursorIndexOfPatternPNGUrl)) {
          _result.patternPNGUrl = null;
        } else {
          _result.patternPNGUrl = _cursor.getString(_cursorIndexOfPatternPNGUrl);
        }
        if (_cursor.isNull(_cursorIndexOfPltContent)) {
          _result.pltContent = null;
        } else {
          _result.pltContent = _cursor.getString(_cursorIndexOfPltContent);
        }
        if (_cursor.isNull(_cursorIndexOfPltFileName)) {
          _result.pltFileName = null;
        } else {
          _result.pltFileName = _cursor.getString(_cursorIndexOfPltFileName);
        }
        // Status is read like the other int columns, so a NULL status would be returned as 0.
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists materials used by one design on one device model, sorted case-insensitively by
  // materialName. There is no GROUP BY, so a material that appears in several matching rows is
  // listed once per row.
  @Override
  public List<PatternDataMaterial> getMaterial(final String designID, final String deviceModelID) {
    final String _sql = "SELECT materialID, materialName, showColor FROM PatternData WHERE designID = ? AND deviceModelID = ? ORDER BY materialName COLLATE NOCASE";
    // designID binds at index 1 and deviceModelID at index 2, matching the placeholders. A null in
    // either returns an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (designID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, designID);
    }
    _argIndex = 2;
    if (deviceModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMaterialID = CursorUtil.getColumnIndexOrThrow(_cursor, "materialID");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfShowColor = CursorUtil.getColumnIndexOrThrow(_cursor, "showColor");
      final List<PatternDataMaterial> _result = new ArrayList<PatternDataMaterial>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatternDataMaterial _item;
        _item = new PatternDataMaterial();
        if (_cursor.isNull(_cursorIndexOfMaterialID)) {
          _item.materialID = null;
        } else {
          _item.materialID = _cursor.getString(_cursorIndexOfMaterialID);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialName)) {
          _item.materialName = null;
        } else {
          _item.materialName = _cursor.getString(_cursorIndexOfMaterialName);
        }
        if (_cursor.isNull(_cursorIndexOfShowColor)) {
          _item.showColor = null;
        } else {
          _item.showColor = _cursor.getString(_cursorIndexOfShowColor);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the stored pltContent for one patternID. If several rows shared the ID, the first row
  // the cursor returns would be used.
  @Override
  public String getPltContent(final String devicePatternID) {
    final String _sql = "SELECT pltContent FROM PatternData WHERE patternID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (devicePatternID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devicePatternID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The query selects exactly one column, so index 0 is used directly instead of a lookup by
        // name.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // Both a missing row and a stored NULL produce null. A caller cannot tell from the return
        // value which of the two happened.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the stored pltFileName for one patternID. It works the same way as getPltContent:
  // index 0 holds the only selected column, and a missing row or a stored NULL both give null.
  @Override
  public String getPltName(final String devicePatternID) {
    final String _sql = "SELECT pltFileName FROM PatternData WHERE patternID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (devicePatternID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devicePatternID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every row whose patternID is in the array, in one transaction. The SQL text depends on
  // the array length, so a new statement is compiled on each call instead of using a shared one.
  @Override
  public void deleteAllWherePatternIds(final String[] deletedPatternIDs) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM PatternData WHERE patternID IN (");
    // A null array throws NullPointerException here. An empty array produces "IN ()", which
    // deletes nothing. For example, two IDs give "patternID IN (?,?)".
    final int _inputSize = deletedPatternIDs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in array order. A null element binds SQL NULL, which
    // removes nothing for that position.
    int _argIndex = 1;
    for (String _item : deletedPatternIDs) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens, and the delete runs inside it. If
    // executeUpdateDelete throws, the transaction rolls back and no rows are removed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the rows of the listed device models, but only those whose status is 0. Rows whose
  // status updateStatus or an insert set to any other value stay in place.
  @Override
  public void deleteAllWhereDeviceModelIds(final String[] deletedDeviceIDs) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM PatternData WHERE deviceModelID IN (");
    final int _inputSize = deletedDeviceIDs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The status filter is appended after the IN list. For example, with IDs "a" and "b" the SQL
    // becomes "DELETE FROM PatternData WHERE deviceModelID IN (?,?) AND status = 0". An empty
    // array gives "IN ()" and deletes nothing.
    _stringBuilder.append(") AND status = 0");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Device IDs bind from index 1 in array order. A null element binds SQL NULL, which matches no
    // deviceModelID.
    for (String _item : deletedDeviceIDs) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs in its own transaction. Either all matching rows are removed, or, if the
    // statement throws, none are.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because every column is read and written directly as a String or an int.
  // No type converter classes are needed for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

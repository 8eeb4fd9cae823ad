/*
 * Stores and reads ProductModel rows in a Room-managed SQLite database for the ProductModel.DAO
 * interface. Writes go through two adapters built once in the constructor: one turns each object
 * into an INSERT OR REPLACE over thirteen columns, the other into a DELETE keyed on deviceModelID.
 * Both writes run inside a transaction that commits only if no exception escapes. Each read
 * acquires a pooled RoomSQLiteQuery, binds any arguments, runs it through DBUtil.query and maps
 * each cursor row column by column into a fresh ProductModel. Every read closes its cursor and
 * releases its statement in a finally block. The two getRecent variants select products through
 * joins with OfflineDevice, RecentUsedDevice and, in the filtered form, PatternData.
 */
package com.telbevel.isod.models;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductModelDAO_Impl implements ProductModel.DAO {
  // Database handle used by both adapters and every query; the transactions begun here wrap the
  // adapters' statements.
  private final RoomDatabase __db;

  // Holds the prepared INSERT OR REPLACE for this object's lifetime, so each insertAll call reuses
  // it instead of building new SQL.
  private final EntityInsertionAdapter<ProductModel> __insertionAdapterOfProductModel;

  // Runs the keyed DELETE; handle binds one object and executes the statement once per call.
  private final EntityDeletionOrUpdateAdapter<ProductModel> __deletionAdapterOfProductModel;

  public ProductModelDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductModel = new EntityInsertionAdapter<ProductModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing row on a primary or unique key
        // replaces the old row instead of failing, so inserting a model again refreshes it. The
        // thirteen ? slots follow the column list order, and the bind indexes below must match
        // that order.
        return "INSERT OR REPLACE INTO `ProductModel` (`deviceModelID`,`brandName`,`tag`,`brandID`,`categoryID`,`name`,`description`,`featuredStatus`,`status`,`modelThumbnail`,`modelImage`,`brandImage`,`noOfCut`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the placeholders by 1-based position, so deviceModelID is slot 1 and noOfCut is slot
      // 13. Each String column binds SQL NULL when its field is null, so a null field is never
      // passed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProductModel value) {
        if (value.deviceModelID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceModelID);
        }
        if (value.brandName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.brandName);
        }
        if (value.tag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tag);
        }
        if (value.brandID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.brandID);
        }
        if (value.categoryID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.categoryID);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        if (value.featuredStatus == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.featuredStatus);
        }
        if (value.status == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.status);
        }
        if (value.modelThumbnail == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.modelThumbnail);
        }
        if (value.modelImage == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.modelImage);
        }
        if (value.brandImage == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.brandImage);
        }
        // noOfCut has no null branch and is written as a 64-bit integer; the read methods take it
        // back with getInt.
        stmt.bindLong(13, value.noOfCut);
      }
    };
    this.__deletionAdapterOfProductModel = new EntityDeletionOrUpdateAdapter<ProductModel>(__db) {
      @Override
      public String createQuery() {
        // An = comparison never matches NULL in SQL, so a ProductModel whose deviceModelID is null
        // deletes no row.
        return "DELETE FROM `ProductModel` WHERE `deviceModelID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductModel value) {
        if (value.deviceModelID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceModelID);
        }
      }
    };
  }

  // Writes every element in one transaction. If any insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the whole batch back, so either all rows land or none do. An
  // empty list commits an empty transaction.
  @Override
  public void insertAll(final ArrayList<ProductModel> deviceModel) {
    // Throws if the calling thread is already inside a suspending transaction, which this blocking
    // transaction API must not be mixed into.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductModel.insert(deviceModel);
      // Marks the transaction for commit; it must come after the insert and before endTransaction,
      // otherwise endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is closed even when the insert throws, instead of being
      // left open on this connection.
      __db.endTransaction();
    }
  }

  // Removes the rows whose deviceModelID equals the argument's, inside its own transaction. The
  // affected-row count from handle is discarded, so the caller cannot tell whether anything was
  // deleted.
  @Override
  public void delete(final ProductModel deviceModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object's deviceModelID into the DELETE and executes it.
      __deletionAdapterOfProductModel.handle(deviceModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every ProductModel row. With no ORDER BY, the row order is whatever SQLite yields. An
  // empty table gives an empty list, not null.
  @Override
  public List<ProductModel> getAll() {
    // Selects all columns, so the name lookups below find all thirteen.
    final String _sql = "SELECT * FROM ProductModel";
    // Borrows a pooled statement sized for zero arguments; it must be handed back with release
    // once the cursor is done, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null means no cancellation signal,
    // so the live cursor is read directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the row loop. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing, so a schema mismatch surfaces as
      // an error instead of a silent default.
      final int _cursorIndexOfDeviceModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModelID");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfBrandID = CursorUtil.getColumnIndexOrThrow(_cursor, "brandID");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFeaturedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfModelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "modelThumbnail");
      final int _cursorIndexOfModelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImage");
      final int _cursorIndexOfBrandImage = CursorUtil.getColumnIndexOrThrow(_cursor, "brandImage");
      final int _cursorIndexOfNoOfCut = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfCut");
      // Presized with the row count so the list does not have to grow while it fills.
      final List<ProductModel> _result = new ArrayList<ProductModel>(_cursor.getCount());
      // moveToNext starts before the first row and returns false past the last, so an empty cursor
      // skips the loop entirely.
      while (_cursor.moveToNext()) {
        final ProductModel _item;
        _item = new ProductModel();
        // Each String field is checked with isNull first, so a NULL column yields a null field.
        if (_cursor.isNull(_cursorIndexOfDeviceModelID)) {
          _item.deviceModelID = null;
        } else {
          _item.deviceModelID = _cursor.getString(_cursorIndexOfDeviceModelID);
        }
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _item.brandName = null;
        } else {
          _item.brandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfBrandID)) {
          _item.brandID = null;
        } else {
          _item.brandID = _cursor.getString(_cursorIndexOfBrandID);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryID)) {
          _item.categoryID = null;
        } else {
          _item.categoryID = _cursor.getString(_cursorIndexOfCategoryID);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedStatus)) {
          _item.featuredStatus = null;
        } else {
          _item.featuredStatus = _cursor.getString(_cursorIndexOfFeaturedStatus);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfModelThumbnail)) {
          _item.modelThumbnail = null;
        } else {
          _item.modelThumbnail = _cursor.getString(_cursorIndexOfModelThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfModelImage)) {
          _item.modelImage = null;
        } else {
          _item.modelImage = _cursor.getString(_cursorIndexOfModelImage);
        }
        if (_cursor.isNull(_cursorIndexOfBrandImage)) {
          _item.brandImage = null;
        } else {
          _item.brandImage = _cursor.getString(_cursorIndexOfBrandImage);
        }
        // The last column is read as an int into noOfCut, mirroring slot 13 of the insert.
        _item.noOfCut = _cursor.getInt(_cursorIndexOfNoOfCut);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to the pool; both steps run even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the products referenced by OfflineDevice, together with those referenced by
  // RecentUsedDevice rows whose noOfCut is at least 1. The WHERE clause binds only to the second
  // SELECT, so offline rows are not filtered. UNION drops duplicate rows, so a model present in
  // both tables appears once.
  @Override
  public List<ProductModel> getRecent() {
    // LEFT JOIN keeps a device row even when no ProductModel matches its deviceModelID. Such a row
    // comes back with every ProductModel column NULL, and the loop turns it into a ProductModel
    // whose String fields are all null. UNION treats NULLs as equal, so all such unmatched rows
    // collapse into one.
    final String _sql = "SELECT ProductModel.* FROM  OfflineDevice LEFT JOIN ProductModel ON ProductModel.deviceModelID = OfflineDevice.deviceModelID UNION SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModelID");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfBrandID = CursorUtil.getColumnIndexOrThrow(_cursor, "brandID");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFeaturedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfModelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "modelThumbnail");
      final int _cursorIndexOfModelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImage");
      final int _cursorIndexOfBrandImage = CursorUtil.getColumnIndexOrThrow(_cursor, "brandImage");
      final int _cursorIndexOfNoOfCut = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfCut");
      final List<ProductModel> _result = new ArrayList<ProductModel>(_cursor.getCount());
      // Mapping matches getAll, because ProductModel.* projects the same thirteen columns under
      // the same names.
      while (_cursor.moveToNext()) {
        final ProductModel _item;
        _item = new ProductModel();
        if (_cursor.isNull(_cursorIndexOfDeviceModelID)) {
          _item.deviceModelID = null;
        } else {
          _item.deviceModelID = _cursor.getString(_cursorIndexOfDeviceModelID);
        }
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _item.brandName = null;
        } else {
          _item.brandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item.tag = null;
        } else {
          _item.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfBrandID)) {
          _item.brandID = null;
        } else {
          _item.brandID = _cursor.getString(_cursorIndexOfBrandID);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryID)) {
          _item.categoryID = null;
        } else {
          _item.categoryID = _cursor.getString(_cursorIndexOfCategoryID);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedStatus)) {
          _item.featuredStatus = null;
        } else {
          _item.featuredStatus = _cursor.getString(_cursorIndexOfFeaturedStatus);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfModelThumbnail)) {
          _item.modelThumbnail = null;
        } else {
          _item.modelThumbnail = _cursor.getString(_cursorIndexOfModelThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfModelImage)) {
          _item.modelImage = null;
        } else {
          _item.modelImage = _cursor.getString(_cursorIndexOfModelImage);
        }
        if (_cursor.isNull(_cursorIndexOfBrandImage)) {
          _item.brandImage = null;
        } else {
          _item.brandImage = _cursor.getString(_cursorIndexOfBrandImage);
        }
        _item.noOfCut = _cursor.getInt(_cursorIndexOfNoOfCut);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Keeps only those getRecent() rows that also appear among products joined from PatternData rows
  // whose sizeID is in sizeIds. SQLite applies compound operators left to right with equal
  // precedence, so the query reads as (offline UNION recent) INTERSECT size-matched. INTERSECT
  // also removes duplicates.
  @Override
  public List<ProductModel> getRecent(final List<String> sizeIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL text is built at call time because the number of placeholders in the IN list depends
    // on the argument.
    _stringBuilder.append("SELECT ProductModel.* FROM  OfflineDevice LEFT JOIN ProductModel ON ProductModel.deviceModelID = OfflineDevice.deviceModelID UNION SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 1 INTERSECT SELECT ProductModel.* FROM  PatternData LEFT JOIN ProductModel ON ProductModel.deviceModelID = PatternData.deviceModelID WHERE sizeID IN (");
    final int _inputSize = sizeIds.size();
    // Appends one ? per element, separated by commas; for three sizeIds the text ends in IN
    // (?,?,?). An empty list gives IN (), which SQLite accepts as matching nothing, so the
    // intersection and the returned list are both empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per placeholder; the rest of the SQL has no ?, so the offset is zero.
    final int _argCount = _inputSize + 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order starting at index 1, so the second id fills the second ?. A null element
    // binds NULL, which never satisfies IN. Duplicate ids only repeat a value in the list and do
    // not change the result.
    for (String _item : sizeIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // All arguments are bound before the query runs; from here the assertion, query and mapping
    // follow the same path as the other reads.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModelID");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfBrandID = CursorUtil.getColumnIndexOrThrow(_cursor, "brandID");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFeaturedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfModelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "modelThumbnail");
      final int _cursorIndexOfModelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImage");
      final int _cursorIndexOfBrandImage = CursorUtil.getColumnIndexOrThrow(_cursor, "brandImage");
      final int _cursorIndexOfNoOfCut = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfCut");
      final List<ProductModel> _result = new ArrayList<ProductModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductModel _item_1;
        _item_1 = new ProductModel();
        if (_cursor.isNull(_cursorIndexOfDeviceModelID)) {
          _item_1.deviceModelID = null;
        } else {
          _item_1.deviceModelID = _cursor.getString(_cursorIndexOfDeviceModelID);
        }
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _item_1.brandName = null;
        } else {
          _item_1.brandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _item_1.tag = null;
        } else {
          _item_1.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfBrandID)) {
          _item_1.brandID = null;
        } else {
          _item_1.brandID = _cursor.getString(_cursorIndexOfBrandID);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryID)) {
          _item_1.categoryID = null;
        } else {
          _item_1.categoryID = _cursor.getString(_cursorIndexOfCategoryID);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item_1.description = null;
        } else {
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedStatus)) {
          _item_1.featuredStatus = null;
        } else {
          _item_1.featuredStatus = _cursor.getString(_cursorIndexOfFeaturedStatus);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item_1.status = null;
        } else {
          _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfModelThumbnail)) {
          _item_1.modelThumbnail = null;
        } else {
          _item_1.modelThumbnail = _cursor.getString(_cursorIndexOfModelThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfModelImage)) {
          _item_1.modelImage = null;
        } else {
          _item_1.modelImage = _cursor.getString(_cursorIndexOfModelImage);
        }
        if (_cursor.isNull(_cursorIndexOfBrandImage)) {
          _item_1.brandImage = null;
        } else {
          _item_1.brandImage = _cursor.getString(_cursorIndexOfBrandImage);
        }
        _item_1.noOfCut = _cursor.getInt(_cursorIndexOfNoOfCut);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one product by deviceModelID and maps only the first matching row; if no row matches,
  // it returns null. A null argument binds NULL, and since = never matches NULL, that lookup also
  // returns null.
  @Override
  public ProductModel findById(final String deviceModelID) {
    final String _sql = "SELECT * FROM ProductModel WHERE deviceModelID = ?";
    // Sized for exactly one argument, the single ? in the WHERE clause.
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
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfBrandID = CursorUtil.getColumnIndexOrThrow(_cursor, "brandID");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFeaturedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredStatus");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfModelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "modelThumbnail");
      final int _cursorIndexOfModelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImage");
      final int _cursorIndexOfBrandImage = CursorUtil.getColumnIndexOrThrow(_cursor, "brandImage");
      final int _cursorIndexOfNoOfCut = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfCut");
      final ProductModel _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result below; any
      // rows after the first are ignored.
      if (_cursor.moveToFirst()) {
        _result = new ProductModel();
        if (_cursor.isNull(_cursorIndexOfDeviceModelID)) {
          _result.deviceModelID = null;
        } else {
          _result.deviceModelID = _cursor.getString(_cursorIndexOfDeviceModelID);
        }
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _result.brandName = null;
        } else {
          _result.brandName = _cursor.getString(_cursorIndexOfBrandName);
        }
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _result.tag = null;
        } else {
          _result.tag = _cursor.getString(_cursorIndexOfTag);
        }
        if (_cursor.isNull(_cursorIndexOfBrandID)) {
          _result.brandID = null;
        } else {
          _result.brandID = _cursor.getString(_cursorIndexOfBrandID);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryID)) {
          _result.categoryID = null;
        } else {
          _result.categoryID = _cursor.getString(_cursorIndexOfCategoryID);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedStatus)) {
          _result.featuredStatus = null;
        } else {
          _result.featuredStatus = _cursor.getString(_cursorIndexOfFeaturedStatus);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfModelThumbnail)) {
          _result.modelThumbnail = null;
        } else {
          _result.modelThumbnail = _cursor.getString(_cursorIndexOfModelThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfModelImage)) {
          _result.modelImage = null;
        } else {
          _result.modelImage = _cursor.getString(_cursorIndexOfModelImage);
        }
        if (_cursor.isNull(_cursorIndexOfBrandImage)) {
          _result.brandImage = null;
        } else {
          _result.brandImage = _cursor.getString(_cursorIndexOfBrandImage);
        }
        _result.noOfCut = _cursor.getInt(_cursorIndexOfNoOfCut);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the type converters this DAO depends on. The list is empty because every mapped column
  // is read and written directly as text or integer through the cursor and statement calls above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

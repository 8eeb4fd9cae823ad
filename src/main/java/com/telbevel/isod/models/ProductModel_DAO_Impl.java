/*
 * Stores, deletes and reads ProductModel rows in a Room database, copying each of the thirteen
 * columns to the object field of the same name. Writes go through two adapters built once in the
 * constructor: an insert-or-replace adapter and a delete adapter matched on deviceModelID. Each
 * write runs inside a transaction on a writable connection. Reads run on a read-only connection
 * without a transaction, prepare one statement, find column positions by name and copy each row
 * field by field, turning SQL NULL into Java null for text. Each statement this class prepares is
 * closed in a finally block, and every DAO method blocks the calling thread until its database
 * work ends.
 */
package com.telbevel.isod.models;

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
 * Implements the DAO over one RoomDatabase. An instance holds no row data, only the database
 * handle and the two write adapters, so one instance can serve every call.
 */
public final class ProductModel_DAO_Impl implements ProductModel.DAO {
  /**
   * Passed to every performBlocking call, which supplies the connection each lambda receives.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused. Its query and bind pair turn one ProductModel into one INSERT OR
   * REPLACE row.
   */
  private final EntityInsertAdapter<ProductModel> __insertAdapterOfProductModel;

  /**
   * Built once and reused. It binds only deviceModelID, so a delete needs just that field set on
   * the object passed in.
   */
  private final EntityDeleteOrUpdateAdapter<ProductModel> __deleteAdapterOfProductModel;

  /**
   * Only stores the handle and builds the two adapters. No SQL runs here, so construction does not
   * touch the database.
   */
  public ProductModel_DAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfProductModel = new EntityInsertAdapter<ProductModel>() {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a key or unique constraint
        // replaces the old row instead of aborting the insert.
        return "INSERT OR REPLACE INTO `ProductModel` (`deviceModelID`,`brandName`,`tag`,`brandID`,`categoryID`,`name`,`description`,`featuredStatus`,`status`,`modelThumbnail`,`modelImage`,`brandImage`,`noOfCut`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list above. brandName is the second column,
      // so it binds at 2, and noOfCut, the thirteenth, binds at 13. Reordering either the column
      // list or these binds without the other would store values in the wrong columns.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProductModel entity) {
        // Each text field is checked first, so a null field is written as SQL NULL rather than
        // passed to bindText.
        if (entity.deviceModelID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.deviceModelID);
        }
        if (entity.brandName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.brandName);
        }
        if (entity.tag == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.tag);
        }
        if (entity.brandID == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.brandID);
        }
        if (entity.categoryID == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.categoryID);
        }
        if (entity.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.name);
        }
        if (entity.description == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.description);
        }
        if (entity.featuredStatus == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.featuredStatus);
        }
        if (entity.status == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.status);
        }
        if (entity.modelThumbnail == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.modelThumbnail);
        }
        if (entity.modelImage == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.modelImage);
        }
        if (entity.brandImage == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.brandImage);
        }
        // noOfCut has no null branch and is always written as an integer, widened to long for
        // binding.
        statement.bindLong(13, entity.noOfCut);
      }
    };
    // Deletes match on deviceModelID alone; every other field of the passed object is ignored.
    this.__deleteAdapterOfProductModel = new EntityDeleteOrUpdateAdapter<ProductModel>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `ProductModel` WHERE `deviceModelID` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProductModel entity) {
        // With a null deviceModelID the clause becomes = NULL, which is never true in SQL, so no
        // row is deleted.
        if (entity.deviceModelID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.deviceModelID);
        }
      }
    };
  }

  @Override
  public void insertAll(final ArrayList<ProductModel> deviceModel) {
    // The flags are read-only false and in-transaction true, so the whole list is written in one
    // transaction on a writable connection. If any insert throws, the transaction does not commit
    // and none of the list is kept.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfProductModel.insert(_connection, deviceModel);
      // The block has a result type; this method has nothing to return, so it returns null and the
      // caller discards it.
      return null;
    });
  }

  @Override
  public void delete(final ProductModel deviceModel) {
    // Uses the same writable, transactional mode as insertAll for a single delete. The count of
    // deleted rows that handle yields is not passed back to the caller.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfProductModel.handle(_connection, deviceModel);
      return null;
    });
  }

  @Override
  public List<ProductModel> getAll() {
    // Read-only true and transaction false: the query runs on a read-only connection without
    // opening a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // There is no ORDER BY, so the row order is whatever SQLite produces and should not be
      // relied on.
      final String _sql = "SELECT * FROM ProductModel";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the row loop. Each lookup throws if
        // the result has no column of that name, so a renamed or dropped column fails here rather
        // than filling the wrong field.
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfBrandName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandName");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfBrandID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandID");
        final int _columnIndexOfCategoryID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryID");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfFeaturedStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featuredStatus");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfModelThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelThumbnail");
        final int _columnIndexOfModelImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelImage");
        final int _columnIndexOfBrandImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandImage");
        final int _columnIndexOfNoOfCut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noOfCut");
        // Starts empty, so an empty table returns an empty list, never null.
        final List<ProductModel> _result = new ArrayList<ProductModel>();
        // step moves to the next row on each call and returns false after the last one, which ends
        // the loop.
        while (_stmt.step()) {
          final ProductModel _item;
          _item = new ProductModel();
          // isNull is checked before getText so that a NULL column becomes a null field.
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _item.deviceModelID = null;
          } else {
            _item.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfBrandName)) {
            _item.brandName = null;
          } else {
            _item.brandName = _stmt.getText(_columnIndexOfBrandName);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfBrandID)) {
            _item.brandID = null;
          } else {
            _item.brandID = _stmt.getText(_columnIndexOfBrandID);
          }
          if (_stmt.isNull(_columnIndexOfCategoryID)) {
            _item.categoryID = null;
          } else {
            _item.categoryID = _stmt.getText(_columnIndexOfCategoryID);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfFeaturedStatus)) {
            _item.featuredStatus = null;
          } else {
            _item.featuredStatus = _stmt.getText(_columnIndexOfFeaturedStatus);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfModelThumbnail)) {
            _item.modelThumbnail = null;
          } else {
            _item.modelThumbnail = _stmt.getText(_columnIndexOfModelThumbnail);
          }
          if (_stmt.isNull(_columnIndexOfModelImage)) {
            _item.modelImage = null;
          } else {
            _item.modelImage = _stmt.getText(_columnIndexOfModelImage);
          }
          if (_stmt.isNull(_columnIndexOfBrandImage)) {
            _item.brandImage = null;
          } else {
            _item.brandImage = _stmt.getText(_columnIndexOfBrandImage);
          }
          // noOfCut is read as a long and narrowed to int, so a stored value beyond int range
          // keeps only its low 32 bits; for example 4294967297 becomes 1. SQLite reads a NULL in
          // this column as 0.
          _item.noOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProductModel> getRecent() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The UNION gathers products linked from OfflineDevice and from RecentUsedDevice rows whose
      // own noOfCut is at least 1. It removes duplicate whole rows, so a product reached from both
      // sources appears once. Both halves are LEFT JOINs, so a source row with no matching
      // ProductModel still yields a row, with every product column NULL.
      final String _sql = "SELECT ProductModel.* FROM  OfflineDevice LEFT JOIN ProductModel ON ProductModel.deviceModelID = OfflineDevice.deviceModelID UNION SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 1 ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfBrandName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandName");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfBrandID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandID");
        final int _columnIndexOfCategoryID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryID");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfFeaturedStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featuredStatus");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfModelThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelThumbnail");
        final int _columnIndexOfModelImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelImage");
        final int _columnIndexOfBrandImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandImage");
        final int _columnIndexOfNoOfCut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noOfCut");
        final List<ProductModel> _result = new ArrayList<ProductModel>();
        // Uses the same row mapping as getAll. An all-NULL row from an unmatched join becomes a
        // ProductModel with null text fields and noOfCut 0.
        while (_stmt.step()) {
          final ProductModel _item;
          _item = new ProductModel();
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _item.deviceModelID = null;
          } else {
            _item.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfBrandName)) {
            _item.brandName = null;
          } else {
            _item.brandName = _stmt.getText(_columnIndexOfBrandName);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfBrandID)) {
            _item.brandID = null;
          } else {
            _item.brandID = _stmt.getText(_columnIndexOfBrandID);
          }
          if (_stmt.isNull(_columnIndexOfCategoryID)) {
            _item.categoryID = null;
          } else {
            _item.categoryID = _stmt.getText(_columnIndexOfCategoryID);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfFeaturedStatus)) {
            _item.featuredStatus = null;
          } else {
            _item.featuredStatus = _stmt.getText(_columnIndexOfFeaturedStatus);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfModelThumbnail)) {
            _item.modelThumbnail = null;
          } else {
            _item.modelThumbnail = _stmt.getText(_columnIndexOfModelThumbnail);
          }
          if (_stmt.isNull(_columnIndexOfModelImage)) {
            _item.modelImage = null;
          } else {
            _item.modelImage = _stmt.getText(_columnIndexOfModelImage);
          }
          if (_stmt.isNull(_columnIndexOfBrandImage)) {
            _item.brandImage = null;
          } else {
            _item.brandImage = _stmt.getText(_columnIndexOfBrandImage);
          }
          // This noOfCut is the product's own column from ProductModel.*, not the
          // RecentUsedDevice.noOfCut used in the filter.
          _item.noOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Uses the same two sources as the no-argument getRecent, narrowed to products that also have a
   * PatternData row whose sizeID is in the given list.
   */
  @Override
  public List<ProductModel> getRecent(final List<String> sizeIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // SQLite applies compound operators left to right, so this reads as (OfflineDevice UNION
    // RecentUsedDevice) INTERSECT PatternData matches. A product is returned only if it comes from
    // one of the first two sources and also from the third.
    _stringBuilder.append("SELECT ProductModel.* FROM  OfflineDevice LEFT JOIN ProductModel ON ProductModel.deviceModelID = OfflineDevice.deviceModelID UNION SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 1 INTERSECT SELECT ProductModel.* FROM  PatternData LEFT JOIN ProductModel ON ProductModel.deviceModelID = PatternData.deviceModelID WHERE sizeID IN (");
    // A null list still gets one placeholder, bound to NULL below
    final int _inputSize = sizeIds == null ? 1 : sizeIds.size();
    // Appends one ? per id, comma-separated, so three ids give IN (?,?,?). The SQL is built before
    // the lambda because its length depends on the list size. An empty list gives IN (), which
    // SQLite accepts and which matches nothing, so the result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // No placeholder comes before the IN list, so binding starts at 1 and follows list order:
        // ids a, b and c go to 1, 2 and 3.
        int _argIndex = 1;
        // A null list binds its single placeholder to NULL. sizeID IN (NULL) is never true, so the
        // INTERSECT keeps no rows and the result is empty.
        if (sizeIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item_1 : sizeIds) {
            // A null entry binds NULL, which matches no sizeID, while the other entries in the
            // list still match normally.
            if (_item_1 == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item_1);
            }
            _argIndex++;
          }
        }
        // Names are resolved against the compound query's result columns, which come from
        // ProductModel.* in its first SELECT.
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfBrandName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandName");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfBrandID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandID");
        final int _columnIndexOfCategoryID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryID");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfFeaturedStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featuredStatus");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfModelThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelThumbnail");
        final int _columnIndexOfModelImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelImage");
        final int _columnIndexOfBrandImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandImage");
        final int _columnIndexOfNoOfCut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noOfCut");
        // Stays empty when no row survives the INTERSECT.
        final List<ProductModel> _result_1 = new ArrayList<ProductModel>();
        while (_stmt.step()) {
          final ProductModel _item_2;
          _item_2 = new ProductModel();
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _item_2.deviceModelID = null;
          } else {
            _item_2.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfBrandName)) {
            _item_2.brandName = null;
          } else {
            _item_2.brandName = _stmt.getText(_columnIndexOfBrandName);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item_2.tag = null;
          } else {
            _item_2.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfBrandID)) {
            _item_2.brandID = null;
          } else {
            _item_2.brandID = _stmt.getText(_columnIndexOfBrandID);
          }
          if (_stmt.isNull(_columnIndexOfCategoryID)) {
            _item_2.categoryID = null;
          } else {
            _item_2.categoryID = _stmt.getText(_columnIndexOfCategoryID);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_2.name = null;
          } else {
            _item_2.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item_2.description = null;
          } else {
            _item_2.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfFeaturedStatus)) {
            _item_2.featuredStatus = null;
          } else {
            _item_2.featuredStatus = _stmt.getText(_columnIndexOfFeaturedStatus);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_2.status = null;
          } else {
            _item_2.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfModelThumbnail)) {
            _item_2.modelThumbnail = null;
          } else {
            _item_2.modelThumbnail = _stmt.getText(_columnIndexOfModelThumbnail);
          }
          if (_stmt.isNull(_columnIndexOfModelImage)) {
            _item_2.modelImage = null;
          } else {
            _item_2.modelImage = _stmt.getText(_columnIndexOfModelImage);
          }
          if (_stmt.isNull(_columnIndexOfBrandImage)) {
            _item_2.brandImage = null;
          } else {
            _item_2.brandImage = _stmt.getText(_columnIndexOfBrandImage);
          }
          // Applies the same long-to-int narrowing as in getAll; an unmatched LEFT JOIN row reads
          // as 0 here.
          _item_2.noOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
          _result_1.add(_item_2);
        }
        return _result_1;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the first row whose deviceModelID equals the argument, or null when no row matches.
   */
  @Override
  public ProductModel findById(final String deviceModelID) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM ProductModel WHERE deviceModelID = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, and deviceModelID = NULL is never true, so the method then returns
        // null.
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfBrandName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandName");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfBrandID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandID");
        final int _columnIndexOfCategoryID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryID");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfFeaturedStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featuredStatus");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfModelThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelThumbnail");
        final int _columnIndexOfModelImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelImage");
        final int _columnIndexOfBrandImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandImage");
        final int _columnIndexOfNoOfCut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noOfCut");
        final ProductModel _result;
        // Steps only once. If the query returned several rows for this id, only the first is
        // mapped and the rest are dropped.
        if (_stmt.step()) {
          _result = new ProductModel();
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _result.deviceModelID = null;
          } else {
            _result.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfBrandName)) {
            _result.brandName = null;
          } else {
            _result.brandName = _stmt.getText(_columnIndexOfBrandName);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _result.tag = null;
          } else {
            _result.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfBrandID)) {
            _result.brandID = null;
          } else {
            _result.brandID = _stmt.getText(_columnIndexOfBrandID);
          }
          if (_stmt.isNull(_columnIndexOfCategoryID)) {
            _result.categoryID = null;
          } else {
            _result.categoryID = _stmt.getText(_columnIndexOfCategoryID);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _result.description = null;
          } else {
            _result.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfFeaturedStatus)) {
            _result.featuredStatus = null;
          } else {
            _result.featuredStatus = _stmt.getText(_columnIndexOfFeaturedStatus);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _result.status = null;
          } else {
            _result.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfModelThumbnail)) {
            _result.modelThumbnail = null;
          } else {
            _result.modelThumbnail = _stmt.getText(_columnIndexOfModelThumbnail);
          }
          if (_stmt.isNull(_columnIndexOfModelImage)) {
            _result.modelImage = null;
          } else {
            _result.modelImage = _stmt.getText(_columnIndexOfModelImage);
          }
          if (_stmt.isNull(_columnIndexOfBrandImage)) {
            _result.brandImage = null;
          } else {
            _result.brandImage = _stmt.getText(_columnIndexOfBrandImage);
          }
          _result.noOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
        } else {
          // When no row matches, callers get null rather than an empty ProductModel and must check
          // for it.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Removes every ProductModel row in one transaction on a writable connection. The other tables
   * that getRecent reads are not touched.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM ProductModel";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the DELETE to completion. Its boolean result is ignored because a
        // DELETE returns no rows.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns an empty list because every column is bound and read directly as text or an integer,
   * so no type converter is needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

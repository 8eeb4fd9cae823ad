/*
 * Stores and queries per-device-model usage rows in a Room database; each row keeps a
 * deviceModelID, a lastUsedTime, a noOfCut count and a userAdded flag. Writes go through two
 * adapters built once in the constructor. Every query method builds its SQL, runs a block through
 * DBUtil.performBlocking, binds parameters by position, steps the statement and maps columns into
 * RecentUsedDevice, String or ProductModel values. List arguments expand into one placeholder per
 * element, and a null list becomes a single NULL placeholder. The popularity queries join usage
 * rows to ProductModel and combine user-added rows with up to five rows whose noOfCut is at least
 * 3, optionally narrowed by size through PatternData.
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

import com.telbevel.isod.models.ProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every public method blocks the calling thread until its database work finishes, because each one
 * runs through DBUtil.performBlocking rather than returning a deferred result.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentUsedDevice_DAO_Impl implements RecentUsedDevice.DAO {
  // Shared by every method; each call takes a connection from it for the span of one
  // performBlocking block.
  private final RoomDatabase __db;

  // Used only by insertAll; it supplies the INSERT OR REPLACE text and the per-entity binding.
  private final EntityInsertAdapter<RecentUsedDevice> __insertAdapterOfRecentUsedDevice;

  // Used only by delete(RecentUsedDevice). It matches on deviceModelID alone, so the entity's
  // other fields do not affect which row is removed.
  private final EntityDeleteOrUpdateAdapter<RecentUsedDevice> __deleteAdapterOfRecentUsedDevice;

  // Builds the two entity adapters once, so each later call only prepares and binds its statement.
  public RecentUsedDevice_DAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRecentUsedDevice = new EntityInsertAdapter<RecentUsedDevice>() {
      @Override
      protected @NonNull String createQuery() {
        // OR REPLACE means a new row that clashes with an existing one on a unique or primary key
        // replaces it wholesale, so counts are not merged. For example, storing (A, 200, 3, 0)
        // over an existing (A, 100, 2, 1) leaves exactly (A, 200, 3, 0). Callers must therefore
        // pass complete, already-updated values.
        return "INSERT OR REPLACE INTO `RecentUsedDevice` (`deviceModelID`,`lastUsedTime`,`noOfCut`,`userAdded`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RecentUsedDevice entity) {
        // Parameter positions are 1-based and must follow the column order in the INSERT text. A
        // null deviceModelID is bound as SQL NULL because bindText takes a non-null string.
        if (entity.deviceModelID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.deviceModelID);
        }
        // The int fields noOfCut and userAdded are widened to long for bindLong; lastUsedTime is
        // bound unchanged.
        statement.bindLong(2, entity.lastUsedTime);
        statement.bindLong(3, entity.noOfCut);
        statement.bindLong(4, entity.userAdded);
      }
    };
    this.__deleteAdapterOfRecentUsedDevice = new EntityDeleteOrUpdateAdapter<RecentUsedDevice>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `RecentUsedDevice` WHERE `deviceModelID` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RecentUsedDevice entity) {
        // A null deviceModelID binds NULL, and since `= NULL` is never true in SQL, such an entity
        // deletes nothing.
        if (entity.deviceModelID == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.deviceModelID);
        }
      }
    };
  }

  @Override
  public void insertAll(final RecentUsedDevice... deviceModel) {
    // The flags ask for a writable connection inside a transaction, so the whole varargs batch
    // commits together. If any insert throws, none of the batch is kept.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Inserts the entities in array order; an empty varargs call opens the transaction with
      // nothing to write.
      __insertAdapterOfRecentUsedDevice.insert(_connection, deviceModel);
      return null;
    });
  }

  @Override
  public void delete(final RecentUsedDevice deviceModel) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns how many rows were removed. The count is dropped, so deleting an id that is
      // absent passes silently.
      __deleteAdapterOfRecentUsedDevice.handle(_connection, deviceModel);
      return null;
    });
  }

  @Override
  public List<String> getAll() {
    // Returns ids of devices cut at least three times, most recent first. With rows (A, time 100,
    // cuts 5), (B, 200, 2) and (C, 50, 3), the result is [A, C]: B fails the count, and A's larger
    // time puts it first.
    final String _sql = "SELECT deviceModelID FROM RecentUsedDevice WHERE noOfCut >= 3 order by lastUsedTime desc ";
    // Uses a read-only connection without a transaction, since the query only reads.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // A fresh statement is prepared on each call and closed in finally, so it is released even
      // when stepping throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          // A NULL deviceModelID is kept as a null entry rather than skipped, so the list length
          // always equals the row count.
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
  public List<String> getAll(final String[] deviceModelIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Lists ids whose lastUsedTime is above zero and that are not in the given array. No ORDER BY
    // is applied, so row order is whatever SQLite returns.
    _stringBuilder.append("SELECT deviceModelID FROM RecentUsedDevice WHERE lastUsedTime > 0 AND deviceModelID NOT IN (");
    // The placeholder count must equal the number of values bound below. A null array still gets
    // one placeholder, which is bound to NULL; an empty array gets none.
    final int _inputSize = deviceModelIds == null ? 1 : deviceModelIds.length;
    // Appends comma-separated question marks; three ids give `NOT IN (?,?,?)`. An empty array
    // gives `NOT IN ()`, which SQLite accepts and which excludes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // With a null array the clause becomes NOT IN (NULL), which is never true, so the result
        // is empty. The same holds if any element of a non-null array is null.
        if (deviceModelIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Binds elements to positions 1..n in array order, matching the placeholders appended
          // above.
          for (String _item : deviceModelIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item_1;
          if (_stmt.isNull(0)) {
            _item_1 = null;
          } else {
            _item_1 = _stmt.getText(0);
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
  public List<ProductModel> getPopular(final List<String> excludeDeviceModelIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The first branch returns products of usage rows the user added, minus excluded ids. The LEFT
    // JOIN keeps a usage row even when ProductModel has no matching deviceModelID; its
    // ProductModel columns then come back NULL.
    _stringBuilder.append("SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.deviceModelID NOT IN (");
    // Both NOT IN groups take the same list, so each gets the same placeholder count. A null list
    // yields one NULL placeholder per group and, since NOT IN (NULL) is never true, an empty
    // result.
    final int _inputSize = excludeDeviceModelIds == null ? 1 : excludeDeviceModelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // UNION merges the second branch and drops duplicate rows, so a product that is both
    // user-added and heavily cut appears once. The LIMIT 5 sits inside the parenthesised subquery,
    // so it caps only the noOfCut branch; the user-added branch is unbounded.
    _stringBuilder.append(") AND RecentUsedDevice.userAdded = 1 UNION SELECT * FROM (SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.deviceModelID NOT IN (");
    final int _inputSize_1 = excludeDeviceModelIds == null ? 1 : excludeDeviceModelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // The second branch keeps rows with noOfCut of 3 or more. The subquery has no ORDER BY, so
    // this SQL does not fix which five qualifying rows are kept.
    _stringBuilder.append(") AND RecentUsedDevice.noOfCut >= 3 LIMIT 5) ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The exclude list is bound twice because the SQL contains two separate NOT IN groups;
        // this first pass fills positions 1..n.
        if (excludeDeviceModelIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : excludeDeviceModelIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // Jumps to the first placeholder of the second NOT IN group. For excludes [A, B], the
        // first pass binds ?1=A and ?2=B, and this pass binds ?3=A and ?4=B. With a null list
        // _inputSize is 1, so NULL goes to ?1 and ?2.
        _argIndex = 1 + _inputSize;
        if (excludeDeviceModelIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item_1 : excludeDeviceModelIds) {
            if (_item_1 == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item_1);
            }
            _argIndex++;
          }
        }
        // Column positions are looked up by name once, before the row loop. getColumnIndexOrThrow
        // throws if the result set has no column of that name.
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
        while (_stmt.step()) {
          final ProductModel _item_2;
          _item_2 = new ProductModel();
          // Each text column is checked for NULL before getText. For a usage row with no matching
          // product, every text field of the built ProductModel ends up null.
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
          final int _tmpNoOfCut;
          // This is ProductModel's own noOfCut column, not the usage row's. It is read as a long
          // and narrowed to int, and a NULL value, such as one from an unmatched LEFT JOIN row,
          // reads as 0.
          _tmpNoOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
          _item_2.noOfCut = _tmpNoOfCut;
          _result.add(_item_2);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProductModel> getPopular(final List<String> excludeDeviceModelIds,
      final List<String> sizeIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Uses the same two branches as the one-list getPopular, then narrows them to products that
    // have a PatternData row with a listed sizeID.
    _stringBuilder.append("SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.deviceModelID NOT IN (");
    final int _inputSize = excludeDeviceModelIds == null ? 1 : excludeDeviceModelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND RecentUsedDevice.userAdded = 1 UNION SELECT * FROM (SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.deviceModelID NOT IN (");
    final int _inputSize_1 = excludeDeviceModelIds == null ? 1 : excludeDeviceModelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // SQLite evaluates UNION and INTERSECT left to right with equal precedence, so this reads as
    // (user-added UNION top five) INTERSECT sized products. A product must pass the popularity
    // branches and also have a matching size; INTERSECT also removes duplicates.
    _stringBuilder.append(") AND RecentUsedDevice.noOfCut >= 3 LIMIT 5) INTERSECT SELECT ProductModel.* FROM  PatternData LEFT JOIN ProductModel ON ProductModel.deviceModelID = PatternData.deviceModelID WHERE sizeID IN (");
    // sizeIds gets its own placeholder group. A null list gives IN (NULL) and an empty one gives
    // IN (); both match nothing, so the overall result is empty.
    final int _inputSize_2 = sizeIds == null ? 1 : sizeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (excludeDeviceModelIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : excludeDeviceModelIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // Restarts at n+1 for the second exclude group, just as in the one-list getPopular.
        _argIndex = 1 + _inputSize;
        if (excludeDeviceModelIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item_1 : excludeDeviceModelIds) {
            if (_item_1 == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item_1);
            }
            _argIndex++;
          }
        }
        // The size group starts after both exclude groups. For excludes [A, B] and sizes [S1, S2],
        // the excludes take ?1..?2 and ?3..?4 and the sizes take ?5..?6, so this index is 1 + 2 +
        // 2 = 5.
        _argIndex = 1 + _inputSize + _inputSize_1;
        if (sizeIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item_2 : sizeIds) {
            if (_item_2 == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item_2);
            }
            _argIndex++;
          }
        }
        // From here the mapping matches the one-list getPopular. A change to ProductModel's
        // columns must be made in all four ProductModel mappings in this class.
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
        while (_stmt.step()) {
          final ProductModel _item_3;
          _item_3 = new ProductModel();
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _item_3.deviceModelID = null;
          } else {
            _item_3.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfBrandName)) {
            _item_3.brandName = null;
          } else {
            _item_3.brandName = _stmt.getText(_columnIndexOfBrandName);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item_3.tag = null;
          } else {
            _item_3.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfBrandID)) {
            _item_3.brandID = null;
          } else {
            _item_3.brandID = _stmt.getText(_columnIndexOfBrandID);
          }
          if (_stmt.isNull(_columnIndexOfCategoryID)) {
            _item_3.categoryID = null;
          } else {
            _item_3.categoryID = _stmt.getText(_columnIndexOfCategoryID);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_3.name = null;
          } else {
            _item_3.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item_3.description = null;
          } else {
            _item_3.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfFeaturedStatus)) {
            _item_3.featuredStatus = null;
          } else {
            _item_3.featuredStatus = _stmt.getText(_columnIndexOfFeaturedStatus);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_3.status = null;
          } else {
            _item_3.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfModelThumbnail)) {
            _item_3.modelThumbnail = null;
          } else {
            _item_3.modelThumbnail = _stmt.getText(_columnIndexOfModelThumbnail);
          }
          if (_stmt.isNull(_columnIndexOfModelImage)) {
            _item_3.modelImage = null;
          } else {
            _item_3.modelImage = _stmt.getText(_columnIndexOfModelImage);
          }
          if (_stmt.isNull(_columnIndexOfBrandImage)) {
            _item_3.brandImage = null;
          } else {
            _item_3.brandImage = _stmt.getText(_columnIndexOfBrandImage);
          }
          final int _tmpNoOfCut;
          _tmpNoOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
          _item_3.noOfCut = _tmpNoOfCut;
          _result.add(_item_3);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProductModel> getPopularOffline(final List<String> includeDeviceModelIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Because compound operators run left to right, the query reads as (offline-device products
    // UNION products cut at least once) INTERSECT (user-added UNION up to five with noOfCut of 3
    // or more UNION products whose deviceModelID is in the include list). For example, a product
    // on an OfflineDevice row that is also in the include list is returned. A product cut once but
    // neither user-added, in the capped five nor included is dropped.
    _stringBuilder.append("SELECT ProductModel.* FROM  OfflineDevice LEFT JOIN ProductModel ON ProductModel.deviceModelID = OfflineDevice.deviceModelID UNION SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 1 INTERSECT SELECT * FROM (SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.userAdded = 1 UNION  SELECT * FROM (SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 3 LIMIT 5) UNION SELECT * FROM ProductModel WHERE deviceModelID IN (");
    // A null include list binds NULL into IN (NULL), which matches no rows, so only the user-added
    // and top-five branches can satisfy the right-hand side. An empty list behaves the same way.
    final int _inputSize = includeDeviceModelIds == null ? 1 : includeDeviceModelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The first parenthesis closes the IN list; the second closes the `SELECT * FROM (` opened
    // before the user-added branch.
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // This query has only one placeholder group, so binding fills positions 1..n and needs no
        // offset.
        if (includeDeviceModelIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : includeDeviceModelIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // The ProductModel.* branches and `SELECT * FROM ProductModel` yield the same columns.
        // That is what lets SQLite combine these rows and lets them be mapped by name.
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
        while (_stmt.step()) {
          final ProductModel _item_1;
          _item_1 = new ProductModel();
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _item_1.deviceModelID = null;
          } else {
            _item_1.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          if (_stmt.isNull(_columnIndexOfBrandName)) {
            _item_1.brandName = null;
          } else {
            _item_1.brandName = _stmt.getText(_columnIndexOfBrandName);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item_1.tag = null;
          } else {
            _item_1.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfBrandID)) {
            _item_1.brandID = null;
          } else {
            _item_1.brandID = _stmt.getText(_columnIndexOfBrandID);
          }
          if (_stmt.isNull(_columnIndexOfCategoryID)) {
            _item_1.categoryID = null;
          } else {
            _item_1.categoryID = _stmt.getText(_columnIndexOfCategoryID);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item_1.description = null;
          } else {
            _item_1.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfFeaturedStatus)) {
            _item_1.featuredStatus = null;
          } else {
            _item_1.featuredStatus = _stmt.getText(_columnIndexOfFeaturedStatus);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_1.status = null;
          } else {
            _item_1.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfModelThumbnail)) {
            _item_1.modelThumbnail = null;
          } else {
            _item_1.modelThumbnail = _stmt.getText(_columnIndexOfModelThumbnail);
          }
          if (_stmt.isNull(_columnIndexOfModelImage)) {
            _item_1.modelImage = null;
          } else {
            _item_1.modelImage = _stmt.getText(_columnIndexOfModelImage);
          }
          if (_stmt.isNull(_columnIndexOfBrandImage)) {
            _item_1.brandImage = null;
          } else {
            _item_1.brandImage = _stmt.getText(_columnIndexOfBrandImage);
          }
          final int _tmpNoOfCut;
          // The (int) cast keeps the low 32 bits, so a stored count above Integer.MAX_VALUE would
          // wrap to a negative number.
          _tmpNoOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
          _item_1.noOfCut = _tmpNoOfCut;
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProductModel> getPopularOffline(final List<String> includeDeviceModelIds,
      final List<String> sizeIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Uses the same compound query as the one-list getPopularOffline, with one more INTERSECT
    // appended at the end.
    _stringBuilder.append("SELECT ProductModel.* FROM  OfflineDevice LEFT JOIN ProductModel ON ProductModel.deviceModelID = OfflineDevice.deviceModelID UNION SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 1 INTERSECT SELECT * FROM (SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.userAdded = 1 UNION  SELECT * FROM (SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 3 LIMIT 5) UNION SELECT * FROM ProductModel WHERE deviceModelID IN (");
    final int _inputSize = includeDeviceModelIds == null ? 1 : includeDeviceModelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The appended INTERSECT applies to the whole result so far and keeps only products with a
    // PatternData row whose sizeID is listed. As with the other size filter, a null or empty
    // sizeIds gives an empty result.
    _stringBuilder.append(")) INTERSECT SELECT ProductModel.* FROM  PatternData LEFT JOIN ProductModel ON ProductModel.deviceModelID = PatternData.deviceModelID WHERE sizeID IN (");
    final int _inputSize_1 = sizeIds == null ? 1 : sizeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (includeDeviceModelIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : includeDeviceModelIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // Size placeholders follow the include group. Includes [A] and sizes [S1, S2] bind ?1=A,
        // ?2=S1 and ?3=S2, so this index is 1 + 1 = 2.
        _argIndex = 1 + _inputSize;
        if (sizeIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item_1 : sizeIds) {
            if (_item_1 == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item_1);
            }
            _argIndex++;
          }
        }
        // Columns are found by name, so their order in ProductModel does not matter to this
        // mapping.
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
          final int _tmpNoOfCut;
          _tmpNoOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
          _item_2.noOfCut = _tmpNoOfCut;
          _result.add(_item_2);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public RecentUsedDevice findById(final String deviceModelID) {
    // Looks up a single usage row by id and returns it, or null when none matches.
    final String _sql = "SELECT * FROM RecentUsedDevice WHERE deviceModelID = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, and `deviceModelID = NULL` matches nothing, so the method then
        // returns null.
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        // SELECT * returns the whole row, so these name lookups find all four columns regardless
        // of table column order.
        final int _columnIndexOfDeviceModelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceModelID");
        final int _columnIndexOfLastUsedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUsedTime");
        final int _columnIndexOfNoOfCut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noOfCut");
        final int _columnIndexOfUserAdded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userAdded");
        final RecentUsedDevice _result;
        // Only the first row is read; any further rows with the same id would be ignored.
        if (_stmt.step()) {
          _result = new RecentUsedDevice();
          if (_stmt.isNull(_columnIndexOfDeviceModelID)) {
            _result.deviceModelID = null;
          } else {
            _result.deviceModelID = _stmt.getText(_columnIndexOfDeviceModelID);
          }
          // lastUsedTime is stored straight as a long, while noOfCut and userAdded are narrowed
          // from long to int.
          _result.lastUsedTime = _stmt.getLong(_columnIndexOfLastUsedTime);
          final int _tmpNoOfCut;
          _tmpNoOfCut = (int) (_stmt.getLong(_columnIndexOfNoOfCut));
          _result.noOfCut = _tmpNoOfCut;
          final int _tmpUserAdded;
          _tmpUserAdded = (int) (_stmt.getLong(_columnIndexOfUserAdded));
          _result.userAdded = _tmpUserAdded;
        } else {
          // When no row matches, the method returns null rather than an empty object, so callers
          // must null-check before reading fields.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final String deviceModelID) {
    // Deletes by id without building an entity, and runs in a write transaction like the
    // adapter-based delete.
    final String _sql = "DELETE FROM RecentUsedDevice WHERE deviceModelID = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceModelID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceModelID);
        }
        // A DELETE returns no rows, so a single step executes it, and the returned flag is not
        // needed.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every column this DAO reads or writes maps directly to a text
    // or integer field, so no type converters are needed.
    return Collections.emptyList();
  }
}

package com.telbevel.isod.models;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * One device model as listed by the server, cached for offline use.
 */
@Entity
public class ProductModel {
    @PrimaryKey
    @NonNull
    public String deviceModelID;

    public String brandName;

    public String tag;

    public String brandID;

    public String categoryID;

    public String name;

    public String description;

    public String featuredStatus;

    public String status;

    public String modelThumbnail;

    public String modelImage;

    public String brandImage;

    public int noOfCut;

    public ProductModel() {
    }

    @Dao
    public interface DAO {
        /**
         * Inserting an existing ID replaces that row instead of failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(ArrayList<ProductModel> deviceModel);

        @Delete
        void delete(ProductModel deviceModel);

        @Query("SELECT * FROM ProductModel")
        List<ProductModel> getAll();

        /**
         * Offline devices plus recently used devices with at least one cut.
         */
        @Query("SELECT ProductModel.* FROM  OfflineDevice LEFT JOIN ProductModel ON ProductModel.deviceModelID = OfflineDevice.deviceModelID UNION SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 1 ")
        List<ProductModel> getRecent();

        /**
         * Same as getRecent(), limited to devices having patterns of the given sizes.
         */
        @Query("SELECT ProductModel.* FROM  OfflineDevice LEFT JOIN ProductModel ON ProductModel.deviceModelID = OfflineDevice.deviceModelID UNION SELECT ProductModel.* FROM  RecentUsedDevice  LEFT JOIN ProductModel ON ProductModel.deviceModelID = RecentUsedDevice.deviceModelID WHERE RecentUsedDevice.noOfCut >= 1 INTERSECT SELECT ProductModel.* FROM  PatternData LEFT JOIN ProductModel ON ProductModel.deviceModelID = PatternData.deviceModelID WHERE sizeID IN (:sizeIds)")
        List<ProductModel> getRecent(List<String> sizeIds);

        /**
         * Returns null when no row matches.
         */
        @Query("SELECT * FROM ProductModel WHERE deviceModelID = :deviceModelID")
        ProductModel findById(String deviceModelID);

        @Query("DELETE FROM ProductModel")
        void deleteAll();
    }
}

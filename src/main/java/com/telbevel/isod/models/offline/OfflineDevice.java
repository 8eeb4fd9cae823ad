/*
 * Room entity storing one row per device model ID, with a DAO to insert, find, list and delete
 * those rows.
 */
package com.telbevel.isod.models.offline;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

@Entity
public class OfflineDevice {
    @PrimaryKey
    @NonNull
    public String deviceModelID;

    public OfflineDevice(@NonNull String deviceModelID){
        this.deviceModelID = deviceModelID;
    }

    @Dao
    public interface DAO {
        /**
         * REPLACE turns a repeated ID into an overwrite instead of a constraint error.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(OfflineDevice... deviceModel);

        @Delete
        void delete(OfflineDevice deviceModel);

        @Query("SELECT * FROM OfflineDevice WHERE deviceModelID = :deviceModelID")
        OfflineDevice findById(String deviceModelID);

        @Query("SELECT deviceModelID FROM OfflineDevice")
        List<String> getAll();

        /**
         * Room expands the array into one placeholder per element and deletes every row whose ID
         * appears in it.
         */
        @Query("DELETE FROM OfflineDevice WHERE deviceModelID IN (:deletedDeviceIDs)")
        void deleteWhere(String[] deletedDeviceIDs);

        @Query("DELETE FROM OfflineDevice")
        void deleteAll();
    }
}

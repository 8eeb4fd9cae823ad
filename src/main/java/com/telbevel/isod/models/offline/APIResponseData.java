package com.telbevel.isod.models.offline;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.nio.charset.StandardCharsets;

/**
 * Last raw server response of a URL, kept as UTF-8 bytes so lists can be served offline.
 */
@Entity
public class APIResponseData {
    @PrimaryKey
    @NonNull
    public String apiUrl;

    public byte[] response;

    public APIResponseData(@NonNull String apiUrl, byte[] response) {
        this.apiUrl = apiUrl;
        this.response = response;
    }

    public static APIResponseData CreateData(String apiUrl, String response) {
        return new APIResponseData(apiUrl, response == null ? null : response.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns null when no body was stored.
     */
    public String GetResponse() {
        return response == null ? null : new String(response, StandardCharsets.UTF_8);
    }

    @Dao
    public interface DAO {
        /**
         * Storing a URL again replaces its previous response.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(APIResponseData... responseData);

        @Delete
        void delete(APIResponseData responseData);

        /**
         * Returns null when nothing is stored for the URL.
         */
        @Query("SELECT * FROM APIResponseData WHERE apiUrl = :apiUrl")
        APIResponseData findById(String apiUrl);
    }
}

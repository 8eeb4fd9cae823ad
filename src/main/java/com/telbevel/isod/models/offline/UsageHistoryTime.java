/*
 * Holds one offline period from offlineStart to offlineEnd, with store, error code, type, device
 * and cutter fields. Its DAO inserts, counts, lists and deletes periods, fetches the oldest ones,
 * and updates a period given two long times.
 */
package com.telbevel.isod.models.offline;

import java.util.List;

public class UsageHistoryTime {
    public long offlineStart;

    public long offlineEnd;

    public String storeID;

    public String retailerStoreID;

    public String errorCode;

    public int offlineType;

    public String deviceIdentifier;

    public int cutterType;

    /**
     * Copies its eight arguments in order; offlineStart and offlineEnd are both longs and storeID
     * and retailerStoreID are both Strings, so swapped arguments still compile.
     */
    public UsageHistoryTime(long offlineStart, long offlineEnd, String storeID, String retailerStoreID, String errorCode, int offlineType, String deviceIdentifier, int cutterType) {
        this.offlineStart = offlineStart;
        this.offlineEnd = offlineEnd;
        this.storeID = storeID;
        this.retailerStoreID = retailerStoreID;
        this.errorCode = errorCode;
        this.offlineType = offlineType;
        this.deviceIdentifier = deviceIdentifier;
        this.cutterType = cutterType;
    }

    public interface DAO {

        void insertAll(UsageHistoryTime... usageHistoryTimes);

        void delete(UsageHistoryTime delete);

        UsageHistoryTime getOldestUHT();

        void update(long offlineStart, long offlineEnd);

        UsageHistoryTime getOldestIErrorUHT();

        int count();

        List<UsageHistoryTime> getAll();

        void deleteBlankSlot();

        void delete(long offlineStartDate);

    }
}

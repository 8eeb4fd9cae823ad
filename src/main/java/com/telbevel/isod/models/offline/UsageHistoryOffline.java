/*
 * Holds one usage record captured while offline, with device, pattern, store and cutter details,
 * an offlineStart time and a failOver value. Its DAO inserts, lists, counts and deletes these
 * records, with separate methods that filter by an offlineStart value or work on failOver records.
 */
package com.telbevel.isod.models.offline;

import java.util.List;

public class UsageHistoryOffline {
    /**
     * The constructor does not set id, so it stays 0 until it is assigned elsewhere.
     */
    public int id;

    public String deviceIdentifier;

    public String patternID;

    public String usageTypeID;

    public String misCutID;

    public String warrantyID;

    public String storeID;

    public String storeUserID;

    public String blankCode;

    public String deviceModelID;

    public String serialCodeUsageID;

    public String lang;

    public String materialColorID;

    public String deviceType;

    public String cutTime;

    /**
     * A long like UsageHistoryTime.offlineStart, and the same type that the DAO's getAll and
     * delete take as offlineStartDate.
     */
    public long offlineStart;

    public int failOver;

    public int cutterType;

    public String campaignID;

    public String cutterName;

    public String connectionType;

    public String preCut;

    /**
     * Assigns its 21 arguments positionally to the matching fields. All but three are Strings, so
     * two String arguments swapped at a call site still compile; check the order against this
     * list.
     */
    public UsageHistoryOffline(String deviceIdentifier, String patternID, String usageTypeID, String misCutID, String warrantyID, String storeID, String storeUserID, String blankCode, String deviceModelID, String serialCodeUsageID, String lang, String materialColorID, String deviceType, String cutTime, long offlineStart, int failOver, int cutterType, String campaignID, String cutterName, String connectionType, String preCut) {
        this.deviceIdentifier = deviceIdentifier;
        this.patternID = patternID;
        this.usageTypeID = usageTypeID;
        this.misCutID = misCutID;
        this.warrantyID = warrantyID;
        this.storeID = storeID;
        this.storeUserID = storeUserID;
        this.blankCode = blankCode;
        this.deviceModelID = deviceModelID;
        this.serialCodeUsageID = serialCodeUsageID;
        this.lang = lang;
        this.materialColorID = materialColorID;
        this.deviceType = deviceType;
        this.cutTime = cutTime;
        this.offlineStart = offlineStart;
        this.failOver = failOver;
        this.cutterType = cutterType;
        this.campaignID = campaignID;
        this.cutterName = cutterName;
        this.connectionType = connectionType;
        this.preCut = preCut;
    }

    public interface DAO {

        void insertAll(UsageHistoryOffline... usageHistoryOfflineRecords);

        void delete(UsageHistoryOffline delete);

        UsageHistoryOffline getFailOver();

        List<UsageHistoryOffline> getAll(long offlineStartDate);

        List<UsageHistoryOffline> getAll();

        void deleteFailOver(int websiteID);

        void delete(long offlineStartDate);

        void delete();

        int count();
    }
}

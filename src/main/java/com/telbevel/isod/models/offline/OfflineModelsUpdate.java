/*
 * Persisted state, saved under its key through ObjectDataManager, that decides when offline model
 * data should be refreshed. checkTimeStamp compares a server timestamp string with the stored one
 * and sets isUpdateNow when the server's is newer. setTimeStampAfterUpdate stores that newer value
 * and clears the flag. Every state change is saved at once.
 */
package com.telbevel.isod.models.offline;

import android.text.TextUtils;

import com.telbevel.isod.interfaces.ObjectDataManager;

public class OfflineModelsUpdate implements ObjectDataManager {
    public static final String KEY = "OfflineModelsUpdate";
    /**
     * 30 × 60 × 1000 = 1,800,000 milliseconds.
     */
    public static final Long HALF_HOUR = 30 * 60 * 1000L;
    private Long timeStamp = 0L;
    private boolean isUpdateNow;
    private Long lastUpdateTime = 0L;

    public static OfflineModelsUpdate getObject() {
        return ObjectDataManager.getObject(KEY, OfflineModelsUpdate.class, false);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public boolean isUpdateNow() {
        return isUpdateNow;
    }

    /**
     * Success and failure both record the finish time in milliseconds.
     */
    public void updateCompleted() {
        lastUpdateTime = System.currentTimeMillis();
        saveObject();
    }

    public void updateCompletedFail() {
        lastUpdateTime = System.currentTimeMillis();
        saveObject();
    }

    public void checkTimeStamp(String timeStamp) {
        if (timeStamp == null) {
            return;
        }
        // For example, a stored 100 with an incoming "150" sets the flag, while "100" or "90"
        // leaves it alone. A non-numeric string throws NumberFormatException.
        if (!TextUtils.isEmpty(timeStamp) && this.timeStamp < Long.parseLong(timeStamp)) {
            this.isUpdateNow = true;
            saveObject();
        }
    }

    public void setTimeStampAfterUpdate(String timeStamp) {
        if (!TextUtils.isEmpty(timeStamp) && this.timeStamp < Long.parseLong(timeStamp)) {
            this.timeStamp = Long.parseLong(timeStamp);
            this.isUpdateNow = false;
            saveObject();
        }
    }

    /**
     * Zeroing timeStamp makes any positive server timestamp count as newer in both checkTimeStamp
     * and setTimeStampAfterUpdate.
     */
    public void forceUpdate() {
        timeStamp = 0L;
        lastUpdateTime = 0L;
        isUpdateNow = true;
        saveObject();
    }
}

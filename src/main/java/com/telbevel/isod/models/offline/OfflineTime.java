/*
 * Persisted record of the offline state: when the app went offline and came back online, the last
 * retry time and the last error, all kept as epoch seconds. Each setter stamps the current time
 * and saves through ObjectDataManager. The elapsed-seconds getters subtract a stored stamp from
 * the current time. getObject returns a fresh default instance when nothing is stored.
 */
package com.telbevel.isod.models.offline;

import com.telbevel.isod.interfaces.ObjectDataManager;

public class OfflineTime implements ObjectDataManager {
    public static final String KEY = "OfflineTime";
    boolean offline = false;
    long offlineStart;
    long offlineEnd;
    boolean internetError = false;
    String offlineError = "";
    long lastRetry;

    public boolean isOffline() {
        return offline;
    }

    /**
     * Package-private, so outside code changes the flag only through setOfflineStart and
     * setOfflineEnd, which keeps the flag and its stamp in step.
     */
    void setOffline(boolean offline) {
        this.offline = offline;
    }

    public long getOfflineStart() {
        return offlineStart;
    }

    public void setOfflineStart() {
        offlineStart = System.currentTimeMillis() / 1000;
        setOffline(true);
        saveObject();
    }

    public long getOfflineEnd() {
        return offlineEnd;
    }

    public void setOfflineEnd() {
        offlineEnd = System.currentTimeMillis() / 1000;
        setOffline(false);
        saveObject();
    }

    public long getSecondsLapseAfterOnline() {
        // For example, offlineEnd 1000 and now 1090 give 90. While offlineEnd is still 0, the
        // result is the full current epoch seconds.
        return (System.currentTimeMillis() / 1000) - offlineEnd;
    }

    public String getOfflineError() {
        return offlineError;
    }

    public void setOfflineError(String offlineError, boolean internetError) {
        this.offlineError = offlineError;
        this.internetError = internetError;
        saveObject();
    }

    public long getSecondsLapseAfterLastRetry() {
        // Like getSecondsLapseAfterOnline, this returns the full current epoch seconds until
        // setLastRetry has run.
        return (System.currentTimeMillis() / 1000) - lastRetry;
    }

    public void setLastRetry() {
        lastRetry = System.currentTimeMillis() / 1000;
        saveObject();
    }

    public boolean isInternetError() {
        return internetError;
    }

    public static OfflineTime getObject() {
        // The null check covers the case where nothing is stored yet, so this method always
        // returns an instance.
        OfflineTime offlineTime = ObjectDataManager.getObject(KEY, OfflineTime.class, true);
        if (offlineTime == null) {
            offlineTime = new OfflineTime();
        }
        return offlineTime;
    }

    @Override
    public String getKey() {
        return KEY;
    }
}

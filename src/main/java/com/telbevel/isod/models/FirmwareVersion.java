/*
 * Holds a cutter's firmware type, version name, download URL and update flag, stored and read back
 * under the key currentFirmwareFromAPI.
 */
package com.telbevel.isod.models;

import com.telbevel.isod.interfaces.ObjectDataManager;

public class FirmwareVersion implements ObjectDataManager {


    public String cutterType;
    public String versionName;
    public String url;
    public String update;

    public static final String KEY = "currentFirmwareFromAPI";

    public static FirmwareVersion getObject() {
        return (FirmwareVersion) ObjectDataManager.getObject(KEY, FirmwareVersion.class, true);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}

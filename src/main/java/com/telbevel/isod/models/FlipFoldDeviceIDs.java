/*
 * Holds the device IDs treated as flip-fold plus their timestamp, stored under its KEY; getObject
 * never returns null, falling back to an empty instance.
 */
package com.telbevel.isod.models;

import com.telbevel.isod.interfaces.ObjectDataManager;

public class FlipFoldDeviceIDs implements ObjectDataManager {

    public static final String KEY = "ObjectDataTemplate";

    private int[] ids;
    private String timestamp;


    public boolean isFlipFold(int deviceID) {

        // No stored list means no device is flip-fold; otherwise a linear scan decides.
        if (ids == null)
            return false;
        for (int id : ids)
            if (id == deviceID)
                return true;

        return false;
    }

    public int[] getIds() {
        return ids;
    }

    public String getTimestamp() {
        // A missing timestamp reads as "0".
        return timestamp == null ? "0" : timestamp;
    }

    public static FlipFoldDeviceIDs getObject() {
        FlipFoldDeviceIDs _this = (FlipFoldDeviceIDs) ObjectDataManager.getObject(KEY, FlipFoldDeviceIDs.class, true);
        if (_this == null)
            _this = new FlipFoldDeviceIDs();

        return _this;
    }


    @Override
    public String getKey() {
        return KEY;
    }
}

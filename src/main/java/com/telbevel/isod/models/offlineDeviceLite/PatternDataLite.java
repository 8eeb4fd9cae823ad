package com.telbevel.isod.models.offlineDeviceLite;

/**
 * The designs of one device.
 */
public class PatternDataLite {
    public String deviceModelID;
    public DesignItem[] design;
}

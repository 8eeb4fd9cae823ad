package com.telbevel.isod.models.offlineDeviceLite;

import com.telbevel.isod.models.MaterialColor;
import com.telbevel.isod.models.offline.OfflineDevice;

import java.util.ArrayList;

/**
 * Lighter form of OfflineDevicesModel: patterns are grouped by device and design, numbers come as
 * strings and the PLT file is downloaded once per design from its URL.
 */
public class OfflineDevicesModelLite {
    public String offlineModelUpdateTimeStamp;
    public ArrayList<MaterialColor> materialColors;
    public OfflineDevice[] deviceModelIDs;
    public String[] deletedDeviceIDs;
    public String[] deletedPatternIDs;
    public PatternDataLite[] patternData;
}

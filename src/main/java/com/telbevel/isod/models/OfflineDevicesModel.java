package com.telbevel.isod.models;

import com.telbevel.isod.models.offline.OfflineDevice;
import com.telbevel.isod.models.offline.PatternData;

import java.util.ArrayList;

/**
 * Delta of the offline data set since offlineModelUpdateTimeStamp ("0" asks for everything).
 * Deletions are applied before the inserts.
 */
public class OfflineDevicesModel {
    public String offlineModelUpdateTimeStamp;
    public ArrayList<MaterialColor> materialColors;
    public OfflineDevice[] deviceModelIDs;
    public String[] deletedDeviceIDs;
    public String[] deletedPatternIDs;
    public PatternData[] patternData;
}

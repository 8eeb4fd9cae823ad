package com.telbevel.isod.models.offlineDeviceLite;

/**
 * One pattern of a design: the material and the cutter settings. The settings are numbers sent
 * as strings.
 */
public class PatternDataLiteItem {
    public String patternID;
    public String materialID;
    public String materialName;
    public String showColor;
    public String pressure;
    public String speed;
    public String bladeDepth;
    public String acceleration;
    public String force;
    public String topMargin;
    public String rightMargin;
    public String lessMargin;
    public String lessMarginMessage;
    public String lessMarginImage;
}

package com.telbevel.isod.models.offlineDeviceLite;

/**
 * One design and size of a device; its materials in data all share the PLT file at pltFileUrl.
 * width and height are numbers sent as strings.
 */
public class DesignItem {
    public String designID;
    public String designName;
    public String sizeID;
    public String sizeCode;
    public String sizeName;
    public String width;
    public String height;
    public String patternPNGUrl;
    public String pltFileName;
    public String pltFileUrl;
    public PatternDataLiteItem[] data;
}

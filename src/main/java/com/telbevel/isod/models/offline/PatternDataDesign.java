/*
 * Carries a subset of PatternData's design, size, margin and dimension fields under the same
 * names, as returned by design queries.
 */
package com.telbevel.isod.models.offline;

public class PatternDataDesign {
    public String designID;
    public String designName;
    public String patternPNGUrl;
    public String sizeID;
    public String sizeName;
    public int topMargin;
    public int rightMargin;
    public String sizeCode;
    public int width;
    public int height;
}

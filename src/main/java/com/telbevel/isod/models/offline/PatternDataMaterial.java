/*
 * Carries PatternData's material ID, name and showColor fields, as returned by material queries.
 */
package com.telbevel.isod.models.offline;

public class PatternDataMaterial {
    public String materialID;
    public String materialName;
    public String showColor;
}

package com.telbevel.isod.models;

/**
 * Patterns after whose cut a material reminder is shown, and the text of that reminder.
 */
public class PopupMaterialModel {
    public String[] patternIDs;
    public String message;
}

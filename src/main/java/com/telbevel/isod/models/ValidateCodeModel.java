/*
 * Holds a serial-code usage ID and size name, both defaulting to empty strings.
 */
package com.telbevel.isod.models;

public class ValidateCodeModel {
    public String serialCodeUsageID = "";
    public String sizeName = "";
}

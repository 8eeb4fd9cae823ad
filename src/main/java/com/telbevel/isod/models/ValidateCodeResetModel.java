/*
 * ResponseBasic plus a reset flag string defaulting to "0" and a typed payload.
 */
package com.telbevel.isod.models;

public class ValidateCodeResetModel<T> extends ResponseBasic {
    public String canResetBarcode = "0";
    public T response;
}

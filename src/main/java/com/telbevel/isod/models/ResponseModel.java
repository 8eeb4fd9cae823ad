package com.telbevel.isod.models;

/**
 * ResponseBasic carrying a typed payload in "response".
 */
public class ResponseModel<T> extends ResponseBasic {
    public T response;
}

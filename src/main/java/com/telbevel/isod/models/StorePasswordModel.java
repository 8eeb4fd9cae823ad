/*
 * Plain holder pairing a store ID with a password, both passed to the constructor.
 */
package com.telbevel.isod.models;

public class StorePasswordModel {
    public String storeID;

    public String password;

    public StorePasswordModel(String storeID, String password) {
        this.storeID = storeID;
        this.password = password;
    }
}

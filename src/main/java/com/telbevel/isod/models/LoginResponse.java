package com.telbevel.isod.models;

import com.telbevel.isod.interfaces.ObjectDataManager;

import java.util.List;

/**
 * The logged-in store, saved under its own key until logout.
 */
public class LoginResponse implements ObjectDataManager {

    public static final String KEY = "LoginResponse";

    public String storeID;
    public String retailerStoreID;
    /**
     * "0" means no store user has been chosen yet.
     */
    public String selectedUserID = "0";
    public StoreUser[] users;
    public List<String> supportedCutters;
    public String miscut;
    public String warranty;

    public static class StoreUser {
        public String userID;
        public String firstName;
        public String lastName;
    }

    /**
     * Returns null when nobody is logged in.
     */
    public static LoginResponse getObject() {
        return ObjectDataManager.getObject(KEY, LoginResponse.class, true);
    }

    public void setSelectedUserID(String selectedUserID) {
        this.selectedUserID = selectedUserID;
        saveObject();
    }

    @Override
    public String getKey() {
        return KEY;
    }
}

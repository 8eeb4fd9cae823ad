package com.telbevel.isod.models;

/**
 * Training request of the store. requestStatus 0 means no request exists yet; 1 is editable,
 * 2 under review, 3 in progress, 4 completed and 5 cancelled.
 */
public class RequestTrainingModel {
    public Integer id;
    public String storeID;
    public String storeName;
    public int requestStatus;
    public String message;
    public String contactName;
    public String email;
    public String phone;
    public Integer numberOfCandidate;
    public String detail;
}

/*
 * Holds one campaign's id, title, start and end dates, code and detail.
 */
package com.telbevel.isod.models;

public class  Campaign {

    public String id;
    public String title;
    public String startDate;
    public String endDate;
    public String code;
    public String detail;
}

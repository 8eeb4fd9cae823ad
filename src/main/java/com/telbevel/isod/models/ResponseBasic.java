package com.telbevel.isod.models;

/**
 * Envelope shared by every server reply: status "1" is success, "0" an error described by msg,
 * and "2" a server outage.
 */
public class ResponseBasic {
    public String status;
    public String msg;
}

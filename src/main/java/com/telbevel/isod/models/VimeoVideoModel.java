package com.telbevel.isod.models;

/**
 * One tutorial video; url is what the player opens.
 */
public class VimeoVideoModel {
    public String url;
}

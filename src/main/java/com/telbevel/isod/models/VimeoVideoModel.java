package com.telbevel.isod.models;

/**
 * One tutorial video; url is what the player opens, title and thumbnail (an image URL) are shown
 * in the list.
 */
public class VimeoVideoModel {
    public String url;
    public String title;
    public String thumbnail;
}

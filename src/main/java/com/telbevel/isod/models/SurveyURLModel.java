package com.telbevel.isod.models;

/**
 * data model for a survey url
 */
public class SurveyURLModel {
    /**
     * Survey address exactly as received; may be null.
     */
    public String url;
}

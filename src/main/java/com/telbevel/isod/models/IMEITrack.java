/*
 * Holds a name and its availability value, with a no-argument constructor.
 */
package com.telbevel.isod.models;

public class IMEITrack {

    public IMEITrack() {

    }

    public String name;
    public String availability;
}

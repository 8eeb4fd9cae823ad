/*
 * Single no-argument callback that signals an event happened.
 */
package com.telbevel.isod.interfaces;

public interface IOnEvent {
    void OnEvent();
}

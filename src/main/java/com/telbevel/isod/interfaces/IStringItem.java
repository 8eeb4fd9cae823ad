/*
 * Item that exposes both a text and an id as strings.
 */
package com.telbevel.isod.interfaces;

public interface IStringItem {

    String getText();

    String getId();
}

/*
 * Item click callback; the long-click handler returns false unless overridden.
 */
package com.telbevel.isod.interfaces;

import android.view.View;

public interface IOnItemClick<T> {

    void OnItemClick(T item);

    default boolean OnLongClick(T item, View view) {
        return false;
    }
}

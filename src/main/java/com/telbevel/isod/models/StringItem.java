package com.telbevel.isod.models;

import com.telbevel.isod.interfaces.IStringItem;

/**
 * One reason from the mis-cut, warranty or install-error lists.
 */
public class StringItem implements IStringItem {
    public String id;
    public String text;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getId() {
        return id;
    }
}

package com.telbevel.isod.adapter;

import android.content.Context;

import com.telbevel.isod.interfaces.IStringItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter showing each material colour (any IStringItem) by its text, in the order of the
 * caller's list, so a selected position indexes that list.
 */
public class ColorArrayAdapter extends NameArrayAdapter<IStringItem> {

    public ColorArrayAdapter(Context context, int resource, List<? extends IStringItem> colors) {
        super(context, resource, new ArrayList<>(colors));
    }

    @Override
    String nameOf(IStringItem item) {
        return item.getText();
    }
}

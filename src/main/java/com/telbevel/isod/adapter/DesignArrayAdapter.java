package com.telbevel.isod.adapter;

import android.content.Context;

import com.telbevel.isod.models.DeviceDesign;

import java.util.ArrayList;

/**
 * Spinner adapter showing each design by its name. It keeps the caller's list, so changes to that
 * list show after notifyDataSetChanged.
 */
public class DesignArrayAdapter extends NameArrayAdapter<DeviceDesign> {

    public DesignArrayAdapter(Context context, int resource, ArrayList<DeviceDesign> designs) {
        super(context, resource, designs);
    }

    @Override
    String nameOf(DeviceDesign item) {
        return item.getName();
    }
}

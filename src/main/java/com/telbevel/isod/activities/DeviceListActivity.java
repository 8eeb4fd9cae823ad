package com.telbevel.isod.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.telbevel.isod.R;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices that fit the selected cutter type. Choosing one returns
 * RESULT_OK with its address and name in EXTRA_DEVICE_ADDRESS and EXTRA_DEVICE_NAME; with no
 * fitting device it returns RESULT_NONE_PAIRED at once, and going back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends AppCompatActivity
{
    // Also the preference keys under which the chosen cutter is remembered
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_DEVICE_NAME = "device_name";

    public static final int RESULT_NONE_PAIRED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        List<BluetoothDevice> cutters = new ArrayList<>();
        ArrayAdapter<String> pairedDevices = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = adapter == null ? null : adapter.getBondedDevices();
        if (bondedDevices != null)
        {
            for (BluetoothDevice device : bondedDevices)
            {
                if (Utils.isBluetoothNameAndCutterTypeSame(device.getName()))
                {
                    cutters.add(device);
                    pairedDevices.add(device.getName() + "\n" + device.getAddress());
                }
            }
        }

        if (pairedDevices.isEmpty())
        {
            setResult(RESULT_NONE_PAIRED);
            finish();
            return;
        }

        ListView list = findViewById(R.id.pairedDevicesList);
        list.setAdapter(pairedDevices);
        list.setOnItemClickListener((parent, view, position, id) ->
        {
            BluetoothDevice cutter = cutters.get(position);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, cutter.getAddress());
            intent.putExtra(EXTRA_DEVICE_NAME, cutter.getName());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }
}

// Part of the cutter stand-in (a device that can't be had here): Robolectric's Bluetooth device
// shadow, with the RFCOMM sockets to a paired Cutter served by that Cutter.
package com.telbevel.isod.cutter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Robolectric's own shadow hands out one shared socket for secure RFCOMM and none for insecure
 * RFCOMM; for a Cutter's address this one gives a fresh socket that the Cutter serves, secure or
 * insecure, so that a reconnect gets a working socket too.
 */
@Implements(BluetoothDevice.class)
public class CutterBluetoothDeviceShadow extends ShadowBluetoothDevice
{
    @RealObject
    private BluetoothDevice realDevice;

    @Override
    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException
    {
        Cutter cutter = Cutter.bluetoothCutters.get(realDevice.getAddress());
        if (cutter == null)
            return super.createRfcommSocketToServiceRecord(uuid);
        return cutter.openBluetoothSocket();
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException
    {
        return createRfcommSocketToServiceRecord(uuid);
    }
}

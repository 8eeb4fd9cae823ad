package com.telbevel.isod.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the serial driver for an attached cutter by its vendor and product IDs and opens the
 * device for it.
 */
public class UsbSerialProber
{
    /**
     * {vendor ID, product ID} of the cutters' USB serial bridges: the V2 cutter and the M12 cutter.
     */
    private static final int[][] CP2102_DEVICES = {
            {0x4348, 0x5537},
            {0x0483, 0x5750},
    };

    /**
     * Returns the drivers for the device (one, or none when the IDs are not a cutter's or the
     * device cannot be opened). The caller must already hold the USB permission for it.
     */
    public static List<UsbSerialDriver> probeSingleDevice(UsbManager manager, UsbDevice device, Writer debugLog) throws IOException
    {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (int[] ids : CP2102_DEVICES)
        {
            if (device.getVendorId() == ids[0] && device.getProductId() == ids[1])
            {
                UsbDeviceConnection connection = manager.openDevice(device);
                if (connection != null)
                    drivers.add(new Cp2102SerialDriver(device, connection));
                else if (debugLog != null)
                    debugLog.write("openDevice failed: " + device.getDeviceName() + "\n");
                break;
            }
        }
        return drivers;
    }
}

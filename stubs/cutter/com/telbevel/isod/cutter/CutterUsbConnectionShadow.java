// Part of the cutter stand-in (a device that can't be had here): Robolectric's USB connection
// shadow, with the bulk transfers of a plugged-in Cutter serviced by that Cutter.
package com.telbevel.isod.cutter;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadow writes every bulkTransfer, IN or OUT, to one outgoing pipe and reads
 * only through UsbRequest; this one hands OUT transfers to the Cutter and answers IN transfers
 * with its replies, as the device would. Connections to other devices keep Robolectric's
 * behaviour.
 */
@Implements(UsbDeviceConnection.class)
public class CutterUsbConnectionShadow extends ShadowUsbDeviceConnection
{
    @RealObject
    private UsbDeviceConnection realConnection;

    private Cutter cutter()
    {
        UsbDevice device = ReflectionHelpers.getField(realConnection, "mDevice");
        return device == null ? null : Cutter.usbCutters.get(device.getDeviceName());
    }

    @Override
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout)
    {
        Cutter cutter = cutter();
        if (cutter == null)
            return super.bulkTransfer(endpoint, buffer, offset, length, timeout);

        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
            return cutter.usbRead(buffer, offset, length, timeout);

        cutter.usbWrite(buffer, offset, length);
        return length;
    }

    @Override
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout)
    {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }
}

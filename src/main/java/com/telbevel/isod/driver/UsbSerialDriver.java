package com.telbevel.isod.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.IOException;

/**
 * A serial port behind a USB device: the connection UsbSerialProber opened and the two bulk
 * endpoints that carry the data. A subclass sets the chip up in open() and finds the endpoints.
 */
public abstract class UsbSerialDriver
{
    private static final int WRITE_TIMEOUT_MILLIS = 1000;

    protected final UsbDevice device;
    protected volatile UsbDeviceConnection connection;
    protected UsbEndpoint readEndpoint;
    protected UsbEndpoint writeEndpoint;

    protected UsbSerialDriver(UsbDevice device, UsbDeviceConnection connection)
    {
        this.device = device;
        this.connection = connection;
    }

    /**
     * Claims the device and sets the port up; false when the device refuses a step.
     */
    public abstract boolean open() throws IOException;

    /**
     * Releases the device and closes the connection. A closed driver sends nothing, and a read on
     * it throws, which ends SerialInputOutputManager's loop.
     */
    public abstract void close() throws IOException;

    /**
     * Writes all of data to the bulk OUT endpoint, one packet at a time. Returns false when the
     * port is closed or a transfer fails.
     */
    public boolean sendData(byte[] data) throws IOException
    {
        UsbDeviceConnection conn = connection;
        if (conn == null || writeEndpoint == null)
            return false;

        int packetSize = writeEndpoint.getMaxPacketSize();
        int offset = 0;
        while (offset < data.length)
        {
            int length = Math.min(data.length - offset, packetSize);
            int sent = conn.bulkTransfer(writeEndpoint, data, offset, length, WRITE_TIMEOUT_MILLIS);
            if (sent < 0)
                return false;
            offset += sent;
        }
        return true;
    }

    /**
     * Reads what the device sent from the bulk IN endpoint into dest, waiting up to timeoutMillis.
     * Returns the number of bytes, 0 when nothing came in time.
     */
    public int read(byte[] dest, int timeoutMillis) throws IOException
    {
        UsbDeviceConnection conn = connection;
        if (conn == null)
            throw new IOException("Port closed");

        int length = conn.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
        return Math.max(length, 0);
    }
}

package com.telbevel.isod.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.io.Writer;

/**
 * The cutter's USB serial bridge, a CP210x-type chip: open() enables the UART and sets 8N1 at
 * the cutter's baud rate with vendor control requests; data goes over the interface's bulk
 * endpoints.
 */
public class Cp2102SerialDriver extends UsbSerialDriver
{
    public static final int BAUD_RATE = 9600;

    private static final int USB_TIMEOUT_MILLIS = 5000;

    // Vendor request to the interface, host to device
    private static final int REQTYPE_HOST_TO_INTERFACE = 0x41;

    private static final int IFC_ENABLE = 0x00;
    private static final int SET_LINE_CTL = 0x03;
    private static final int SET_MHS = 0x07;
    private static final int SET_BAUDRATE = 0x1E;

    private static final int UART_ENABLE = 0x0001;
    private static final int UART_DISABLE = 0x0000;
    // 8 data bits (bits 8-15), no parity (bits 4-7), 1 stop bit (bits 0-3)
    private static final int LINE_CTL_8N1 = 0x0800;
    // DTR and RTS set, with their write masks
    private static final int MHS_DTR_RTS_ON = 0x0303;

    private UsbInterface dataInterface;

    public Cp2102SerialDriver(UsbDevice device, UsbDeviceConnection connection)
    {
        super(device, connection);
    }

    @Override
    public boolean open() throws IOException
    {
        return open(null);
    }

    /**
     * Claims interface 0, finds its bulk endpoints and sets the UART up; each step is written to
     * debugLog when one is given.
     */
    public boolean open(Writer debugLog) throws IOException
    {
        UsbDeviceConnection conn = connection;
        if (conn == null)
            return false;

        dataInterface = device.getInterface(0);
        if (!conn.claimInterface(dataInterface, true))
        {
            log(debugLog, "claimInterface failed");
            return false;
        }

        for (int i = 0; i < dataInterface.getEndpointCount(); i++)
        {
            UsbEndpoint endpoint = dataInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                continue;
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
                readEndpoint = endpoint;
            else
                writeEndpoint = endpoint;
        }
        if (readEndpoint == null || writeEndpoint == null)
        {
            log(debugLog, "bulk endpoints not found");
            return false;
        }

        boolean ok = setConfig(IFC_ENABLE, UART_ENABLE, null)
                && setConfig(SET_LINE_CTL, LINE_CTL_8N1, null)
                && setConfig(SET_MHS, MHS_DTR_RTS_ON, null)
                && setConfig(SET_BAUDRATE, 0, littleEndian(BAUD_RATE));
        log(debugLog, ok ? "CP210x open, " + BAUD_RATE + " 8N1" : "CP210x setup failed");
        return ok;
    }

    @Override
    public void close() throws IOException
    {
        UsbDeviceConnection conn = connection;
        if (conn == null)
            return;
        connection = null;

        conn.controlTransfer(REQTYPE_HOST_TO_INTERFACE, IFC_ENABLE, UART_DISABLE, 0, null, 0, USB_TIMEOUT_MILLIS);
        conn.releaseInterface(dataInterface);
        conn.close();
    }

    private boolean setConfig(int request, int value, byte[] data)
    {
        int length = data == null ? 0 : data.length;
        int result = connection.controlTransfer(REQTYPE_HOST_TO_INTERFACE, request, value,
                dataInterface.getId(), data, length, USB_TIMEOUT_MILLIS);
        return result >= 0;
    }

    private static byte[] littleEndian(int value)
    {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    private static void log(Writer debugLog, String line) throws IOException
    {
        if (debugLog != null)
        {
            debugLog.write(line + "\n");
            debugLog.flush();
        }
    }
}

package com.telbevel.isod.utils;

import com.telbevel.isod.driver.UsbSerialDriver;

import java.util.Arrays;

/**
 * Reads the serial port on the thread that runs it and hands every chunk the cutter sends to the
 * listener. The loop ends when a read fails, for instance once the driver is closed, and the
 * listener gets that error.
 */
public class SerialInputOutputManager implements Runnable
{
    public interface Listener
    {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private static final int READ_TIMEOUT_MILLIS = 200;
    private static final int BUFFER_SIZE = 4096;

    private final UsbSerialDriver driver;
    private final Listener listener;

    public SerialInputOutputManager(UsbSerialDriver driver, Listener listener)
    {
        this.driver = driver;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        byte[] buffer = new byte[BUFFER_SIZE];
        try
        {
            while (true)
            {
                int length = driver.read(buffer, READ_TIMEOUT_MILLIS);
                if (length > 0)
                    listener.onNewData(Arrays.copyOf(buffer, length));
            }
        }
        catch (Exception e)
        {
            listener.onRunError(e);
        }
    }
}

package com.telbevel.isod.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The Bluetooth link to the cutter: connects to it over an RFCOMM socket (Serial Port Profile),
 * writes commands, and posts everything that happens (state changes, bytes read and written, the
 * device name, failures) to the handler as Constants.MESSAGE_* messages.
 */
public class BluetoothService
{
    private static final String TAG = "BluetoothService";

    // Serial Port Profile, which the cutter's Bluetooth module serves
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // States, as callers compare them
    public static final int STATE_NONE = 0;       // stopped
    public static final int STATE_LISTEN = 1;     // started, waiting for connect()
    public static final int STATE_CONNECTING = 2; // opening the socket
    public static final int STATE_CONNECTED = 3;  // connected to the cutter

    private final Context context;
    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private int state;

    public BluetoothService(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        state = STATE_NONE;
    }

    public synchronized int getState()
    {
        return state;
    }

    private synchronized void setState(int state)
    {
        Log.d(TAG, "setState() " + this.state + " -> " + state);
        this.state = state;
        handler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * Drops any connection or attempt and waits for connect(). The cutter is the RFCOMM server, so
     * the app only connects out.
     */
    public synchronized void start()
    {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    /**
     * Opens a secure or insecure RFCOMM socket to the device on its own thread, dropping any
     * earlier connection or attempt.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure)
    {
        Log.d(TAG, "connect to: " + device.getAddress());
        cancelThreads();
        connectThread = new ConnectThread(device, secure);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device)
    {
        cancelThreads();
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();

        Message msg = handler.obtainMessage(Constants.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState(STATE_CONNECTED);
    }

    public synchronized void stop()
    {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Writes the bytes to the cutter; does nothing unless connected.
     */
    public void write(byte[] out)
    {
        ConnectedThread thread;
        synchronized (this)
        {
            if (state != STATE_CONNECTED)
                return;
            thread = connectedThread;
        }
        thread.write(out);
    }

    private void cancelThreads()
    {
        if (connectThread != null)
        {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null)
        {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private void connectionFailed()
    {
        setState(STATE_NONE);
        handler.obtainMessage(Constants.MESSAGE_UNABLE_TO_CONNECT).sendToTarget();
    }

    private void connectionLost()
    {
        setState(STATE_NONE);
        handler.obtainMessage(Constants.MESSAGE_DEVICE_CONNECTION_LOST).sendToTarget();
    }

    private void toast(String text)
    {
        Message msg = handler.obtainMessage(Constants.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.TOAST, text);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Opens the socket; connect() blocks until the cutter answers or the attempt fails.
     */
    private class ConnectThread extends Thread
    {
        private final BluetoothDevice device;
        private final BluetoothSocket socket;

        ConnectThread(BluetoothDevice device, boolean secure)
        {
            this.device = device;
            BluetoothSocket tmp = null;
            try
            {
                tmp = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                        : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            }
            catch (IOException e)
            {
                Log.e(TAG, "socket create failed", e);
            }
            socket = tmp;
        }

        @Override
        public void run()
        {
            try
            {
                if (socket == null)
                    throw new IOException("no socket");
                socket.connect();
            }
            catch (IOException e)
            {
                Log.e(TAG, "connect failed", e);
                try
                {
                    if (socket != null)
                        socket.close();
                }
                catch (IOException ignored)
                { }
                synchronized (BluetoothService.this)
                {
                    // cancelled by a newer connect() or stop(): that one reports the state
                    if (connectThread != this)
                        return;
                    connectThread = null;
                }
                connectionFailed();
                return;
            }

            synchronized (BluetoothService.this)
            {
                if (connectThread != this)
                    return;
                connectThread = null;
                connected(socket, device);
            }
        }

        void cancel()
        {
            try
            {
                if (socket != null)
                    socket.close();
            }
            catch (IOException e)
            {
                Log.e(TAG, "close of connect socket failed", e);
            }
        }
    }

    /**
     * Runs while connected: reads the cutter's replies and posts each chunk as MESSAGE_READ (arg1
     * is the byte count); write() is called from the sender's thread.
     */
    private class ConnectedThread extends Thread
    {
        private final BluetoothSocket socket;
        private final InputStream inStream;
        private final OutputStream outStream;
        private volatile boolean cancelled;

        ConnectedThread(BluetoothSocket socket)
        {
            this.socket = socket;
            InputStream in = null;
            OutputStream out = null;
            try
            {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            }
            catch (IOException e)
            {
                Log.e(TAG, "socket streams not available", e);
            }
            inStream = in;
            outStream = out;
        }

        @Override
        public void run()
        {
            byte[] buffer = new byte[1024];
            try
            {
                while (true)
                {
                    int bytes = inStream.read(buffer);
                    if (bytes < 0)
                        throw new IOException("end of stream");
                    handler.obtainMessage(Constants.MESSAGE_READ, bytes, -1, Arrays.copyOf(buffer, bytes))
                            .sendToTarget();
                }
            }
            catch (IOException e)
            {
                // stop() or a new connection closed this socket on purpose
                if (!cancelled)
                {
                    Log.e(TAG, "disconnected", e);
                    connectionLost();
                }
            }
        }

        void write(byte[] buffer)
        {
            try
            {
                outStream.write(buffer);
                handler.obtainMessage(Constants.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            }
            catch (IOException e)
            {
                Log.e(TAG, "write failed", e);
                toast(context.getString(R.string.bt_write_failed));
            }
        }

        void cancel()
        {
            cancelled = true;
            interrupt();
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                Log.e(TAG, "close of connected socket failed", e);
            }
        }
    }
}

// A stand-in for the cutting machine, a device that can't be had here: tests plug it in over USB
// (Robolectric's USB shadows) or pair it over Bluetooth (Robolectric's Bluetooth shadows).
package com.telbevel.isod.cutter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The cutter: keeps every byte and every ";"-ended plotter command the app sends, and answers what
 * the app waits for:
 * <ul>
 * <li>{@code BD:20,60;} (scanner on) with {@code CODE=<scanCode>;} when a scan code is set;</li>
 * <li>{@code RSVER;} with {@code SVER=1.0;};</li>
 * <li>the firmware set with {@link #setFirmware}: its first command (up to ";;;") with
 * {@code PGREADY;} once, and the rest with {@code PGOK;};</li>
 * <li>over USB only, {@code PG;} with {@code OK;}: the app's USB path waits for any byte after
 * {@code PG;}, while its Bluetooth path reads every byte as a scan reply, so there the cutter
 * keeps quiet.</li>
 * </ul>
 * Tests that use it run with
 * {@code @Config(shadows = {CutterUsbConnectionShadow.class, CutterBluetoothDeviceShadow.class})}
 * and call {@link #unplug()} when done.
 */
public class Cutter
{
    /** USB IDs of the V2 cutter. */
    public static final int[] V2_USB_IDS = {0x4348, 0x5537};

    static final Map<String, Cutter> usbCutters = new ConcurrentHashMap<>();
    static final Map<String, Cutter> bluetoothCutters = new ConcurrentHashMap<>();

    private final StringBuilder received = new StringBuilder();
    private final List<String> commands = new ArrayList<>();
    private final StringBuilder pendingCommand = new StringBuilder();
    private final ByteArrayOutputStream replies = new ByteArrayOutputStream();

    private String scanCode;
    private String firmwareFirstCommand;
    private String firmwareRest;
    private boolean firmwareReadySent;
    private boolean usb;

    private UsbDevice usbDevice;
    private Pump pump;

    /** The code the cutter's scanner reads from the blank (flow 3). */
    public synchronized Cutter setScanCode(String scanCode)
    {
        this.scanCode = scanCode;
        return this;
    }

    /** The firmware file the app will send (the one the backend serves), split as the app splits it. */
    public synchronized Cutter setFirmware(String firmwareText)
    {
        int index = firmwareText.indexOf(";;;");
        firmwareFirstCommand = firmwareText.substring(0, index) + ";";
        firmwareRest = firmwareText.substring(index + 1);
        firmwareReadySent = false;
        return this;
    }

    /** Everything received, as text. */
    public synchronized String received()
    {
        return received.toString();
    }

    /** The non-empty commands received, each with its ";". */
    public synchronized List<String> commands()
    {
        return new ArrayList<>(commands);
    }

    /** Forgets what was received so far. */
    public synchronized void clear()
    {
        received.setLength(0);
        commands.clear();
        pendingCommand.setLength(0);
    }

    // ----- USB

    /**
     * Attaches the cutter as a USB device with these IDs ({vendor, product}, e.g. V2_USB_IDS) and
     * grants the app permission for it; returns the device UsbManager now lists.
     */
    public UsbDevice plugInUsb(int[] ids)
    {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface serial = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        serial.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{serial});

        String name = "/dev/bus/usb/001/00" + (usbCutters.size() + 2);
        usbDevice = new UsbDevice.Builder(name, ids[0], ids[1], 0, 0, 0, "Cutter", "USB serial",
                "1.00", new UsbConfiguration[]{configuration}, null, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub()
                {
                    @Override
                    public String getSerial(String packageName)
                    {
                        return "0001";
                    }
                });
        synchronized (this)
        {
            usb = true;
        }
        usbCutters.put(name, this);

        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(usbDevice, true);
        return usbDevice;
    }

    /** bulkTransfer OUT on the cutter's connection. */
    void usbWrite(byte[] data, int offset, int length)
    {
        byte[] chunk = new byte[length];
        System.arraycopy(data, offset, chunk, 0, length);
        receive(chunk);
    }

    /** bulkTransfer IN: waits up to timeoutMillis for a reply; -1 when none came, as on a device. */
    synchronized int usbRead(byte[] buffer, int offset, int length, int timeoutMillis)
    {
        long end = System.currentTimeMillis() + Math.max(timeoutMillis, 1);
        while (replies.size() == 0)
        {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                return -1;
            try
            {
                wait(left);
            }
            catch (InterruptedException e)
            {
                return -1;
            }
        }
        byte[] pending = replies.toByteArray();
        int n = Math.min(length, pending.length);
        System.arraycopy(pending, 0, buffer, offset, n);
        replies.reset();
        replies.write(pending, n, pending.length - n);
        return n;
    }

    // ----- Bluetooth

    /**
     * Turns the adapter on and pairs the cutter under this name and address (the name tells the
     * app the cutter type: "M4…", "M12…", anything else for V2); returns the device. The app
     * needs BLUETOOTH_CONNECT granted to use it.
     */
    public BluetoothDevice pairBluetooth(String name, String address)
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(bluetoothDevice);
        shadowDevice.setName(name);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        bluetoothCutters.put(address, this);

        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(bluetoothDevice);
        shadowOf(adapter).setBondedDevices(bonded);
        return bluetoothDevice;
    }

    /**
     * A new RFCOMM socket to the cutter, for CutterBluetoothDeviceShadow: the cutter serves it
     * from its own thread until the next socket or unplug().
     */
    synchronized BluetoothSocket openBluetoothSocket()
    {
        if (pump != null)
            pump.finish();
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket shadowSocket = Shadow.extract(socket);
        pump = new Pump(shadowSocket.getOutputStreamSink(), shadowSocket.getInputStreamFeeder());
        pump.start();
        return socket;
    }

    /**
     * Reads what the app writes to the socket and writes the replies back. Pipes check that the
     * thread on the other end is alive, so one long-lived thread does both, and it polls instead
     * of blocking because the app writes from short-lived threads.
     */
    private class Pump extends Thread
    {
        private final InputStream fromApp;
        private final OutputStream toApp;
        private volatile boolean running = true;

        Pump(InputStream fromApp, OutputStream toApp)
        {
            super("cutter-bluetooth");
            setDaemon(true);
            this.fromApp = fromApp;
            this.toApp = toApp;
        }

        @Override
        public void run()
        {
            byte[] buffer = new byte[4096];
            try
            {
                while (running)
                {
                    int available = fromApp.available();
                    if (available > 0)
                    {
                        int n = fromApp.read(buffer, 0, Math.min(available, buffer.length));
                        byte[] chunk = new byte[n];
                        System.arraycopy(buffer, 0, chunk, 0, n);
                        receive(chunk);
                    }
                    byte[] out = takeReplies();
                    if (out.length > 0)
                    {
                        toApp.write(out);
                        toApp.flush();
                    }
                    if (available <= 0)
                        Thread.sleep(5);
                }
            }
            catch (IOException | InterruptedException ignored)
            { }
        }

        void finish()
        {
            running = false;
            interrupt();
        }
    }

    private synchronized byte[] takeReplies()
    {
        byte[] out = replies.toByteArray();
        replies.reset();
        return out;
    }

    /** Detaches the cutter from both transports and stops its Bluetooth thread. */
    public synchronized void unplug()
    {
        if (pump != null)
            pump.finish();
        pump = null;
        usbCutters.values().remove(this);
        bluetoothCutters.values().remove(this);
        if (usbDevice != null)
        {
            UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
            shadowOf(manager).removeUsbDevice(usbDevice);
            usbDevice = null;
        }
    }

    // ----- the cutter's side of the protocol

    synchronized void receive(byte[] data)
    {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        received.append(text);

        for (char c : text.toCharArray())
        {
            pendingCommand.append(c);
            if (c == ';')
            {
                String command = pendingCommand.toString();
                pendingCommand.setLength(0);
                if (command.length() > 1)
                {
                    commands.add(command);
                    answer(command);
                }
            }
        }

        if (firmwareFirstCommand != null)
        {
            if (!firmwareReadySent && endsWith(received, firmwareFirstCommand))
            {
                firmwareReadySent = true;
                reply("PGREADY;");
            }
            else if (firmwareReadySent && endsWith(received, firmwareRest))
            {
                firmwareFirstCommand = null;
                reply("PGOK;");
            }
        }
    }

    private void answer(String command)
    {
        if (command.equals("BD:20,60;") && scanCode != null)
            reply("CODE=" + scanCode + ";");
        else if (command.equals("RSVER;"))
            reply("SVER=1.0;");
        else if (command.equals("PG;") && usb)
            reply("OK;");
    }

    private void reply(String text)
    {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        replies.write(bytes, 0, bytes.length);
        notifyAll();
    }

    private static boolean endsWith(StringBuilder text, String suffix)
    {
        int start = text.length() - suffix.length();
        return start >= 0 && text.indexOf(suffix, start) == start;
    }
}

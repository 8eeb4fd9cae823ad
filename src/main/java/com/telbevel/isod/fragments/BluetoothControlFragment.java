/*
 * Owns a BluetoothService that links to a cutter machine and passes its messages on to the host
 * activity. onStart either asks the user to enable Bluetooth or creates the service, and the
 * enable result returning through onActivityResult also creates it. secureConnectScan chooses a
 * target: a stored address whose name still matches the cutter type, else the device list (always
 * for V2 cutters), else the single matching bonded device. Choices made in the device list come
 * back through handleActivityResult into connectDevice. The chosen address and name are stored
 * through Utils so later scans can reconnect without asking.
 */
package com.telbevel.isod.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.DeviceListActivity;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.bluetooth.BluetoothService;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;

public class BluetoothControlFragment extends Fragment {
    /**
     * The host activity must implement this: mHandler casts getActivity() to this type for every
     * message the service sends.
     */
    public interface BluetoothCallbackListener {
        void bluetoothMessageCallback(final Message msg);
    }

    private static final String TAG = "BltControlFragment";
    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    private static final int REQUEST_ENABLE_BT = 3;
    // Name of the connected device
    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;// Local Bluetooth adapter
    /**
     * Stays null until setupChat runs, which needs an adapter that is enabled and an attached
     * activity; sendMessage, disconnect and getStatus treat null as not connected.
     */
    private BluetoothService mChatService = null;// Member object for the chat services

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        FragmentActivity activity = getActivity();
        if (mBluetoothAdapter == null && activity != null)
            Toast.makeText(activity, "Bluetooth is not available", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no adapter the service is never created, so getStatus keeps returning -1.
        if (mBluetoothAdapter == null)
            return;
        try {
            // If Bluetooth is off, the answer from the system dialog arrives in onActivityResult
            // under REQUEST_ENABLE_BT, which calls setupChat; otherwise the service is created
            // here at most once, because a later onStart sees it non-null.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else if (mChatService == null)
                setupChat();
        } catch (Exception e) {
            //nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatService != null)
            mChatService.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bluetooth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    private void setupChat() {

        Log.d(TAG, "setupChat()");

        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        // Initialize the BluetoothService to perform bluetooth connections
        mChatService = new BluetoothService(activity, mHandler);
    }

    public void disconnect() {
        if (mChatService != null) {
            mChatService.stop();
        }
    }

    /**
     * Sends a message.
     *
     * @param message A string of text to send.
     */
    public boolean sendMessage(String message) {
        // Check that we're actually connected (state 3) before trying anything
        if (mChatService == null ||
                mChatService.getState() != BluetoothService.STATE_CONNECTED)
            return false;
        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the BluetoothService to write
            byte[] send = message.getBytes(StandardCharsets.ISO_8859_1);
            // ISO-8859-1 gives one byte per character; characters outside that set are sent as
            // '?'. False is returned both when not connected and when the message is empty, so
            // callers cannot tell the two apart.
            mChatService.write(send);
            return true;
        }
        return false;
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment; a
     * message arriving while the fragment is detached is dropped because getActivity() is null.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BluetoothCallbackListener bcl = (BluetoothCallbackListener) getActivity();
            if (bcl != null)
                bcl.bluetoothMessageCallback(msg);
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The two connect codes differ only in the secure flag passed on; showDeviceList uses
            // only the secure code.
            case REQUEST_CONNECT_DEVICE_SECURE:
                handleActivityResult(resultCode, data, true);
                break;
            case REQUEST_CONNECT_DEVICE_INSECURE:
                handleActivityResult(resultCode, data, false);
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so set up a chat session
                    setupChat();
                }
                break;
        }
    }

    /**
     * RESULT_OK with data starts a connection, RESULT_NONE_PAIRED shows the exit-only dialog, and
     * any other result, including a cancelled list, offers try again or exit.
     */
    private void handleActivityResult(int resultCode, Intent data, boolean secure) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            connectDevice(data, secure);
        } else if (resultCode == DeviceListActivity.RESULT_NONE_PAIRED) {
            AlertToFinish(getString(R.string.none_paired));
        }else
            AlertTryAgain();
    }

    /**
     * The address and name are saved before connecting so the next secureConnectScan can reuse
     * them; missing extras or a missing address end the method with no message.
     */
    private void connectDevice(Intent data, boolean secure) {
        Bundle extras = data.getExtras();
        if(extras == null) return;
        String address = extras.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        String bluetoothName = extras.getString(DeviceListActivity.EXTRA_DEVICE_NAME);
        if (address == null) return;
        Utils.putString(DeviceListActivity.EXTRA_DEVICE_ADDRESS,address);
        Utils.putString(DeviceListActivity.EXTRA_DEVICE_NAME,bluetoothName);
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (mChatService != null)
            mChatService.connect(device, secure);// Attempt to connect to the device
    }


    /**
     * Returns true when a connection attempt was started, not when it succeeded, since connect
     * runs asynchronously; false means the user must choose from a list or no device matched.
     */
    public boolean secureConnectScan() {// true if connected
        if (mChatService != null) {
            // Only if the state is none (0), do we know that we haven't started already
            if (mChatService.getState() == BluetoothService.STATE_NONE) {
                // Start the Bluetooth chat services
                mChatService.start();
            }
        }
        String address = Utils.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        String bluetoothName = Utils.getString(DeviceListActivity.EXTRA_DEVICE_NAME);
        //previous connected machine device if addr and name are stored
        if (!(address.equals("")) && Utils.isBluetoothNameAndCutterTypeSame(bluetoothName)) {
                // A stored device is reused only while its saved name matches the current cutter
                // type, so a change of machine type leads to a new choice.
                connectViaAddress(address);
                return true;
        }
        if (MyApplication.currentMachine() == Constants.V2_CUTTER) { //show list always, ignore previously paired device.
            showDeviceList();
            return false;
        }
        //Get the local Bluetooth adapter
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // If there are paired devices
        Set<BluetoothDevice> pairedDevices = mBtAdapter == null ? null : mBtAdapter.getBondedDevices();
        ArrayList<String> listOfMatchingBluetoothDevices = new ArrayList<>();
        // pairedDevices is null only when the adapter is null, which the first check rules out
        // before size() is called.
        if ((mBtAdapter != null) && (pairedDevices.size() > 0)) {
            for (BluetoothDevice device : pairedDevices) {
                if (Utils.isBluetoothNameAndCutterTypeSame(device.getName()))
                    listOfMatchingBluetoothDevices.add(device.getName() + "\n" + device.getAddress());
            }
        }
        if (listOfMatchingBluetoothDevices.size() == 0) {
                AlertToFinish(getString(R.string.none_paired));
            return false;
        } else if (listOfMatchingBluetoothDevices.size() == 1) {
            String info = listOfMatchingBluetoothDevices.get(0);
            // Each entry is name, newline, address, and a Bluetooth address string has 17
            // characters. For "Cutter\nAA:BB:CC:DD:EE:FF" (length 24) the address starts at index
            // 7, and dropping 18 characters (address plus newline) leaves "Cutter".
            address = info.substring(info.length() - 17);
            bluetoothName = info.substring(0, info.length() - 18);
            Utils.putString(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
            Utils.putString(DeviceListActivity.EXTRA_DEVICE_NAME, bluetoothName);
            connectViaAddress(address);
            return true;
        }
        //more than one matching paired device: let the user choose
        else {
            showDeviceList();
        }
        return false;
    }

    private void showDeviceList() {
        Intent serverIntent = new Intent(getContext(), DeviceListActivity.class);
        // Every list choice returns under the secure code and so connects securely, while
        // connectViaAddress connects insecurely.
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
    }

    private void connectViaAddress(String address) {
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Attempt to connect to the device
        if (mChatService != null)
            mChatService.connect(device, false);
    }

    public int getStatus() {
        if (mChatService == null) {
            // -1 tells callers that no service exists yet, apart from the service's own states.
            return -1;
        } else {
            return mChatService.getState();
        }
    }

    /**
     * Shows a dialog whose only button sets MainActivity.showConnectivity and returns home;
     * exceptions thrown while building or showing it are ignored.
     */
    private void AlertToFinish(String message){
        Log.d("DEVICE_PAIRED",message);
        try {
            Utils.createDialog(getActivity(), R.string.bluetooth, message,
                    s -> {
                        MainActivity.showConnectivity = true;
                        returnToHome();
                    }, null, new int[]{R.string.exit}).show();
        }catch (Exception e) {
            //ignore
        }
    }

    private void AlertTryAgain() {
        Utils.createDialog(getActivity(), R.string.bluetooth, getResources().getString(R.string.unable_to_connect_cutter),
                s ->{if (MyApplication.currentMachine() != Constants.V2_CUTTER) {
                    Utils.putString(DeviceListActivity.EXTRA_DEVICE_ADDRESS, "");
                    Utils.putString(DeviceListActivity.EXTRA_DEVICE_NAME, "");
                    showDeviceList();
                } else {
                    secureConnectScan();
                }}, s -> returnToHome(), new int[]{R.string.try_again, R.string.exit}).show();
    }

    private void returnToHome() {
        // Home navigation needs the host to be a MainActivity; a failed cast or call is only
        // printed.
        try {if(getActivity() != null)((MainActivity) getActivity()).backPressedAndShowHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

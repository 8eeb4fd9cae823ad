/*
 * Runs one cutting session on a connected cutter. It opens a USB serial link to a matching device,
 * or falls back to a Bluetooth session run by the host activity. It then walks the user through
 * load, cut and unload, each sending command strings from a background thread with fixed sleeps
 * that give the machine time to move. Pattern bytes come from the fragment arguments in FLOW1 and
 * FLOW2; in FLOW3 they come from a barcode, scanned or typed, that the server validates and that
 * is then decrypted before initUi enables cutting. The saved CutInfo object is the shared record
 * most steps read, and it is deleted when the session goes home, while cutter replies arrive
 * through HPGLHandler.onNewData over USB or handleMessage over Bluetooth and feed the scan,
 * version and firmware-update parsers.
 */
package com.telbevel.isod.fragments;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.DeviceListActivity;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.bluetooth.BluetoothService;
import com.telbevel.isod.driver.Cp2102SerialDriver;
import com.telbevel.isod.driver.UsbSerialDriver;
import com.telbevel.isod.driver.UsbSerialProber;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.BarcodePatch;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.models.CampaignManager;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.FirmwareVersion;
import com.telbevel.isod.models.MaterialPopupManager;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.network.DecryptPatternContent;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.BackPressed;
import com.telbevel.isod.utils.CustomToolbar;
import com.telbevel.isod.utils.PatternManipulation;
import com.telbevel.isod.utils.SerialInputOutputManager;
import com.telbevel.isod.utils.Utilities;
import com.telbevel.isod.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Implements the back-press listener, so the host routes Back here only while registered: onStart
 * adds it, and onStop, goBack and gotoHomeScreen remove it.
 */
public class CutScreenFragment extends Fragment implements View.OnClickListener, BackPressed.IBackPressed
{
    View mView;
    View layoutCampaign;
    View layoutSampleImage;
    private TextView statusBarTV;
    AlertDialog progressDialog;
    /**
     * Plain pattern bytes sent by cutMat. They are set from the arguments in FLOW1/FLOW2 or by the
     * decrypt callback in FLOW3, and cleared in onStop.
     */
    byte[] pattern_data;

    final static int ONE_MM = 40;
    /**
     * Added to the negated start offset to form the eject length in the BD:32 commands built by
     * resetCutterPoint and resetCutterPointM4.
     */
    final static int ONE_INCH = 1016;

    /**
     * Fixed widths written into the BD:32 start-point commands; CUTTER_M4_WIDTH is also the second
     * dimension when cutMat centers sizeID "6" patterns.
     */
    final static int CUTTER_M4_WIDTH = 3556;
    final static int CUTTER_M12_WIDTH = 12192;

    private final String PG_COMMAND = "PG;";
    private final String IN_COMMAND = "IN;";
    private final String LOAD_COMMAND = "IN;";
    private final String UNLOAD_COMMAND = "IN;PG;";
    /**
     * Only a prefix: cutMat appends "0;US12;VS12;" to it, which gives "PU0,0;US12;VS12;".
     */
    protected String RESET_CUTTER_COMMAND = "PU0,";

    /**
     * Action of the broadcast fired by the USB permission PendingIntent; the same string is the
     * filter PermissionReceiver is registered with.
     */
    protected static final String ACTION_USB_PERMISSION = "com.zaggpolaris.android.USB";

    /**
     * Blank dimensions in cutter units, used for feed distances, sleep lengths and the margin
     * choice. They are filled in by initUi, so they stay 0 until a saved pattern exists.
     */
    private int blankWidth;
    private int blankHeight;
    private String verificationCode;
    private String serialCodeUsageID;

    /**
     * Base pause between commands; longer waits are multiples of it, for example 100 × 40 = 4000
     * ms after an unload.
     */
    public long SLEEP_TIME_BUFFERING_MILLIS = 40; //milliseconds
    /**
     * Non-zero while a reply to the PG probe is awaited. onClick sets it before probing, and
     * HPGLHandler.onNewData resets it to 0 as soon as any USB data arrives.
     */
    long timestamp;
    short time_to_tolerance;

    /**
     * Set once a cut has started. unloadMat uses it to keep Load disabled and to choose between
     * another cut, going home or simply going back.
     */
    boolean cutting;
    static int lastPressed;
    boolean debug = true;

    CustomToolbar customToolbar;
    TextView textViewCutId;
    ImageView deviceIndicator;

    private String deviceName;


    /**
     * Fires when waitForMainScreen's 300000 ms (five minute) delay passes with no new action. The
     * try covers a fragment that is no longer attached, where getResources throws.
     */
    Runnable gotoMainScreenRunnable = () ->
    {
        try
        {
            Utils.createDialog(getActivity(), -1, getResources().getString(R.string.cut_session_timeout), s -> gotoHomeScreen(), null, R.string.ok).show();
        }
        catch (Exception e)
        {
        }
    };
    Handler gotoMainScreenHandler = new Handler();
    boolean connected = false;

    /**
     * These defaults are replaced by the pattern's margins in loadMat and cutMat. RIGHT_MARGIN
     * becomes LARGE_RIGHT_MARGIN when blankHeight exceeds 8636.
     */
    private int RIGHT_MARGIN = 1260;
    private int TOP_MARGIN = 1260;
    private final int LARGE_RIGHT_MARGIN = 1300;

    /**
     * LOAD_MAT_COMMAND ends on an open coordinate: loadMat appends RIGHT_MARGIN and
     * SPEED_MAT_COMMAND, so a margin of 1260 gives "P1;US4;VS4;PU-1270,1260;US14;VS14;".
     */
    private final String LOAD_MAT_COMMAND = "P1;US4;VS4;PU-1270,";
    /**
     * UNLOAD_MAT_COMMAND takes the feed distance and the negated right margin: 14732 and 1260 give
     * "P1;US8;VS8;PU14732,-1260;US14;VS14;".
     */
    private final String UNLOAD_MAT_COMMAND = "P1;US8;VS8;PU";
    private final String SPEED_MAT_COMMAND = ";US14;VS14;";


    UsbSerialDriver usbSerialDriver;
    UsbManager manager;
    ConnectionManager connectionManager;
    /**
     * Static so the static PermissionReceiver can clear it; every instance of this fragment shares
     * it.
     */
    static boolean usbConnected = false;
    /**
     * Created on the first USB send and started on its own thread. It keeps the HPGLHandler it was
     * built with, although each later send creates a new one.
     */
    SerialInputOutputManager inputOutputManager;
    HPGLHandler handler;
    PermissionReceiver permissionReceiver;

    TextView warningText;

    private String mConnectedDeviceName = null;
    BluetoothControlListener bluetoothController;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Chosen in init: true only when USB setup failed and a Bluetooth adapter exists. It routes
     * every send and gates handleMessage and onStart.
     */
    private boolean USING_BLUETOOTH = false;

    /**
     * At most one of these is true, taken from MyApplication.currentMachine() in onViewCreated; an
     * unknown machine value leaves all three false.
     */
    private boolean cutterV2 = false;
    private boolean cutterM4 = false;
    private boolean cutterM12 = false;

    /**
     * Flow flags from MyApplication.flow(). In FLOW3, loading leads to the barcode scan step
     * before a cut is possible.
     */
    private boolean FLOW1 = false;
    private boolean FLOW2 = false;
    private boolean FLOW3 = false;

    private static final int FIRST_INDEX = 0;

    // Register the permissions callback, which handles the user's response to the system permissions dialog.
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted ->
            {
                // registerForActivityResult has to run before the fragment is created, hence the
                // field initializer. A grant starts Bluetooth; a refusal offers the app's settings
                // page.
                if (isGranted)
                    startBluetooth();
                else
                {
                    Utils.createDialog(getActivity(), -1, getString(R.string.permission_message_bluetooth), s ->
                    {
                        // Opens this app's details page in system settings, where the user can
                        // grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }, s -> { }, R.string.settings, R.string.cancel).show();
                }
            });

    /**
     * Keys read in onViewCreated: patternData, BlankId, deviceName, serialCodeUsageID and
     * statusBarItem.
     */
    public static CutScreenFragment getInstance(Bundle bundle)
    {
        CutScreenFragment screenFragment = new CutScreenFragment();
        screenFragment.setArguments(bundle);
        return screenFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.load_material, container, false);
    }

    /**
     * Order matters here. The machine and flow flags must be set before init, because init
     * connects and may call initUi; the buttons stay disabled until a connection enables them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        mView = view;

        customToolbar = new CustomToolbar(view);
        customToolbar.removeAllExceptTitle();
        customToolbar.showBackButton();
        customToolbar.getBackBtn().setOnClickListener(v -> onBackPressed());
        customToolbar.setTitle(R.string.cut_operation);

        MyApplication.applyHideKeyboardSystem(view, (EditText) mView.findViewById(R.id.codeEdtTxt));

        this.textViewCutId = (TextView) view.findViewById(R.id.textViewCutId);

        int selectedMachine = MyApplication.currentMachine();
        cutterV2 = selectedMachine == Constants.V2_CUTTER;
        cutterM4 = selectedMachine == Constants.M4_CUTTER;
        cutterM12 = selectedMachine == Constants.M12_CUTTER;

        int flow = MyApplication.flow();
        FLOW1 = flow == Constants.FLOW_1;
        FLOW2 = flow == Constants.FLOW_2;
        FLOW3 = flow == Constants.FLOW_3;

        // Only FLOW1 and FLOW2 carry pattern bytes in the arguments; FLOW3 gets them later from
        // the decrypted barcode pattern.
        if (FLOW1 || FLOW2)
        {
            Bundle bundle = getArguments();
            pattern_data = getArguments().getByteArray("patternData");
            verificationCode = bundle.getString("BlankId");
            deviceName = getArguments().getString("deviceName");
            serialCodeUsageID = getArguments().getString("serialCodeUsageID");
        }

        SetStatusBarText(getArguments().getString("statusBarItem"));

        deviceIndicator = (ImageView) mView.findViewById(R.id.deviceIndicator);
        deviceIndicator.setVisibility(View.GONE);

        // Every creation advances the recut counter, so the number shown is the cut about to be
        // made.
        showReCut();
        showOfflineCuts();

        init();

        mView.findViewById(R.id.btnCut).setOnClickListener(this);
        mView.findViewById(R.id.btnLoad).setOnClickListener(CutScreenFragment.this);
        mView.findViewById(R.id.btnUnload).setOnClickListener(CutScreenFragment.this);

        // Starts the five-minute idle timeout; each load, cut and unload restarts it.
        waitForMainScreen();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns true and consumes Back when the scan layout is showing. It turns the scanner off,
     * clears this store's saved barcode, leaves scan mode and unloads the mat while staying on
     * this screen.
     */
    private boolean comeBackFromScanScreen()
    {
        View layoutScanBarcode = mView.findViewById(R.id.layoutScanBarcode);
        boolean atScanScreen = layoutScanBarcode != null && layoutScanBarcode.getVisibility() == View.VISIBLE;
        if(atScanScreen)
        {
            Log.d("Cutter Reading", "manually Camera deactivation");
            deactivateScan();

            Utils.putString("patternKey" + MyAPI.userInf().storeID, "");

            layoutScanBarcode.setVisibility(View.GONE);
            comingFromScan = false;

            unloadMat(false);
        }

        return atScanScreen;
    }

    private void deactivateScan()
    {
        // Sent raw, so neither the Bluetooth "IN;" prefix nor the USB V2 init string is added, and
        // it goes out as one block.
        String DEACTIVATE_SCANNER = "BD:20,0;";
        sendMessageToCutterRaw(DEACTIVATE_SCANNER);
    }

    private void activateScan()
    {
        // The reply buffer is cleared before the scanner is switched on, so fragments from an
        // earlier read can't join the new code. USB uses the chunked send, Bluetooth the raw one.
        Log.d("Cutter Reading", "Camera activation " + ++noOfCameraActivation);

        inMsg = "";
        String ACTIVATE_SCANNER = "BD:20,60;"; // ActivateScannerCommand;
        if(USING_BLUETOOTH)
            sendMessageToCutterRAWViaBLUETOOTH(ACTIVATE_SCANNER);
        else
            sendMessageToCutter(ACTIVATE_SCANNER);
    }

    /**
     * FLOW3's scan step: moves the head, shows the scan layout with manual entry hidden for five
     * seconds, then switches the scanner on. Every "scan again" runs it again, which is why the
     * counter resets and the submit listener is attached only once.
     */
    private void gotoScan()
    {
        String MOVE_TO_SCAN_POSITION = "PU270,2100;";

        sendMessageToCutter(MOVE_TO_SCAN_POSITION);

        noOfCameraActivation =0;
        comingFromScan = true;

        View layoutScanBarcode = mView.findViewById(R.id.layoutScanBarcode);
        EditText codeEdtTxt = mView.findViewById(R.id.codeEdtTxt);
        ImageButton submitBtn = mView.findViewById(R.id.submitBtn);
        Group inputGrp = mView.findViewById(R.id.inputCodeGroup);
        codeEdtTxt.setText("");

        // Repeated calls to gotoScan keep the single listener, so one press triggers one
        // validation.
        if (!submitBtn.hasOnClickListeners())
        {
            submitBtn.setOnClickListener(view ->
                    {
                        String codeEdit = codeEdtTxt.getText().toString();
                        // Accepts 6 to 12 ASCII letters or digits: "AB12" fails on length,
                        // "AB12-C" fails the pattern, "AB12CD" passes.
                        if (codeEdit.length() < 6 || codeEdit.length() > 12 || !codeEdit.matches("^[a-zA-Z0-9]*$"))
                            Utils.errorAlert(getActivity(), getString(R.string.alphanumeric_validation));
                        else
                        {
                            Utils.putString("patternKey" + MyAPI.userInf().storeID, codeEdtTxt.getText().toString());
                            layoutScanBarcode.setVisibility(View.GONE);
                            validateBarcode();
                        }
                    }
            );
        }

        inputGrp.setVisibility(View.GONE);
        layoutScanBarcode.setVisibility(View.VISIBLE);

        try
        {
            // Blocks the calling thread for one second after the move command, before the scanner
            // is activated.
            Thread.sleep(1000);
        }
        catch (Exception ignored) { }

        new Handler().postDelayed(() -> inputGrp.setVisibility(View.VISIBLE), 5000);

        activateScan();
    }

    /**
     * Shows progress through a multi-cut run stored in preferences. With reCutKey 3 and
     * reCutCountingKey 0 it shows "…: 1/3" and stores 1; each call counts one more cut, so it runs
     * only at creation and after an unload that leaves cuts remaining.
     */
    private void showReCut()
    {
        int reCutCount = Utils.getInt("reCutKey");
        if(reCutCount > 1)
        {
            TextView reCut = mView.findViewById(R.id.recutTextView);

            int reCutCounting = Utils.getInt("reCutCountingKey");
            reCut.setText(getString(R.string.cut) + ": " + (++reCutCounting) + "/" + reCutCount);
            Utils.putInt("reCutCountingKey", reCutCounting);

            reCut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In offline mode it counts stored usage-history rows on a worker thread, keeping the database
     * call off the main thread, and shows the count against 100. Exceptions from a detached
     * fragment are swallowed.
     */
    private void showOfflineCuts()
    {
        if(MyAPI.IsOfflineMode())
        {
            TextView offlineCuts = mView.findViewById(R.id.offlineCuts);
            offlineCuts.setVisibility(View.VISIBLE);
            AppDatabase db = AppDatabase.getAppDatabase();
            new Thread(() ->
            {
                int offlineCutsNum = db.usageHistoryDAO().count();
                try
                {
                    ((MainActivity)getContext()).runOnUiThread(() ->
                    {
                        try
                        {
                            offlineCuts.setText(getString(R.string.total_cuts) + ": " + offlineCutsNum + "/100");
                        }
                        catch (Exception ignored)
                        { }
                    });
                }
                catch (Exception ignored)
                { }
            }).start();
        }
    }

    /**
     * All three buttons start disabled. A successful USB setup enables them through initUi;
     * otherwise Bluetooth is chosen and onStart connects it, and with no adapter only the exit
     * dialog remains.
     */
    private void init()
    {
        Button load = mView.findViewById(R.id.btnLoad);
        load.setText("1. " + getString(R.string.load));
        Button cut = mView.findViewById(R.id.btnCut);
        cut.setText("2. " + getString(R.string.cut));
        Button unload = mView.findViewById(R.id.btnUnload);
        unload.setText("3. " + getString(R.string.unload));
        load.setEnabled(false);
        cut.setEnabled(false);
        unload.setEnabled(false);

        ((TextView) mView.findViewById(R.id.blankType_load)).setTextColor(getResources().getColor(MyAPI.IsOfflineMode() ? R.color.offlineColorPrimaryDark : R.color.colorPrimaryDark));

        boolean cutterConnectedUSB = connectViaUSB();
        if(!cutterConnectedUSB)
        {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null)
            {
                USING_BLUETOOTH = false;
                Utils.showToast(getActivity(), R.string.bt_not_available);

                Utils.createDialog(getActivity(), -1, getResources().getString(R.string.no_cutter_detected), s -> {
                    MainActivity.showConnectivity = true;
                    gotoHomeScreen();
                }, null, R.string.exit).show();
            }
            else
            {
                USING_BLUETOOTH = true;

                DeviceIcon(GoogleMaterial.Icon.gmd_bluetooth, Color.GRAY);
            }
        }
    }

    /**
     * On success it shows a gray USB icon, sends the M12 start point and fills the screen. Any
     * exception counts as no USB cutter, so init falls back to Bluetooth.
     */
    private boolean connectViaUSB()
    {
        boolean cutterConnectedUSB = false;
        try
        {
            manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
            cutterConnectedUSB = initCutter();
            if (cutterConnectedUSB)
            {
                DeviceIcon(GoogleMaterial.Icon.gmd_usb, Color.GRAY);
                resetCutterPoint();
                initUi();
            }
        }
        catch (Exception ignored)
        { }
        return cutterConnectedUSB;
    }

    /**
     * Used when the pattern's lessMargin is "1". The same message goes into both warning texts,
     * and the sample image loads through Glide with a bundled placeholder.
     */
    private void showLessMarginWarning()
    {
        CutInfo pattern = CutInfo.getObject();
        if(pattern != null && pattern.lessMargin != null && pattern.lessMargin.equals("1"))
        {
            ((Group)mView.findViewById(R.id.warningGroup)).setVisibility(View.VISIBLE);

            Group lmGroup = mView.findViewById(R.id.lessMarginGroup);
            lmGroup.setVisibility(View.VISIBLE);

            layoutSampleImage = mView.findViewById(R.id.layoutSampleImage);

            warningText = mView.findViewById(R.id.warningText);
            warningText.setText(pattern.lessMarginMessage);

            TextView warningText2 = mView.findViewById(R.id.warningText2);
            warningText2.setText(pattern.lessMarginMessage);

            ImageView sampleImg = mView.findViewById(R.id.sampleIV);
            Glide.with(getContext())
                    .load(pattern.lessMarginImage)
                    .placeholder(R.drawable.less_margin_example)
                    .fitCenter()
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(sampleImg);

            Button btnViewSample = mView.findViewById(R.id.btnViewSample);
            btnViewSample.setOnClickListener(view ->
            {
                layoutSampleImage.setVisibility(View.VISIBLE);
            });

            ImageButton btnClose = mView.findViewById(R.id.closeBtn);
            btnClose.setOnClickListener(view ->
            {
                layoutSampleImage.setVisibility(View.GONE);
            });

        }
    }

    /**
     * A "Medium" display size takes the shared warningText for the medium-blank notice, so the
     * less-margin warning appears only for other sizes.
     */
    private void showLWarning()
    {
        CutInfo pattern = CutInfo.getObject();
        if(pattern != null && pattern.getDisplaySize().equals("Medium"))
        {
            ((Group)mView.findViewById(R.id.warningGroup)).setVisibility(View.VISIBLE);

            warningText = mView.findViewById(R.id.warningText);
            warningText.setText(Utils.getHTML(getString(R.string.medium_blank_required)));
        }
        else
            showLessMarginWarning();
    }
    /**
     * Uses its own group, so the matte notice can appear alongside either of the other warnings.
     */
    private void showPrivacyMatteWarning()
    {
        CutInfo pattern = CutInfo.getObject();
        if(pattern != null && pattern.materialID != null && pattern.materialID.equals("40"))
        {
            ((Group)mView.findViewById(R.id.warningGroup_matte)).setVisibility(View.VISIBLE);
        }
    }

    private void showMaterialPopup()
    {
        CutInfo pattern = CutInfo.getObject();
        MaterialPopupManager materialPopupManager = MaterialPopupManager.getObject();
        if(pattern != null)
            materialPopupManager.showMaterialPopup(getActivity(), pattern.patternID);
    }

    /**
     * Campaigns are offered only online, for a pattern without a warranty or mis-cut ID, and only
     * when CampaignManager holds campaigns. Picking one saves its id in CutInfo and puts its code
     * on the button.
     */
    private void setCampaignButton()
    {
        CutInfo pattern = CutInfo.getObject();
        if(pattern == null || MyAPI.IsOfflineMode())
            return;

        if(!pattern.warrantyID.isEmpty() || !pattern.misCutID.isEmpty())
            return;

        CampaignManager caM = CampaignManager.getObject();

        if(caM.campaigns == null || caM.campaigns.isEmpty())
            return;

        Button campaignBtn = mView.findViewById(R.id.campaignBtn);
        campaignBtn.setVisibility(View.VISIBLE);

        layoutCampaign = mView.findViewById(R.id.layoutCampaign);
        caM.setCampaignList(getActivity(), mView, campaign ->
        {
            CutInfo pat = CutInfo.getObject();
            pat.campaignID = campaign.id;
            pat.saveObject();

            campaignBtn.setText(campaign.code);
            layoutCampaign.setVisibility(View.GONE);
        });

        campaignBtn.setOnClickListener(view -> layoutCampaign.setVisibility(View.VISIBLE));
    }

    /**
     * Closing the campaign list with Back drops any chosen campaign from the saved pattern and
     * restores the button label.
     */
    private void setCampaignOnBackPressed()
    {
        CutInfo pattern = CutInfo.getObject();
        pattern.campaignID = "";
        pattern.saveObject();
        ((Button)mView.findViewById(R.id.campaignBtn)).setText(R.string.campaign);
    }

    /**
     * Walks every attached USB device and stops at the first accepted one whose setup succeeds.
     * The ids of each device seen are appended to deviceInf, which is shown in messageText whether
     * or not a cutter was found.
     */
    private boolean initCutter()
    {
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();

        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        usbConnected = false;
        while (deviceIterator.hasNext())
        {
            UsbDevice device = deviceIterator.next();
            if (device != null)
            {
                try
                {
                    deviceInf += "VendorID: " + device.getVendorId() + "   ProductID: " + device.getProductId() + "\n";
                    // only the supported cutter vendor/product ids for the selected machine are accepted
                    if ((device.getVendorId() == 0x4348 && device.getProductId() == 0x5537 && cutterV2)
                        || (device.getVendorId() == 0x0483 && device.getProductId() == 0x5750 && cutterM12))
                    {
                        if (initCutter(getActivity(), manager, device))
                        {
                            TextView msgText = mView.findViewById(R.id.messageText);
                            msgText.setText(deviceInf);
                            return true;
                        }
                    }
                } catch (Exception ignored)
                { }
            }
        }
        // Reached when no device succeeded, which includes a device still waiting for permission.
        deviceInf += "VendorID mismatch!!\n";
        TextView msgText = mView.findViewById(R.id.messageText);
        msgText.setText(deviceInf);
        return false;
    }

    /**
     * With permission already held, it opens the driver and reports success. Otherwise it
     * registers PermissionReceiver and asks the system, using a mutable PendingIntent on Android
     * 12+ so the grant extras can be added; the answer arrives later, so this returns false and
     * init moves on to Bluetooth meanwhile.
     */
    private boolean initCutter(final Context context, UsbManager manager, UsbDevice usbDevice)
    {
        if (manager.hasPermission(usbDevice))
        {
            findDriver(usbDevice);
            return true;
        }
        else
        {
            //Creating new intent to request permission
            PendingIntent pi = PendingIntent
                    .getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

            // ConnectionManager turns a granted broadcast into findDriver; onStop unregisters the
            // receiver.
            connectionManager = new ConnectionManager(getActivity(), null);
            permissionReceiver = new PermissionReceiver(connectionManager);
            context.registerReceiver(permissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
            manager.requestPermission(usbDevice, pi);

            usbConnected = false;
            deviceInf = "device has no permission!!\n";
            return false;
        }
    }

    /**
     * Takes the first probed driver and opens it. openConnection returns null for a Cp2102 that
     * fails to open, so later USB sends return false.
     */
    private void findDriver(UsbDevice device)
    {
        try
        {
            List<UsbSerialDriver> drivers = UsbSerialProber.probeSingleDevice(manager, device, null);
            if (!drivers.isEmpty())
            {
                usbSerialDriver = drivers.get(0);
                usbSerialDriver = openConnection(usbSerialDriver);
            }
            else
            {
                deviceInf = "couldn't get USB Serial driver!!\n";
            }
        }
        catch (Exception ignored)
        { }
    }

    /**
     * Carries the permission result back into this fragment: a grant sets usbConnected and opens
     * the driver for that device.
     */
    class ConnectionManager implements PermissionHandler
    {
        Context context;

        ConnectionManager(Context context, Writer buffer)
        {
            this.context = context;
        }

        @Override
        public void onPermissionDenied(UsbDevice device)
        {
            usbConnected = false;
        }

        @Override
        public void onPermissionGranted(UsbDevice device)
        {
            usbConnected = true;
            findDriver(device);
        }
    }

    /**
     * Static, so it only touches the static usbConnected and the handler it was given. A denial
     * clears usbConnected directly; a grant forwards the device taken from the intent extras.
     */
    private static class PermissionReceiver extends BroadcastReceiver
    {
        PermissionHandler permissionHandler;

        public PermissionReceiver(PermissionHandler permissionHandler)
        {
            this.permissionHandler = permissionHandler;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(ACTION_USB_PERMISSION))
            {
                if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                {
                    usbConnected = false;
                }
                else
                {
                    UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (dev != null)
                    {
                        permissionHandler.onPermissionGranted(dev);
                    }
                }
            }
        }
    }

    private interface PermissionHandler
    {
        void onPermissionDenied(UsbDevice device);

        void onPermissionGranted(UsbDevice device);
    }

    /**
     * Holds the blank dimensions as doubles; cutMat only reads height, to compute the feed.
     */
    private static class BlankSize
    {
        private double width;
        private double height;

        public BlankSize(double blankWidth, double blankHeight)
        {
            width = blankWidth;
            height = blankHeight;
        }
    }

    /**
     * Decryption runs asynchronously; OnRequestDecryptData receives the bytes, stores them as
     * pattern_data and reruns initUi.
     */
    private void decryptAndInit(String patternContent, String encoder)
    {
        DecryptPatternContent decryptPatternContent = new DecryptPatternContent(getActivity(), OnRequestDecryptData);
        decryptPatternContent.execute(patternContent, encoder);
    }

    /**
     * Reads the code saved under "patternKey" plus the store ID, written by both the scanner and
     * manual entry. If the barcode maps to several material codes that all exist in the pattern,
     * the user's choice is saved in materialIDByUser before the server check.
     */
    private void validateBarcode()
    {
        String barcode = Utils.getString("patternKey" + MyAPI.userInf().storeID);
        if (barcode.length() < 6 || barcode.length() > 12 || !barcode.matches("^[a-zA-Z0-9]*$"))
            Utils.errorAlert(getActivity(), getString(R.string.alphanumeric_validation));
        else
        {
            CutInfo pattern = CutInfo.getObject();
            List<Integer> materials = BarcodePatch.getDuplicacyMaterialCodesForBarcode(barcode);
            if(!materials.isEmpty() && pattern.allMaterialPresent(materials))
            {
                Utils.createMaterialChoiceDialog(getActivity(), materials, selectedMaterial ->
                {
                    pattern.materialIDByUser = selectedMaterial;
                    pattern.saveObject();
                    validateBarcode(barcode);
                }, null).show();
            }
            else
                validateBarcode(barcode);
        }
    }

    /**
     * Server check of the code; setCutInfoFromSaved runs on the result before any branch. An empty
     * message continues to decryption, while a message offers reactivating the code, cancelling or
     * scanning again; errors and server-down both go to onValidateBarcode.
     */
    private void validateBarcode(String barcode)
    {
        CutInfo pattern = CutInfo.getObject();

        progressDialog = Utils.showProgressDialog(getActivity(), getString(R.string.validating_barcode) + barcode);

        // Without a saved pattern or a dialog, nothing is sent and the dialog is never shown.
        if (pattern == null || progressDialog == null)
            return;

        progressDialog.show();
        MyAPI.validateBarcode(getContext(), barcode, pattern,
                new I_MyAPI()
                {
                    @Override
                    public <T> void onValidationResult(T t, String msg)
                    {
                        CutInfo cutInfo = (CutInfo) t;
                        cutInfo.setCutInfoFromSaved(barcode);

                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            try
                            {
                                progressDialog.dismiss();
                            } catch (Exception ignored)
                            {
                            }
                        }
                        if (!msg.isEmpty())
                            Utils.createDialog(getActivity(), -1, msg,
                                    s -> resetBarcode(barcode, cutInfo.pltContent, cutInfo.encoder),
                                    s -> { },
                                    s -> gotoScan(), R.string.reactivate_barcode, R.string.cancel, R.string.scan_again).show();
                        else
                            decryptAndInit(cutInfo.pltContent, cutInfo.encoder);
                    }

                    @Override
                    public void onError(String e)
                    {
                        onValidateBarcode(e, barcode);
                    }

                    @Override
                    public void onServerDownError(String e)
                    {
                        onValidateBarcode(e, barcode);
                    }
                });
    }

    /**
     * Asks the server to reset the code. Status "1" goes straight to decryption with the content
     * already received; anything else is reported like a failed validation.
     */
    private void resetBarcode(String barcode, String pltContent, String encoder)
    {
        MyAPI.resetBarcode(getContext(), barcode,
                new I_MyAPI()
                {
                    @Override
                    public <T> void onResult(T t)
                    {
                        ResponseBasic response = (ResponseBasic) t;
                        if (response.status.equals("1"))
                            decryptAndInit(pltContent, encoder);
                        else
                            onValidateBarcode(response.msg, barcode);
                    }

                    @Override
                    public void onError(String e)
                    {
                        onValidateBarcode(e, barcode);
                    }
                });
    }

    /**
     * Offers a rescan. Cancelling enables Unload so a loaded mat can still be ejected.
     */
    private void onValidateBarcode(String e, String barcode)
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            try
            {
                progressDialog.dismiss();
            } catch (Exception ignored)
            { }
        }

        if (getActivity() != null)
        {
            Utils.createDialog(getActivity(), -1, getString(R.string.barcode) + ": " + barcode + ", " + e, s -> gotoScan(),
                    s -> mView.findViewById(R.id.btnUnload).setEnabled(true), R.string.scan_again, R.string.cancel).show();
        }
        else
            Log.d("CutScreenFragment:onValidateBarcode", "getActivity() is null");
    }

    /**
     * True from gotoScan until the scan is abandoned or the mat is unloaded. In FLOW3 it decides
     * which buttons initUi enables and which rows setPatternDataInfo shows.
     */
    boolean comingFromScan;
    /**
     * Copies dimensions and codes from the saved pattern, fills the info text for the current
     * flow, shows warnings and the campaign button, then sets the button states. It runs after a
     * connection and again after decryption; exceptions are only logged.
     */
    private void initUi()
    {
        CutInfo pattern = CutInfo.getObject();
        // In FLOW3 after a scan, a pattern with no material name leaves the screen untouched; the
        // decrypt callback calls initUi again.
        if(FLOW3 && comingFromScan && (pattern != null && (pattern.materialName == null || pattern.materialName.equals(""))))
            return;

        try
        {
            if(pattern != null)
            {
                deviceName = pattern.deviceName;

                blankWidth = pattern.width;

                // When the barcode's size code is in sizeDimensionsMap, index 1 of the mapped pair
                // becomes blankHeight; otherwise pattern.height is used.
                int[] userMatDim = Constants.sizeDimensionsMap.get(pattern.sizeCodeFromBarcode());
                if(userMatDim != null)
                    blankHeight = userMatDim[1];
                else
                    blankHeight = pattern.height;

                verificationCode = Utils.getString("patternKey" + MyAPI.userInf().storeID);
                if(cutterV2)
                    pattern.serialCodeUsageID = serialCodeUsageID;

                pattern.saveObject();
            }

            TextView txtLeft = mView.findViewById(R.id.blankType_load);
            txtLeft.setTextColor(Color.GRAY);

            if(FLOW2 || FLOW3)
            {
                TextView txtRight = mView.findViewById(R.id.blankType_load2);
                txtLeft.setTextColor(Color.GRAY);
                txtRight.setTextColor(Color.GRAY);
                txtLeft.setTypeface(txtLeft.getTypeface(), Typeface.BOLD);

                setPatternDataInfo(pattern);
            }

            if(FLOW1)
            {
                SpannableStringBuilder sBuilder = Utils.setSpanString(getString(R.string.device) + ": ", deviceName);
                sBuilder.append(Utils.setSpanString("\n" + getString(R.string.material) + ": ", pattern.materialName));
                if(!pattern.colorID.isEmpty())
                    sBuilder.append(Utils.setSpanString("\n" + getString(R.string.select_material_color) + ": ", pattern.colorName));
                sBuilder.append(Utils.setSpanString("\n" + getString(R.string.design) + ": ", pattern.designName));
                sBuilder.append(Utils.setSpanString("\n" + getString(R.string.material_size) + ": ", pattern.getDisplaySize(), getResources().getColor(R.color.colorPrimary)));

                ((TextView) mView.findViewById(R.id.blankType_load)).setText(sBuilder);
            }

            showPrivacyMatteWarning();
            showLWarning();
            setCampaignButton();
            showMaterialPopup();

            // In FLOW3 after a scan only Cut and Unload are enabled; before a scan only Load is,
            // and it leads to the scan. Other flows always start at Load.
            if(FLOW3)
            {
                mView.findViewById(R.id.btnLoad).setEnabled(comingFromScan ? false : true);
                mView.findViewById(R.id.btnCut).setEnabled(comingFromScan);
                mView.findViewById(R.id.btnUnload).setEnabled(comingFromScan);
            }
            else
            {
                mView.findViewById(R.id.btnLoad).setEnabled(true);
                mView.findViewById(R.id.btnCut).setEnabled(false);
                mView.findViewById(R.id.btnUnload).setEnabled(false);
            }

        }
        catch (Exception e)
        {
            Log.e("initUi", e.toString());
        }
    }

    /**
     * Builds two parallel columns, labels in blankType_load and values in blankType_load2, with
     * one line per row so they stay aligned. unloadMat calls it from a worker thread, so the text
     * views are set through runOnUiThread.
     */
    private void setPatternDataInfo(CutInfo pattern)
    {
        TextView txtLeft = mView.findViewById(R.id.blankType_load);
        TextView txtRight = mView.findViewById(R.id.blankType_load2);

        String txtLString = "";
        String txtRString = "";
        // getString throws IllegalStateException once the fragment is detached; the whole update
        // is skipped then.
        try
        {
            txtLString += getString(R.string.device) + ": ";
        }
        catch (IllegalStateException ex)
        {
            return;
        }
        txtRString += deviceName;

        // && binds tighter than ||, so the material row shows after a scan, or on non-M12 cutters
        // when a material name exists.
        if(comingFromScan || !cutterM12 && pattern.materialName != null)
        {
            txtLString += "\n" + getString(R.string.material) + ": ";
            txtRString += "\n" + pattern.materialName;
        }
        txtLString += "\n" + getString(R.string.design) + ": ";
        txtRString += "\n" + pattern.designName;

        txtLString += "\n" + getString(R.string.material_size) + ": ";
        txtRString += "\n" + pattern.getDisplaySize();


        if(comingFromScan)
        {
            txtLString += "\n" + "Serial Code" + ": ";
            txtRString += "\n" + pattern.verificationCode;
        }

        // The pattern image needs patternException "1" outside FLOW1, and on M12 only after a
        // scan.
        boolean showPatternImage =  !FLOW1 && pattern.patternException.equals("1") && (comingFromScan || !cutterM12);

        ImageView patternImg = mView.findViewById(R.id.cutterImageView);
        if(showPatternImage)
        {
            Glide.with(getContext())
                    .load(pattern.patternPNGUrl)
                    .placeholder(R.drawable.splash_logo)
                    .fitCenter()
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(patternImg);
        }

        final String finalTxtLString = txtLString;
        final String finalTxtRString = txtRString;

        MainActivity mainActivity = (MainActivity)getContext();
        if(mainActivity != null)
        {
            mainActivity.runOnUiThread(() ->
            {
                try
                {
                    txtLeft.setText(finalTxtLString);
                    txtRight.setText(finalTxtRString);
                    patternImg.setVisibility(showPatternImage ? View.VISIBLE : View.GONE);
                } catch (Exception ignored)
                { }
            });
        }
    }

    /**
     * A Cp2102 driver reports whether open(null) worked, and is replaced by null if it did not;
     * other drivers are opened directly and returned with usbConnected unchanged. A null driver
     * comes back as null.
     */
    public UsbSerialDriver openConnection(UsbSerialDriver usbSerialDriver) throws Exception
    {
        if(usbSerialDriver != null)
        {
            if(usbSerialDriver instanceof Cp2102SerialDriver)
            {
                Cp2102SerialDriver serialDriver = (Cp2102SerialDriver)usbSerialDriver;
                boolean opened = serialDriver.open(null);
                if(opened)
                {
                    usbSerialDriver = serialDriver;
                    usbConnected = true;
                }
                else
                {
                    usbSerialDriver = null;
                }
            }
            else
            {
                usbSerialDriver.open();
            }
        }

        return usbSerialDriver;
    }

    /**
     * usbConnected is cleared even when there is no driver to close.
     */
    public void closeConnection(UsbSerialDriver usbSerialDriver) throws IOException
    {
        if (usbSerialDriver != null)
        {
            usbSerialDriver.close();
        }
        usbConnected = false;
    }

    /**
     * Chunked send. Over Bluetooth each command goes separately after an "IN;" prefix; over USB,
     * HPGLHandler.send splits the message the same way and sends its init string first on V2.
     */
    public boolean sendMessageToCutter(String dataString)
    {
        if(USING_BLUETOOTH)
            return sendMessageToCutterViaBLUETOOTH(dataString);

        return sendMessageToCutterViaUSB(dataString, false);
    }

    /**
     * Unsplit send with no prefix or init string; used for the scanner and start-point commands.
     */
    public boolean sendMessageToCutterRaw(String dataString)
    {
        Log.d("CutterData", dataString);

        if(USING_BLUETOOTH)
            return sendMessageToCutterRAWViaBLUETOOTH(dataString);

        return sendMessageToCutterViaUSB(dataString, true);
    }

    /**
     * Returns false when there is no driver. A failed send closes the driver and marks USB as
     * disconnected.
     */
    private boolean sendMessageToCutterViaUSB(String dataString, boolean raw)
    {
        if (usbSerialDriver == null)
            return false;

        // Each message gets a new handler, but the reader thread keeps the first one. onNewData
        // only reads fragment fields, so replies are handled the same whichever instance receives
        // them.
        handler = new HPGLHandler(dataString);

        if (inputOutputManager == null)
        {
            inputOutputManager = new SerialInputOutputManager(usbSerialDriver, handler);
            new Thread(inputOutputManager).start();
        }

        boolean isOk = raw ? handler.sendRaw() : handler.send();
        if(!isOk)
        {
            usbConnected = false;
            try
            {
                closeConnection(usbSerialDriver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return isOk;
    }

    /**
     * Sends one message over USB, and as the reader thread's listener receives every reply the
     * cutter sends back.
     */
    class HPGLHandler implements SerialInputOutputManager.Listener
    {
        private static final int BUFFER_SIZE_CUTTER = 64;
        private static final String SEMI_COLON = ";";
        /**
         * Sent before each chunked message on V2 cutters only.
         */
        private static final String CUTTER_INIT_COMMAND = ";:H A L0 ECN U P1;";

        String data;

        HPGLHandler(String data)
        {
            this.data = data;
        }

        /**
         * Splits the message at semicolons and sends each command with its semicolon restored,
         * after a 50 ms pause and 4 ms apart. Java's split drops trailing empty pieces, so
         * "PU0,0;PD10,10;" goes out as "PU0,0;" and "PD10,10;"; the first failed chunk returns
         * false, and the init result is overwritten by the chunk results.
         */
        private boolean send()
        {
            try
            {
                boolean val;
                if (cutterV2)
                    val = send(usbSerialDriver, CUTTER_INIT_COMMAND);
                else
                    val = false;

                final long SLEEP_TIME_BETWEEN_COMMANDS_MILLIS = 50;
                Thread.sleep(SLEEP_TIME_BETWEEN_COMMANDS_MILLIS);

                String[] chunkData = data.split(SEMI_COLON);

                for (String s : chunkData)
                {
                    Thread.sleep(4);

                    val = send(usbSerialDriver, s + SEMI_COLON);
                    if (!val)
                        return false;
                }

                return val;
            }
            catch (Exception ex)
            {
                return false;
            }
        }

        /**
         * Sends the whole message as one block, with no init string and no splitting.
         */
        private boolean sendRaw()
        {
            try
            {
                return send(usbSerialDriver, data);
            }
            catch (Exception ex)
            {
                return false;
            }
        }

        /**
         * Bytes use the platform default charset; a null driver or any exception yields false.
         */
        public boolean send(UsbSerialDriver usbSerialDriver, String command)
        {
            boolean val = false;
            if (usbSerialDriver != null)
            {
                try
                {
                    byte[] data = command.getBytes();
                    val = usbSerialDriver.sendData(data);
                }
                catch (Exception ignored)
                { }
            }
            return val;
        }

        /**
         * Runs on the reader thread. On M12, every chunk goes to processBarcode on the main
         * thread, so scan codes are parsed as they arrive; any data also clears timestamp, which
         * onClick takes as proof the cutter answered.
         */
        @Override
        public void onNewData(byte[] data)
        {
            Log.d("USB_DATA", new String(data));
            try
            {
                time_to_tolerance = 1;

                if(cutterM12 && data != null)
                {
                    MainActivity mainActivity = (MainActivity)getContext();
                    if(mainActivity != null)
                        mainActivity.runOnUiThread(() -> processBarcode(new String(data)));
                }

                if (timestamp == 0)
                    return;

                timestamp = 0;
            }
            catch (Exception ignored)
            { }
        }

        @Override
        public void onRunError(Exception e)
        { }
    }

    /**
     * The first switch probes V2 cutters with PG and waits 200 ms; the sleep blocks the main
     * thread while onNewData answers on the reader thread. If no reply cleared timestamp over USB,
     * the cutter counts as gone and the session goes home. The second switch runs the button's
     * action.
     */
    @Override
    public void onClick(View v)
    {
        connected = false;

        switch (v.getId())
        {
            case R.id.btnLoad:
            case R.id.btnCut:
            case R.id.btnUnload:
                try
                {
                    progressDialog = Utils.showProgressDialog(getActivity(), getString(R.string.loading));
                    progressDialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if(cutterV2)
                {
                    timestamp = System.currentTimeMillis();
                    connected = sendMessageToCutter(PG_COMMAND);

                    try
                    { Thread.sleep(200); } catch (Exception e) {e.printStackTrace();}

                    lastPressed = v.getId();

                    // Bluetooth replies never touch timestamp, so only USB sessions are checked.
                    if(!USING_BLUETOOTH && timestamp != 0)
                    {
                        Utils.showToast(getActivity(), R.string.please_connect_cutter);
                        usbConnected = false;

                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            try
                            {
                                progressDialog.dismiss();
                            } catch (Exception ignored) { }
                        }
                        gotoHomeScreen();
                        return;
                    }
                }

                if (progressDialog != null && progressDialog.isShowing())
                {
                    try
                    {
                        progressDialog.dismiss();
                    } catch (Exception ignored) { }
                }
        }

        switch (v.getId())
        {
            case R.id.btnLoad:
                loadMat();
                break;

            case R.id.btnCut:
                cutMat();
                break;

            case R.id.btnUnload:
                unloadMat(false);
        }
    }

    /**
     * Disables all buttons, then on a worker thread sends pressure, speed, an optional V2 feed,
     * the transformed pattern and a reset. It then waits, counts the blade use and posts the usage
     * history; Unload is enabled as soon as the thread starts, not when it ends.
     */
    private void cutMat()
    {
        mView.findViewById(R.id.btnCut).setEnabled(false);
        mView.findViewById(R.id.btnUnload).setEnabled(false);
        mView.findViewById(R.id.btnLoad).setEnabled(false);
        try
        {
            progressDialog = Utils.showProgressDialog(getActivity(), getString(R.string.cutting));
            progressDialog.show();
        } catch (Exception ignored)
        {
        }

        waitForMainScreen();

        cutting = true;
        // Without pattern bytes no thread starts, and only Unload is enabled.
        if (pattern_data != null && pattern_data.length > 0)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    CutInfo pattern = CutInfo.getObject();
                    if (pattern == null ||
                            pattern_data == null || pattern_data.length == 0)
                    {
                        return;
                    }

                    // Epoch seconds. Connection type "2" means Bluetooth and "1" USB, saved with
                    // the Bluetooth device name for the usage record.
                    pattern.timestamp = System.currentTimeMillis() / 1000; //GMT
                    pattern.cutterName = USING_BLUETOOTH ? Utils.getString(DeviceListActivity.EXTRA_DEVICE_NAME) : "";
                    pattern.connectionType = USING_BLUETOOTH ? "2" : "1";
                    pattern.saveObject();

                    int pressure = pattern.pressure;
                    int speed = pattern.speed;

                    // Integer division by 50: a speed of 600 or 620 becomes 12, giving
                    // "P1;US12;VS12;".
                    speed /= 50;

                    TOP_MARGIN = pattern.topMargin;

                    BlankSize blankSize = new BlankSize(blankWidth, blankHeight);

                    RIGHT_MARGIN = pattern.rightMargin;

                    long sleep_time = 0;

                    // Blanks taller than 8636 use LARGE_RIGHT_MARGIN. The feed is the negated
                    // height minus the top margin: height 3556 and top margin 1260 give -4816,
                    // sent on V2 as "PU-4816,0;".
                    if(blankHeight > 8636)
                    {
                        RIGHT_MARGIN = LARGE_RIGHT_MARGIN;
                    }
                    int mat_feed = (int) -blankSize.height - TOP_MARGIN;

                    // Off USB, one extra second passes before the first command.
                    if (!usbConnected)
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (Exception ignored)
                        { }
                    }

                    if(FLOW3 && comingFromScan)
                    {
                        sendMessageToCutter("IN;");
                    }

                    connected = sendMessageToCutter("FS" + pressure + ";");

                    String CHANGE_SPEED = "P1;US" + speed + ";VS" + speed + ";";
                    connected = sendMessageToCutter(CHANGE_SPEED);
                    try
                    { Thread.sleep(SLEEP_TIME_BUFFERING_MILLIS); }
                    catch (Exception ignored) { }

                    if(cutterV2)
                    {
                        String MOVE_CUT = "PU" + mat_feed + ",0;";
                        connected = sendMessageToCutter(MOVE_CUT);
                        try
                        {
                            // V2 waits 4 s for the feed on blanks at least 12192 wide, otherwise 1
                            // s, before sending PG.
                            sleep_time = blankWidth >= 12192 ? 4000 : 1000;
                            Thread.sleep(sleep_time);
                        }
                        catch (Exception ignored)
                        { }

                        connected = sendMessageToCutter(PG_COMMAND);
                    }

                    try
                    {
                        Thread.sleep(200);

                        String invisibleData = new String(pattern_data);

                        Log.d("CUT_DATA", pattern.deviceName + ", " + pattern.materialName + ", " + pattern.designName);

                        Utilities.logSubstrings(invisibleData, 300, "CUT_DATA");

                        // One placement rule applies, checked in order. Upsize patterns are
                        // centered in the mapped dimensions; sizeID "6" is centered in 6920 by
                        // CUTTER_M4_WIDTH; materialID "42" is trimmed by 120 and rotated 180
                        // within 12192 by 20230; sizeID "5" is only trimmed; M4 then gets its own
                        // conversion.
                        String finalCutData = PatternManipulation.getFixedHalfMoon(invisibleData);

                        //centering only for upsize cuts
                        if(pattern.isUpSize())
                        {
                            int[] userMatDim = Constants.sizeDimensionsMap.get(pattern.sizeCodeFromBarcode());
                            // M12 in FLOW3 takes the size from the pattern, not the barcode. A
                            // size code missing from the map leaves userMatDim null, and the
                            // resulting exception ends the thread after dismissing the dialog.
                            if(cutterM12 && FLOW3)
                                userMatDim = Constants.sizeDimensionsMap.get(pattern.sizeCodeFromPattern());

                            finalCutData = PatternManipulation.getCenteredCutData(finalCutData, userMatDim[0], userMatDim[1], 0, - 0 );
                        }
                        else if("6".equals(pattern.sizeID))
                            finalCutData = PatternManipulation.getCenteredCutData(finalCutData, 6920, CUTTER_M4_WIDTH, 0, - 0 );
                        else if("42".equals(pattern.materialID))
                        {
                            String trimmedData = PatternManipulation.getYTrimmed(finalCutData, 120);
                            finalCutData = PatternManipulation.getRotated180CutData(trimmedData, 12192, 20230);
                        }
                        else if("5".equals(pattern.sizeID))
                            finalCutData = PatternManipulation.getYTrimmed(finalCutData, 120);

                        Utilities.logSubstrings(finalCutData, 300, "CUT_DATA");

                        if(cutterM4)
                        {
                            finalCutData = PatternManipulation.getCutDataForM4CutterFrom(finalCutData);
                        }

                        boolean isOk = sendMessageToCutter(finalCutData);
                        // After a failed send, the dialog is dismissed and Unload enabled; the
                        // reset and usage steps below still run.
                        if(!isOk)
                        {
                            progressDismissAndUnloadEnabled();
                        }
                        Thread.sleep(2000);
                    }
                    catch (Exception e)
                    {
                        progressDismissAndUnloadEnabled();
                        return;
                    }

                    timestamp = System.currentTimeMillis();

                    if(cutterV2)
                    {
                        // Both branches send "PU0,0;US12;VS12;"; V2 also appends PG.
                        String RESET_CUTTER_COMMAND = CutScreenFragment.this.RESET_CUTTER_COMMAND + "0;US12;VS12;";
                        connected = sendMessageToCutter(RESET_CUTTER_COMMAND + PG_COMMAND);
                    }
                    else
                    {
                        String RESET_CUTTER_COMMAND = CutScreenFragment.this.RESET_CUTTER_COMMAND + "0;US12;VS12;";
                        connected = sendMessageToCutter(RESET_CUTTER_COMMAND);
                    }

                    try
                    {
                        // The wait scales with blank height: 20230 or more gives 10 s, 6604 or
                        // more 4 s, 3556 or more 2 s, anything smaller none, and M12 adds 2 s. A
                        // 7000-unit blank on M12 therefore waits 6 s.
                        int time_multiplier = 0;
                        if(blankHeight >= 20230)
                            time_multiplier = 5;
                        else if(blankHeight >= 6604)
                            time_multiplier = 2;
                        else if(blankHeight >= 3556)
                            time_multiplier = 1;

                        Thread.sleep(time_multiplier * 2000);

                        if(cutterM12)
                            Thread.sleep(2000);
                    }
                    catch (Exception ignored)
                    { }

                    // The blade counter counts the cut before the usage record is posted.
                    BladeReminder cutBlade = BladeReminder.getObject();
                    cutBlade.incrementCut();

                    // On success the cut ID is shown with at most one thank-you alert, chosen in
                    // order: the showCutPopup setting, then the warranty, install-error and
                    // mis-cut IDs. Online with showWarrantyRegistration "1", the registration
                    // dialog follows; the offline counter refreshes afterwards.
                    MyAPI.usageHistory(getContext(), pattern, new I_MyAPI()
                    {
                        @Override
                        public void onResult(String serverCutID)
                        {
                            try
                            {
                                textViewCutId.post(() ->
                                {
                                    try
                                    {
                                        textViewCutId.setText(Utils.setSpanString(getString(R.string.cut_id) + " ", serverCutID));

                                        if("1".equals(Utils.getString("showCutPopup")))
                                        {
                                            String finalMessage = getString(R.string.cut_popup_message) + "\n" + getString(R.string.thank_you);
                                            Utils.errorAlert(getActivity(), finalMessage);
                                        }
                                        else if(!pattern.warrantyID.isEmpty())
                                        {
                                            String finalMessage = getString(R.string.warranty_submission) + "\n" + getString(R.string.thank_you);
                                            Utils.errorAlert(getActivity(), finalMessage);
                                        }
                                        else if(!pattern.installErrorID.isEmpty())
                                        {
                                            String finalMessage = getString(R.string.install_error_submission) + "\n" + getString(R.string.thank_you);
                                            Utils.errorAlert(getActivity(), finalMessage);
                                        }
                                        else if(!pattern.misCutID.isEmpty())
                                        {
                                            String finalMessage = getString(R.string.miss_cut_submission) + "\n" + getString(R.string.thank_you);
                                            Utils.errorAlert(getActivity(), finalMessage);
                                        }

                                        if(!MyAPI.IsOfflineMode() && "1".equals(Utils.getString("showWarrantyRegistration")))
                                            showWarrantyRegistrationDialog(serverCutID);
                                    }
                                    catch (Exception ignored)
                                    { }
                                });

                                progressDismissAndUnloadEnabled();
                            }
                            catch (Exception ignored)
                            { }
                            showOfflineCuts();
                        }
                    });
                }
            }.start();
        }

        mView.findViewById(R.id.btnUnload).setEnabled(true);
    }

    /**
     * The user's answer is saved to the server either way; "1" also opens the registration page in
     * the embedded web view.
     */
    private void showWarrantyRegistrationDialog(String serverCutID)
    {
        Utils.showWarrantyRegistrationDialog(getActivity(), action ->
        {
            MyAPI.warrantyRegistrationActionSave(getContext(), serverCutID, action);
            if(Objects.equals(action, "1"))//yes
            {
                showWebView(MyAPI.getWarrantyURL(serverCutID));
            }
        });
    }

    /**
     * Ten-second bar offering the registration page. It is 55% of the screen width (594 px on a
     * 1080 px screen) and centered 50 px above the bottom; the cast needs FrameLayout layout
     * params.
     */
    private void showWarrantySnackbar(String serverCutID)
    {
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        Snackbar snackbar = Snackbar
                .make(textViewCutId, getString(R.string.warranty_registration_message), 10000)
                .setAction(R.string.yes, view -> showWebView(MyAPI.getWarrantyURL(serverCutID)));
        snackbar.getView().setBackgroundColor(colorPrimary);
        snackbar.setActionTextColor(Color.WHITE);

        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        View snackbarView = snackbar.getView();
        snackbarView.getLayoutParams().width = (int) (screenWidth * 0.55);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = 50;
        snackbarView.setLayoutParams(params);

        snackbar.show();
    }

    /**
     * Shows the overlay with JavaScript and DOM storage on; the progress bar follows page start,
     * finish and errors. Back hides the overlay before anything else.
     */
    private void showWebView(String url)
    {
        View layoutWebView = mView.findViewById(R.id.layoutWebview);
        WebView webView = mView.findViewById(R.id.webview);
        final View progressBar = mView.findViewById(R.id.progressBar);

        layoutWebView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        customToolbar.setTitle(R.string.warranty_registration);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl(url);
    }

    /**
     * Unload is re-enabled only when a progress dialog was still showing.
     */
    private void progressDismissAndUnloadEnabled()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            try
            {
                progressDialog.dismiss();
                mView.findViewById(R.id.btnUnload).setEnabled(true);
            } catch (Exception ignored)
            {
            }
        }
    }

    /**
     * Clears the last cut ID, then feeds the blank in on a worker thread. Non-V2 cutters get "IN;"
     * and 4 s (8 s for blanks at least 12192 wide); V2 gets the load command with the right
     * margin, then PG and 6 s. M4 first sets its start point and M12 its speed; afterwards FLOW3
     * goes to the scan step and other flows enable Cut.
     */
    private void loadMat()
    {
        mView.findViewById(R.id.btnLoad).setEnabled(false);
        textViewCutId.setText("");

        try
        {
            progressDialog = Utils.showProgressDialog(getActivity(), getString(R.string.loading));
            progressDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        waitForMainScreen();

        new Thread()
        {
            @Override
            public void run()
            {
                String LOAD_COMMAND;

                // Without a saved pattern the load is skipped, and Unload (plus Cut on V2) is
                // enabled instead.
                try
                {
                    CutInfo pattern = CutInfo.getObject();

                    RIGHT_MARGIN = pattern.rightMargin;
                }
                catch (Exception e)
                {
                    mView.findViewById(R.id.btnCut).post(() ->
                    {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        if(cutterV2)
                            mView.findViewById(R.id.btnCut).setEnabled(true);
                        mView.findViewById(R.id.btnUnload).setEnabled(true);
                    });
                    return;
                }

                if(cutterM4)
                {
                    resetCutterPointM4();
                    try { Thread.sleep(1000); } catch (Exception e) {}
                }

                if (blankHeight > 8636)
                {
                    RIGHT_MARGIN = LARGE_RIGHT_MARGIN;
                }

                if(cutterM12)
                    connected = sendMessageToCutter("P1;US12;VS12;");

                if (!cutterV2)
                {
                    LOAD_COMMAND = IN_COMMAND;
                    sendMessageToCutter(LOAD_COMMAND);
                    try
                    {
                        final int ONE_SEC = 1000;
                        int sec = blankWidth >= 12192 ? 2 : 1;
                        Thread.sleep(sec * 4 * ONE_SEC);
                    }
                    catch (Exception ignored)
                    { }
                }
                else
                {
                    if (!usbConnected)
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (Exception ignored)
                        { }
                    }

                    LOAD_COMMAND = LOAD_MAT_COMMAND + RIGHT_MARGIN + SPEED_MAT_COMMAND;

                    connected = sendMessageToCutter(LOAD_COMMAND);

                    try
                    {
                        Thread.sleep(SLEEP_TIME_BUFFERING_MILLIS);
                    }
                    catch (Exception ignored)
                    { }

                    connected = sendMessageToCutter(PG_COMMAND);
                    try
                    {
                        Thread.sleep(6000);
                    }
                    catch (Exception ignored)
                    { }
                }

                mView.findViewById(R.id.btnCut).post(() ->
                {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        try
                        {
                            progressDialog.dismiss();
                        } catch (Exception ignored) { }
                    }

                    if(FLOW3)
                    {
                        mView.findViewById(R.id.btnCut).setEnabled(false);
                        gotoScan();
                    }
                    else
                        mView.findViewById(R.id.btnCut).setEnabled(true);
                    mView.findViewById(R.id.btnUnload).setEnabled(true);
                });
            }
        }.start();
    }

    /**
     * Disables Cut and Unload, and keeps Load disabled once a cut has been made. A worker thread
     * then ejects the mat, V2 with the unload command and PG, others with "IN;PG;", and after 4 s
     * decides what comes next.
     */
    private void unloadMat(boolean isGoingBack)
    {
        try
        {
            progressDialog = Utils.showProgressDialog(getActivity(), getResources().getString(R.string.unload));
            progressDialog.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        waitForMainScreen();

        mView.findViewById(R.id.btnLoad).setEnabled(!cutting);
        mView.findViewById(R.id.btnUnload).setEnabled(false);
        mView.findViewById(R.id.btnCut).setEnabled(false);

        new Thread()
        {
            @Override
            public void run()
            {
                Log.d("isGoingBack", String.valueOf(isGoingBack));

                String UNLOAD_COMMAND;

                // The eject distance is 14732 unless the blank is taller than 8636, in which case
                // the blank's own height is used.
                int large_mat_dis = 14732;
                if (blankHeight > 8636)
                {
                    large_mat_dis = blankHeight;
                }

                try
                {
                    Thread.sleep(1000);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (cutterV2)
                {
                    UNLOAD_COMMAND = (UNLOAD_MAT_COMMAND + large_mat_dis + "," + (-RIGHT_MARGIN) + SPEED_MAT_COMMAND);

                    connected = sendMessageToCutter(UNLOAD_COMMAND);

                    if (!usbConnected)//extra 20 milliseconds when not on USB
                    {
                        try
                        {
                            Thread.sleep(20);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    connected = sendMessageToCutter(PG_COMMAND);
                }
                else
                {
                    UNLOAD_COMMAND = CutScreenFragment.this.UNLOAD_COMMAND;
                    connected = sendMessageToCutter(UNLOAD_COMMAND);
                }

                // 100 × 40 = 4000 ms for the unload to finish.
                long sleepTime = SLEEP_TIME_BUFFERING_MILLIS * 100;
                try
                {
                    Thread.sleep(sleepTime);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // After a cut or on Back, if recuts remain (and not going back), FLOW2, or FLOW1
                // with a new barcode, returns to the previous screen; otherwise Load is re-enabled
                // for the next cut. With no recuts left, USB closes and the session offers a
                // Bluetooth firmware update, goes home after a cut, or goes back.
                if(cutting || isGoingBack)
                {
                    // Off USB, blanks taller than 8636 get 50 × 40 = 2000 ms more before the
                    // dialog closes.
                    if(!usbConnected)
                    {
                        if(blankHeight > 8636)
                        {
                            try
                            {
                                Thread.sleep(SLEEP_TIME_BUFFERING_MILLIS * 50);
                            }
                            catch (Exception ignored)
                            { }
                        }
                    }

                    dismissProgressDialog();

                    int reCutCount = Utils.getInt("reCutKey");
                    int reCutCounting = Utils.getInt("reCutCountingKey");
                    // reCutKey 3 with reCutCountingKey 1 still leaves cuts; a count of 3 of 3 does
                    // not.
                    if(!isGoingBack && reCutCount > 1 && reCutCounting < reCutCount)
                    {
                        if(FLOW2 || (FLOW1 && Utils.getInt("newBarcode") == 1))
                        {
                            goBack();
                            return;
                        }
                        else
                        {
                            MainActivity mainActivity = (MainActivity)getContext();
                            if(mainActivity != null)
                            {
                                mainActivity.runOnUiThread(() ->
                                {
                                    try
                                    {
                                        mView.findViewById(R.id.btnLoad).setEnabled(true);
                                        showReCut();
                                    } catch (Exception ignored) {}
                                });
                            }
                        }
                        comingFromScan = false;
                        if(cutterM12)
                            setPatternDataInfo(CutInfo.getObject());
                    }
                    else
                    {
                        try
                        {
                            closeConnection(usbSerialDriver);
                        } catch (Exception ignored) { }

                        MainActivity mainActivity = (MainActivity)getContext();
                        if(USING_BLUETOOTH && isAdded() && mainActivity != null && isFirmwareUpdate())
                            mainActivity.runOnUiThread(() -> showFirmwareUpdatePopup());
                        else
                        {
                            if(cutting)
                                gotoHomeScreen();
                            else
                                goBack();
                        }
                    }
                }
                else
                {
                    // A plain unload without a cut stays on this screen and leaves scan mode.
                    dismissProgressDialog();
                    comingFromScan = false;
                    if (cutterM12)
                        setPatternDataInfo(CutInfo.getObject());
                }
            }
        }.start();
    }

    /**
     * Posts the dismissal to the view's thread, so worker threads can call it.
     */
    private void dismissProgressDialog()
    {
        try
        {
            mView.findViewById(R.id.btnCut).post(() ->
            {
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                catch (Exception ignored)
                { }
            });
        } catch (Exception ignored) { }
    }

    /**
     * Text shown in messageText listing the USB devices seen and why setup stopped.
     */
    String deviceInf = "";
    /**
     * Collects a version reply split across reads until it ends with a semicolon.
     */
    private String machineV = "";
    /**
     * Firmware-update state shared by the sending thread in updateFirmware and the reply parser
     * processFirmwareUpdate.
     */
    boolean firmwareUpdateContinue = false;
    boolean got_PGREADY = false;
    /**
     * Collects scanner replies across reads until a full code is present.
     */
    private String inMsg = "";
    /**
     * While true, processBarcode drops input until the scanner has been switched off and on again.
     */
    private boolean isDeactivatingScan = false;
    int noOfCameraActivation = 0;
    /**
     * Asks for the version only when none is stored and no reply is being assembled; it uses the
     * Bluetooth link, since it runs from the connected callback.
     */
    private void sendMessageForVer()
    {
        String machineInfo = MyAPI.getCurrentFirmwareVersion();
        if(machineInfo.isEmpty())
        {
            if(machineV.equals(""))
                sendMessage("RSVER;");
        }
    }

    /**
     * A read starting with "SVER=" restarts the buffer. Once the buffer also ends with ";", the
     * text in between is stored as the version ("SVER=abc;" stores "abc"), which triggers the app
     * and firmware check.
     */
    private void processFirmwareVersion(String readMessage)
    {
        if(readMessage.startsWith("SVER="))
            machineV = "";
        machineV += readMessage;
        if(machineV.startsWith("SVER=") && machineV.endsWith(";"))
        {
            machineV = machineV.substring(5, machineV.length() - 1);
            MyAPI.setCurrentFirmwareVersion(machineV);
            machineV = "";
            // the server offers a firmware update only for a version it is told
            if (getActivity() != null)
                MyAPI.checkLatestAppAndDownload(getActivity(), false, true, new I_MyAPI() {});
        }
    }

    boolean firmwareUpdatedSuccessfully = false;
    /**
     * True when a stored FirmwareVersion has an update other than "0" and a cutterType matching
     * the current machine number as a string.
     */
    boolean isFirmwareUpdate()
    {
        FirmwareVersion fvForUpdate = FirmwareVersion.getObject();
        Log.d("FirmwareVersion:", fvForUpdate == null ? "no firmware update" : fvForUpdate.update);
        return fvForUpdate != null
                && !fvForUpdate.update.equals("0")
                && fvForUpdate.cutterType.equals("" + MyApplication.currentMachine());
    }

    void showFirmwareUpdatePopup()
    {
        FirmwareVersion fvForUpdate = FirmwareVersion.getObject();

        Utils.createDialog(getActivity(), -1,
                getString(R.string.new_firmware_available) + "\n"
                + getString(R.string.current_version) + MyAPI.getCurrentFirmwareVersion() + "\n"
                + getString(R.string.new_version) + fvForUpdate.versionName,
                s -> downloadFirmwareFileAndUpdate(fvForUpdate),
                s -> gotoHomeScreen(), R.string.update).show();
    }

    /**
     * Downloads the firmware text on a worker thread, reading ISO-8859-1 one char per byte so
     * every byte value survives into the string. A failure empties the data, which updateFirmware
     * then rejects because ";;;" is missing.
     */
    private void downloadFirmwareFileAndUpdate(FirmwareVersion fvForUpdate)
    {
        if(!isVisible() || getActivity() == null)
            return;

        try
        {
            AlertDialog alertDialog = Utils.showProgressDialog(getActivity(), getString(R.string.firmware_downloading));
            alertDialog.show();

            new Thread(() ->
            {
                StringBuilder data = new StringBuilder();
                try
                {
                    URL url = new URL(fvForUpdate.url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(60000);
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.ISO_8859_1));
                    int i;
                    while ((i= br.read()) != -1)
                        data.append((char)i);

                    br.close();
                }
                catch (Exception e)
                {
                    data.setLength(0);
                }

                MainActivity mainActivity = (MainActivity)getContext();
                if(mainActivity != null)
                {
                    getActivity().runOnUiThread(() ->
                    {
                        alertDialog.dismiss();
                        updateFirmware(data.toString(), mainActivity);
                    });
                }
            }).start();
        }
        catch (Exception ignored)
        {}
    }

    /**
     * Splits the text at the first ";;;": "X;;;Y" gives the start command "X;" and the rest ";;Y".
     * The start command repeats every 80 ms until PGREADY or 3 s, then ten more times; the rest
     * follows, and the thread waits up to 50 s for processFirmwareUpdate to end the update. A
     * failed first send offers a retry instead.
     */
    private void updateFirmware(String fmText, MainActivity mainActivity)
    {
        firmwareUpdateContinue = true;
        firmwareUpdatedSuccessfully = false;
        got_PGREADY = false;

        int THREE_SEMICOLON_INDEX = fmText.indexOf(";;;");
        if(THREE_SEMICOLON_INDEX == -1)
        {
            Utils.errorAlert(mainActivity, getString(R.string.firmware_update_error));
            return;
        }

        String initialCmd = fmText.substring(0, THREE_SEMICOLON_INDEX) + ";";
        String lastCmd = fmText.substring(THREE_SEMICOLON_INDEX + 1);

        boolean connected = sendMessage(initialCmd);
        if(connected)
        {
            AlertDialog alertDialog = Utils.showProgressDialog(mainActivity, getString(R.string.firmware_updating));
            try
            {
                alertDialog.show();
            }
            catch (Exception ignored)
            {}

            new Thread()
            {
                @Override
                public void run()
                {
                    long currentTime = System.currentTimeMillis();

                    while (firmwareUpdateContinue && System.currentTimeMillis() - currentTime <= 3000 && !got_PGREADY)
                    {
                        try {Thread.sleep(80);}catch(InterruptedException ignored){}
                        sendMessage(initialCmd);
                    }

                    for(int i = 0; i < 10; i++)
                    {
                        try {Thread.sleep(80);}catch(InterruptedException ignored){}
                        sendMessage(initialCmd);
                    }

                    sendMessage(lastCmd);

                    currentTime = System.currentTimeMillis();
                    while (firmwareUpdateContinue && System.currentTimeMillis() - currentTime <= 50000)
                    {
                        try {Thread.sleep(80);}catch(Exception ignored) {}
                    }

                    alertDialog.dismiss();
                    if(isAdded() && mainActivity != null)
                    {
                        mainActivity.runOnUiThread(() ->
                        {
                            Utils.createDialog(mainActivity, -1, getString(firmwareUpdatedSuccessfully ? R.string.firmware_update_successfully : R.string.firmware_update_error),
                                    s -> gotoHomeScreen(),
                                    s -> gotoHomeScreen(), new int[0]).show();
                        });
                    }
                }
            }.start();
        }
        else
        {
            if(isAdded() && mainActivity != null)
            {
                Utils.createDialog(getActivity(), -1, getString(R.string.firmware_try_again),
                        s -> gotoHomeScreen(),
                        s -> gotoHomeScreen(), new int[0]).show();
            }
        }
    }

    /**
     * A reply containing "PGOK;" ends the update as a success, and one containing "ERR" as a
     * failure; both stop the wait loop in updateFirmware.
     */
    private void processFirmwareUpdate(String readMessage)
    {
        if(firmwareUpdateContinue)
        {
            if(readMessage.contains("PGREADY"))
                got_PGREADY = true;

            if(readMessage.contains("PGOK;"))
            {
                firmwareUpdatedSuccessfully = true;
                firmwareUpdateContinue = false;
            }
            else if(readMessage.contains("ERR"))
            {
                firmwareUpdatedSuccessfully = false;
                firmwareUpdateContinue = false;
            }
        }
    }

    /**
     * Assembles "CODE=<code>;" from partial reads. A buffer longer than 5 chars that doesn't start
     * with "CODE=", or has a ';' before its last char, is junk: the scanner goes off and, if the
     * scan screen still shows after 1 s, on again. "CODE=AB;CODE=" is junk; "CODE=AB12CD;" yields
     * "AB12CD", which is saved and validated.
     */
    private void processBarcode(String readMessage)
    {
        Log.d("Cutter Reading", "Read Result: " + readMessage);

        if(readMessage.startsWith("CODE="))
            inMsg = "";

        if(isDeactivatingScan)
            return;

        inMsg += readMessage;

        Log.d("Cutter Reading", "Read inMsg: " + inMsg);
        if(inMsg.length() > 5 && (!inMsg.startsWith("CODE=") || (inMsg.contains(";") && inMsg.indexOf(";") < inMsg.length() - 1)))
        {
            isDeactivatingScan = true;
            Log.d("Cutter Reading", "Wrong response");
            Log.d("Cutter Reading", "Camera deactivation");
            deactivateScan();
            new Handler().postDelayed(() ->
            {
                View layoutScanBarcode = mView.findViewById(R.id.layoutScanBarcode);
                if(layoutScanBarcode.getVisibility() == View.VISIBLE)
                {
                    isDeactivatingScan = false;
                    activateScan();
                }

            }, 1000);

            return;
        }

        if (inMsg.startsWith("CODE=") && inMsg.endsWith(";") && inMsg.length() > 6)
        {
            Log.d("Cutter Reading", "Read Complete: " + inMsg);

            String code = inMsg.substring(5, inMsg.length() - 1).trim();

            inMsg = "";

            Utils.putString("patternKey" + MyAPI.userInf().storeID, code);

            mView.findViewById(R.id.layoutScanBarcode).setVisibility(View.GONE);
            validateBarcode();
        }
    }

    /**
     * Receives BluetoothService events forwarded by the activity and ignores them on USB.
     * Connecting shows a progress dialog, which any later event dismisses.
     */
    public void handleMessage(Message msg)
    {
        if(!USING_BLUETOOTH)
            return;

        switch (msg.what)
        {
            case Constants.MESSAGE_STATE_CHANGE: // state change
                switch (msg.arg1)
                {
                    // Same setup as a USB connection, plus a version request.
                    case BluetoothService.STATE_CONNECTED: // connected
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            try
                            {
                                progressDialog.dismiss();
                            }
                            catch (Exception ignored)
                            { }
                        }

                        Utils.showToast(getActivity(), getString(R.string.bt_connected_to, mConnectedDeviceName));
                        DeviceIcon(GoogleMaterial.Icon.gmd_bluetooth, Color.BLUE);

                        resetCutterPoint();
                        initUi();
                        sendMessageForVer();
                        break;

                    case BluetoothService.STATE_CONNECTING: // connecting
                        Utils.showToast(getActivity(), R.string.bt_connecting);

                        try
                        {
                            progressDialog = Utils.showProgressDialog(getActivity(), getString(R.string.bt_connecting));
                            progressDialog.show();
                        }
                        catch (Exception e)
                        { }
                        break;

                    case BluetoothService.STATE_LISTEN:
                    case BluetoothService.STATE_NONE:
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            try
                            {
                                progressDialog.dismiss();
                            } catch (Exception e) { }
                        }

                        Utils.showToast(getActivity(), R.string.bt_not_connected);
                        break;
                }
                break;

            case Constants.MESSAGE_READ: // read
                byte[] readBuf = (byte[]) msg.obj;
                // construct a string from the valid bytes in the buffer
                String readMessage = new String(readBuf, 0, msg.arg1);
                Log.d("RAW READ", new String(readBuf));

                // firmware-update replies, then the version reply, then scan codes
                if (firmwareUpdateContinue)
                    processFirmwareUpdate(readMessage);
                else if (readMessage.startsWith("SVER=") || !machineV.isEmpty())
                    processFirmwareVersion(readMessage);
                else
                    processBarcode(readMessage);
                break;

            case Constants.MESSAGE_DEVICE_NAME: // device name
                if (progressDialog != null && progressDialog.isShowing())
                {
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch (Exception e) { }
                }

                // save the connected device's name
                mConnectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
                break;

            case Constants.MESSAGE_TOAST: // toast
                if (progressDialog != null && progressDialog.isShowing())
                {
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch (Exception e) { }
                }

                Utils.showToast(getActivity(), msg.getData().getString(Constants.TOAST));
                break;

            case Constants.MESSAGE_UNABLE_TO_CONNECT: // can't connect
                if (progressDialog != null && progressDialog.isShowing())
                {
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch (Exception e) { }
                }

                // The saved device is forgotten before the retry dialog is offered.
                Utils.putString(DeviceListActivity.EXTRA_DEVICE_ADDRESS, "");
                Utils.putString(DeviceListActivity.EXTRA_DEVICE_NAME, "");
                AlertTryAgain();
                break;

            case Constants.MESSAGE_DEVICE_CONNECTION_LOST: // connection lost
                if (progressDialog != null && progressDialog.isShowing())
                {
                    try
                    {
                        progressDialog.dismiss();
                    } catch (Exception e)
                    {
                    }
                }
                DeviceIcon(GoogleMaterial.Icon.gmd_bluetooth, Color.GRAY);

                AlertToFinish(getString(R.string.bt_connection_lost));
                break;
        }
    }

    /**
     * On Android 12 and later, BLUETOOTH_CONNECT is a runtime permission requested before
     * connecting; earlier versions connect directly.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        BackPressed.instance().addListener(this);
        if(!USING_BLUETOOTH)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
        }
        else
        {
            startBluetooth();
        }
    }

    /**
     * The host activity must implement BluetoothControlListener. When not connected, a secure
     * connect starts 50 ms later and handleMessage follows its progress; when already connected,
     * setup runs at once; status -1 means no Bluetooth cutter.
     */
    private void startBluetooth()
    {
        if (USING_BLUETOOTH)
        {
            bluetoothController = (BluetoothControlListener) getActivity();

            switch (bluetoothController.getStatus())
            {
                case BluetoothService.STATE_NONE:
                case BluetoothService.STATE_LISTEN:
                    // Otherwise, setup the session
                    new Handler().postDelayed(() -> bluetoothController.secureConnectScan(), 50);
                    break;

                case BluetoothService.STATE_CONNECTED: // connected
                    DeviceIcon(GoogleMaterial.Icon.gmd_bluetooth, Color.BLUE);

                    resetCutterPoint();
                    initUi();
                    break;

                case -1: // no bluetooth cutter
                    try
                    {
                        Utils.createDialog(getActivity(), -1, getResources().getString(R.string.no_cutter_detected), s -> {
                            MainActivity.showConnectivity = true;
                            gotoHomeScreen();
                        }, null, R.string.exit).show();
                    } catch (Exception ignored)
                    { }
                    break;
            }
        }
    }

    /**
     * M12 only: the start point is the height from the barcode size, or the pattern height, minus
     * the top margin. Height 5000 and top margin 1260 give START_Y -3740 and eject 1016 + 3740 =
     * 4756, sent as "BD:32,-3740,-12192,4756;".
     */
    private void resetCutterPoint()
    {
        CutInfo pattern = CutInfo.getObject();
        if (pattern == null)
            return;

        if(cutterM12)
        {
            int START_Y;
            int[] userMatDim = Constants.sizeDimensionsMap.get(pattern.sizeCodeFromBarcode());
            if(userMatDim != null)
            {
                START_Y = -(userMatDim[1] - pattern.topMargin);
                sendMessageToCutterRaw("BD:32," + START_Y + ",-" + CUTTER_M12_WIDTH + "," + (ONE_INCH - START_Y) + ";");
            }
            else
            {
                START_Y = -(pattern.height - pattern.topMargin);
                sendMessageToCutterRaw("BD:32," + START_Y + ",-" + CUTTER_M12_WIDTH + "," + (ONE_INCH - START_Y) + ";");
            }
        }
    }

    /**
     * Upsize patterns use 6920 as the span. Width 3000 and top margin 1260 give -1740 and 2756,
     * sent as "BD:32,-1740,-3556,2756;".
     */
    private void resetCutterPointM4()
    {
        CutInfo pattern = CutInfo.getObject();
        if (pattern == null)
            return;

        int X_WIDTH = pattern.isUpSize() ? 6920 : pattern.width;
        int START_Y = -(X_WIDTH - pattern.topMargin);
        int EJECT_LEN = (ONE_INCH - START_Y);
        sendMessageToCutterRaw("BD:32," + START_Y + ",-" + CUTTER_M4_WIDTH + "," + EJECT_LEN + ";");
    }

    /**
     * Closes any progress dialog so none stays on screen once the fragment is paused.
     */
    @Override
    public void onPause()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            try
            {
                progressDialog.dismiss();
            }
            catch (Exception ignored) { }
        }
        super.onPause();
    }

    /**
     * Closes USB, disconnects Bluetooth and unregisters the permission receiver, then drops
     * pattern_data.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        BackPressed.instance().removeListener(this);

        try
        {
            closeConnection(usbSerialDriver);
            bluetoothController.disconnectBluetooth();
            if(permissionReceiver != null)
                getActivity().unregisterReceiver(permissionReceiver);
        }
        catch (Exception ignored) { }
        pattern_data = null;
    }

    /**
     * Implemented by the host activity; getStatus returns a BluetoothService state, or -1 when
     * there is no Bluetooth cutter.
     */
    public interface BluetoothControlListener
    {
        boolean secureConnectScan();

        boolean sendMessage(String data);

        int getStatus();

        void disconnectBluetooth();
    }

    /**
     * Returns false until startBluetooth has set the controller.
     */
    private boolean sendMessage(String data)
    {
        if (bluetoothController != null)
            return bluetoothController.sendMessage(data);

        return false;
    }

    private void AlertToFinish(String msg)
    {
        try
        {
            Utils.createDialog(getActivity(), R.string.bluetooth, msg, s -> gotoHomeScreen(), null, R.string.exit).show();
        } catch (Exception ignored)
        { }
    }

    private void AlertTryAgain()
    {
        try
        {
            Utils.createDialog(getActivity(), R.string.bluetooth, getString(R.string.unable_to_connect_cutter),
                    s -> bluetoothController.secureConnectScan(),
                    s -> gotoHomeScreen(), R.string.try_again, R.string.exit).show();
        } catch (Exception ignored)
        { }
    }

    /**
     * Cancels the idle timeout so it can't fire after the fragment is destroyed.
     */
    @Override
    public void onDestroy()
    {
        gotoMainScreenHandler.removeCallbacks(gotoMainScreenRunnable);
        super.onDestroy();
    }

    private boolean sendMessageToCutterRAWViaBLUETOOTH(String data)
    {
        try
        {
            return sendMessage(data);
        }
        catch (Exception e)
        {
            Utils.showToast(getActivity(), e.getMessage());
            return false;
        }
    }

    /**
     * Sends "IN;" first, then each semicolon-separated command 8 ms apart, stopping at the first
     * failure: "PU0,0;PD10,10;" goes out as "IN;", "PU0,0;", "PD10,10;".
     */
    private boolean sendMessageToCutterViaBLUETOOTH(String data)
    {
        try
        {
            boolean isOK = sendMessage(IN_COMMAND);
            if(!isOK)
                return false;

            String SEMI_COLON = ";";
            String[] chunkData = data.split(SEMI_COLON);
            for (String s : chunkData)
            {
                Thread.sleep(8);
                isOK = sendMessage(s + SEMI_COLON);
                if(!isOK)
                    return false;
            }
            return true;
        }
        catch (Exception e)
        {
            Utils.showToast(getActivity(), e.getMessage());
            return false;
        }
    }

    /**
     * Deletes the saved CutInfo and resets the cut and firmware flags before the activity shows
     * home; removing the listener first stops Back from reaching this fragment.
     */
    private void gotoHomeScreen()
    {
        CutInfo pattern = CutInfo.getObject();
        if(pattern != null)
            pattern.deleteObject();

        cutting = false;
        firmwareUpdateContinue = false;
        try
        {
            BackPressed.instance().removeListener(this);

            if(getActivity() != null)
            {
                ((MainActivity)getActivity()).backPressedAndShowHome();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Back closes the topmost overlay first: web view, sample image, campaign list (clearing the
     * choice), then the scan screen. Otherwise, while Load is disabled, unloadMat(true) ejects
     * before leaving; if Load is enabled, the screen is simply popped.
     */
    @Override
    public void onBackPressed()
    {
        customToolbar.setTitle(R.string.cut_operation);

        //WEBVIEW
        View layoutWebview = mView.findViewById(R.id.layoutWebview);
        if(layoutWebview != null && layoutWebview.getVisibility() == View.VISIBLE)
        {
            layoutWebview.setVisibility(View.GONE);
            return;
        }
        //SAMPLE IMAGE
        if(layoutSampleImage != null && layoutSampleImage.getVisibility() == View.VISIBLE)
        {
            layoutSampleImage.setVisibility(View.GONE);
            return;
        }
        //CAMPAIGN
        if(layoutCampaign != null && layoutCampaign.getVisibility() == View.VISIBLE)
        {
            setCampaignOnBackPressed();
            layoutCampaign.setVisibility(View.GONE);
            return;
        }
        //Scan Screen
        if(comeBackFromScanScreen())
            return;

        if(!mView.findViewById(R.id.btnLoad).isEnabled())
        {
            unloadMat(true);
        }
        else
            goBack();
    }

    /**
     * Clears cutting and the listener before popping this fragment off the back stack.
     */
    private void goBack()
    {
        cutting = false;
        BackPressed.instance().removeListener(this);

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null)
        {
            try
            {
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                fm.popBackStack();
            }
            catch (Exception e)
            { }
        }
    }

    @Override
    public String getITag()
    {
        return CutScreenFragment.class.getName();
    }

    /**
     * Restarts the idle timer: any pending timeout is removed before a new 300000 ms one is
     * posted, so only the latest action counts.
     */
    private void waitForMainScreen()
    {
        removeCallbackGotoMainScreen();
        gotoMainScreenHandler.postDelayed(gotoMainScreenRunnable, 300000);
    }

    private void removeCallbackGotoMainScreen()
    {
        gotoMainScreenHandler.removeCallbacks(gotoMainScreenRunnable);
    }

    /**
     * Hides the status bar when the argument has no text.
     */
    void SetStatusBarText(String statusBarTxt)
    {
        statusBarTV = (TextView) mView.findViewById(R.id.tab_status_bar_text);
        if (statusBarTxt != null)
        {
            statusBarTV.setText(statusBarTxt);
        }
        else
        {
            statusBarTV.setVisibility(View.GONE);
        }
    }

    /**
     * Gray marks a USB or Bluetooth link that is not yet confirmed or has been lost, and blue a
     * live Bluetooth connection. Failures, for example on a detached fragment, leave the icon as
     * it was.
     */
    void DeviceIcon(GoogleMaterial.Icon icon, int color)
    {
        try
        {
            IconicsDrawable iconD = new IconicsDrawable(getActivity())
                    .icon(icon)
                    .color(color)
                    .sizeDp(32);
            deviceIndicator.setImageDrawable(iconD);
            deviceIndicator.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Last step of the barcode path: it stores the decrypted bytes as pattern_data and reruns
     * initUi, which enables Cut in FLOW3.
     */
    private final I_MyAPI OnRequestDecryptData = new I_MyAPI()
    {
        @Override
        public <T> void onResult(T originalData)
        {
            pattern_data = (byte[]) originalData;
            initUi();
        }

        @Override
        public void onError(String error)
        {
            try
            {
                Utils.errorAlert(getActivity(), getString(R.string.download_failed));
            }
            catch (Exception ignore)
            { }
        }
    };

}

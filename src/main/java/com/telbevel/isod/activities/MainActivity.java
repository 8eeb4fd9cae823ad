/*
 * Hosts the main screen: it builds a full navigation drawer and a mini drawer from the logged-in
 * user's profiles and stored feature flags, and a crossfader switches between the two. It swaps
 * screens into either the main content area or a full-screen container. Callbacks registered on
 * MyAPI let server-side changes reselect home, edit the drawer or restart the activity. Bluetooth
 * traffic goes through a BluetoothControlFragment found by tag; messages reach the cut screen when
 * it is shown, and otherwise drive charge or data-transfer commands, which are queued until a link
 * exists. Timers poll server liveness to move between offline and online modes, and usage history
 * is synced in repeated slots before logout or warranty registration.
 */
package com.telbevel.isod.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.crossfader.util.UIUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.bluetooth.BluetoothService;
import com.telbevel.isod.fragments.BluetoothControlFragment;
import com.telbevel.isod.fragments.CutScreenFragment;
import com.telbevel.isod.fragments.CutTypeFragment;
import com.telbevel.isod.fragments.DeviceConfigFragment;
import com.telbevel.isod.fragments.FeedbackFragment;
import com.telbevel.isod.fragments.FixturesTabs;
import com.telbevel.isod.fragments.GettingStartedFragment;
import com.telbevel.isod.fragments.LanguageFragment;
import com.telbevel.isod.fragments.OfflineOnlineVV;
import com.telbevel.isod.fragments.ProductDetailFragment;
import com.telbevel.isod.fragments.ProductOptionsFragment;
import com.telbevel.isod.fragments.RequestDeviceFragmentQRCode;
import com.telbevel.isod.fragments.RequestTrainingFragment;
import com.telbevel.isod.fragments.ValidationFragment;
import com.telbevel.isod.fragments.VimeoListFragment;
import com.telbevel.isod.fragments.WebViewFragment;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.models.CampaignManager;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.DesignAndMaterial;
import com.telbevel.isod.models.LoginResponse;
import com.telbevel.isod.models.MaterialAndPatternResponse;
import com.telbevel.isod.models.MaterialPopupManager;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.models.StatusBarItem;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.models.offline.OfflineTime;
import com.telbevel.isod.models.offline.UsageHistoryTime;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.NetworkStateReceiver;
import com.telbevel.isod.utils.BackPressed;
import com.telbevel.isod.utils.CrossfadeWrapper;
import com.telbevel.isod.utils.CustomToolbar;
import com.telbevel.isod.utils.UsbHostDiagnosticInstaller;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Receives drawer clicks, connectivity changes and Bluetooth calls from the control fragment and
 * the cut screen.
 */
public class MainActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener, BluetoothControlFragment.BluetoothCallbackListener,
        CutScreenFragment.BluetoothControlListener {

    /**
     * Number of usage-history slots the last sync reply reported as remaining. syncAllUsageHistory
     * keeps looping while it is above zero. It is written by the request callbacks and read by the
     * background sync thread.
     */
    private int slotCount;
    /**
     * apiRunning is set before each sync request and cleared by whichever callback fires, so the
     * sync thread can wait on it. syncError ends the loop after a failed or server-down reply.
     */
    private boolean apiRunning, syncError;
    public String searchString = "";
    AlertDialog progressDialog = null;
    private AccountHeader headerResult = null;
    /**
     * The full drawer. Its item identifiers (1 home, 2 language, 6 Bluetooth assist, 15 device
     * config, 17 firmware, 18 training, 19 warranty) are what onItemClick switches on and what
     * setSelection and removeItem use.
     */
    private Drawer result = null;
    /**
     * Last screen chosen by a drawer click or by the warranty flow. It stays null after clicks
     * that open no screen.
     */
    private Fragment fragment;
    private CustomToolbar customToolbar;
    private NetworkStateReceiver networkStateReceiver;
    private MiniDrawer miniResult = null;
    private Crossfader crossFader;
    /**
     * The liveness-polling timer shared by networkAvailable, ShowOfflineMode, networkUnavailable
     * and onStop. Each starter cancels the old one first, so only one MyTimerTask schedule runs at
     * a time.
     */
    private Timer timer;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Identifier of the last clicked drawer item, -1 before any click.
     */
    private int currentMenuIndex = -1;

    /**
     * Static flag read by backPressedAndShowHome. When it is set, clearing the back stack also
     * opens the Bluetooth assist screen, and showGettingStarted resets it.
     */
    public static boolean showConnectivity = false;

    private OfflineOnlineVV offlineOnlineVV;
    /**
     * Built by setDrawerItems before the drawer exists. Its size also tells the online menu from
     * the offline one in the training listener.
     */
    private ArrayList<IDrawerItem> drawerItems = new ArrayList<>();
    TextView offlineTimer;
    /**
     * Offline start in seconds since the epoch, taken from the oldest stored usage history time.
     * getRemainingTime compares it with the current time in seconds.
     */
    private long offlineStartTime = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The two machine modes a battery command can select.
     */
    private enum MachineMode { CHARGE, DATA_TRANSFER }
    /**
     * Mode last sent to the machine. It starts as DATA_TRANSFER and changes only when a command is
     * actually written.
     */
    private MachineMode machineMode = MachineMode.DATA_TRANSFER;
    /**
     * Command strings sent over Bluetooth. They are compared with equals to tell which mode a sent
     * string selects.
     */
    private final String CHARGE_MODE = "BD:100,15,20;";
    private final String DATA_TRANSFER_MODE = "BD:100,15,10;";
    /**
     * commandPending and pendingCommand hold a single queued mode command, so a newer queued
     * command replaces the older one.
     */
    private boolean commandPending = false;
    private String pendingCommand = DATA_TRANSFER_MODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setApplicationLocale();
        // The theme has to be set before setContentView for the inflated views to use it. Offline
        // mode uses its own colours and skips the online-only miscut and warranty list requests,
        // whose empty callbacks ignore the replies.
        if (MyAPI.IsOfflineMode()) {
            setTheme(R.style.AppBaseTheme_ThemeOffline);
        } else {
            setTheme(R.style.AppBaseTheme_AppTheme);
            // fetch miscuts
            MyAPI.requestStringItemArray(this, MyAPI.MIS_CUT, new I_MyAPI() {});
            // fetch warranties
            MyAPI.requestStringItemArray(this, MyAPI.WARRANTY, new I_MyAPI() {});
        }
        // The locale set just above is already applied when this layout inflates.
        setContentView(R.layout.activity_main_custom);
        MyApplication.applyHideKeyboardSystem(findViewById(R.id.include));
        MyApplication.applyHideKeyboardSystem(findViewById(R.id.crossfade_content));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Tags crash reports with the store ID when a user is logged in.
        if (MyAPI.userInf() != null) {
            FirebaseCrashlytics.getInstance().setUserId(MyAPI.userInf().storeID);
        }
        try {
            // Any failure here is swallowed so startup continues.
            UsbHostDiagnosticInstaller.installUsbHost(this);
        } catch (Exception x){}
        customToolbar = new CustomToolbar(this);

        String version = "";
        // The custom toolbar becomes the action bar before setToolbar wires its buttons.
        setSupportActionBar(customToolbar.getToolbar());
        setToolbar(customToolbar);
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            Resources resources = getResources();
            // version becomes the formatted version label, or stays empty if the package lookup
            // fails. It is shown later as a non-selectable drawer row.
            version = version + String.format(getString(R.string.version_code), info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LoginResponse userInfo = MyAPI.userInf();

        // Without a logged-in user the method stops here, so no drawer, crossfader, MyAPI
        // listener, Bluetooth fragment or server check is set up.
        if (MyAPI.userInf() == null) {
            return;
        }

        ArrayList<IProfile> profiles;
        // Each store user becomes a profile whose identifier is the numeric userID. A non-numeric
        // userID makes parseInt throw.
        if (userInfo.users != null && userInfo.users.length != 0) {
            profiles = new ArrayList<>(MyAPI.userInf().users.length);
            for (LoginResponse.StoreUser storeUser : userInfo.users) {
                profiles.add(new ProfileDrawerItem().withName(userInfo.storeID)
                                                    .withEmail(storeUser.firstName + " " + storeUser.lastName)
                                                    .withIcon(GoogleMaterial.Icon.gmd_account_circle)
                                                    .withIdentifier(Integer.parseInt(storeUser.userID))
                );
            }
            // "0" means no user has been chosen yet, so the first store user becomes the selected
            // one. The later setActiveProfile call relies on this to find a real profile.
            if (userInfo.selectedUserID.equals("0")) {
                userInfo.selectedUserID = MyAPI.userInf().users[0].userID;
            }
        } else {
            // With no user list, a single store profile with identifier 0 is shown, which matches
            // a selectedUserID of "0".
            profiles = new ArrayList<>(1);
            profiles.add(new ProfileDrawerItem().withName(userInfo.storeID)
                                                .withIcon(GoogleMaterial.Icon.gmd_account_circle)
                                                .withIdentifier(0));
        }

        // Header with one profile per store user. The saved instance restores the chosen profile
        // after recreation.
        headerResult = new AccountHeaderBuilder().withActivity(this)
                                                .withHeaderBackground(MyAPI.IsOfflineMode() ? R.color.offlineColorPrimary : R.color.colorPrimary)
                                                .withDividerBelowHeader(true).withProfiles(profiles)
                                                .withSelectionListEnabledForSingleProfile(false)
                                                .withSavedInstance(savedInstanceState)
                                                .withProfileImagesVisible(true)
                                                .withOnlySmallProfileImagesVisible(true)
                                                .withProfileImagesClickable(true)
                                                .withPaddingBelowHeader(false)
                                                .withDividerBelowHeader(false).withTranslucentStatusBar(false)
                                                .withOnAccountHeaderListener((view, profile, currentProfile) -> {
                                                // Switching profile records the chosen user ID.
                                                // Returning false leaves the header to carry on with
                                                // its own handling.
                                                MyAPI.userInf().setSelectedUserID(String.valueOf(profile.getIdentifier()));
                                                return false;
                                                })
                                                .withCompactStyle(true)
                                                .build();
        // Set drawer items for home screen
        setDrawerItems(version);

        //Create the drawer
         result = new DrawerBuilder().withActivity(this)
                                            .withToolbar(customToolbar.getToolbar())
                                            .withAccountHeader(headerResult)
                                            .withTranslucentStatusBar(false)
                                            .withOnDrawerItemClickListener(this)
                                            .withGenerateMiniDrawer(true)
                                            .withSavedInstance(savedInstanceState)
                                            .withShowDrawerOnFirstLaunch(true).buildView();

        // Items are inserted after the drawer is built, at positions 1 upward, in the order
        // setDrawerItems created them.
        for(int i=0; i<drawerItems.size(); i++) {
            result.addItemAtPosition(drawerItems.get(i), i+1);
        }
        // The mini drawer is generated from the full drawer and reacts to profile clicks. The
        // crossfader shows the full drawer at 246 dp or the mini one at 72 dp.
        miniResult = result.getMiniDrawer();
        //configure the mini drawer
        miniResult.withEnableProfileClick(true);
        //define maxDrawerWidth
        final int firstWidth = (int) UIUtils.convertDpToPixel(246, this);
        //main and mini width together for the second section
        final int secondWidth = (int) UIUtils.convertDpToPixel(72, this);

        //create the CrossFader
        crossFader = new Crossfader<>()
                .withContent(findViewById(R.id.crossfade_content))
                .withFirst(result.getSlider(), firstWidth)
                .withSecond(miniResult.build(this), secondWidth)
                .withPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View view, float v) {

                    }

                    // The hamburger icon follows the panel: the open icon while it is expanded,
                    // the plain icon once it collapses.
                    @Override
                    public void onPanelOpened(View view) {
                        customToolbar.getHamburgerBtn().setImageResource(R.drawable.ic_menu_open_white_24dp);
                    }

                    @Override
                    public void onPanelClosed(View view) {
                        customToolbar.getHamburgerBtn().setImageResource(R.drawable.ic_menu_white_24dp);
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();

        //define the crossfader to be used with the miniDrawer. This is required to be able to automatically toggle open / close
        miniResult.withCrossFader(new CrossfadeWrapper(crossFader));
        // Shadows on both edges of the sliding pane, then one crossFade call toggles the drawer
        // width at startup.
        crossFader.getCrossFadeSlidingPaneLayout().setShadowResourceLeft(R.drawable.material_drawer_shadow_left);
        crossFader.getCrossFadeSlidingPaneLayout().setShadowResourceRight(R.drawable.material_drawer_shadow_right);
        crossFader.crossFade();

        // Activates the profile whose identifier equals the selected user ID. parseLong needs that
        // ID to be numeric.
        headerResult.setActiveProfile(Long.parseLong(userInfo.selectedUserID));

        // New data from the server refreshes the offline device list and reselects home in both
        // drawers.
        MyAPI.setOnNewData(value -> {
            MyAPI.getOfflineDevicesLite(this, new I_MyAPI() {});
            result.setSelection(1L);
            miniResult.setSelection(1L);
        });


        // An inactive store syncs usage history first, then shows the server's message in a logout
        // dialog that has no cancel button.
        MyAPI.setOnStoreInactive(this::syncUsageHistoryAndLogout);

        // Cleared so that a firmware version from an earlier connection is not shown.
        // showMachineInfo adds the drawer row once a version is set.
        MyAPI.setCurrentFirmwareVersion("");
        // A cutter type change shows device configuration full screen, and a choice made there
        // restarts the activity.
        MyAPI.setOnCutterTypeChange(result -> showDeviceConfigFullScreen());
        MyAPI.setOnFlipFoldChange(result->MyAPI.flipFoldDevices(this));
        MyAPI.setOnCampaignChange(campaignIDs -> {
            CampaignManager cM = CampaignManager.getObject();
            // Campaigns are fetched only when updateCampaignIDs reports a change.
            if (cM.updateCampaignIDs(campaignIDs)) cM.getCampaigns(this);
            else Log.d("campaigns", "Not Found");
        });
        // The popup timestamp goes to MaterialPopupManager, which decides what to do with it.
        MyAPI.setOnMaterialPopup(newTimeStamp -> {
            MaterialPopupManager materialPopupManager = MaterialPopupManager.getObject();
            materialPopupManager.updateTimeStamp(MainActivity.this, newTimeStamp);
        });
        MyAPI.setOnTrainingChange(training -> {
            // The offline menu holds at most five items and the online menu at least twelve, so
            // this size check limits training changes to the online menu.
            if (drawerItems.size()<=7) return;
            IDrawerItem trainingDI = result.getDrawerItem(18L);
            // "1" adds the training item at drawer position 9 if it is absent, and "0" removes it.
            // Any other value changes nothing.
            if (trainingDI==null && training.equals("1")) {
                result.addItemAtPosition(new PrimaryDrawerItem().withName(R.string.request_training)
                                                                .withIcon(R.drawable.ic_baseline_support_agent_24)
                                                                .withIconTintingEnabled(true)
                                                                .withIdentifier(18), 9);
            }else if (training.equals("0")){
                this.result.removeItem(18L);
            }
        });
        // A main menu change restarts the activity, so onCreate builds the drawer again.
        MyAPI.mainMenuChange(result->restartApp());

        // Changed cut type data reselects home in both drawers so the home screen reflects it.
        MyAPI.setOnCutTypeDataChanged(changed -> {
            result.setSelection(1L);
            miniResult.setSelection(1L);
        });

        // When the stored key is empty and the device brand and release match, a one-time warning
        // appears; dismissing it stores the key and sets the Bluetooth option to false. In every
        // other case, including later launches on that device, the option is stored as true.
        if (Utils.getString("6.0.1 Bluetooth Error").equals("") && Build.BRAND.toLowerCase().contains("allwinner") && Build.VERSION.RELEASE.equals("6.0.1")) {
            Utils.createDialog(this, -1, getResources().getString(R.string.bluetooth_601_error),
                                dialog -> {
                                    Utils.putString("6.0.1 Bluetooth Error", "false");
                                    Utils.putString("bluetoothOptionKey", Boolean.toString(false));
                                },
                                null).show();
        } else {
            Utils.putString("bluetoothOptionKey", Boolean.toString(true));
        }
        // A launch intent carrying a "data" bundle opens its URL in the feedback screen.
        if (getIntent() != null) {
            openBrowser(getIntent());
        }

        // show offline timer when in offline mode
        offlineTimer = (TextView) findViewById(R.id.offlineTimer);
        // Offline mode shows a countdown based on the oldest stored usage history time. The
        // database is read on a background thread, and each minute's text update is posted to the
        // UI thread. With no such record the timer text is never set.
        if (MyAPI.IsOfflineMode()) {
            offlineTimer.setVisibility(View.VISIBLE);
            new Thread(() -> {
                AppDatabase db = AppDatabase.getAppDatabase();
                UsageHistoryTime UHT = db.usageHistoryTimeDAO().getOldestIErrorUHT();
                if (UHT != null) {
                    offlineStartTime = UHT.offlineStart;
                    new Timer().scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> offlineTimer.setText(getRemainingTime(offlineStartTime)));
                        }
                    }, 0, 60000);
                }
            }).start();
        }

        // With no USB cutter attached and Bluetooth present but switched off, the Bluetooth assist
        // screen opens first. Otherwise home is selected, including on devices without a Bluetooth
        // adapter.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isUSBConnected = isUSBConnected();
        if (!isUSBConnected && bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            showGettingStarted();
        } else {
            result.setSelection(1L);
            miniResult.setSelection(1L);
        }

        // The Bluetooth control fragment is added only without a USB cutter and only on a fresh
        // start. After recreation the fragment manager restores the tagged fragment itself.
        if (!isUSBConnected && savedInstanceState == null) {
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            BluetoothControlFragment fragment = new BluetoothControlFragment();
            fTransaction.replace(R.id.frameLayoutBluetooth, fragment, Constants.BLUETOOTH_CONTROL_TAG);
            fTransaction.commit();
        }

        // server check: its flags reach the listeners set above
        if (!MyAPI.IsOfflineMode()) MyAPI.checkLatestAppAndDownload(this, false, true, new I_MyAPI() {});
    }


    /**
     * Fills drawerItems with the offline or online menu, using the identifiers onItemClick
     * handles. Items 4, 7, 8 and 16 are not selectable, so they never stay highlighted. Device
     * configuration appears only when the user supports more than one cutter.
     */
    private void setDrawerItems(String version){
        // Set drawer items
        if (MyAPI.IsOfflineMode()) {
            // Offline login drawer items
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.home).withIcon(GoogleMaterial.Icon.gmd_home).withIdentifier(1));

            // userInf is non-null here because onCreate returns earlier without a user.
            LoginResponse userInf = MyAPI.userInf();
            if(userInf.supportedCutters != null && userInf.supportedCutters.size() > 1) {
                drawerItems.add(new PrimaryDrawerItem().withName(R.string.device_config)
                        .withIcon(GoogleMaterial.Icon.gmd_settings)
                        .withIdentifier(15).withSelectable(true));
            }

            // The offline menu ends with Bluetooth assist and two info rows for version and
            // machine, and has no logout or online-only entries.
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.bluetooth_assist)
                                                .withIcon(GoogleMaterial.Icon.gmd_bluetooth).withIdentifier(6));
            drawerItems.add(new PrimaryDrawerItem().withName(version).withIdentifier(8).withSelectable(false));
            drawerItems.add(new PrimaryDrawerItem().withName(getString(R.string.machine) + " " + getString(MyApplication.currentMachineName())).withIdentifier(16).withSelectable(false));

        }else {
            // Online login drawer items
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.home).withIcon(GoogleMaterial.Icon.gmd_home).withIdentifier(1));

            LoginResponse userInf = MyAPI.userInf();
            if(userInf.supportedCutters != null && userInf.supportedCutters.size() > 1) {
                drawerItems.add(new PrimaryDrawerItem().withName(R.string.device_config)
                        .withIcon(GoogleMaterial.Icon.gmd_settings)
                        .withIdentifier(15).withSelectable(true));
            }

            drawerItems.add(new PrimaryDrawerItem().withName(R.string.language).withIcon(GoogleMaterial.Icon.gmd_language).withIdentifier(2));
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.bluetooth_assist)
                                                .withIcon(GoogleMaterial.Icon.gmd_bluetooth).withIdentifier(6));
            // Leaderboard, training and warranty registration entries depend on flags stored as
            // strings, and are shown only for "1".
            if (Utils.getString("showLeaderboard").equals("1")) {
                drawerItems.add(new PrimaryDrawerItem().withName(R.string.leaderboard)
                        .withIcon(R.drawable.trophy_24px)
                        .withIdentifier(13));
            }
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.store_reports)
                                                .withIcon(R.drawable.ic_analytics_white_24dp).withIconTintingEnabled(true)
                                                .withIdentifier(12));
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.request_device)
                                                .withIcon(GoogleMaterial.Icon.gmd_devices).withIdentifier(3));
            // The training entry can later be added or removed by the training listener in
            // onCreate.
            if (Utils.getString("training").equals("1")) {
                drawerItems.add(new PrimaryDrawerItem().withName(R.string.request_training)
                        .withIcon(R.drawable.ic_baseline_support_agent_24)
                        .withIconTintingEnabled(true)
                        .withIdentifier(18));
            }
            if (Utils.getString("showWarrantyRegistration").equals("1")) {
                drawerItems.add(new PrimaryDrawerItem().withName(R.string.warranty_registration)
                        .withIcon(R.drawable.baseline_history_24)
                        .withIconTintingEnabled(true)
                        .withIdentifier(19));
            }
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.live_support)
                                                .withIcon(R.drawable.ic_contact_support_white_24dp).withIconTintingEnabled(true)
                                                .withIdentifier(4).withSelectable(false));

            drawerItems.add(new PrimaryDrawerItem().withName(R.string.video_guide).withIcon(GoogleMaterial.Icon.gmd_video_library).withIdentifier(5));
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.feedback).withIcon(GoogleMaterial.Icon.gmd_feedback).withIdentifier(9));
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.status).withIcon(GoogleMaterial.Icon.gmd_notifications).withIdentifier(10));
            drawerItems.add(new PrimaryDrawerItem().withName(R.string.logout).withIcon(GoogleMaterial.Icon.gmd_exit_to_app).withIdentifier(7).withSelectable(false));
            drawerItems.add(new PrimaryDrawerItem().withName(version).withIdentifier(8).withSelectable(false));
            // The machine row shows the name of the currently selected machine, as information
            // only.
            drawerItems.add(new PrimaryDrawerItem().withName(getString(R.string.machine) + " " + getString(MyApplication.currentMachineName())).withIdentifier(16).withSelectable(false));
        }
    }

    /**
     * Adds a firmware row with identifier 17 at the end of the drawer the first time a version is
     * known, and renames that row on later calls. An empty version leaves the drawer unchanged.
     */
    public void showMachineInfo() {
        String machineInfo = MyAPI.getCurrentFirmwareVersion();
        if (machineInfo.isEmpty()) return;
        IDrawerItem machineDI = result.getDrawerItem(17L);
        if (machineDI==null) {
            result.addItem(new PrimaryDrawerItem().withName(getString(R.string.firmware) + " " + machineInfo).withIdentifier(17).withSelectable(false));
        }else {
            PrimaryDrawerItem pdi = (PrimaryDrawerItem) machineDI;

            pdi.withName(getString(R.string.firmware) + " " + machineInfo);
            result.updateItem(pdi);
        }
    }

    /**
     * Counts down a 1440-minute (24-hour) window from offlineStart, which is in seconds. Example:
     * 90 minutes after the start, 1440 - 90 = 1350 minutes remain, shown as 22:30. Past the window
     * the value is clamped and stays at 00:00.
     */
    private String getRemainingTime(long offlineStart) {
        final long expiryMinutes = 1440;
        long diffInMinutes = TimeUnit.SECONDS.toMinutes((System.currentTimeMillis() / 1000) - offlineStart);
        // show times in minutes remaining
        long remainingMinutes = Math.max(0, expiryMinutes - diffInMinutes);
        return String.format(getString(R.string.remaining_time) + ": %02d:%02d", remainingMinutes / 60, remainingMinutes % 60);
    }

    /**
     * Shows the blade reminder only when BladeReminder says it is due. The positive button records
     * a blade change and the negative one postpones the reminder. Failures while building the
     * dialog are ignored.
     */
    public void showBladeExpiresAlert() {
        BladeReminder bladeReminder = BladeReminder.getObject();
        if (!bladeReminder.doRemindNow()) return;
        try {
            String message = getResources().getString(R.string.reminder_message) + "\n\n" + getResources().getString(R.string.reminder_message1);
            Utils.createDialog(this, -1, message, dialog -> bladeReminder.bladeChanged(), dialog -> bladeReminder.remindMeLater(), R.string.reminder_pos, R.string.reminder_neg).show();
        }catch (Exception x){}
    }


    /**
     * An intent delivered to the running activity is handled the same way as a launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            openBrowser(intent);
        }
        super.onNewIntent(intent);
    }

    /**
     * Only intents with a "data" bundle extra open a screen: the bundle's "url" goes to a
     * FeedbackFragment that replaces the main content. The commit allows state loss because an
     * intent can arrive after state has been saved.
     */
    private void openBrowser(Intent intent) {
        Fragment intentFragment = null;
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
            }
            Log.e("bundle data", bundle != null ? bundle.toString() : "");
        }
        if (bundle != null) {
            intentFragment = FeedbackFragment.newInstance("Feedback", bundle.getString("url"));
        }
        if (intentFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.crossfade_content, intentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Selecting identifier 1 goes through onItemClick like a drawer click.
     */
    public void showHome() {
        result.setSelection(1L);
    }


    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        if (drawerItem != null) {
            fragment = null;
            currentMenuIndex = (int)drawerItem.getIdentifier();

            switch (currentMenuIndex) {
                case 1:
                    setFixturesTab();
                    break;
                case 2:
                    // Choosing a language or a device configuration finishes and relaunches the
                    // activity, so onCreate applies the new setting from the start.
                    fragment = LanguageFragment.getFragment(result -> {
                        finish();
                        startActivity(getIntent());
                    });
                    SetTitle(getString(R.string.language));
                    break;
                case 3:
                    fragment = new RequestDeviceFragmentQRCode();
                    break;
                case 4:
                    // Opens live support through MyApplication without replacing the content.
                    MyApplication.startIntercom();
                    break;
                case 5:
                    SetTitle(getString(R.string.video_guide));
                    fragment = new VimeoListFragment();
                    break;
                case 6:
                    fragment = new GettingStartedFragment();
                    break;
                case 7:
                    // Logout asks for confirmation, then syncs usage history before leaving.
                    logoutByUser();
                    break;
                case 9:
                    fragment = new FeedbackFragment();
                    break;
                case 10:
                    fragment = WebViewFragment.init("https://status.cutter-portal.example/");
                    SetTitle(getString(R.string.status));
                    break;
                case 12:
                    fragment = WebViewFragment.initForStoreReports();
                    SetTitle(getString(R.string.store_reports));
                    break;
                case 13:
                    fragment = WebViewFragment.initForLeaderboardReports();
                    SetTitle(getString(R.string.leaderboard));
                    break;
                case 15:
                    fragment = DeviceConfigFragment.getFragment(result -> {
                        finish();
                        startActivity(getIntent());
                    }, true);
                    SetTitle(getString(R.string.device_config));
                    break;
                case 18:
                    fragment = new RequestTrainingFragment();
                    break;
                case 19:
                    // Warranty registration opens only after the usage history sync succeeds, so
                    // its screen is committed later from the sync callback.
                    syncUsageHistoryAndShowWarrantyRegistration();
                    break;
            }
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.crossfade_content, fragment).commitAllowingStateLoss();
        }

        return false;
    }

    /**
     * Device configuration fills the full-screen container with no back stack entry, and a choice
     * made there restarts the activity.
     */
    private void showDeviceConfigFullScreen() {
        setUpFragmentFullScreen(DeviceConfigFragment.getFragment(result -> restartApp()), false);
    }

    private void setFixturesTab() {
        fragment = new FixturesTabs();
        getSupportFragmentManager().beginTransaction().replace(R.id.crossfade_content, fragment).commitAllowingStateLoss();
    }

    /**
     * Reads the battery once. ACTION_BATTERY_CHANGED is a sticky broadcast, so registering
     * delivers the current state, and the receiver unregisters itself on that first delivery.
     */
    public void batteryLevel() {
        BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1;
                // The percentage comes from level and scale; for example, level 45 with scale 100
                // gives 45. Missing extras leave -1, which falls into the low-battery branch
                // below.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }
                customToolbar.getBatteryText().setText(level+"%");
                customToolbar.getBatteryBtn().setImageResource(R.drawable.ic_baseline_battery_charging_full_24);
                // At 15% or below the machine is switched to charge mode. At 99% or above it goes
                // back to data transfer, but only if charge mode was the last mode sent. Between
                // the two, nothing is sent.
                if (level <= 15) { // Switch to Charge Mode
                    customToolbar.getBatteryBtn().setImageResource(R.drawable.ic_baseline_battery_alert_24);
                    sendChargeCommand(CHARGE_MODE);
                } else if (level >= 99 && machineMode == MachineMode.CHARGE) { // Switch to Data Transfer Mode
                    sendChargeCommand(DATA_TRANSFER_MODE);
                }
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    /**
     * Plays the video in VideoPlayerActivity, passing the URL as the "url" extra.
     */
    public void showVideo(String videoUrl) {
        Intent videoPlayer = new Intent(this, VideoPlayerActivity.class);
        videoPlayer.putExtra("url", Uri.parse(videoUrl).toString());
        startActivity(videoPlayer);
    }

    /**
     * Shows a logout dialog with the given message, where the positive button logs out. With
     * cancelButton false the cancel resource is -1 and no cancel handler is set, so the user can
     * only log out.
     */
    private void logout(boolean cancelButton, String logoutMsg) {
        try{
            IOnItemClick click1 = (IOnItemClick<String>) item -> logoutAndGOTOLogin();
            IOnItemClick click2 = cancelButton ? (IOnItemClick<String>) item -> {} : null;
            int rescancel = cancelButton ?   R.string.cancel :  -1;
            Utils.createDialog (this, -1, logoutMsg, click1, click2,R.string.logout, rescancel).show();
        }catch (Exception ex){}
    }

    /**
     * Sends the logout request without waiting for its reply, then opens the login screen and
     * closes this activity.
     */
    private void logoutAndGOTOLogin() {
        MyAPI.requestLogoutResponse(this, new I_MyAPI() {
            @Override
            public void OnLoginResponse(ResponseBasic loginResponse) {}
        });
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Confirming syncs usage history and then logs out. Cancelling does nothing.
     */
    private void logoutByUser () {
        try{
            Utils.createDialog (this, -1, getString(R.string.logout_prompt), dialog -> syncUsageHistoryAndLogout(null), dialog -> { }, R.string.logout, R.string.cancel).show();
        }catch (Exception ex){}
    }

    /**
     * Syncs all pending usage history behind a progress dialog before logging out. With a message,
     * a logout dialog without cancel shows it; with null, logout happens at once. On a sync error
     * the dialog only closes and the user stays logged in.
     */
    private void syncUsageHistoryAndLogout(String logoutMsg) {
        AlertDialog alertDialog = Utils.showProgressDialog (this, getString(R.string.syncing_data));
        try{
            alertDialog.show();
            syncAllUsageHistory(new I_MyAPI() {
                                @Override
                                public void onResult(String s) {
                                    try{
                                        alertDialog.dismiss();
                                        if (logoutMsg != null) {
                                            logout(false, logoutMsg);
                                        } else {
                                            logoutAndGOTOLogin();
                                        }
                                    }catch (Exception x){}
                                }

                                @Override
                                public void onError(String err) {
                                    alertDialog.dismiss();
                                }
            });
        }catch(Exception ex){}
    }

    /**
     * Runs the same sync, then opens the previous cuts page in a web view under the warranty
     * registration title. A failed sync only closes the progress dialog.
     */
    private void syncUsageHistoryAndShowWarrantyRegistration() {
        AlertDialog alertDialog = Utils.showProgressDialog (this, getString(R.string.sync_alert_title));
        try{
            alertDialog.show();
            syncAllUsageHistory(new I_MyAPI() {
                @Override
                public void onResult(String s) {
                    try{
                        alertDialog.dismiss();
                        fragment = WebViewFragment.init(com.telbevel.isod.network.MyAPI.getPreviousCutsURL());
                        SetTitle(getString(R.string.warranty_registration));
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.crossfade_content, fragment).commitAllowingStateLoss();
                        }
                    }catch (Exception x){}
                }

                @Override
                public void onError(String err) {
                    alertDialog.dismiss();
                }
            });
        }catch(Exception ex){}
    }

    /**
     * Replaces the main content and hides the full-screen container, so a screen shown there stops
     * covering it. Nothing is committed once the activity is finishing. commitAllowingStateLoss
     * avoids the exception a normal commit throws after state has been saved.
     */
    public void setUpFragment(Fragment fragment, boolean addToBackStack){
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.crossfade_content, fragment);
        findViewById(R.id.frameLayoutSearch).setVisibility(View.GONE);
        if(addToBackStack)
            fragmentTransaction.addToBackStack(null);
        if(!isFinishing()){
            try{
                fragmentTransaction.commitAllowingStateLoss();
            }catch(Exception e){}
        }
    }

    /**
     * Full-screen variant with an empty tag.
     */
    public void setUpFragmentFullScreen(Fragment fragment, boolean addToBackStack){
        setUpFragmentFullScreen(fragment, addToBackStack, "");
    }

    /**
     * Uses the full-screen container. The tag lets the cut screen be found later by
     * Constants.CUT_SCREEN_TAG.
     */
    public void setUpFragmentFullScreen(Fragment fragment, boolean addToBackStack, String tag){
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutSearch, fragment, tag);
        // The container is made visible so it covers the main content until setUpFragment hides it
        // again.
        findViewById(R.id.frameLayoutSearch).setVisibility(View.VISIBLE);
        if(addToBackStack)
            fragmentTransaction.addToBackStack(null);
        if(!isFinishing()){
            try{
                fragmentTransaction.commitAllowingStateLoss();
            }catch(Exception e){}
        }
    }

    /**
     * Product detail and options screens go on the back stack, so Back returns to the screen that
     * opened them.
     */
    public void setUpProductDetailFragment(ProductModel productModel, MaterialAndPatternResponse blankAndPatterns, StatusBarItem statusBarItem){
        setUpFragment(ProductDetailFragment.getInstance(productModel, blankAndPatterns, statusBarItem), true);
    }

    public void setUpProductOptionsFragment(ProductModel productModel, DesignAndMaterial designAndMaterial, StatusBarItem statusBarItem){
        setUpFragment(ProductOptionsFragment.getInstance(productModel, designAndMaterial, statusBarItem), true);
    }

    /**
     * The cut type screen appears only when showCutType is "1", the current CutInfo has no status
     * bar item, and either precut is on or the recut count is 1 with miscut or warranty enabled
     * (both default to "1"). Example: showCutType "1", recut count 1 and other defaults open
     * CutTypeFragment. A null CutInfo, or a recut count of 2 without precut, goes straight to
     * validation.
     */
    public void gotoCutTypeScreen(Bundle bundle){
        CutInfo cutInfo = CutInfo.getObject();
        boolean isMiscutWarrantyAvailable, noMiscutWarrantyFromTab=false;
        if (cutInfo!=null && cutInfo.getStatusBarItem()==null) noMiscutWarrantyFromTab = true;
        int reCutCount = Utils.getInt("reCutKey");
        boolean showMiscutTab = (Utils.getString("miscut", "1").equals("1") && reCutCount == 1);
        boolean showWarrantyTab = (Utils.getString("warranty", "1").equals("1") && reCutCount == 1);
        isMiscutWarrantyAvailable = showMiscutTab || showWarrantyTab;
        boolean alwaysShowCutType = Utils.getString("showCutType", "0").equals("1");
        boolean showPreCut = Utils.getString("showPreCut", "0").equals("1");
        if (alwaysShowCutType && noMiscutWarrantyFromTab && (isMiscutWarrantyAvailable || showPreCut)) {
            setUpFragment(CutTypeFragment.getInstance(bundle), true);
        }else {
            gotoValidationScreen(bundle);
        }
    }

    /**
     * Flow 3 uses the full-screen cut screen, tagged so that Bluetooth messages and network events
     * can find it. Other flows use the validation screen in the main content.
     */
    public void gotoValidationScreen(Bundle bundle){
        if (MyApplication.flow() == Constants.FLOW_3) {
            setUpFragmentFullScreen(CutScreenFragment.getInstance(bundle), true, Constants.CUT_SCREEN_TAG);
        } else {
            setUpFragment(new ValidationFragment(), true);
        }
    }

    public void deselectHome() {
        result.deselect();
    }

    public void refreshHome() {
        result.deselect();
        result.setSelection(1L);
        miniResult.setSelection(1L);
    }

    /**
     * POP_BACK_STACK_INCLUSIVE with a null name pops every back stack entry.
     */
    public void backPressedAndShowHome(){
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if(showConnectivity){
            showGettingStarted();
        }
    }

    /**
     * Selects the Bluetooth assist item in both drawers, which opens GettingStartedFragment, and
     * clears showConnectivity.
     */
    private void showGettingStarted() {
        miniResult.setSelection(6L);
        result.setSelection(6L);
        showConnectivity = false;
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, Back must be pressed twice within 4 seconds to leave. The
        // first press shows a toast, and a delayed task clears the flag. With entries on the
        // stack, a registered BackPressed listener takes the press in place of the default pop.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Utils.showToast(this, getResources().getString(R.string.exit_app_back_pressed, getResources().getString(R.string.app_name)));
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 4000);
        } else {
            try {
                if(BackPressed.instance().hasListener()){
                    BackPressed.instance().onBackPressed();
                }else{
                    super.onBackPressed();
                }
            } catch (Exception exception) {}
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The drawer, header and crossfader each add their state to the bundle, which onCreate
        // passes back through withSavedInstance. The super call comes last so it saves the
        // combined bundle.
        if(outState == null)
            return;

        try {
            //add the values which need to be saved from the drawer to the bundle
            outState = result.saveInstanceState(outState);
            //add the values which need to be saved from the accountHeader to the bundle
            outState = headerResult.saveInstanceState(outState);
            //add the values which need to be saved from the crossfader to the bundle
            outState = crossFader.saveInstanceState(outState);
            super.onSaveInstanceState(outState);
        } catch (Exception exception) {}
    }

    public void SetTitle(String title) { customToolbar.setTitle(title); }

    /**
     * Called once Bluetooth reports a connection, to send a command queued by sendChargeCommand.
     * It sends the queued string and sets machineMode to match it, so the
     * mode field stays in step with the last command sent. It returns false when nothing was
     * queued.
     */
    private boolean sendMachineCommand() {
        if (commandPending) {
            sendMessage(pendingCommand);
            // The mode is read back from the queued string, since only the command text was
            // stored.
            machineMode = CHARGE_MODE.equals(pendingCommand) ? MachineMode.CHARGE : MachineMode.DATA_TRANSFER;
            commandPending = false;
            return true;
        }
        return false;
    }

    /**
     * Wires the toolbar buttons. The hamburger toggles between the full and mini drawer and resets
     * the drawer content. Chat support is hidden in offline mode after an internet error. The
     * battery group and firmware button start hidden.
     */
    private void setToolbar(CustomToolbar customToolbar) {
        SetTitle(getString(R.string.home));

        customToolbar.getHamburgerBtn().setOnClickListener(v -> {
            if (crossFader != null) {
                crossFader.crossFade();
            }
            if (result != null) {
                result.resetDrawerContent();
            }
        });

        customToolbar.getChatSupportBtn().setOnClickListener(v -> {
            MyApplication.startIntercom();
        });

        if (MyAPI.IsOfflineMode()) {
            if (OfflineTime.getObject().isInternetError()) {
                customToolbar.getChatSupportBtn().setVisibility(View.GONE);
            }
        }

        // hidden by default
        customToolbar.getBatteryGrp().setVisibility(View.GONE);
        customToolbar.getFirmwareUpdateBtn().setVisibility(View.GONE);
    }

    private void showBatteryGroup(CustomToolbar customToolbar) {
        // The battery controls show only for an M12 cutter on USB. The click listener is attached
        // once.
        if (!isUSBConnected() || MyApplication.currentMachine() != Constants.M12_CUTTER) {
            customToolbar.getBatteryGrp().setVisibility(View.GONE);
            return;
        }

        customToolbar.getBatteryGrp().setVisibility(View.VISIBLE);
        if (customToolbar.getBatteryGrp().hasOnClickListeners()) return;

        customToolbar.getBatteryGrp().setOnClickListener(v -> {
            // The dialog offers the opposite of the current mode, named by the enum, for example
            // CHARGE when data transfer is current. Confirming sends that mode's command.
            Utils.createDialog(this, -1, getString(R.string.switch_mode) + " " +
                            (machineMode == MachineMode.CHARGE ? MachineMode.DATA_TRANSFER : MachineMode.CHARGE) + "?",
                    dialog -> sendChargeCommand(machineMode == MachineMode.CHARGE ? DATA_TRANSFER_MODE : CHARGE_MODE),
                    dialog -> { }, R.string.yes, R.string.cancel
            ).show();
        });
    }

    /**
     * If the write fails because there is no link, the command is queued and a scan is started.
     * sendMachineCommand sends it on STATE_CONNECTED. machineMode is set to the sent mode only
     * after a successful write, so it records the mode last sent to the machine.
     */
    private void sendChargeCommand(String modeStr) {
        // sendMessage returns false when no control fragment exists or the write fails, and in
        // either case the command is queued.
        boolean connected = sendMessage(modeStr);
        if (!connected) {
            commandPending = true;
            pendingCommand = modeStr;
            connectBluetooth();
        } else {
            machineMode = CHARGE_MODE.equals(modeStr) ? MachineMode.CHARGE : MachineMode.DATA_TRANSFER;
            commandPending = false;
        }
    }

    @Override
    protected void onStop() {
        // Unregisters both receivers registered in onResume and stops the polling timer. Failures,
        // such as a receiver that was never registered, are ignored.
        try {
            networkStateReceiver.removeListener(this);
            this.unregisterReceiver(networkStateReceiver);
            this.unregisterReceiver(mReceiver);
        } catch (Exception e) {}
        if (timer != null){
            timer.cancel();
            timer.purge();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new network receiver is created and registered on each resume, along with the
            // Bluetooth state receiver.
            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.addListener(this);
            this.registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } catch (Exception e) {}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void networkAvailable() {
        // While the cut screen is shown, only the connected flag changes. In offline mode,
        // regaining a network restarts liveness polling every minute through MyTimerTask.
        MyAPI.SetNetworkConnected(true);
        CutScreenFragment cutScreenFragment = (CutScreenFragment) getSupportFragmentManager().findFragmentByTag(Constants.CUT_SCREEN_TAG);
        if (cutScreenFragment != null) {
            return;
        }
        if (com.telbevel.isod.network.MyAPI.IsOfflineMode()) {
            if (timer != null){
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            timer.scheduleAtFixedRate(new MyTimerTask(), 0, 60000);
        }
    }

    public void usageHistoryOffline() {
        // Throttled to one attempt per 60 seconds since the last retry.
        if (OfflineTime.getObject().getSecondsLapseAfterLastRetry() < 60) return;
        if (MyAPI.userInf() == null) {
            return;
        }
        long secondsLapseAfterOnline = OfflineTime.getObject().getSecondsLapseAfterOnline();
        // The upload waits a store-specific delay after coming online: retailerStoreID / 100 + 1
        // seconds, so store 250 must be online for more than 3 seconds. A non-numeric store ID
        // makes parseInt throw outside the try.
        boolean ready = secondsLapseAfterOnline > Integer.parseInt(MyAPI.userInf().retailerStoreID) / 100 + 1;
        // wait a store-specific delay after coming online
        if (ready) {
            try {
                OfflineTime.getObject().setLastRetry();
                MyAPI.usageHistoryOffline(this, new I_MyAPI() {
                    @Override
                    public void onResult(String result1) {}
                    @Override
                    public void onError(String strError1) {}
                });
            } catch (Exception e) {}
        }
        // The fail-over call runs whether or not the upload started.
        MyAPI.usageHistoryFailOver(this);
    }

    /**
     * Runs on a background thread. Each pass sends one request and polls apiRunning every 200 ms
     * until a callback clears it, then repeats while slots remain and no error occurred. slotCount
     * starts at 1 so the first pass always runs. Example: replies of 3, 1 and 0 slots mean three
     * requests. The outcome is posted to the UI thread.
     */
    public void syncAllUsageHistory(I_MyAPI i_myAPI){
        slotCount = 1;
        syncError = false;
        new Thread(() -> {
            do {
                apiRunning = true;
                syncUsageHistory();
                while (apiRunning) {
                    try { Thread.sleep(200); } catch (Exception x) {}
                }
            } while (slotCount > 0 && !syncError);

            runOnUiThread(() -> {
                if (syncError) {
                    i_myAPI.onError("Unable to sync.");
                } else {
                    i_myAPI.onResult("Success.");
                }
            });
        }).start();
    }

    public void syncUsageHistory() {
        // A numeric reply sets the remaining slot count, a plain string reply means nothing
        // remains, and either error ends the loop. Every callback clears apiRunning so the waiting
        // thread moves on.
        OfflineTime.getObject().setLastRetry();
        MyAPI.usageHistoryOffline(MainActivity.this, new I_MyAPI() {
            @Override
            public <T> void  onResult(T s) {
                apiRunning = false;
                slotCount = (int)s;
            }
            @Override
            public void onResult(String result1) {
                apiRunning = false;
                slotCount = 0;
            }
            @Override
            public void onError(String strError1) {
                apiRunning = false;
                syncError = true;
            }

            @Override
            public void onServerDownError(String error) {
                apiRunning = false;
                syncError = true;
            }
        });
    }

    @Override
    public void networkUnavailable() {
        // Stops any liveness polling while there is no network.
        com.telbevel.isod.network.MyAPI.SetNetworkConnected(false);
        if (timer != null){
            timer.cancel();
            timer.purge();
        }
    }

    public void ShowOfflineMode(){
        // In online mode this shows the OfflineOnlineVV dialog with the false flag and polls
        // liveness every 2 seconds. MyTimerTask closes the dialog once the server answers.
        if (!com.telbevel.isod.network.MyAPI.IsOfflineMode()) {
            offlineOnlineVV = new OfflineOnlineVV();
            offlineOnlineVV.show(getSupportFragmentManager(), false);
            if (timer != null){
                timer.cancel();
                timer.purge();
            }
            try {
                timer = new Timer();
                timer.scheduleAtFixedRate(new MyTimerTask(), 0, 2000);
            } catch (Exception e) {}
        }
    }

    public void ShowOfflineToOnlineMode(){
        // In offline mode, shows OfflineOnlineVV with the true flag when the server is reachable
        // again.
        if (com.telbevel.isod.network.MyAPI.IsOfflineMode()) {
            offlineOnlineVV = new OfflineOnlineVV();
            offlineOnlineVV.show(getSupportFragmentManager(), true);
        }
    }

    /**
     * Checks server liveness once per run. The timer null check drops replies that arrive after
     * polling was stopped.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            com.telbevel.isod.network.MyAPI.isLive(MainActivity.this, new I_MyAPI() {
                @Override
                public <T> void onResult(T result) {
                    if (timer == null)
                        return;

                    // On status "1" the shared timer is stopped and cleared. A visible
                    // OfflineOnlineVV dialog is then closed; if none is visible, the switch back
                    // from offline mode is offered.
                    if (((ResponseBasic) result).status.equals("1")) {
                        timer.cancel();
                        timer.purge();
                        timer = null;

                        try {
                            if (offlineOnlineVV != null && offlineOnlineVV.isVisible()) {
                                offlineOnlineVV.dismiss();
                                return;
                            }
                        }catch (Exception ex){}

                        ShowOfflineToOnlineMode();
                    }
                }
            });
        }
    }


    /**
     * Disconnects Bluetooth before relaunching with the same intent, so the new instance starts
     * without the old link.
     */
    public void restartApp() {
        disconnectBluetooth();
        finish();
        startActivity(getIntent());
    }





// Bluetooth

    @Override
    public void bluetoothMessageCallback(Message msg) {
        // When the cut screen is shown it gets every message. Otherwise V2 cutters are ignored, a
        // connection sends any queued mode command, and reads, device names and toast requests
        // appear as toasts.
        CutScreenFragment cutScreenFragment = (CutScreenFragment) getSupportFragmentManager().findFragmentByTag(Constants.CUT_SCREEN_TAG);
        if (cutScreenFragment != null) {
            cutScreenFragment.handleMessage(msg);
            return;
        }

        if (MyApplication.currentMachine() == Constants.V2_CUTTER) return;

        switch (msg.what) {
            case Constants.MESSAGE_STATE_CHANGE: // connection state changed
                switch (msg.arg1) {
                    case BluetoothService.STATE_CONNECTED: // connected
                        sendMachineCommand();
                        Toast.makeText(this, "STATE_CONNECTED", Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothService.STATE_CONNECTING: // connecting
                        Toast.makeText(this, "STATE_CONNECTING", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case Constants.MESSAGE_WRITE: // message written
                break;
            case Constants.MESSAGE_READ: // message read
                byte[] readBuf = (byte[]) msg.obj;
                // arg1 is the number of bytes read into the buffer.
                String readMessage = new String(readBuf, 0, msg.arg1);
                Toast.makeText(this, readMessage, Toast.LENGTH_SHORT).show();
                break;
            case Constants.MESSAGE_DEVICE_NAME: // device name
                String mConnectedDeviceName = msg.getData().getString(Constants.DEVICE_NAME);
                Toast.makeText(this, "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();

                break;
            case Constants.MESSAGE_TOAST: // toast
                Toast.makeText(this, msg.getData().getString(Constants.TOAST), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void disconnectBluetooth() {

        // The Bluetooth control fragment is looked up by tag on each call. Without it, disconnect
        // does nothing, sendMessage and secureConnectScan return false, and getStatus returns 0.
        BluetoothControlFragment bluetoothControlFragment = (BluetoothControlFragment) getSupportFragmentManager().findFragmentByTag(Constants.BLUETOOTH_CONTROL_TAG);
        if (bluetoothControlFragment != null) {
            bluetoothControlFragment.disconnect();
        }
    }

    @Override
    public boolean secureConnectScan() {
        BluetoothControlFragment bluetoothControlFragment = (BluetoothControlFragment) getSupportFragmentManager().findFragmentByTag(Constants.BLUETOOTH_CONTROL_TAG);
        if (bluetoothControlFragment != null) {
            return bluetoothControlFragment.secureConnectScan();
        }

        return false;
    }

    @Override
    public boolean sendMessage(String message) {
        BluetoothControlFragment bluetoothControlFragment = (BluetoothControlFragment) getSupportFragmentManager().findFragmentByTag(Constants.BLUETOOTH_CONTROL_TAG);
        if (bluetoothControlFragment != null) {
            return bluetoothControlFragment.sendMessage(message);
        }

        return false;
    }

    @Override
    public int getStatus() {
        BluetoothControlFragment bluetoothControlFragment = (BluetoothControlFragment) getSupportFragmentManager().findFragmentByTag(Constants.BLUETOOTH_CONTROL_TAG);
        if (bluetoothControlFragment != null) {
            return bluetoothControlFragment.getStatus();
        }

        return 0;
    }


    private void connectBluetooth() {
        // only scan again when not connected or connecting
        switch (getStatus()) {
            case BluetoothService.STATE_NONE:
            case BluetoothService.STATE_LISTEN:
                new Handler().postDelayed(this::secureConnectScan, 1000);
                break;
        }
    }


    public void pendingWork() {}

    private boolean isUSBConnected() {
        // Looks for an attached USB device whose vendor and product IDs match the fixed pair for
        // the current machine type, V2 or M12. Any other machine type never counts as connected.
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        boolean cutterV2 = MyApplication.currentMachine() == Constants.V2_CUTTER;
        boolean cutterM12 = MyApplication.currentMachine() == Constants.M12_CUTTER;
        for(UsbDevice device : deviceList.values()) {
            if (device != null) {
                try {
                    if ((device.getVendorId() == 17224 && device.getProductId() == 21815 && cutterV2) ||
                        (device.getVendorId() == 1155 && device.getProductId() == 22352 && cutterM12)) {
                        Log.d("USB_", "isUSBConnected:TRUE");
                        return true;
                    }
                } catch (Exception e){}
            }
        }
        return false;
    }


    /**
     * Ignored while a USB cutter is attached. When Bluetooth turns on, a control fragment
     * reporting status -1 is detached and reattached to rebuild it, a missing one is created, and
     * the battery controls are refreshed.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isUSBConnected()) { // If USB is connected, ignore Bluetooth state changes for command purposes
                return;
            }

            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int blState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (blState == BluetoothAdapter.STATE_ON) {
                    BluetoothControlFragment blf = (BluetoothControlFragment) getSupportFragmentManager().findFragmentByTag(Constants.BLUETOOTH_CONTROL_TAG);
                    if (blf !=null && blf.getStatus() == -1) {
                        try {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.detach(blf);
                            fragmentTransaction.attach(blf);
                            fragmentTransaction.commit();
                            Log.d("STATE_ON", "ON");
                        } catch (Exception x) {

                        }
                    }else {
                        if (blf==null) {
                            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
                            BluetoothControlFragment fragment = new BluetoothControlFragment();
                            fTransaction.replace(R.id.frameLayoutBluetooth, fragment, Constants.BLUETOOTH_CONTROL_TAG);
                            fTransaction.commit();
                        }
                    }
                    showBatteryGroup(customToolbar);
                }
            }
        }
    };

    /**
     * Runs before setContentView, so views inflated afterwards use the stored locale. A WebView is
     * created and destroyed first because the first WebView in a process can reset the resources
     * locale. Doing it here keeps that reset from undoing the update below. The stored tag is
     * split into language and region, for example "en-US" gives "en" and "US".
     */
    void setApplicationLocale() {
        try {
            WebView webView = new WebView(this);
            webView.destroy();
        }catch(Exception x){}

        // "en-US" is used when no locale is stored.
        String locale = Utils.getDefaultPreferences().getString(Utils.locale, "en-US");

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // A tag without a region, such as "fr", gives an empty region. The language is lower-cased
        // and the region upper-cased, so "en_us" also gives en and US.
        String[] localeParts = locale.split("[-_]");
        config.setLocale(new Locale(localeParts[0].toLowerCase(), localeParts.length > 1 ? localeParts[1].toUpperCase() : ""));
        resources.updateConfiguration(config, dm);
    }

}

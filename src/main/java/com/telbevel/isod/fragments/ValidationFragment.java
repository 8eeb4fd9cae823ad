/*
 * Collects a material code, typed or scanned, checks it with the server, loads the matching
 * pattern data, decrypts it and opens the cut screen with the decrypted bytes. In FLOW_1,
 * validateSerialCode is followed by a local database lookup and, when nothing is stored, an online
 * download. In FLOW_2, validateBarcode returns the content directly, after an optional material
 * choice. Both paths end in decryptAndGOTOCutScreen and then gotoCutScreen. The saved CutInfo,
 * serialCode, the static progress dialog and the alreadyClicked guard are shared across these
 * asynchronous callbacks.
 */
package com.telbevel.isod.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.BarcodePatch;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.models.ValidateCodeModel;
import com.telbevel.isod.network.DecryptPatternContent;
import com.telbevel.isod.network.GetPatternFromDB;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;
import com.telbevel.isod.zing.BarCodeScanActivity;

import java.util.List;

public class ValidationFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult in startScan and matched again in
     * onActivityResult.
     */
    static final int SCANNED_CODE = 0;
    private TextView patternInf;

    private TextView patternCounterTV;
    private EditText validCodeEditText;
    private TextView errorText;

    private String serialCode;

    private Activity context;
    /**
     * Blocks repeated Next submissions while a request chain is running. Error callbacks, cancels
     * and gotoCutScreen set it back to false.
     */
    private boolean alreadyClicked;

    /**
     * Set by getInstance, then replaced in onViewCreated with the saved pattern's id, which is
     * later sent to the cut screen as "pattern_id".
     */
    String patternId;
    private int blankWidth;
    private int blankHeight;
    private String deviceName;
    private String materialName;

    private ImageButton buttonNext;

    CutInfo pattern;
    ValidateCodeModel validateCodeModel;
    private TextView statusBarTV;
    private String statusBarText;
    /**
     * Static, so the field is shared by all instances of this fragment. Each callback dismisses
     * whichever dialog was stored last.
     */
    static AlertDialog progress;
    private TextView noteTV;

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is created. A grant starts the scan; a denial offers the settings dialog.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    startScan();
                } else {
                    // Camera permission denied: offer to open the app's settings page
                    Utils.createDialog(getActivity(), -1, getResources().getString(R.string.permission_message), str -> {
                        // Opens this app's system details page so the user can grant camera access
                        // by hand. The "package" URI identifies the app.
                        Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        appSettingsIntent.setData(uri);
                        startActivity(appSettingsIntent);
                    }, str -> {
                    }, R.string.settings, R.string.cancel).show();
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.validation_screen, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returns early when the fragment is detached, since the title and context both need the
        // host activity.
        if (getActivity() == null)
            return;
        ((MainActivity) getActivity()).SetTitle(getString(R.string.material_code));
        this.context = getActivity();
        buttonNext = view.findViewById(R.id.btnNext);
        buttonNext.setOnClickListener(this);

        view.findViewById(R.id.btnScan).setOnClickListener(this);

        statusBarTV = view.findViewById(R.id.tab_status_bar_text);
        validCodeEditText = view.findViewById(R.id.validcode);
        patternCounterTV = view.findViewById(R.id.patternCounterTextView);

        errorText = view.findViewById(R.id.error_text);
        patternInf = view.findViewById(R.id.patternInfTV);
        noteTV = view.findViewById(R.id.noteTV);

        // With no saved CutInfo, reading patternID throws. The catch then leaves this screen
        // instead of showing empty data.
        pattern = CutInfo.getObject();
        try {
            this.patternId = pattern.patternID;
        } catch (Exception ignore) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {
            }
            return;
        }

        deviceName = pattern.deviceName;
        materialName = pattern.materialName;
        final SpannableStringBuilder sBuilder = Utils.setSpanString(getString(R.string.device) + ": ", deviceName);
        if (pattern.materialName != null) {
            sBuilder.append(Utils.setSpanString("\n" + getString(R.string.material) + ": ", pattern.materialName));
        }
        // colorID has to be non-null here. Only a non-empty id adds the colour line.
        if (!pattern.colorID.isEmpty()) {
            sBuilder.append(Utils.setSpanString("\n" + getString(R.string.select_material_color) + ": ", pattern.colorName));
        }
        sBuilder.append(Utils.setSpanString("\n" + getString(R.string.design) + ": ", pattern.designName));
        // Always false on the M4 cutter. Otherwise it is true only in FLOW_1 with sizeID "6". For
        // example, FLOW_1 with size "6" shows "Medium*" in place of sizeName and reveals the note
        // explaining the asterisk.
        boolean isSmallPlusSelected = MyApplication.currentMachine() == Constants.M4_CUTTER ? false : MyApplication.flow() == Constants.FLOW_1 && pattern.sizeID.equals("6");
        sBuilder.append(Utils.setSpanString("\n" + getString(R.string.material_size) + ": ", isSmallPlusSelected ? "Medium*" : pattern.sizeName, getResources().getColor(R.color.colorPrimary)));


        patternInf.setText(sBuilder);
        if (isSmallPlusSelected) {
            noteTV.setVisibility(View.VISIBLE);
            noteTV.setText(Utils.setSpanStringWithSearch(getString(R.string.small_plus_message), getResources().getColor(R.color.colorPrimary), "*", "SMALL blank"));
        } else noteTV.setVisibility(View.GONE);
        // A missing status item and a null message are handled the same way: the status bar is
        // hidden.
        SetStatusBarText(pattern.getStatusBarItem() == null ? null : pattern.getStatusBarItem().msg);
        MyApplication.applyHideKeyboardSystem(view, validCodeEditText);
        // With the "autofill" preference set to "1", the code last stored for this store is
        // prefilled and the cursor moved to its end. The stored code is written only after a
        // successful or reactivated validation.
        if (Utils.getString("autofill", "0").equals("1")) {
            String oldVerificationCode = Utils.getString("patternKey" + MyAPI.userInf().storeID);
            validCodeEditText.setText(oldVerificationCode);
            validCodeEditText.setSelection(oldVerificationCode.length());
        }
        // Added after the prefill, so that setText does not fire the watcher.
        validCodeEditText.addTextChangedListener(textWatcher);

        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Keeps the text so gotoCutScreen can forward it as "statusBarItem". A null hides the view and
     * leaves statusBarText null.
     */
    void SetStatusBarText(String statusBarTxt) {
        if (statusBarTxt != null) {
            this.statusBarText = statusBarTxt;
            this.statusBarTV.setText(statusBarTxt);
        } else
            this.statusBarTV.setVisibility(View.GONE);
    }

    public static ValidationFragment getInstance(String patternId) {
        ValidationFragment validationFragment = new ValidationFragment();
        validationFragment.patternId = patternId;
        return validationFragment;
    }

    @Override
    public void onClick(View view) {
        // The guard is set before any check and cleared again on each validation failure below.
        if (view.getId() == R.id.btnNext) {
            if (alreadyClicked)
                return;
            alreadyClicked = true;
            validCodeEditText.clearFocus();
            serialCode = validCodeEditText.getText().toString().trim();

            if (TextUtils.isEmpty(serialCode)) {
                Utils.errorAlert(getActivity(), getString(R.string.error_enter_code));
                alreadyClicked = false;
                return;
            } else if (serialCode.length() < 6 || serialCode.length() > 12 || !serialCode.matches("^[a-zA-Z0-9]*$")) {
                Utils.errorAlert(getActivity(), getString(R.string.alphanumeric_validation));
                alreadyClicked = false;
                return;
            }


            if (MyApplication.flow() == Constants.FLOW_1) {
                showMaterialVerificationLoader();
                // The last argument is the remaining re-cut count as a string. For example, a
                // reCutKey of 3 and a reCutCountingKey of 1 sends "2".
                MyAPI.validateSerialCode(context, serialCode, pattern.patternID, pattern.sizeID, pattern.sizeCode, pattern.materialID, (Utils.getInt("reCutKey") - Utils.getInt("reCutCountingKey")) + "", OnValidateSerialCode);
            } else if (MyApplication.flow() == Constants.FLOW_2){
                // One barcode can map to several material codes. A choice is offered only when
                // that list is non-empty and the pattern contains all of them.
                List<Integer> duplicatesList = BarcodePatch.getDuplicacyMaterialCodesForBarcode(serialCode);
                if (!duplicatesList.isEmpty() && pattern.allMaterialPresent(duplicatesList)) {
                    Utils.createMaterialChoiceDialog(getActivity(), duplicatesList, selectedMaterialId -> {
                        // Saved before validateBarcode because that method rereads CutInfo from
                        // storage. Cancelling the dialog only clears the guard.
                        pattern.materialIDByUser = selectedMaterialId;
                        pattern.saveObject();
                        validateBarcode();
                    }, str -> alreadyClicked = false).show();
                } else validateBarcode();
            }
        } else if (view.getId() == R.id.btnScan)
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                startScan();
            else
                requestPermissionLauncher.launch(Manifest.permission.CAMERA);
    }

    /**
     * Stores the dialog in the static field so later callbacks can dismiss it. Failures, for
     * example while detached, are ignored.
     */
    private void showMaterialVerificationLoader() {
        try {
            this.progress = Utils.showProgressDialog(getActivity(), getString(R.string.verify_material_code) + "   " + getString(R.string.please_wait));
            this.progress.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The scanner's result comes back through onActivityResult under SCANNED_CODE.
     */
    private void startScan() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(getContext(), BarCodeScanActivity.class);
        startActivityForResult(openCameraIntent, SCANNED_CODE);
    }

    private void validateBarcode() {
        showMaterialVerificationLoader();
        // Reloads CutInfo so the material the user chose in onClick is used.
        CutInfo pattern = CutInfo.getObject();
        if (pattern == null) return;
        MyAPI.validateBarcode(getContext(), serialCode, pattern, new I_MyAPI() {

            @Override
            public <T> void onValidationResult(T patternInfo, String msg) {
                CutInfo cutInfo = (CutInfo) patternInfo;
                // The result is a CutInfo that is filled from the saved state for this code.
                cutInfo.setCutInfoFromSaved(serialCode);
                if (progress != null) progress.dismiss();
                // A non-empty message offers reactivation, which resets the barcode and then
                // decrypts this result's pltContent. An empty message stores the code for autofill
                // and decrypts right away.
                if (!msg.isEmpty()) {
                    Utils.createDialog(getActivity(), -1, msg, str -> resetBarcode(true, cutInfo.pltContent), str -> {
                        alreadyClicked = false;
                    }, R.string.reactivate_barcode, R.string.cancel).show();
                } else {
                    Utils.putString("patternKey" + MyAPI.userInf().storeID, serialCode);
                    decryptAndGOTOCutScreen(cutInfo.pltContent);
                }
            }

            @Override
            public void onError(String msg) {
                try {
                    updateError(msg);
                    if (progress != null)
                        progress.dismiss();
                    alreadyClicked = false;
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Swallows failures of the alert itself, for example when the fragment is no longer attached.
     */
    private void updateError(final String msg) {
        try {
            Utils.errorAlert(getActivity(), msg);
        } catch (Exception ignored) {
        }
    }

    /**
     * FLOW_1 step after validation: looks up the pattern content locally in the background and
     * passes it to OnRequestPatternFromDB.
     */
    private void GetPatternDataAndGoToCutScreen() {
        GetPatternFromDB getValueFromDB = new GetPatternFromDB(getActivity(), OnRequestPatternFromDB);
        getValueFromDB.execute(pattern);
    }

    /**
     * Dismisses the loader and writes pltContent into the stored CutInfo before decrypting with
     * that pattern's encoder. Decryption reports to OnRequestDecryptData. The pattern field is
     * replaced with the reloaded object.
     */
    private void decryptAndGOTOCutScreen(String pltContent) {
        try {
            if (progress != null) progress.dismiss();
        } catch (Exception ignore) {
        }
        pattern = CutInfo.getObject();
        if (pattern != null) {
            pattern.pltContent = pltContent;
            pattern.saveObject();
        }
        DecryptPatternContent decryptPatternContent = new DecryptPatternContent(getActivity(), OnRequestDecryptData);
        decryptPatternContent.execute(pltContent, pattern.encoder);
    }

    private final I_MyAPI OnValidateSerialCode = new I_MyAPI() {

        @Override
        public <T> void onValidationResult(T patternInfo, String msg) {
            try {
                // The code, usage id and display size are saved to CutInfo before the message is
                // checked, so the reactivation path can reuse them.
                Utils.putString("patternKey" + MyAPI.userInf().storeID, serialCode);
                validateCodeModel = (ValidateCodeModel) patternInfo;
                pattern.verificationCode = serialCode;
                pattern.serialCodeUsageID = validateCodeModel.serialCodeUsageID;
                pattern.setDisplaySize(validateCodeModel.sizeName);
                pattern.saveObject();
                if (!msg.isEmpty()) {
                    // Confirming resets the code and continues with the local lookup. Cancelling
                    // clears the guard and closes the loader.
                    Utils.createDialog(getActivity(), -1, msg, str -> resetBarcode(false, ""), str -> {
                        alreadyClicked = false;
                        if (progress != null) progress.dismiss();
                    }, R.string.reactivate_barcode, R.string.cancel).show();
                } else GetPatternDataAndGoToCutScreen();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onError(String msg) {
            try {
                updateError(msg);
                if (progress != null) progress.dismiss();
                alreadyClicked = false;
            } catch (Exception ignored) {
            }
        }
    };

    private final I_MyAPI OnRequestPatternFromDB = new I_MyAPI() {

        @Override
        public void onResult(String patterContent) {

            // A null result means nothing is stored locally. The loader is swapped for a
            // downloading one and the content is fetched online.
            if (patterContent == null) {
                try {
                    if (progress != null)
                        progress.dismiss();
                    progress = Utils.showProgressDialog(getActivity(), getString(R.string.downloading));
                    progress.show();
                } catch (Exception ignored) {
                }
                MyAPI.requestPatternContentOnline(getActivity(), pattern, OnRequestPatternContentOnline);
            } else {
                decryptAndGOTOCutScreen(patterContent);
            }
        }
    };

    /**
     * Downloaded content joins the same decryption path as locally stored content.
     */
    private final I_MyAPI OnRequestPatternContentOnline = new I_MyAPI() {

        @Override
        public void onResult(String pltContent) {
            decryptAndGOTOCutScreen(pltContent);
        }

        @Override
        public void onError(String msg) {
            try {
                if (progress != null)
                    progress.dismiss();
                Utils.errorAlert(getActivity(), getString(R.string.download_failed));
                alreadyClicked = false;
            } catch (Exception ignored) {
            }
        }
    };

    private final I_MyAPI OnRequestDecryptData = new I_MyAPI() {

        @Override
        public <T> void onResult(T originalData) {
            // The decrypted bytes are passed straight on to open the cut screen.
            gotoCutScreen((byte[]) originalData);
        }

        @Override
        public void onError(String msg) {
            try {
                Utils.errorAlert(getActivity(), getString(R.string.download_failed));
                alreadyClicked = false;
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Packs the decrypted bytes with the code and the pattern's identifiers under fixed keys, then
     * opens the cut screen full screen. The guard is cleared afterwards so a new code can be
     * submitted on return.
     */
    private void gotoCutScreen(byte[] originalData) {

        Bundle bundle = new Bundle();
        bundle.putByteArray("patternData", originalData);
        bundle.putString("pattern_id", this.patternId);
        bundle.putString("BlankId", serialCode);
        bundle.putString("blankType", pattern.materialName);
        bundle.putString("patternTypeName", pattern.designName);
        bundle.putString("deviceName", pattern.deviceName);
        bundle.putString("statusBarItem", this.statusBarText);
        bundle.putString("serialCodeUsageID", pattern.serialCodeUsageID);
        bundle.putString("COLOR_ID", pattern.colorID);
        ((MainActivity) this.getActivity()).setUpFragmentFullScreen(
                CutScreenFragment.getInstance(bundle), true,
                Constants.CUT_SCREEN_TAG);

        alreadyClicked = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCANNED_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanned text goes into the field and Next is simulated, so scanned codes
                // pass the same checks as typed ones.
                validCodeEditText.setText(data.getStringExtra("ScannedCode"));
                onClick(buttonNext);
            }
        }
    }

    /**
     * Any edit clears the error text and the pattern counter text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            errorText.setText("");
            patternCounterTV.setText("");
        }
    };

    /**
     * Asks the server to reactivate serialCode. Status "1" continues: the barcode flow stores the
     * code and decrypts pltContent, and the serial flow does the local lookup. Any other status or
     * an error closes the loader, clears the guard and shows the message.
     */
    private void resetBarcode(final boolean isDecryptAndGOTOCutScreen, final String pltContent) {
        MyAPI.resetBarcode(getContext(), serialCode, new I_MyAPI() {
            @Override
            public <T> void onResult(T responseBasic) {
                ResponseBasic model = (ResponseBasic) responseBasic;
                if (model.status.equals("1")){
                    if (isDecryptAndGOTOCutScreen)
                    {
                        Utils.putString("patternKey"+ MyAPI.userInf().storeID, serialCode);
                        decryptAndGOTOCutScreen(pltContent);
                    }
                    else
                    {
                        GetPatternDataAndGoToCutScreen();
                    }
                }else {
                    if (progress != null) progress.dismiss();
                    alreadyClicked = false;
                    updateError(model.msg);
                }

            }

            @Override
            public void onError(String msg) {
                if (progress != null) progress.dismiss();
                alreadyClicked = false;
                updateError(msg);
            }
        });
    }
}

/*
 * Shows the chosen device's name and image and lets the user pick one of its designs from a
 * spinner, then stores that choice and moves on to the cut-type screen. onViewCreated reads the
 * arguments from getInstance and fills the spinner. The spinner's listener feeds designItemClick,
 * which sets designType and updates the size text, pattern image, materials and warning. The Next
 * button acts only after isUserSelectsDesignType is set. It then builds a CutInfo from designs at
 * index designType.
 */
package com.telbevel.isod.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.adapter.DesignArrayAdapter;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.ObjectDataManager;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.DesignAndMaterial;
import com.telbevel.isod.models.DeviceDesign;
import com.telbevel.isod.models.FlipFoldDeviceIDs;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.StatusBarItem;
import com.telbevel.isod.models.offline.PatternData;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;

public class ProductOptionsFragment extends Fragment implements View.OnClickListener {
    ProductModel productModel;
    TextView phoneModelTextView;
    TextView materialSizeTV;
    AppCompatSpinner spinnerDesignType, appCompatSpinnerRecut, spinnerBlankType,
            appCompatSpinnerColor;
    ImageView phoneModelImageView;
    ImageView patternDesignImageView;
    Button nextBtn;
    TextView materialsTextView, textViewColor, materialsHeadingTextView;
    /**
     * Index into designs of the chosen entry, valid only once the placeholder has been removed;
     * every lookup in setMaterialSizeAndCutterImage and SetPatternFileAndGoToCutScreen uses it.
     */
    int designType = 0;
    DesignAndMaterial designMat;
    DesignArrayAdapter designAdapter;
    /**
     * Same list object as designMat.response, so adding and removing the placeholder changes that
     * response list too.
     */
    ArrayList<DeviceDesign> designs;
    ArrayList<PatternData> patternResponses;
    AlertDialog progress;
    View progressBar;
    Boolean isFlipFoldDevice = false;
    StatusBarItem statusBarItem;
    TextView statusBarTV;
    /**
     * Material IDs checked by hasAnyMaterial when deciding whether to show the privacy-materials
     * warning.
     */
    public static final String PRIVACY_PLUS = "28";
    public static final String ULTRA_PRIVACY_PLUS = "31";
    TextView warningTV;
    Group wGroup;
    View divider;

    /**
     * The product model travels as Gson JSON and the design data as a Parcelable, while
     * statusBarItem is set directly on the instance rather than placed in the arguments bundle.
     */
    public static ProductOptionsFragment getInstance(ProductModel productModel, DesignAndMaterial designAndMaterial, StatusBarItem statusBarItem) {
        ProductOptionsFragment productOptionsFragment = new ProductOptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productModel", new Gson().toJson(productModel));
        bundle.putParcelable("materialAndDesign", designAndMaterial);
        productOptionsFragment.setArguments(bundle);
        productOptionsFragment.statusBarItem = statusBarItem;
        return productOptionsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_options, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).SetTitle(getString(R.string.design_selection));
        ((MainActivity)getActivity()).deselectHome();

        materialsHeadingTextView = (TextView) view.findViewById(R.id.materialsHeadingTextView);
        // The materials heading stays hidden until designItemClick fills in a real design's
        // materials.
        materialsHeadingTextView.setVisibility(View.GONE);
        materialsTextView = (TextView) view.findViewById(R.id.materialsTextView);
        appCompatSpinnerColor = (AppCompatSpinner) view.findViewById(R.id.appCompatSpinnerColor);
        textViewColor = (TextView) view.findViewById(R.id.textViewColor);
        statusBarTV = (TextView) view.findViewById(R.id.tab_status_bar_text);
        // A status bar item means this flow came with a message, so the message is shown and the
        // recut options are hidden; otherwise the status text itself is hidden.
        if (statusBarItem != null) {
            statusBarTV.setText(statusBarItem.msg);
            view.findViewById(R.id.recutGroup).setVisibility(View.GONE);
        } else statusBarTV.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progressBar);
        spinnerBlankType = (AppCompatSpinner) view.findViewById(R.id.recyclerView_blankType);
        spinnerDesignType = (AppCompatSpinner) view.findViewById(R.id.recyclerView_patternType);
        nextBtn = (Button) view.findViewById(R.id.requestBlankPatternButtonNext);
        phoneModelTextView = (TextView) view.findViewById(R.id.phoneModelTextView);
        phoneModelImageView = (ImageView) view.findViewById(R.id.phoneModelImageView);
        patternDesignImageView = (ImageView) view.findViewById(R.id.cutterImageView);
        materialSizeTV = (TextView) view.findViewById(R.id.materialSizeTV);
        divider = view.findViewById(R.id.divider);
        wGroup = (Group) view.findViewById(R.id.warningGroup);
        warningTV = (TextView) view.findViewById(R.id.warningText);

        // Next stays disabled until designItemClick enables it on the first real design choice.
        nextBtn.setEnabled(false);
        if (getArguments() != null) {
            try {
                // Any failure in this block, including a deviceModelID that Integer.parseInt
                // cannot read, lands in the catch below, which shows a generic error alert and
                // returns.
                productModel = new Gson().fromJson(getArguments().getString("productModel"), ProductModel.class);
                designMat = getArguments().getParcelable("materialAndDesign");
                // Saved under "currentProductModel" so other screens can read the active device.
                ObjectDataManager.saveObject("currentProductModel", productModel);

                phoneModelTextView.setText(productModel.name);
                Glide.with(this)
                        .load(productModel.modelImage)
                        .placeholder(R.drawable.splash_logo)
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(phoneModelImageView);

                if (getActivity() == null) return;
                FlipFoldDeviceIDs flipFoldDeviceIDs = FlipFoldDeviceIDs.getObject();
                // Flip/fold devices get a fixed warning, and isFlipFoldDevice later stops
                // designItemClick from replacing it with the privacy warning.
                if (flipFoldDeviceIDs != null && flipFoldDeviceIDs.isFlipFold(Integer.parseInt(productModel.deviceModelID))) {
                    isFlipFoldDevice = true;
                    warningTV.setText(R.string.flip_fold_devices_message);
                    wGroup.setVisibility(View.VISIBLE);
                } else isFlipFoldDevice = false;

                SetDesignAdapter();

                nextBtn.setOnClickListener(this);

            } catch (Exception e) {
                // Showing the alert can itself throw, for example when the activity is gone, so
                // that is swallowed too.
                try {
                    Utils.errorAlert(getActivity(), getString(R.string.something_went_wrong));
                } catch (Exception e1) {
                }
                return;
            }
        }

        // The recut spinner is looked up only after the arguments are handled;
        // SetPatternFileAndGoToCutScreen reads its selected item.
        appCompatSpinnerRecut = (AppCompatSpinner) view.findViewById(R.id.recyclerView_recut);
        super.onViewCreated(view, savedInstanceState);
    }

    IOnItemClick<Integer> designItemClick = new IOnItemClick<Integer>() {
        @Override
        public void OnItemClick(Integer val) {
            // Calls made while the placeholder is still shown, such as the spinner's first
            // selection at position 0, are ignored here.
            if (!isUserSelectsDesignType) return;
            designType = val;
            setMaterialSizeAndCutterImage();
            nextBtn.setEnabled(true);
            materialsTextView.setText(designMat.getMaterialsString(designType));
            materialsHeadingTextView.setVisibility(View.VISIBLE);

            if (!isFlipFoldDevice) {
                // The warning appears only when the stored "privacyPlus" setting is "1" and the
                // chosen design offers neither material 28 nor material 31.
                boolean isUserPrivacyPlusEnabled = Utils.getString("privacyPlus").equals("1");
                if (!designMat.hasAnyMaterial(designType, new String[]{PRIVACY_PLUS, ULTRA_PRIVACY_PLUS}) && isUserPrivacyPlusEnabled) {
                    warningTV.setText(getString(R.string.msg_privacy_materials));
                    wGroup.setVisibility(View.VISIBLE);
                } else wGroup.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Needs designMat from the arguments; when it is null, only an error alert is shown and the
     * spinner stays empty.
     */
    private void SetDesignAdapter() {
        Context context = getActivity();
        if (designMat == null) {
            try {
                Utils.errorAlert(getActivity(), getString(R.string.something_went_wrong));
            } catch (Exception e) {
            }
            return;
        }

        readyForRequest(true);
        designs = designMat.response;
        // Placeholder entry shown until the user picks a real design
        DeviceDesign select = new DeviceDesign();
        select.setName(getString(R.string.select_design));
        // The placeholder is inserted only before the user has picked a design, so index 0 means
        // "nothing chosen" until then.
        if (!isUserSelectsDesignType) designs.add(0, select);

        designAdapter = new DesignArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, designs);
        spinnerDesignType.setAdapter(designAdapter);
        spinnerDesignType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // First real pick, e.g. position 2: the flag is set and the placeholder removed,
                // so that design moves to index 1 and is reselected there. The selection callback
                // that follows arrives with the flag set and goes straight to designItemClick(1).
                if (position != 0 && !isUserSelectsDesignType) {
                    isUserSelectsDesignType = true;
                    designs.remove(0);
                    designAdapter.notifyDataSetChanged();
                    spinnerDesignType.setSelection(position - 1);
                } else designItemClick.OnItemClick(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts at the first entry; designItemClick overwrites it on the first real selection.
        designType = 0;
    }

    private void setMaterialSizeAndCutterImage() {
        // A pattern image is shown only when the URL is non-null and non-empty; otherwise the
        // divider and pattern view are hidden.
        boolean isPatternImg = designs.get(designType).getPatternPNGUrl() != null && !designs.get(designType).getPatternPNGUrl().equals("");

        if (isPatternImg) {
            Glide.with(this)
                    .load(designs.get(designType).getPatternPNGUrl())
                    .placeholder(R.drawable.splash_logo)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            // Halves both sides of the loaded bitmap, e.g. 800x600 becomes
                            // 400x300. The cast expects Glide to deliver a BitmapDrawable.
                            Bitmap resized = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                            patternDesignImageView.setImageBitmap(resized);
                        }
                    });
        }
        materialSizeTV.setText(designs.get(designType).getSize());
        divider.setVisibility(isPatternImg ? View.VISIBLE : View.GONE);
        patternDesignImageView.setVisibility(isPatternImg ? View.VISIBLE : View.GONE);
    }

    /**
     * Becomes true on the first real design choice and never resets; it gates designItemClick and
     * onClick and stops a second placeholder from being inserted.
     */
    boolean isUserSelectsDesignType = false;

    @Override
    public void onClick(View v) {
        if (!isUserSelectsDesignType) return;
        SetPatternFileAndGoToCutScreen();
        readyForRequest(false);
        // After a tap the button stays unclickable for 2000 ms, so quick repeat taps cannot start
        // the cut-type screen twice.
        new Handler().postDelayed(() -> readyForRequest(true), 2000);
    }

    /**
     * Changes only clickability, not the enabled state, so the button looks the same while it is
     * blocked.
     */
    private void readyForRequest(boolean val) {
        nextBtn.setClickable(val);
    }

    /**
     * Copies the chosen design's size, margins and materials plus the device identity into a
     * CutInfo and persists it before navigating.
     */
    private void SetPatternFileAndGoToCutScreen() {
        CutInfo pattern = new CutInfo();
        pattern.materialOptions = designs.get(designType).getMaterialsString();
        pattern.designName = designs.get(designType).getName();
        pattern.designID = designs.get(designType).getId();
        pattern.sizeID = designs.get(designType).getSizeID();
        pattern.sizeCode = designs.get(designType).getSizeCode();
        pattern.sizeName = designs.get(designType).getSize();
        pattern.width = designs.get(designType).getWidth();
        pattern.height = designs.get(designType).getHeight();
        pattern.topMargin = designs.get(designType).getTopMargin();
        pattern.rightMargin = designs.get(designType).getRightMargin();
        pattern.deviceName = productModel.name;
        pattern.setStatusBarItem(statusBarItem);
        pattern.deviceModelID = productModel.deviceModelID;
        pattern.saveObject();
        // The recut spinner's selected item must read as an integer, or parseInt throws; the recut
        // counter starts again at 0.
        Utils.putInt("reCutKey", Integer.parseInt("" + appCompatSpinnerRecut.getSelectedItem()));
        Utils.putInt("reCutCountingKey", 0);

        Bundle bundle = new Bundle();
        bundle.putString("patternTypeName", pattern.designName);
        bundle.putString("deviceName", pattern.deviceName);
        // The status message goes on as a plain string, or as null when there is no status bar
        // item.
        bundle.putString("statusBarItem", pattern.getStatusBarItem() == null ? null : pattern.getStatusBarItem().msg);

        ((MainActivity) getActivity()).gotoCutTypeScreen(bundle);
    }
}

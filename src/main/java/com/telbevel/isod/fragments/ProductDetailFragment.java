/*
 * Shows a product's detail screen, where the user picks a material (blank), then a design pattern
 * for it, optionally a color and a recut count, and then saves a cut description and opens the cut
 * type screen. getInstance packs the product as JSON and the material list as a parcelable.
 * onViewCreated restores them, loads the device image and calls SetBlankAndPattern to fill the
 * spinners. Each spinner starts with a "select" placeholder at index 0, which the first real
 * choice removes; isUserSelectsBlankType and isUserSelectsDesignType track this. Choosing a
 * material resets the design list, and choosing a design refreshes the size text and pattern image
 * and enables Next; onClick then saves a CutInfo.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.adapter.BlankArrayAdapter;
import com.telbevel.isod.adapter.ColorArrayAdapter;
import com.telbevel.isod.adapter.PatternArrayAdapter;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.ObjectDataManager;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.FlipFoldDeviceIDs;
import com.telbevel.isod.models.MaterialAndPattern;
import com.telbevel.isod.models.MaterialAndPatternResponse;
import com.telbevel.isod.models.MaterialColor;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.StatusBarItem;
import com.telbevel.isod.models.offline.PatternData;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;

public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Both material IDs are passed together to hasAnyMaterial in SetBlankAndPattern to decide
     * whether the privacy materials warning is shown.
     */
    public static final String PRIVACY_PLUS = "28";
    public static final String ULTRA_PRIVACY_PLUS = "31";
    ProductModel productModel;
    StatusBarItem statusBarItem;
    ImageView patternDesignImageView;
    ImageView phoneModelImageView;
    TextView phoneModelTextView;
    TextView materialSizeTV;
    AppCompatSpinner spinnerPatternType;
    AppCompatSpinner spinnerBlankType;
    AppCompatSpinner appCompatSpinnerColor;
    Button nextBtn;
    View divider;
    View progressBar;
    AppCompatSpinner appCompatSpinnerReCut;
    TextView textViewColor;
    TextView statusBarTV;
    MaterialAndPatternResponse blankAndPatterns;
    /**
     * The product is serialized with Gson into the argument bundle and parsed back in
     * onViewCreated, while statusBarItem is assigned straight to the field rather than placed in
     * the bundle.
     */
    public static ProductDetailFragment getInstance(ProductModel productModel, MaterialAndPatternResponse blankAndPatterns,
                                                    StatusBarItem statusBarItem) {
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productModel", new Gson().toJson(productModel));
        bundle.putParcelable("materialAndDesign", blankAndPatterns);
        productDetailFragment.setArguments(bundle);
        productDetailFragment.statusBarItem = statusBarItem;
        return productDetailFragment;
    }

    TextView warningTV;
    Group wGroup;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_dd_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returns before any view lookup when the fragment has no activity.
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).SetTitle(getString(R.string.material_design_type));
        ((MainActivity) getActivity()).deselectHome();
        appCompatSpinnerColor = view.findViewById(R.id.appCompatSpinnerColor);
        textViewColor = view.findViewById(R.id.textViewColor);
        statusBarTV = view.findViewById(R.id.tab_status_bar_text);

        // With a status bar item, its message is shown and the recut group is hidden; without one,
        // the status text itself is hidden.
        if (statusBarItem != null){
            statusBarTV.setText(statusBarItem.msg);
            view.findViewById(R.id.recutGroup).setVisibility(View.GONE);
        }
        else statusBarTV.setVisibility(View.GONE);

        progressBar = view.findViewById(R.id.progressBar);
        spinnerBlankType = view.findViewById(R.id.recyclerView_blankType);
        spinnerPatternType = view.findViewById(R.id.recyclerView_patternType);
        nextBtn = view.findViewById(R.id.requestBlankPatternButtonNext);
        phoneModelTextView = view.findViewById(R.id.phoneModelTextView);
        phoneModelImageView = view.findViewById(R.id.phoneModelImageView);
        patternDesignImageView = view.findViewById(R.id.cutterImageView);
        materialSizeTV = view.findViewById(R.id.materialSizeTV);
        divider = view.findViewById(R.id.divider);
        wGroup = view.findViewById(R.id.warningGroup);
        warningTV = view.findViewById(R.id.warningText);

        // Next stays disabled until patternItemClick handles a real design choice.
        nextBtn.setEnabled(false);
        if (getArguments() != null) {
            try {
                productModel = new Gson().fromJson(getArguments().getString("productModel"), ProductModel.class);
                blankAndPatterns = getArguments().getParcelable("materialAndDesign");
                // Stores the parsed product under the key currentProductModel through
                // ObjectDataManager.
                ObjectDataManager.saveObject("currentProductModel", productModel);
                phoneModelTextView.setText(productModel.name);
                Glide.with(this)
                        .load(productModel.modelImage)
                        .placeholder(R.drawable.splash_logo)
                        .dontAnimate().dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(phoneModelImageView);
                if(getActivity() == null ) return;
                SetBlankAndPattern();
                nextBtn.setOnClickListener(this);
            } catch (Exception e) {
                try {
                    Utils.errorAlert(getActivity(), getString(R.string.something_went_wrong));
                } catch (Exception ignore) { }
                return;
            }
        }

        // onClick reads this spinner's selected item when saving the recut count.
        appCompatSpinnerReCut = view.findViewById(R.id.recyclerView_recut);
        super.onViewCreated(view, savedInstanceState);
    }

    AlertDialog progress;
    /**
     * Fills the material and design spinners, shows at most one warning and wires the selection
     * listeners that drive blankItemClick and patternItemClick.
     */
    private void SetBlankAndPattern() {
        Context baseContext = getActivity();

        // A missing or empty material list shows the error alert and leaves both spinners without
        // adapters.
        if(blankAndPatterns == null || blankAndPatterns.response == null || blankAndPatterns.response.isEmpty()){
            try {
                Utils.errorAlert(getActivity(), getString(R.string.something_went_wrong));
            } catch (Exception ignore) {}
            return;
        }

        FlipFoldDeviceIDs flipFoldDeviceIDs = FlipFoldDeviceIDs.getObject();

        // The flip/fold warning takes precedence over the privacy warning. A non-numeric
        // deviceModelID makes Integer.parseInt throw, which is caught in onViewCreated.
        if ((flipFoldDeviceIDs != null) && flipFoldDeviceIDs.isFlipFold(Integer.parseInt(productModel.deviceModelID))){
            warningTV.setText(R.string.flip_fold_devices_message);
            wGroup.setVisibility(View.VISIBLE);
        }
        else {
            // The privacy warning appears only when the stored "privacyPlus" value is "1" and no
            // material matches either privacy ID.
            boolean isPrivacyPlusEnabled = Utils.getString("privacyPlus").equals("1");
            if (!blankAndPatterns.hasAnyMaterial(new String[]{PRIVACY_PLUS, ULTRA_PRIVACY_PLUS}) && isPrivacyPlusEnabled) {
                warningTV.setText(getString(R.string.msg_privacy_materials));
                wGroup.setVisibility(View.VISIBLE);
            }
        }
        // This makes Next clickable again, but it remains disabled through setEnabled until a
        // design is picked.
        readyForRequest(true);
        MaterialAndPattern selectMaterial = new MaterialAndPattern();
        selectMaterial.name = getString(R.string.select_material);
        selectMaterial.patterns = new ArrayList<>();

        // blankResponses is the same list object as blankAndPatterns.response, so inserting the
        // placeholder shifts every index that blankType later reads from the response list.
        final ArrayList<MaterialAndPattern> blankResponses = blankAndPatterns.response;

        // The placeholder is inserted only before the first real choice, so a rebuilt view after a
        // choice does not add it twice.
        if (!isUserSelectsBlankType) {
            spinnerPatternType.setEnabled(false);
            blankResponses.add(0, selectMaterial);
        }
        final ArrayAdapter<MaterialAndPattern> dataAdapter = new BlankArrayAdapter(baseContext, android.R.layout.simple_spinner_dropdown_item, blankResponses);
        spinnerBlankType.setAdapter(dataAdapter);
        spinnerBlankType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // On the first real choice, drop the "select" placeholder and reselect the shifted item
                if (i == 0 || isUserSelectsBlankType) blankItemClick.OnItemClick(i);
                else {
                    // Example: with [Select, A, B] the user picks index 2. Removing the
                    // placeholder leaves [A, B], and setSelection(1) still points at B and fires
                    // this listener again, now with the flag set, so blankItemClick receives 1.
                    blankResponses.remove(0);
                    dataAdapter.notifyDataSetChanged();
                    isUserSelectsBlankType = true;
                    spinnerBlankType.setSelection(i - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // On first setup, response.get(0) is the placeholder material whose patterns list is a new
        // empty list, so the disabled design spinner shows only its own placeholder.
        patternResponses = blankAndPatterns.response.get(0).patterns;
        PatternData selectDesign = new PatternData(getString(R.string.select_design));
        if (!isUserSelectsDesignType) {
            patternResponses.add(0, selectDesign);
        }
        pVAdapter = new PatternArrayAdapter(baseContext,
                android.R.layout.simple_spinner_dropdown_item, patternResponses);
        spinnerPatternType.setAdapter(pVAdapter);
        spinnerPatternType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The same placeholder removal as for materials: index 0 before a real choice
                // reaches patternItemClick, which returns without changes.
                if (i == 0 || isUserSelectsDesignType) patternItemClick.OnItemClick(i);
                else {
                    isUserSelectsDesignType = true;
                    patternResponses.remove(0);
                    pVAdapter.notifyDataSetChanged();
                    spinnerPatternType.setSelection(i - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Both indices start at the first entry and are then kept in step with the spinner
        // positions by the item click handlers.
        blankType = 0;
        patternType = 0;

        // When both choices were already made, for example after the view is rebuilt, the size
        // text and pattern image are refreshed at once.
        if (isUserSelectsBlankType && isUserSelectsDesignType)
            setMaterialSizeAndCutterImage();
    }

    /**
     * Updates the color spinner, the material size text and the pattern image from the entries at
     * blankType and patternType.
     */
    private void setMaterialSizeAndCutterImage() {
        if(blankAndPatterns == null || blankAndPatterns.response == null || blankAndPatterns.response.isEmpty() ||
                blankAndPatterns.response.get(blankType) == null){
            try {
                Utils.errorAlert(getActivity(), getString(R.string.something_went_wrong));
            } catch (Exception ignore) {}
            return;
        }
        // The color spinner appears only when the material's showColor is "1", and a previously
        // chosen colorPosition is reselected.
        if(blankAndPatterns.response.get(blankType).showColor != null && blankAndPatterns.response.get(blankType).showColor.equals("1")) {
            appCompatSpinnerColor.setVisibility(View.VISIBLE);
            textViewColor.setVisibility(View.VISIBLE);
            if (getActivity() == null) return;
            ColorArrayAdapter colorArrayAdapter = new ColorArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                    MaterialColor.get_materialColors());
            appCompatSpinnerColor.setAdapter(colorArrayAdapter);
            if (colorPosition != -1) appCompatSpinnerColor.setSelection(colorPosition);
            appCompatSpinnerColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    colorPosition = i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else {
            // A colorPosition of -1 means no color, so SetPatternFileAndGoTOValidation leaves the
            // CutInfo color fields untouched.
            colorPosition = -1;
            appCompatSpinnerColor.setVisibility(View.GONE);
            textViewColor.setVisibility(View.GONE);
        }
        // patternType indexes a list that may still hold the design placeholder at 0, which is why
        // the size text is cleared until a design is chosen.
        PatternData patternData = blankAndPatterns.response.get(blankType).patterns.get(patternType);
        boolean hasPatternImgUrl =  true;
        try {
            // After a choice the text reads "<material size>: <size name>", except that sizeID "6"
            // on a machine other than M4_CUTTER shows "Medium*". Any exception here writes the
            // unknown text instead, which onClick then treats as a blocked choice.
            if (!isUserSelectsDesignType) materialSizeTV.setText("");
            else
                materialSizeTV.setText(String.format("%1$s: %2$s", getString(R.string.material_size),
                        ((MyApplication.currentMachine() != Constants.M4_CUTTER) && (patternData.sizeID.equals("6"))) ? "Medium*" : patternData.sizeName));
        } catch (Exception ignored) {
            materialSizeTV.setText(String.format("%1$s: %2$s", getString(R.string.material_size), getString(R.string.unknown)));
        }
        // A null or empty URL hides both the divider and the pattern image.
        hasPatternImgUrl = patternData.patternPNGUrl != null && !patternData.patternPNGUrl.equals("");
        if (hasPatternImgUrl)
            Glide.with(this)
                    .load(patternData.patternPNGUrl)
                    .placeholder(R.drawable.splash_logo)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource,
                                                    Transition<? super Drawable> transition) {
                            // Assumes Glide delivers a BitmapDrawable and halves each dimension,
                            // so an 800x600 image is shown as 400x300.
                            Bitmap originalBitmap = ((BitmapDrawable) resource).getBitmap();
                            Bitmap scaledBitmap =
                                    Bitmap.createScaledBitmap(originalBitmap,
                                            originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, true);
                            patternDesignImageView.setImageBitmap(scaledBitmap);
                        }
                    });
        divider.setVisibility(hasPatternImgUrl ? View.VISIBLE : View.GONE);
        patternDesignImageView.setVisibility(hasPatternImgUrl ? View.VISIBLE : View.GONE);
    }

    int patternType = 0, blankType = 0;
    int colorPosition = -1;
    ArrayList<PatternData> patternResponses;
    /**
     * Ignores positions until the user has made a real design choice, then records the index,
     * refreshes the size and image and enables Next.
     */
    IOnItemClick<Integer> patternItemClick = new IOnItemClick<Integer>() {
        @Override
        public void OnItemClick(Integer position) {
            if (!isUserSelectsDesignType)
                return;
            patternType = position;
            setMaterialSizeAndCutterImage();
            nextBtn.setEnabled(true);
        }
    };
    /**
     * Switches the design spinner to the chosen material's patterns and restores the design
     * placeholder, so a new design choice is required before Next is enabled again.
     */
    IOnItemClick<Integer> blankItemClick = new IOnItemClick<Integer>() {
        @Override
        public void OnItemClick(final Integer position) {
            if (!isUserSelectsBlankType)
                return;
            blankType = position;
            MaterialAndPattern blankAndPattern = blankAndPatterns.response.get(blankType);
            patternResponses = blankAndPattern.patterns;
            final PatternData selectDesign = new PatternData(getString(R.string.select_design));
            // The name check avoids a second placeholder when the user returns to a material whose
            // list, shared with the response data, already holds one.
            if(!patternResponses.get(0).designName.equals(getString(R.string.select_design)))
                patternResponses.add(0, selectDesign);
            // Clearing this flag sends the next real design pick through the placeholder removal
            // path in the design spinner's listener.
            isUserSelectsDesignType = false;
            // The adapter's list is replaced directly because each material keeps its own patterns
            // list.
            pVAdapter.arrayList = patternResponses;
            pVAdapter.notifyDataSetChanged();
            patternType = 0;
            spinnerPatternType.setSelection(patternType);
            spinnerPatternType.setEnabled(true);
            nextBtn.setEnabled(false);
            setMaterialSizeAndCutterImage();
        }
    };

    boolean isUserSelectsBlankType = false, isUserSelectsDesignType = false;
    PatternArrayAdapter pVAdapter;
    @Override
    public void onClick(View v) {
        // Returns only when neither choice was made; Next is also disabled in that state.
        if (!isUserSelectsBlankType && !isUserSelectsDesignType)
            return;
        // Matches the exact text written by the exception branch in setMaterialSizeAndCutterImage,
        // and in that case alerts with the material and design names instead of continuing.
        if (materialSizeTV.getText().equals(String.format("%1$s: %2$s", getString(R.string.material_size), getString(R.string.unknown)))) {
            try {
                MaterialAndPattern blankAndPattern = blankAndPatterns.response.get(blankType);
                PatternData patternData = blankAndPattern.patterns.get(patternType);
                Utils.errorAlert(getActivity(), String.format("'%1$s & %2$s' %3$s", blankAndPattern.name, patternData.designName,
                        getString(R.string.pattern_inf_not_available)));
            } catch (Exception ignored) { }
            return;
        }
        SetPatternFileAndGoTOValidation();
        // Makes Next unclickable for 2000 ms after a tap, so repeated taps do not save and
        // navigate twice within that window.
        readyForRequest(false);
        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(() -> {
            readyForRequest(true);
        }, 2000);
    }
    private void readyForRequest(boolean val){
        nextBtn.setClickable(val);
    }
    private void SetPatternFileAndGoTOValidation() {
        // Builds the cut description from the selected pattern and adds the device name, the
        // status bar item and, when colorPosition is set, the color's ID and name.
        CutInfo cutInfo =  new CutInfo(blankAndPatterns.response.get(blankType).patterns.get(patternType));
        cutInfo.deviceName = productModel.name;
        cutInfo.setStatusBarItem(statusBarItem);
        if(colorPosition != -1) {
            MaterialColor materialColor = MaterialColor.get_materialColors().get(colorPosition);
            cutInfo.colorID = materialColor.getId();
            cutInfo.colorName = materialColor.getName();
        }
        cutInfo.saveObject();
        // The recut spinner's selected item is turned into a string and parsed as an int, stored
        // under reCutKey, and its counter under reCutCountingKey starts at 0.
        Utils.putInt("reCutKey", Integer.parseInt("" + appCompatSpinnerReCut.getSelectedItem()));
        Utils.putInt("reCutCountingKey", 0);
        ((MainActivity) getActivity()).gotoCutTypeScreen(null);
    }
}

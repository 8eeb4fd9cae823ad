/*
 * Shows a searchable grid of product models loaded from the API, filtering it as the user types
 * and offering fallbacks when nothing matches. The fragment runs either inside a tab, where
 * tapping the search box opens a full-screen copy of itself, or full screen, where typing is
 * debounced and saved under one shared preference key so the tab copy can restore the same text
 * afterwards. Picking a model asks the API for its options or its blanks and patterns, then has
 * MainActivity open the matching screen; a full-screen search then closes itself once. A progress
 * overlay blocks touches for the length of each request.
 */
package com.telbevel.isod.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.adapter.ProductsRVAdapter;
import com.telbevel.isod.interfaces.IMEIStatus;
import com.telbevel.isod.interfaces.IOnEvent;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.DesignAndMaterial;
import com.telbevel.isod.models.MaterialAndPatternResponse;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.SearchTextManager;
import com.telbevel.isod.models.StatusBarItem;
import com.telbevel.isod.models.StorePasswordModel;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.BackPressed;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own item-click handler when no other is supplied, and as a back-press listener for
 * full-screen searches.
 */
public class SearchDeviceFragment extends TabFragment implements IOnItemClick<ProductModel>, BackPressed.IBackPressed {
    /**
     * Layout modes held in layoutPosition; they decide whether the search box opens a full-screen
     * copy or takes keyboard input itself.
     */
    private static final int IN_THE_TAB = 0;
    private static final int FULL_SCREEN_FROM_SEARCH = 1;
    private static final int FULL_SCREEN_FROM_OTHER = 2;
    /**
     * Preference key for the last search text; the tab copy and the full-screen copy read and
     * write the same value, which is how text moves between them.
     */
    private static final String TEXT_KEY = "textKey";
    /**
     * Defaults to the tab mode; only the getInstance factories switch it to full screen, so a
     * fragment built with the plain constructor behaves as the tab copy.
     */
    private int layoutPosition = IN_THE_TAB;

    private RecyclerView brandRecyclerView;
    private ProductsRVAdapter productsRVAdapter;
    private EditText editTextSearch;
    private TextView searchTitleTV, notifiedText;
    private ImageButton refreshBtn, googlePlayBtn;
    private IOnEvent onEvent;
    private IOnItemClick<ProductModel> iOnItemClick;
    private StatusBarItem statusBarItem;
    private View noDeviceFound, noDeviceFoundOffline;
    private View progressBar;
    private Button searchClose;
    private TextView userCredentialsTV;
    private Button notifyMeButton, showCredentialsButton, imeiScanBtn;
    /**
     * Stays INVISIBLE until onViewCreated reads the "imeiStatus" preference; while INVISIBLE,
     * SearchBrand never changes the scan button's visibility.
     */
    private IMEIStatus imeiStatus = IMEIStatus.INVISIBLE;
    private String appTitle;


    /**
     * Used by the tab copy to open the full-screen search; onEvent runs once, through
     * OnSearchDone, when that search finishes.
     */
    public static SearchDeviceFragment getInstance(IOnEvent onEvent) {
        SearchDeviceFragment f = new SearchDeviceFragment();
        f.onEvent = onEvent;
        f.layoutPosition = FULL_SCREEN_FROM_SEARCH;
        return f;
    }

    /**
     * Full-screen search tied to a status bar item; item clicks go to the given handler, and a
     * non-null statusBarItem turns off back-press registration and OnSearchDone.
     */
    public static SearchDeviceFragment getInstance(IOnItemClick<ProductModel> iOnItemClick, StatusBarItem statusBarItem) {
        SearchDeviceFragment f = new SearchDeviceFragment();
        f.iOnItemClick = iOnItemClick;
        f.statusBarItem = statusBarItem;
        f.layoutPosition = FULL_SCREEN_FROM_SEARCH;
        return f;
    }

    /**
     * Same as the two-argument factory, and onViewCreated also passes appTitle to MainActivity as
     * the screen title.
     */
    public static SearchDeviceFragment getInstance(IOnItemClick<ProductModel> iOnItemClick, StatusBarItem statusBarItem, String appTitle) {
        SearchDeviceFragment f = new SearchDeviceFragment();
        f.iOnItemClick = iOnItemClick;
        f.statusBarItem = statusBarItem;
        f.appTitle = appTitle;
        f.layoutPosition = FULL_SCREEN_FROM_SEARCH;
        return f;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        // Holds the pending search; each keystroke cancels it in onTextChanged and
        // afterTextChanged schedules a new one, so only text left unchanged for 600 ms gets
        // searched. For example, if "a" and then "ab" are typed 200 ms apart, the timer for "a" is
        // cancelled before it fires and only "ab" is searched.
        Timer timer;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            //debounce: search only after typing pauses
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a background thread; posting through a view moves the
                    // preference write, the filtering and the view updates onto the UI thread.
                    searchClose.post(() -> {
                        String str = editable.toString();
                        // Saved before filtering so the tab copy can read the same text back
                        // through OnComeFromFullS.
                        Utils.putString(TEXT_KEY, str);
                        SearchBrand(str);
                    });
                }
            }, 600);//600 ms
        }
    };

    /**
     * Returns early until showList has built the adapter, so text typed before the models load
     * filters nothing.
     */
    private void SearchBrand(String text) {
        if (productsRVAdapter == null) {
            return;
        }
        // Filtering is asynchronous; the callback gets the number of matches and updates the views
        // from it.
        productsRVAdapter.getFilter().filter(text.trim(), count -> {
            try {
                // With zero matches the grid is hidden and one empty-state view shows: the offline
                // one if MyAPI reports offline mode, otherwise the normal one.
                brandRecyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                if (count > 0) {
                    noDeviceFound.setVisibility(View.GONE);
                    noDeviceFoundOffline.setVisibility(View.GONE);
                } else {
                    //count == 0
                    boolean isOffline = MyAPI.IsOfflineMode();
                    noDeviceFound.setVisibility(isOffline ? View.GONE : View.VISIBLE);
                    noDeviceFoundOffline.setVisibility(isOffline ? View.VISIBLE : View.GONE);
                }

                // Each new empty result shows the notify button again, so a search that was
                // already sent to the server can be sent again.
                if (count == 0) {
                    notifyMeButton.setVisibility(View.VISIBLE);
                    notifiedText.setVisibility(View.INVISIBLE);
                }

                // Only searches with no match are handed to saveSearchText, using the trimmed
                // text.
                if (count == 0) {
                    saveSearchText(text.trim());
                }
            } catch (Exception e) {
            }
        });


        // Runs straight after the filter call, before its result arrives, and tests the untrimmed
        // text, so a box holding only spaces still shows the close button.
        searchClose.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

        // The scan button shows only while the box is empty, and only when the feature is not
        // INVISIBLE.
        if (imeiStatus != IMEIStatus.INVISIBLE) {
            imeiScanBtn.setVisibility(text.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Texts shorter than 3 characters are dropped: "ab" is ignored, while "abc" is added to
     * SearchTextManager and the masked credentials line with its reveal button appear.
     */
    private void saveSearchText(String data) {
        if (data.length() >= 3) {
            SearchTextManager searchM = SearchTextManager.getObject();
            searchM.addSearchText(data);

            userCredentialsTV.setText(getString(R.string.store_id) + ": *******        " + getString(R.string.password) + ": ********");
            showCredentialsButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The visibility change is posted to the main looper, while the touch flag is set or cleared
     * at once; while the overlay is VISIBLE the whole window ignores touches, so every VISIBLE
     * call needs a matching GONE.
     */
    void progressBar(int value) {
        new Handler(Looper.getMainLooper()).post(() -> progressBar.setVisibility(value));
        //activity is null check
        if (getActivity() == null) return ;
        // block background touches while loading
        if (value == View.VISIBLE) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    /**
     * Counts OnSearchDone calls; only the first one runs onEvent and closes the screen, because
     * the search button, back press and product selection can each fire it.
     */
    private int OnSearchDoneCount = 0;

    private IOnEvent OnSearchDone = new IOnEvent() {
        @Override
        public void OnEvent() {
            if (getActivity() == null) return;
            ++OnSearchDoneCount;
            if (OnSearchDoneCount == 1) {
                if (onEvent != null) onEvent.OnEvent();
                // Closes this full-screen copy through the activity's back handling, returning to
                // the screen below it.
                getActivity().onBackPressed();
            }
        }
    };

    /**
     * Given to the full-screen copy opened from the tab; when that search finishes, the tab copy
     * loads the saved text into its box and applies the same filter.
     */
    private IOnEvent OnComeFromFullS = new IOnEvent() {
        @Override
        public void OnEvent() {
            String str = Utils.getString(TEXT_KEY);
            editTextSearch.setText(str);
            SearchBrand(str);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //activity is null check
        if (getActivity() == null) return;
        if (appTitle != null) {
            ((MainActivity) getActivity()).SetTitle(appTitle);
        }
        // When no handler was supplied, product clicks come back to this fragment's OnItemClick.
        if (iOnItemClick == null) {
            iOnItemClick = this;
        }

        // Fragment Result-Listener between IMEI popup and Search-Input
        requireActivity().getSupportFragmentManager().setFragmentResultListener("imei_result", this, (requestKey, bundle) -> {
            if ("imei_result".equals(requestKey)) {
                String strIMEI = bundle.getString("imei_result");
                editTextSearch.setText(strIMEI);
                SearchBrand(strIMEI);
                Toast.makeText(getContext(), "IMEI Scanned: " + strIMEI, Toast.LENGTH_LONG).show();
            }
        });

        progressBar = view.findViewById(R.id.progressBar);

        brandRecyclerView = view.findViewById(R.id.brandRecyclerView);
        searchTitleTV = view.findViewById(R.id.tab_status_bar_text);
        userCredentialsTV = view.findViewById(R.id.userCredentialsTV);

        //set sub category/design
        if (statusBarItem != null) {
            searchTitleTV.setText(statusBarItem.msg);
        } else {
            searchTitleTV.setVisibility(View.GONE);
        }

        noDeviceFound = view.findViewById(R.id.noDeviceFound);
        noDeviceFound.setVisibility(View.GONE);

        noDeviceFoundOffline = view.findViewById(R.id.noDeviceFoundOffline);
        noDeviceFoundOffline.setVisibility(View.GONE);

        TextView searchBtn = view.findViewById(R.id.searchTextBtn);
        refreshBtn = view.findViewById(R.id.refreshBtn);

        // Reloads the models and asks MainActivity to refresh its home screen.
        refreshBtn.setOnClickListener(view1 -> {
            MyAPI.refreshModels();
            ((MainActivity) getActivity()).refreshHome();
        });

        boolean isOfflineMode = MyAPI.IsOfflineMode();
        int visbility = View.VISIBLE;

        // Refresh is offered only in the tab copy and only while online.
        if( getTabIndex() != IN_THE_TAB || isOfflineMode){
            visbility = View.GONE;
        }
        refreshBtn.setVisibility(visbility);

        // Hides the keyboard and finishes the search the same way a back press does.
        searchBtn.setOnClickListener(v -> {
            MyApplication.hideKeyboard(v);
            backFromSearch();
        });

        notifiedText = view.findViewById(R.id.notifiedText);
        notifyMeButton = view.findViewById(R.id.notifyMeButton);
        // Sends the recorded searches to the server and replaces the button with the confirmation
        // text.
        notifyMeButton.setOnClickListener(v -> {
            SearchTextManager.getObject().notifyOnServer(getActivity());
            notifyMeButton.setVisibility(View.GONE);
            notifiedText.setVisibility(View.VISIBLE);
        });


        googlePlayBtn = view.findViewById(R.id.googlePlayBtn);
        googlePlayBtn.setOnClickListener(v -> {
            SearchTextManager.openRequestDeviceApp(getActivity());
        });

        showCredentialsButton = view.findViewById(R.id.showCredentialsButton);
        showCredentialsButton.setOnClickListener(v -> {
            // The result is cast to StorePasswordModel and replaces the masked store ID and
            // password with the real values.
            MyAPI.requestStoreIdPassword(getActivity(), new I_MyAPI(){
                @Override
                public <T> void onResult(T data) {
                    if (getActivity() == null) return;
                    StorePasswordModel storePasswordModel = (StorePasswordModel) data;
                    userCredentialsTV.setText(getString(R.string.store_id) + ": " + storePasswordModel.storeID + "        " + getString(R.string.password) + ": " + storePasswordModel.password);
                }
            });
            // Hidden as soon as the request starts, without waiting for the response, so the
            // request can't be repeated from this button.
            showCredentialsButton.setVisibility(View.GONE);
        });

        // Only full-screen searches without a status bar item listen for back presses;
        // backFromSearch removes the listener again.
        if (getTabIndex() != 0 && statusBarItem == null) {
            BackPressed.instance().addListener(this);
        }

        editTextSearch = view.findViewById(R.id.search_input);
        searchClose = view.findViewById(R.id.searchCloseBtn);
        // Clearing also resets the saved text, so the tab copy restores an empty box afterwards.
        searchClose.setOnClickListener(v -> {
            editTextSearch.setText("");
            if (getActivity() instanceof MainActivity && getActivity() == null) return;
            Utils.putString(TEXT_KEY, "");
            SearchBrand("");
        });
        searchClose.setVisibility(View.GONE);
        searchClose.setBackground(new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_highlight_off).color(Color.GRAY).paddingDp(16).sizeDp(48));

        // IMEI Setup
        imeiStatus = IMEIStatus.fromString(Utils.getString("imeiStatus", "0"));

        imeiScanBtn = view.findViewById(R.id.imeiScanBtn);

        if (imeiStatus != IMEIStatus.INVISIBLE) {
            // Under maintenance only an alert is shown; otherwise the scanner fragment is added
            // over crossfade_content on the back stack, and its answer returns through the
            // "imei_result" listener above.
            imeiScanBtn.setOnClickListener(v -> {
                if (imeiStatus == IMEIStatus.UNDER_MAINTENANCE) {
                    Utils.errorAlert(getActivity(), "This feature is currently under maintenance, check back later.");
                } else {
                    DeviceIdentificationFragment imeiFragment = new DeviceIdentificationFragment();
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.crossfade_content, imeiFragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
        } else {
            imeiScanBtn.setVisibility(View.GONE);
        }
        // IMEI Section End

        if (layoutPosition == IN_THE_TAB) {
            // In the tab the box takes no focus, so a tap opens the full-screen copy instead of
            // the keyboard.
            editTextSearch.setClickable(true);
            editTextSearch.setFocusable(false);
            editTextSearch.setFocusableInTouchMode(false);
            editTextSearch.setOnClickListener(v -> {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).setUpFragmentFullScreen(getInstance(OnComeFromFullS), true);
            });
        } else if (layoutPosition == FULL_SCREEN_FROM_SEARCH) {
            // The full-screen copy takes focus and opens the keyboard in a call posted 10 ms
            // later.
            editTextSearch.setFocusable(true);
            editTextSearch.setFocusableInTouchMode(true);
            editTextSearch.requestFocus();
            //Add keyboard
            if (getActivity() == null) return;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                new Handler().postDelayed(() -> imm.showSoftInput(editTextSearch, InputMethodManager.SHOW_IMPLICIT), 10);
            }
        }
        MyApplication.applyHideKeyboardSystem(view, editTextSearch);

        IconicsDrawable infIcon = new IconicsDrawable(getContext())
                .icon(GoogleMaterial.Icon.gmd_search)
                .color(Color.GRAY)
                .paddingDp(10)
                .sizeDp(48);

        // Patch for Right-To-Left language
        boolean isRightToLeft = getResources().getBoolean(R.bool.is_right_to_left);

        // Puts the search icon at the start side: left for left-to-right languages, right for
        // right-to-left ones.
        editTextSearch.setCompoundDrawables(isRightToLeft ? null : infIcon, null, isRightToLeft ? infIcon : null, null);
        //// Patch for Right-To-Left language ended ////

        progressBar(View.VISIBLE);

        //activity is null check
        if (getActivity() == null) return;

        // Every outcome of the model request hides the progress overlay again, except when the
        // activity is gone.
        MyAPI.requestAPIData(getActivity(), MyAPI.MODELS, new I_MyAPI() {
            @Override
            public void OnProductDataLoad(ArrayList<ProductModel> products) {
                //activity is null check
                if (getActivity() == null) return;
                showList(products);
                progressBar(View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                // An error that arrives while another tab is showing only clears the overlay, with
                // no alert.
                if (FixturesTabs.getCurrentTabPosition() != getTabIndex()) {
                    progressBar(View.GONE);
                    return;
                }
                //activity is null check
                Activity act = getActivity();
                if(act!=null) {
                    Utils.errorAlert(act, R.string.search, errorMsg);
                }
                progressBar(View.GONE);
            }

            @Override
            public void onServerDownError(String error) {
                //activity is null check
                if (getActivity() == null) return;

                // When the server is down, the list falls back to MyAPI.getAPIData and
                // MainActivity switches to offline mode.
                showList(MyAPI.getAPIData());
                progressBar(View.GONE);
                ((MainActivity) getActivity()).ShowOfflineMode();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Null data leaves the screen as it is; an empty list shows the empty-state view but still
     * gets an adapter, so later searches work. The grid has five columns.
     */
    private void showList(ArrayList<ProductModel> productData) {
        //productData is null check
        if (productData == null) return;

        if (productData.size() == 0) {
            boolean isOffline = MyAPI.IsOfflineMode();
            noDeviceFound.setVisibility(isOffline ? View.GONE : View.VISIBLE);
            noDeviceFoundOffline.setVisibility(isOffline ? View.VISIBLE : View.GONE);
        }
        productsRVAdapter = new ProductsRVAdapter(getActivity(), productData, iOnItemClick);
        brandRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        brandRecyclerView.setAdapter(productsRVAdapter);

        // Only copies outside the tab watch typing. Searches tied to a status bar item start
        // empty, while the others restore the saved text, put the cursor at the end and filter at
        // once.
        if (getTabIndex() != IN_THE_TAB) {
            editTextSearch.addTextChangedListener(textWatcher);
            if (statusBarItem == null) {
                String str = Utils.getString(TEXT_KEY);
                editTextSearch.setText(str);
                editTextSearch.setSelection(str.length());
                SearchBrand(editTextSearch.getText().toString());
            }
        } else {
            // The tab copy has no watcher but still shows and applies the saved text.
            String str = Utils.getString(TEXT_KEY);
            editTextSearch.setText(str);
            editTextSearch.setSelection(str.length());
            SearchBrand(editTextSearch.getText().toString());
        }
    }

    /**
     * Opens the chosen model: the overlay shows while the API is asked for that model's data by
     * deviceModelID, and each callback hides it again.
     */
    @Override
    public void OnItemClick(final ProductModel productModel) {
        //activity is null check
        if (getActivity() == null) return;
        try {
            //activity is null check
            if (getActivity() != null) {

                progressBar(View.VISIBLE);
                MyAPI.requestBlankAndPatternNew(getActivity(), productModel.deviceModelID, new I_MyAPI() {
                    @Override
                    public void onProductDetail(DesignAndMaterial designAndMaterial) {
                        progressBar(View.GONE);
                        //activity is null check
                        if (getActivity() == null) return;
                        ((MainActivity) getActivity()).setUpProductOptionsFragment(productModel, designAndMaterial, statusBarItem);
                    }

                    @Override
                    public void onBlankAndPatternLoadNew(MaterialAndPatternResponse blankAndPatternResponse) {
                        progressBar(View.GONE);
                        //activity is null check
                        if (getActivity() == null) return;

                        // A null response, or one with a null or empty list, gets only a generic
                        // error alert.
                        if (blankAndPatternResponse == null || blankAndPatternResponse.response == null || blankAndPatternResponse.response.isEmpty()) {
                            try {
                                Utils.errorAlert(getActivity(), getString(R.string.something_went_wrong));
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                // The whole back stack is cleared before the detail screen opens,
                                // so that screen sits directly above the base content.
                                int backStackCount = fragmentManager.getBackStackEntryCount();
                                if (backStackCount > 0) {
                                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                                ((MainActivity) getActivity()).setUpProductDetailFragment(productModel, blankAndPatternResponse, statusBarItem);
                                // Same condition as the back-press registration: only full-screen
                                // searches without a status bar item close themselves through
                                // OnSearchDone.
                                if (getTabIndex() != 0 && statusBarItem == null) {
                                    OnSearchDone.OnEvent();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        progressBar(View.GONE);
                        //activity is null check
                        Activity activity = getActivity();
                        if (activity != null) {
                            try {
                                Utils.errorAlert(activity, errorMsg);
                            } catch (Exception e) {
                            }
                        }
                    }

                    // A server outage in this request switches MainActivity to offline mode.
                    @Override
                    public void onServerDownError(String error) {
                        //activity is null check
                        if (getActivity() == null)
                            return;
                        progressBar(View.GONE);
                        ((MainActivity) getActivity()).ShowOfflineMode();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes the back-press listener first, then closes the search once through OnSearchDone
     * under the same condition used to register it.
     */
    private void backFromSearch() {
        BackPressed.instance().removeListener(this);
        if (getTabIndex() != 0 && statusBarItem == null) {
            OnSearchDone.OnEvent();
        }
    }

    @Override
    public void onBackPressed() {
        backFromSearch();
    }

    /**
     * The class name is the tag for every instance.
     */
    @Override
    public String getITag() {
        return SearchDeviceFragment.class.getName();
    }

}

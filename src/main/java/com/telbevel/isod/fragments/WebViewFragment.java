/*
 * Shows a web page in a WebView: either a URL given directly, or a report page whose URL can only
 * be built after a token is fetched. The factory methods store the URL or report type both in
 * fields and in the arguments Bundle, and onViewCreated reads the Bundle back when the fields are
 * empty. For reports, the chain is: request the store password, exchange it for a token, build the
 * store or leaderboard URL, then load it. A progress view is shown while requests or pages load,
 * and hidden when a page finishes, a page errors or a request fails.
 */
package com.telbevel.isod.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.StorePasswordModel;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

public class WebViewFragment extends Fragment {

    private String url;
    View progressBar;
    WebView mWebView;

    private ReportType reportType = null;

    private enum ReportType {
        STORE_REPORTS,
        LEADERBOARD_REPORTS;
    }

    /**
     * Posts to the main looper so that network callbacks on other threads can touch the view;
     * because the change is posted, calls made on the main thread also take effect only after the
     * current task ends.
     */
    void progressBar(int value) {
        new Handler(Looper.getMainLooper()).post(() -> progressBar.setVisibility(value));
    }

    /**
     * Plain page mode: reportType stays null, so onViewCreated loads this URL directly with no
     * token step.
     */
    public static WebViewFragment init(String url) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * Report mode: no URL is stored here; it is built later from the token by
     * generateStoreTokenAndLoadUrl.
     */
    public static WebViewFragment initForStoreReports() {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.reportType = ReportType.STORE_REPORTS;
        Bundle args = new Bundle();
        args.putString("reportType", ReportType.STORE_REPORTS.name());
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    public static WebViewFragment initForLeaderboardReports() {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.reportType = ReportType.LEADERBOARD_REPORTS;
        Bundle args = new Bundle();
        args.putString("reportType", ReportType.LEADERBOARD_REPORTS.name());
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.progressBar);
        progressBar(View.GONE);
        mWebView = view.findViewById(R.id.webview);
        // Cache (including disk files, because of the true flag) and history are dropped each time
        // the view is created.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        // JavaScript and DOM storage are enabled for every page this view loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        Bundle args = getArguments();
        if (args != null) {
            // When the system recreates the fragment through its no-argument constructor, the
            // fields set by the factories are lost, so they are restored from the arguments;
            // valueOf throws IllegalArgumentException if the stored name matches no ReportType.
            if (url == null) url = args.getString("url");
            String type = args.getString("reportType");
            if (reportType == null && type != null) reportType = ReportType.valueOf(type);
        }

        // Any non-null reportType takes the token route; only a null reportType loads url at once.
        if (reportType == ReportType.STORE_REPORTS || reportType == ReportType.LEADERBOARD_REPORTS) {
            generateStoreTokenAndShowReports();
        } else {
            setupWebViewClient();
            mWebView.loadUrl(url);
        }



        super.onViewCreated(view, savedInstanceState);
    }

    private void setupWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                progressBar(View.GONE);
            }
        });
    }

    private void generateStoreTokenAndShowReports(){
        progressBar(View.VISIBLE);
        // The reply is cast to StorePasswordModel, so the API must deliver that type through the
        // generic onResult overload.
        MyAPI.requestStoreIdPassword(getActivity(), new I_MyAPI() {
            @Override
            public <T> void onResult(T t) {
                // Stops if the fragment is no longer attached when the reply arrives, so
                // getActivity and the view are not used afterwards.
                if (getActivity() == null) return;
                StorePasswordModel storePasswordModel = (StorePasswordModel) t;
                WebViewFragment.this.generateStoreTokenAndLoadUrl(storePasswordModel.password);
            }

            @Override
            public void onError(String error) {
                handleError(error);
            }

            @Override
            public void onServerDownError(String error) {
                handleError(error);
            }
        });
    }

    private void generateStoreTokenAndLoadUrl(String password){
        // The token arrives through the String overload of onResult, not the generic one used for
        // the password.
        MyAPI.generateStoreToken(getActivity(), password, new I_MyAPI() {

            @Override
            public void onResult(String token) {
                if (getActivity() == null) return;
                if (reportType == ReportType.STORE_REPORTS) {
                    WebViewFragment.this.url = MyAPI.getStoreReportsURL(token);
                } else if (reportType == ReportType.LEADERBOARD_REPORTS) {
                    WebViewFragment.this.url = MyAPI.getLeaderboardURL(token);
                }
                // LOAD_NO_CACHE makes the WebView fetch report pages from the network instead of
                // reusing cached copies.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Attaching the client here lets page-start and page-finish events take over the
                // progress view that generateStoreTokenAndShowReports turned on.
                setupWebViewClient();
                mWebView.loadUrl(url);
            }

            @Override
            public void onError(String error) {
                handleError(error);
            }

            @Override
            public void onServerDownError(String error) {
                handleError(error);
            }
        });
    }

    /**
     * Does nothing at all when detached, so the progress view is left as it is; any reportType
     * other than STORE_REPORTS, including null, gets the leaderboard title.
     */
    private void handleError(String error) {
        if (getActivity() != null) {
            int titleResId;
            if (reportType == ReportType.STORE_REPORTS) {
                titleResId = R.string.store_reports;
            } else {
                titleResId = R.string.leaderboard;
            }
            Utils.errorAlert(getActivity(), titleResId, error);
            progressBar(View.GONE);
        }
    }
}

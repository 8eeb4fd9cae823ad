/*
 * Shows a web page in a WebView. The URL comes either from newInstance arguments or, when there
 * are none, from a survey URL fetched from the server. setWebView sets the activity title,
 * configures the WebView one second later and loads the URL. Its client replaces any navigation to
 * a URL containing "survey-thanks" with MyAPI.THANKYOU. The progress bar is shown while fetching
 * or loading and is hidden when the survey request ends or a page finishes.
 */
package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.SurveyURLModel;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

public class FeedbackFragment extends Fragment {

    WebView mWebView;
    String title="", url="";
    View progressBar;

    /**
     * Posting to the main looper lets server callbacks change the visibility from any thread.
     */
    void progressBar(int display) {
        new Handler(Looper.getMainLooper()).post(() -> progressBar.setVisibility(display));
    }

    public static FeedbackFragment newInstance(String title, String url) {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(Utils.title, title);
        args.putString(Utils.url, url);
        feedbackFragment.setArguments(args);
        return feedbackFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.progressBar);
        // With arguments, the given URL is loaded at once and no survey request is made.
        if (getArguments()!=null) {
            title = getArguments().getString(Utils.title);
            url = getArguments().getString(Utils.url);
            setWebView(view);
        }else{
            title = "Feedback";
            progressBar(View.VISIBLE);
            MyAPI.requestSurveyURL(getContext(), new I_MyAPI() {
                @Override
                public <T> void onResult(T result) {
                    progressBar(View.GONE);
                    SurveyURLModel surveyURLModel = (SurveyURLModel) result;
                    // The loaded page address comes from the server response.
                    url = surveyURLModel.url;
                    setWebView(view);
                }

                @Override
                public void onError(String error) {
                    // Exceptions are swallowed, so an error arriving after the fragment is
                    // detached does not crash.
                    try {
                        progressBar(View.GONE);
                        Utils.errorAlert(getActivity(), error);
                    }catch (Exception ignored){}
                }

                @Override
                public void onServerDownError(String error) {
                    // A server-down error switches the hosting activity to offline mode instead of
                    // showing an alert.
                    if (getActivity() == null) return;
                    progressBar(View.GONE);
                    ((MainActivity) getActivity()).ShowOfflineMode();
                }
            });

        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void setWebView(View view){
        // Needs an attached activity, which is cast to MainActivity for the title.
        if(getActivity()!=null) {
            ((MainActivity) getActivity()).SetTitle(getString(R.string.feedback));
            progressBar(View.VISIBLE);

            mWebView = view.findViewById(R.id.webview);
            mWebView.getSettings().setJavaScriptEnabled(true);

            // Handler() is bound to the calling thread's looper; settings and loading happen 1000
            // ms later on that thread.
            new Handler().postDelayed(() -> {

                mWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.getSettings().setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
                mWebView.getSettings().supportZoom();
                mWebView.getSettings().setSupportZoom(true);
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().getDisplayZoomControls();

                mWebView.loadUrl(url);
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Returning true stops the WebView from loading the original address; the
                        // thank-you page is loaded instead.
                        if (url.contains("survey-thanks")) {
                            view.loadUrl(MyAPI.THANKYOU);
                            return true;
                        }
                        // Every other URL opens inside this WebView rather than in an outside
                        // browser.
                        return false; // let the WebView load the URL itself
                    }


                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressBar(View.GONE);

                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Only a toast is shown; the progress bar stays as it is unless a page
                        // later finishes.
                        Utils.showToast(getActivity(), "Error:" + description);
                    }
                });
            }, 1000);
        }
    }

}

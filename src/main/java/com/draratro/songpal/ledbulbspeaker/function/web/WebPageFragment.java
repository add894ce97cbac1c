/*
 * Base for fragments that show one web page, with the URL supplied by the subclass through getUrl.
 * onCreateView inflates the layout and hands it to setupWebView. setupWebView configures the
 * WebView, installs a WebPageErrorClient that calls back into showErrorDialog when the main page
 * fails, and then starts loading. handleBack walks the WebView's history before letting the parent
 * handle the back press.
 */
package com.draratro.songpal.ledbulbspeaker.function.web;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.dialog.ConfirmDialog;

/**
 * Fragment for WebPageView.
 */
public abstract class WebPageFragment extends PluginFragment {

    static final String LOG_TAG = WebPageFragment.class.getSimpleName();


    /**
     * Get the URL to display.
     * @return URL to display
     */
    protected abstract String getUrl();


    /**
     * Set up the view.
     * This method can be overridden by subclasses.
     * @param mainView Main view to set up
     */
    protected void setupWebView(final View mainView) {

        // Any layout given to this method must contain R.id.webView; handleBack looks it up by the
        // same id.
        WebView webView = (WebView)mainView.findViewById(R.id.webView);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The transparent background lets whatever is behind the WebView show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLongClickable(false);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // The error client is installed before loadUrl so that a failure of this first load still
        // reaches showErrorDialog.
        webView.setWebViewClient(new WebPageErrorClient(this, webView));

        webView.loadUrl(getUrl());
    }


    /**
     * Show error dialog.
     * @param webView WebView
     */
    void showErrorDialog(final WebView webView) {
        // The failed page is hidden so that only the dialog remains visible. The fixed tag names
        // the dialog in the child fragment manager.
        webView.setVisibility(View.INVISIBLE);
        ConfirmDialog
                .newInstance()
                .showIfNotShown(getChildFragmentManager(), "DIALOG_ERR_TAG", getBaseActivity());
    }


    @Override
    public boolean handleBack() {
        // WebView内のBackがあったらWebViewのBackをする。
        // WebView内のBackがない場合は、親にBackを通知する。
        View view = getView();
        // getView is null before the view is created or after it is destroyed. In that case the
        // back press goes straight to the parent.
        if (view != null) {
            WebView v = (WebView)view.findViewById(R.id.webView);
            if (v.canGoBack()) {
                v.goBack();
                return true;
            }
        }
        return super.handleBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_web_page, container, false);

        setupWebView(mainView);

        return mainView;
    }
}

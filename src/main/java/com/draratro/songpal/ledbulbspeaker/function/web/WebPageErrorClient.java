package com.draratro.songpal.ledbulbspeaker.function.web;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * Web page client with error process.
 */
class WebPageErrorClient extends WebViewClient {

    final WebPageFragment fragment;
    /**
     * The WebView to hide on error. It is fixed at construction rather than taken from each
     * callback's view.
     */
    final WebView webView;

    WebPageErrorClient(final WebPageFragment fragment, final WebView webView) {
        super();
        this.fragment = fragment;
        this.webView = webView;
    }

    /**
     * Platform 23+ callback. It fires for subresource failures as well as the main page; those are
     * only logged, and super hands main-page failures on to the callback below.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger.debug(WebPageFragment.LOG_TAG, "onReceivedError: request=" + request.toString()
                + "/ error = " + error.toString());
    }

    /**
     * Reports main-page load failures: called by older platforms, and by super above on newer ones.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.debug(WebPageFragment.LOG_TAG, "onReceivedError: errorCode=" + errorCode
                + " / description=" + description + " / failingUrl=" + failingUrl);
        fragment.showErrorDialog(webView);
    }
}

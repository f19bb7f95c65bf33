/*
 * Shows a remote documentation page inside the shared dialog frame. The page loads in a WebView
 * with JavaScript and gesture zoom enabled, and a progress bar stays visible until the page
 * finishes loading.
 */
package com.daltavik.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.daltavik.R;

public class HackDocumentationDialog extends AbstractHackDialog {

    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected View getContentView(ViewGroup customContainer) {
        // Padding of 1 pixel on each side leaves a thin rim of the container around the web view.
        customContainer.setPadding(1, 1, 1, 1);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_webview, customContainer, false);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);

        webView = (WebView) layout.findViewById(R.id.webView);
        webView.setBackgroundColor(getResources().getColor(R.color.black_background));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Zoom gestures work, but the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Text is never drawn below font size 48, which keeps the wide, zoomed-out page readable.
        webSettings.setMinimumFontSize(48);

        webView.setWebViewClient(new WebViewClient() {

            // Returning false lets this WebView load every followed link itself, inside the
            // dialog.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        webView.loadUrl("http://docs.example/documentation.html");
        return layout;
    }
}

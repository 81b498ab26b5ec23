/*
 * Routes links clicked inside the app-list web page. App-store detail URLs leave the WebView and
 * open through an ACTION_VIEW intent, while every other URL gets the default WebView handling.
 * When a page finishes loading, the activity's progress bar is hidden.
 */
package com.bellatia.calc.discount.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MoreAppsWebViewClient extends WebViewClient {

    final MoreAppsActivity activity;

    MoreAppsWebViewClient(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // contains is a substring match, so a URL qualifies if any listed prefix appears anywhere
        // in it.
        if (url.contains("https://play.google.com/store/apps/details")
                || url.contains("http://tsto.re")
                || url.contains("http://nstore.naver.com/appstore/web/detail.nhn?productNo")
                || url.contains("http://app.mi.com/detail")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            // Returning true marks the load as handled, so the WebView does not also load the
            // page.
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}

/*
 * Shows a web page listing other apps in a WebView, passing the device language and the current
 * store as query parameters and asking the page to leave out its own title bar. Page loading is
 * handled by a MoreAppsWebViewClient built with this activity.
 */
package com.bellatia.calc.discount.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.utils.LocaleUtils;

public class MoreAppsActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_more_apps);

        progressBar = (ProgressBar) findViewById(R.id.progress_spinner_view);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MoreAppsWebViewClient(MoreAppsActivity.this));

        webView.loadUrl("http://www.appmaker.example/app/family.php?lang=" + LocaleUtils.getLanguage()
                + "&appstore=" + Application.store + "&hasTitleBar=false");

        findViewById(R.id.back_button_layout).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through pages loaded in the WebView and closes the
        // activity only once no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
        }
    }
}

/*
 * Shows the credits layout with its background image tinted in the user's chosen colour, reports
 * when it becomes visible and hidden to Google Analytics, and closes when the back area is tapped.
 * onCreate builds the view and applies the tint once. The analytics start and stop reports are
 * paired with onStart and onStop.
 */
package com.bellatia.calc.discount.ui.activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.libjee.utils.DisplayUtils;

/**
 * Credits screen opened from the info screen: thanks to the people who helped with the app.
 */
public class WhoHelpUsActivity extends Activity implements View.OnClickListener {
    private ImageView calcBgImageView;
    private int themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_help_us);

        calcBgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        // The colour is read once here, so a colour change made elsewhere shows only when this
        // screen is created again.
        themeColor = SettingPref.getBgColor(getApplicationContext());
        // When DisplayUtils.supportsOverlay is false, no filter is set and the image keeps its own
        // colours.
        if (DisplayUtils.supportsOverlay) {
            calcBgImageView.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);
        }

        findViewById(R.id.back_button_layout).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        DebugLog.logInfo("WhoHelpUsActivity", "onStart");
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.logInfo("WhoHelpUsActivity", "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on the back area in onCreate, so this is the one id
        // handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
        }
    }
}

/*
 * Invites the user to join volunteer translation and, on request, opens a mail draft describing
 * their language. onCreate tints the background with the theme colour when overlay is supported
 * and picks the description text from the device language. The participate link builds the mail
 * from the app names and locale details, then logs an analytics event. Start and stop of the
 * screen are reported to Google Analytics.
 */
package com.bellatia.calc.discount.ui.activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.util.Locale;

public class TranslateActivity extends Activity implements View.OnClickListener {
    /**
     * Localized app name, read once in onCreate and later put in the mail header.
     */
    private String appName = null;

    private ImageView calcBgImageView;
    private int themeColor;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);

        calcBgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        themeColor = SettingPref.getBgColor(getApplicationContext());
        if (DisplayUtils.supportsOverlay) {
            calcBgImageView.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);
        }

        appName = getApplicationContext().getString(R.string.app_name);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.participate_textview).setOnClickListener(this);

        String msg;
        TextView translationDescTextView = (TextView) findViewById(R.id.translation_desc_textview);
        // contains() is tested against "en" before "ko". English gets its own message and Korean
        // gets the base message unchanged, while every other language gets the base message
        // formatted with the default locale's language display name, for example "Deutsch" for a
        // German locale.
        if (LocaleUtils.getLanguage().contains("en")) {
            msg = getApplicationContext().getString(R.string.join_translation_popup_msg_en);
        } else if (LocaleUtils.getLanguage().contains("ko")) {
            msg = getApplicationContext().getString(R.string.join_translation_popup_msg);
        } else {
            msg = String.format(getApplicationContext().getString(R.string.join_translation_popup_msg),
                    Locale.getDefault().getDisplayLanguage());
        }
        translationDescTextView.setText(msg);
    }

    @Override
    protected void onStart() {
        DebugLog.logInfo("TranslateActivity", "onStart");
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.logInfo("TranslateActivity", "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.participate_textview:
                String lang = LocaleUtils.getLanguage();
                String country = Locale.getDefault().getDisplayLanguage();
                String countryCode = LocaleUtils.getCountryCode(getApplicationContext());

                // The header line holds both the English and the localized app name, plus the
                // language code, the language display name in the default locale and the country
                // code.
                String extraMsg = "[" + getString(R.string.app_name_en) + " Translation]"
                        + "[" + appName + "]"
                        + " " + lang + ", " + country + ", " + countryCode;
                // The body names the user's language in English through
                // getDisplayLanguage(Locale.ENGLISH), for example "German", while the header uses
                // the name in the default locale, such as "Deutsch".
                String orgMsg = "I want to participate in the volunteer translation program.\n"
                        + "I am familiar with English and "
                        + LocaleUtils.getLocale().getDisplayLanguage(Locale.ENGLISH) + ".\n";
                AlertDialogs.sendEmail(TranslateActivity.this,
                        "feedback@appmaker.example", extraMsg, orgMsg);

                ((Application) getApplication()).sendEvent("setting", "button_volunteer_translation", Application.store.toString(), 1L);
                break;
        }
    }
}

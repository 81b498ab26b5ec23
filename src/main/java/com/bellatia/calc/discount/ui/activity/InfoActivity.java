/*
 * Shows the app's about screen with its version, a tinted background and rows that share the app,
 * open a social page, rate the app, open the translation and helpers screens, send feedback mail
 * or enter a promo code. Every row is a clickable layout handled by the one onClick switch, which
 * dispatches on the view id. appName and versionName are read once in onCreate and reused when the
 * feedback mail is built. Start and stop of the screen are reported to Google Analytics.
 */
package com.bellatia.calc.discount.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.calc.discount.utils.Store;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.AnimUtils;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.util.Locale;

public class InfoActivity extends Activity implements View.OnClickListener {
    private String versionName = null;
    private String appName = null;
    private ImageView calcBgImageView;
    private int themeColor;
    private ViewGroup iconLayout;
    /**
     * Listens for clicks only when no promo code is stored; otherwise onCreate hides it.
     */
    ViewGroup promoLayout;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        calcBgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        themeColor = SettingPref.getBgColor(getApplicationContext());
        // The background is tinted with the saved theme colour in OVERLAY mode only when
        // DisplayUtils.supportsOverlay is set; otherwise the image keeps its own colours.
        if (DisplayUtils.supportsOverlay) {
            calcBgImageView.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);
        }

        appName = getApplicationContext().getString(R.string.app_name);
        versionName = LocaleUtils.getAppVersion(getApplicationContext());
        TextView versionTextView = (TextView) findViewById(R.id.version_textview);
        versionTextView.setText(versionName);

        iconLayout = (ViewGroup) findViewById(R.id.icon_layout);
        iconLayout.setOnClickListener(this);

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.share_button_layout).setOnClickListener(this);
        findViewById(R.id.likeus_layout).setOnClickListener(this);
        findViewById(R.id.rate_layout).setOnClickListener(this);
        findViewById(R.id.translation_layout).setOnClickListener(this);
        findViewById(R.id.send_feedback_layout).setOnClickListener(this);
        findViewById(R.id.who_help_us_layout).setOnClickListener(this);
        promoLayout = (ViewGroup) findViewById(R.id.promo_layout);

        // A user who already has a promo code gets no entry row, so the input dialog can be opened
        // only while none is stored.
        if (SettingPref.hasPromoCode(getApplicationContext())) {
            promoLayout.setVisibility(View.GONE);
        } else {
            promoLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        DebugLog.logInfo("InfoActivity", "onStart");
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.logInfo("InfoActivity", "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            // Logs an analytics event under the "info" category labelled with the current store,
            // then appends that store's link to the recommendation text; for any store not in the
            // chain the text is shared with no link.
            case R.id.share_button_layout:
                ((Application) getApplication()).sendEvent("info", "button_share_app", Application.store.toString(), 0L);
                String content = getApplicationContext().getString(R.string.recommend_content);
                if (Application.store == Store.GOOGLEPLAY) {
                    content += " - http://goo.gl/SHORT_LINK_ID";
                } else if (Application.store == Store.TSTORE) {
                    content += " - http://tsto.re/TSTORE_APP_ID";
                } else if (Application.store == Store.XIAOMI) {
                    content += " - http://app.mi.com/detail/XIAOMI_APP_ID";
                } else if (Application.store == Store.AMAZON) {
                    content += " - ";
                }
                AlertDialogs.shareText(InfoActivity.this, getApplicationContext().getString(R.string.menu_share_app), content);
                break;
            case R.id.likeus_layout:
                Intent linkIntent;
                // getPackageInfo throws when the native app is not installed, which switches the
                // link from the app's own page scheme to the mobile web page.
                try {
                    getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/FACEBOOK_PAGE_ID"));
                } catch (Exception ignore) {
                    linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/FACEBOOK_PAGE_NAME"));
                }
                // If no installed activity can handle the link, the exception is swallowed and the
                // screen simply stays open.
                try {
                    startActivity(linkIntent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.rate_layout:
                Application.rateApp(InfoActivity.this);
                break;
            case R.id.translation_layout:
                Intent intent = new Intent(this, TranslateActivity.class);
                startActivity(intent);
                break;
            // Gathers the English and localized app names, version, language code, language
            // display name, country code, device model, Android release and screen resolution into
            // one line passed to AlertDialogs.sendEmail; the last argument is null here, while
            // TranslateActivity passes a body text in that place.
            case R.id.send_feedback_layout:
                String model = Build.MODEL;
                String androidOS = Build.VERSION.RELEASE;
                String lang = LocaleUtils.getLanguage();
                // Holds the display name of the default locale's language, for example "English",
                // not a country.
                String country = Locale.getDefault().getDisplayLanguage();
                String countryCode = LocaleUtils.getCountryCode(getApplicationContext());

                String resolution = DisplayUtils.getResolution(getApplicationContext());
                String extraMsg = "[User feedback] "
                        + getString(R.string.app_name_en)
                        + "(" + appName + ")(" + versionName + "), "
                        + lang + ", " + country + ", " + countryCode
                        + ", " + model + ", " + androidOS + ", " + resolution;
                AlertDialogs.sendEmail(InfoActivity.this,
                        "feedback@appmaker.example", extraMsg, null);
                break;
            case R.id.who_help_us_layout:
                startActivity(new Intent(this, WhoHelpUsActivity.class));
                break;
            case R.id.promo_layout:
                // The code entered in the dialog is handled by a PromoCodeListener created for
                // this activity.
                AlertDialogs.showInputDialog(this, getApplicationContext().getString(R.string.input_promo_code),
                        null, getApplicationContext().getString(R.string.menu_promocode),
                        20,
                        getApplicationContext().getString(android.R.string.ok),
                        getApplicationContext().getString(android.R.string.cancel),
                        new PromoCodeListener(this));
                break;
            // Tapping the icon plays a short scale animation on it and then starts the same rate
            // flow as the rate row.
            case R.id.icon_layout:
                Animation easterEggAnim = AnimUtils.createScaleAnimation(1.05f, 0.85f);
                iconLayout.startAnimation(easterEggAnim);
                Application.rateApp(InfoActivity.this);
                break;
        }
    }
}

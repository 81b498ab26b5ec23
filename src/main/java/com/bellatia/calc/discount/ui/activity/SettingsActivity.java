/*
 * Edits the calculator's stored preferences: keypad sound on or off and which sound, keypad
 * vibration, system font use, keeping the last input, and currency prefix and postfix text.
 * onCreate reads each value through SettingPref to set the switch images, the sound spinner and
 * the text fields. Each tap on a switch image reads the stored value, flips it, redraws the image
 * and commits the new value to the default SharedPreferences under its own key. The spinner stores
 * the chosen position and plays the resulting sound, and changing the font choice sets
 * Application.needToRestart.
 */
package com.bellatia.calc.discount.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.calc.discount.utils.Store;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.LocaleUtils;

public class SettingsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private ImageView keypadTouchSoundImageView;
    private Spinner keypadTouchSoundSpinner;
    private ImageView keypadTouchVibrationImageView;
    private ImageView useSystemFontImageView;
    private ImageView keepLastInputImageView;
    private EditText currencyPrefixEditText, currencyPostfixEditText;
    /**
     * Font setting as read when the screen opened; the font switch compares against it to decide
     * whether a restart is needed.
     */
    private boolean useSystemFontOnStart;

    private ImageView calcBgImageView;
    /**
     * Saved background colour, used only to tint calcBgImageView.
     */
    private int themeColor;

    @SuppressWarnings("unused")
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        calcBgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        themeColor = SettingPref.getBgColor(getApplicationContext());
        if (DisplayUtils.supportsOverlay) {
            calcBgImageView.setColorFilter(themeColor, PorterDuff.Mode.OVERLAY);
        }

        findViewById(R.id.back_button_layout).setOnClickListener(this);
        findViewById(R.id.share_button_layout).setOnClickListener(this);

        Context context = getApplicationContext();

        // 터치 시 관련 설정
        keypadTouchSoundImageView = (ImageView) findViewById(R.id.keypad_touch_sound_onoff_imageview);
        keypadTouchSoundImageView.setOnClickListener(this);
        int keypadSoundResId = R.drawable.ic_setting_switch_off;
        if (SettingPref.isTouchSoundOn(context)) {
            keypadSoundResId = R.drawable.ic_setting_switch_on;
        }
        keypadTouchSoundImageView.setImageResource(keypadSoundResId);

        keypadTouchSoundSpinner = (Spinner) findViewById(R.id.keypad_touch_sound_spinner);
        ArrayAdapter<CharSequence> keypadTouchSoundAdapter =
                ArrayAdapter.createFromResource(context, R.array.settings_touch_sound_array, R.layout.common_spinner_item);
        keypadTouchSoundAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        keypadTouchSoundSpinner.setAdapter(keypadTouchSoundAdapter);
        // A null context falls back to position 0; otherwise the index saved under
        // "setting_keypad_touch_sound_select" (default 0) is restored. The value is a raw position
        // in settings_touch_sound_array, so reordering that array changes what saved values mean.
        keypadTouchSoundSpinner.setSelection(context == null ? 0
                : PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt("setting_keypad_touch_sound_select", 0), false);
        // The selection is laid out at once (the two-argument setSelection) and the listener set
        // after it, so restoring the saved choice is not taken as a new pick.
        keypadTouchSoundSpinner.setOnItemSelectedListener(this);

        keypadTouchVibrationImageView = (ImageView) findViewById(R.id.keypad_touch_vibration_onoff_imageview);
        keypadTouchVibrationImageView.setOnClickListener(this);
        int keypadTouchVibrationResId = R.drawable.ic_setting_switch_off;
        if (SettingPref.isTouchVibrationOn(context)) {
            keypadTouchVibrationResId = R.drawable.ic_setting_switch_on;
        }
        keypadTouchVibrationImageView.setImageResource(keypadTouchVibrationResId);


        // System Font 설정
        useSystemFontImageView = (ImageView) findViewById(R.id.use_system_font_onoff_imageview);
        useSystemFontImageView.setOnClickListener(this);
        int useSystemFontResId = R.drawable.ic_setting_switch_off;
        if (SettingPref.isUseSystemFont(context)) {
            useSystemFontResId = R.drawable.ic_setting_switch_on;
        }
        useSystemFontImageView.setImageResource(useSystemFontResId);
        useSystemFontOnStart = SettingPref.isUseSystemFont(context);

        keepLastInputImageView = (ImageView) findViewById(R.id.keep_last_input_onoff_imageview);
        keepLastInputImageView.setOnClickListener(this);
        int keepLastInputResId = R.drawable.ic_setting_switch_off;
        if (SettingPref.isKeepLastInput(context)) {
            keepLastInputResId = R.drawable.ic_setting_switch_on;
        }
        keepLastInputImageView.setImageResource(keepLastInputResId);

        // Currency prefix, postfix 설정
        currencyPrefixEditText = (EditText) findViewById(R.id.my_currency_prefix_edittext);
        currencyPostfixEditText = (EditText) findViewById(R.id.my_currency_postfix_edittext);
        // The watchers are added before setText fills the fields, so they are also called while
        // the stored values are being loaded.
        currencyPrefixEditText.addTextChangedListener(new CurrencyPrefixWatcher(this, context));
        currencyPostfixEditText.addTextChangedListener(new CurrencyPostfixWatcher(this, context));

        // Element 0 of the returned array fills the prefix field and element 1 the postfix field.
        String[] myCurrencyAffixes = SettingPref.getMyCurrencyAffixes(context);
        currencyPrefixEditText.setText(myCurrencyAffixes[0]);
        currencyPostfixEditText.setText(myCurrencyAffixes[1]);
    }

    @Override
    protected void onStart() {
        DebugLog.logInfo("SettingsActivity", "onStart");
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.logInfo("SettingsActivity", "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onClick(View view) {
        int resId;
        switch (view.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            // Same share flow as the about screen: logs an analytics event under the "info"
            // category with the store name, appends that store's link and passes the text to
            // AlertDialogs.shareText.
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
                AlertDialogs.shareText(SettingsActivity.this, getApplicationContext().getString(R.string.menu_share_app), content);
                break;
            // Each switch case reads the stored flag, negates it, shows the matching on or off
            // image and writes the negated value with commit(), which writes synchronously before
            // the case returns. For example, if keep-last-input is stored as false, a tap shows
            // ic_setting_switch_on and stores true.
            case R.id.keep_last_input_onoff_imageview:
                boolean keepLastInputOnOff = !SettingPref.isKeepLastInput(getApplicationContext());
                resId = R.drawable.ic_setting_switch_off;
                if (keepLastInputOnOff) {
                    resId = R.drawable.ic_setting_switch_on;
                }
                keepLastInputImageView.setImageResource(resId);
                Context keepLastInputContext = getApplicationContext();
                // Without an application context the image still changes but nothing is stored.
                if (keepLastInputContext != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(keepLastInputContext).edit();
                    editor.putBoolean("setting_keep_last_input_onoff", keepLastInputOnOff);
                    editor.commit();
                }
                break;
            case R.id.keypad_touch_vibration_onoff_imageview:
                boolean vibrationOnOff = !SettingPref.isTouchVibrationOn(getApplicationContext());
                resId = R.drawable.ic_setting_switch_off;
                if (vibrationOnOff) {
                    resId = R.drawable.ic_setting_switch_on;
                }
                keypadTouchVibrationImageView.setImageResource(resId);
                Context vibrationContext = getApplicationContext();
                // Same null check as the other switches: the on or off image can change even when
                // no value is written.
                if (vibrationContext != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(vibrationContext).edit();
                    editor.putBoolean("setting_keypad_touch_vibration_onoff", vibrationOnOff);
                    editor.commit();
                }
                break;
            // This switch only turns the sound on or off; which sound plays is chosen separately
            // by the spinner.
            case R.id.keypad_touch_sound_onoff_imageview:
                boolean soundOnOff = !SettingPref.isTouchSoundOn(getApplicationContext());
                resId = R.drawable.ic_setting_switch_off;
                if (soundOnOff) {
                    resId = R.drawable.ic_setting_switch_on;
                }
                keypadTouchSoundImageView.setImageResource(resId);
                Context soundContext = getApplicationContext();
                if (soundContext != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(soundContext).edit();
                    editor.putBoolean("setting_keypad_touch_sound_onoff", soundOnOff);
                    editor.commit();
                }
                break;
            case R.id.use_system_font_onoff_imageview:
                // Stored like the other switches, but the new value also feeds the restart flag
                // set below.
                boolean useSystemFontOnOff = !SettingPref.isUseSystemFont(getApplicationContext());
                resId = R.drawable.ic_setting_switch_off;
                if (useSystemFontOnOff) {
                    resId = R.drawable.ic_setting_switch_on;
                }
                useSystemFontImageView.setImageResource(resId);
                Context systemFontContext = getApplicationContext();
                if (systemFontContext != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(systemFontContext).edit();
                    editor.putBoolean("setting_use_system_font_onoff", useSystemFontOnOff);
                    editor.commit();
                }
                // Application.needToRestart is true only when the font choice differs from its value on
                // opening, so switching twice clears it again.
                if (useSystemFontOnOff != useSystemFontOnStart) {
                    Application.needToRestart = true;
                } else {
                    Application.needToRestart = false;
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.keypad_touch_sound_spinner:
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putInt("setting_keypad_touch_sound_select", position);
                    editor.commit();
                }
                LocaleUtils.playSound(getApplicationContext(),
                        SettingPref.getTouchSoundResId(getApplicationContext()), null);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

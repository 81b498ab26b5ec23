/*
 * Serves as the base for the keypad views. Subclasses report each press through onKeyPressed,
 * which forwards the key to an optional listener. Unless the listener declines, it then gives
 * sound and vibration feedback according to user settings.
 */
package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.utils.LocaleUtils;

public class KeypadView extends LinearLayout {

    /**
     * Set by setOnKeypadListener; it may stay null, in which case every press still gets feedback.
     */
    private KeypadListener keypadListener;

    public void setOnKeypadListener(KeypadListener l) {
        keypadListener = l;
    }

    public KeypadView(Context context) {
        super(context);
    }

    public KeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeypadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected final void onKeyPressed(final KeypadKey key) {
        if (keypadListener != null) {
            // A false return vetoes sound and vibration for this press, and a true return lets
            // them proceed.
            if (!keypadListener.onKeyPressed(key)) {
                return;
            }
        }

        if (SettingPref.isTouchSoundOn(getContext())) {
            // key sound only in normal ringer mode, scaled to the ring stream volume
            AudioManager audioManager = (AudioManager) Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // The cast forces float division: a ring volume of 5 out of a maximum of 7 gives
                // about 0.71, where integer division would give 0.
                float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_RING) / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                LocaleUtils.playSound(getContext(), SettingPref.getTouchSoundResId(getContext()), volume);

            }
            
        }
        // Vibration is checked independently of sound, so either one, both or neither may run.
        if (SettingPref.isTouchVibrationOn(getContext())) {
            LocaleUtils.vibrate(getContext());
        }
    }
}

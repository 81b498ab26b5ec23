// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Locale, device and feedback helpers: language and country, the local currency, app and network
 * state, the key sound and the key vibration. Nothing here returns null; "" stands for unknown.
 */
public final class LocaleUtils {

    private static Locale currencyLocale;
    private static Currency currency;

    private static SoundPool soundPool;
    /** sound id by raw resource id */
    private static final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();
    private static final Set<Integer> loadedSounds = new HashSet<Integer>();
    /** volume to play at once loading ends, by sound id */
    private static final Map<Integer, Float> pendingPlays = new HashMap<Integer, Float>();

    private LocaleUtils() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** Lower-case ISO 639 language code of the default locale. */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** ISO 3166 country code of the default locale, "" when it has none. */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** The country of the SIM or the network, else of the locale, upper case. */
    public static String getCountryCode(Context context) {
        String code = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getSimCountryIso();
                if (code == null || code.length() == 0) {
                    code = tm.getNetworkCountryIso();
                }
            }
        } catch (RuntimeException e) {
            code = null;
        }
        if (code == null || code.length() == 0) {
            code = getCountry();
        }
        return code.toUpperCase(Locale.US);
    }

    /** The currency of the default locale; US dollars when the locale names no country. */
    public static Currency getDefaultCurrency() {
        Locale locale = Locale.getDefault();
        if (currency == null || !locale.equals(currencyLocale)) {
            Currency found = null;
            try {
                found = Currency.getInstance(locale);
            } catch (IllegalArgumentException e) {
                found = null;
            }
            currency = found != null ? found : Currency.getInstance("USD");
            currencyLocale = locale;
        }
        return currency;
    }

    /** True when the local currency has no minor unit (KRW, JPY, ...), so amounts round to whole units. */
    public static boolean isUnitRoundingLocale() {
        return getDefaultCurrency().getDefaultFractionDigits() == 0;
    }

    /** Forgets the values derived from the locale, so the next calls read it again. */
    public static void reset() {
        currency = null;
        currencyLocale = null;
    }

    /** versionName of the app, "" when unknown. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True when there is an active, connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the device has a camera and an app takes pictures. */
    public static boolean canTakePicture(Context context) {
        PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(pm) != null;
    }

    /**
     * Plays a short raw sound at volume 0..1 (null means full volume). Sounds are loaded once and
     * kept; the first call plays as soon as loading ends.
     */
    public static void playSound(Context context, int rawResId, Float volume) {
        if (context == null || rawResId == 0) {
            return;
        }
        float v = volume != null ? volume : 1.0f;
        if (Float.isNaN(v)) {
            return;
        }
        v = Math.max(0f, Math.min(1f, v));
        synchronized (sounds) {
            if (soundPool == null) {
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(4)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build())
                        .build();
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        Float pending;
                        synchronized (sounds) {
                            if (status == 0) {
                                loadedSounds.add(sampleId);
                            }
                            pending = pendingPlays.remove(sampleId);
                        }
                        if (status == 0 && pending != null) {
                            pool.play(sampleId, pending, pending, 1, 0, 1.0f);
                        }
                    }
                });
            }
            Integer soundId = sounds.get(rawResId);
            if (soundId == null) {
                soundId = soundPool.load(context.getApplicationContext(), rawResId, 1);
                sounds.put(rawResId, soundId);
            }
            if (!loadedSounds.contains(soundId)) {
                pendingPlays.put(soundId, v);
                return;
            }
            soundPool.play(soundId, v, v, 1, 0, 1.0f);
        }
    }

    /** A short haptic tick; nothing without a vibrator. */
    @SuppressWarnings("deprecation")
    public static void vibrate(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(25);
        }
    }
}

/*
 * Sets up crash reporting and a short app name when the process starts, and offers static helpers
 * that send the user to a store search page, a rating page, another app's store page or the in-app
 * MoreAppsActivity. Each link helper picks its target from the compile-time store constant and a
 * tag. It returns without launching when no link applies, and retries with an https web page or
 * MoreAppsActivity when no installed activity handles the first intent. sendEvent lazily builds
 * one Google Analytics tracker per instance and sends each event through it.
 */
package com.bellatia.calc.discount.utils;

import io.fabric.sdk.android.Fabric;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MoreAppsActivity;
import com.bellatia.libjee.utils.PApplication;

public class Application extends PApplication {
	/**
	 * Null until onCreate runs; after that, the package name with the shared prefix removed.
	 */
	public static String appName;

	/**
	 * Every helper below branches on this constant, so with GOOGLEPLAY only the first branch of
	 * each store chain is taken; other values select the remaining branches and their fallbacks.
	 */
	public static final Store store = Store.GOOGLEPLAY; // 스토어 정보 여기서 변경
	/**
	 * Marks "no link" in the helpers, which test it with == rather than equals; that test works
	 * because its value is null.
	 */
	public static final String nullString = null;
    public static int mode = -1;
	
	public static int bgColor = 0;
	public static boolean needToRestart = false;

    public static boolean isTracking = false;

	/**
	 * Built on the first sendEvent call and reused by later calls; it belongs to the instance, not
	 * the class.
	 */
	private Tracker tracker = null;

	@Override
	public void onCreate() {
		super.onCreate();
		
        // Comes straight after super.onCreate, so crash reporting covers the rest of startup,
        // including the package-name step below.
        Fabric.with(this, new Crashlytics()); // for CRASHLYTICS
		DebugLog.logInfo("Application", "onCreate");

        // Strips the shared package prefix, e.g. "com.bellatia.calc.discount" gives "discount"; a
        // package without that prefix is left unchanged.
        appName = getApplicationContext().getPackageName().replace("com.bellatia.calc.", "");
	}
	
	/**
	 * Only writes a log line; it is static, so callers need no Application instance.
	 */
	public static void onAppDestroy() {
		DebugLog.logInfo("Application", "destroy");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Launches the more-apps screen with startActivityForResult, so the caller's onActivityResult
	 * sees request code 1004 whichever intent is used.
	 */
	public static void openMoreApps(Activity activity) {
		final Intent intent;
		// GOOGLEPLAY opens a store search page through any app that handles the https link; every
		// other store goes straight to MoreAppsActivity.
		if (store == Store.GOOGLEPLAY) {
		    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:SampleStudio"));
        } else {
            // 직접 개발
            intent = new Intent(activity, MoreAppsActivity.class);
        }
        // If no installed app can view the link, ActivityNotFoundException is caught and
        // MoreAppsActivity opens instead with the same request code; an exception from that second
        // call is not caught.
        try {
            activity.startActivityForResult(intent, 1004);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(activity, MoreAppsActivity.class), 1004);
        }
    }

    /**
     * Opens this app's rating page for the configured store, starting the activity without
     * expecting a result.
     */
    public static void rateApp(Context context) {
        final String url;
        // With GOOGLEPLAY the market: link is handed to the store app; OTHERS matches no branch
        // and gets nullString.
        if (store == Store.GOOGLEPLAY) {
            url = "market://details?id=com.bellatia.calc.discount&referrer=utm_source%3Drateus";
        } else if (store == Store.TSTORE) {
            url = "http://tsto.re/0000670292";
        } else if (store == Store.SAMSUNGAPPS) {
            url = "";
        } else if (store == Store.AMAZON) {
            url = "";
        } else if (store == Store.XIAOMI) {
            url = "http://app.mi.com/detail/75902";
        } else {
            url = nullString;
        }

        // A store without a rating link returns here, so no intent is started.
        if (url == nullString)
            return;

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no app handles the link, for example a device with no app for a market: link, the
        // https store page is tried instead whatever store is configured; an exception from that
        // second call propagates.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.discount&referrer=utm_source%3Drateus")));
        }
    }

    /**
     * Opens the store page of the app named by tag; tag must be non-null whenever the store has a
     * tag chain, since each chain calls tag.equals on it, and an unknown tag returns without
     * launching.
     */
    public static void openAppPage(Context context, String tag) {
        final String url;
        // The GOOGLEPLAY chain knows 17 tags, each mapped to a market: link with the same
        // referrer; any other tag yields nullString.
        if (store == Store.GOOGLEPLAY) {
            if (tag.equals("calc")) {
                url = "market://details?id=com.bellatia.calc&referrer=utm_source%3Dcalc";
            } else if (tag.equals("level")) {
                url = "market://details?id=com.bellatia.level&referrer=utm_source%3Dcalc";
            } else if (tag.equals("green")) {
                url = "market://details?id=com.bellatia.green&referrer=utm_source%3Dcalc";
            } else if (tag.equals("flash")) {
                url = "market://details?id=com.bellatia.flash&referrer=utm_source%3Dcalc";
            } else if (tag.equals("timer")) {
                url = "market://details?id=com.bellatia.timer&referrer=utm_source%3Dcalc";
            } else if (tag.equals("basic")) {
                url = "market://details?id=com.bellatia.calc.basic&referrer=utm_source%3Dcalc";
            } else if (tag.equals("currency")) {
                url = "market://details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc";
            } else if (tag.equals("interest")) {
                url = "market://details?id=com.bellatia.calc.interest&referrer=utm_source%3Dcalc";
            } else if (tag.equals("dday")) {
                url = "market://details?id=com.bellatia.calc.dday&referrer=utm_source%3Dcalc";
            } else if (tag.equals("discount")) {
                url = "market://details?id=com.bellatia.calc.discount&referrer=utm_source%3Dcalc";
            } else if (tag.equals("loan")) {
                url = "market://details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc";
            } else if (tag.equals("unit")) {
                url = "market://details?id=com.bellatia.calc.unit&referrer=utm_source%3Dcalc";
            } else if (tag.equals("health")) {
                url = "market://details?id=com.bellatia.calc.health&referrer=utm_source%3Dcalc";
            } else if (tag.equals("tip")) {
                url = "market://details?id=com.bellatia.calc.tip&referrer=utm_source%3Dcalc";
            } else if (tag.equals("vat")) {
                url = "market://details?id=com.bellatia.calc.vat&referrer=utm_source%3Dcalc";
            } else if (tag.equals("fuel")) {
                url = "market://details?id=com.bellatia.calc.fuel&referrer=utm_source%3Dcalc";
            } else if (tag.equals("shopping")) {
                url = "market://details?id=com.bellatia.calc.shopping&referrer=utm_source%3Dcalc";
            } else {
                url = nullString;
            }
        } else if (store == Store.TSTORE) {
            // The TSTORE chain covers the same 17 tags with short links.
            if (tag.equals("calc")) {
                url = "http://tsto.re/0000666974";
            } else if (tag.equals("level")) {
                url = "http://tsto.re/0000326738";
            } else if (tag.equals("green")) {
                url = "http://tsto.re/0000311131";
            } else if (tag.equals("flash")) {
                url = "http://tsto.re/0000662769";
            } else if (tag.equals("timer")) {
                url = "http://tsto.re/0000650351";
            } else if (tag.equals("basic")) {
                url = "http://tsto.re/0000670288";
            } else if (tag.equals("currency")) {
                url = "http://tsto.re/0000670289";
            } else if (tag.equals("interest")) {
                url = "http://tsto.re/0000670290";
            } else if (tag.equals("dday")) {
                url = "http://tsto.re/0000670291";
            } else if (tag.equals("discount")) {
                url = "http://tsto.re/0000670292";
            } else if (tag.equals("loan")) {
                url = "http://tsto.re/0000670293";
            } else if (tag.equals("unit")) {
                url = "http://tsto.re/O000695615";
            } else if (tag.equals("health")) {
                url = "http://tsto.re/0000695617";
            } else if (tag.equals("tip")) {
                url = "http://tsto.re/0000695618";
            } else if (tag.equals("vat")) {
                url = "http://tsto.re/0000695619";
            } else if (tag.equals("fuel")) {
                url = "http://tsto.re/0000695620";
            } else if (tag.equals("shopping")) {
                url = "http://tsto.re/0000695621";
            } else {
                url = nullString;
            }
        } else if (store == Store.SAMSUNGAPPS) {
            // Only five tags (calc, level, green, flash, timer) have links here; "basic", for
            // instance, yields nullString and the method returns early.
            if (tag.equals("calc")) {
                url = "samsungapps://ProductDetail/com.bellatia.calc";
            } else if (tag.equals("level")) {
                url = "samsungapps://ProductDetail/com.bellatia.level";
            } else if (tag.equals("green")) {
                url = "samsungapps://ProductDetail/com.bellatia.green";
            } else if (tag.equals("flash")) {
                url = "samsungapps://ProductDetail/com.bellatia.flash";
            } else if (tag.equals("timer")) {
                url = "samsungapps://ProductDetail/com.bellatia.timer";
            } else {
                url = nullString;
            }
        } else {
            // AMAZON, XIAOMI and OTHERS have no per-app links, so every tag returns early.
            url = nullString;
        }
        if (url == nullString)
            return;

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A tag reaching this call always matched a branch above, so the catch chain below finds
        // its https page; e.g. "vat" on a device with no app for the market: link opens the web
        // page for com.bellatia.calc.vat, and an exception from that fallback launch propagates.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (tag.equals("calc")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("level")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.level&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("green")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.green&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("flash")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.flash&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("timer")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.timer&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("basic")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.basic&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("currency")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("interest")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.interest&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("dday")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.dday&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("discount")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.discount&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("loan")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("unit")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.unit&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("health")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.health&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("tip")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.tip&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("vat")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.vat&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("fuel")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.fuel&referrer=utm_source%3Dcalc")));
            } else if (tag.equals("shopping")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.bellatia.calc.shopping&referrer=utm_source%3Dcalc")));
            }
        }
    }

    /**
     * 분석 이벤트 전송 메서드
     *
     * @param category  이벤트 카테고리
     * @param action    이벤트 액션
     * @param label     이벤트 라벨
     * @param value     이벤트 값
     */
    public final void sendEvent(String category, String action, String label,
                                Long value) {
        // On the first call the tracker is created from the analytics XML configuration and kept
        // in the field, so later calls skip this block.
        if (tracker == null) {
            if (tracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics
                        .getInstance(this);
                tracker = analytics.newTracker(R.xml.analytics);
                // Turns on advertising ID collection for this tracker before any event is sent.
                tracker.enableAdvertisingIdCollection(true);
            }
        }

        // value goes to setValue, which takes a primitive long, so a null value throws
        // NullPointerException when unboxed; category, action and label are passed as given.
        tracker.send(new EventBuilder().setCategory(category)
                .setAction(action).setLabel(label).setValue(value)
                .build());
    }

}

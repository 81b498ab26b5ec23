/*
 * Hosts one calculator screen, picked from Application.appName or restored from the saved state,
 * between a left menu drawer and a right history drawer, and passes history picks into that screen
 * through the set*Value methods. The saved background tint in Application.bgColor is shared with
 * the screens: drags in the tint-editing overlay shift its hue, applyBgColors pushes it to the
 * keypads and menu, and setBgColorChangeMode saves or reverts it. Launch counters and schedules
 * live in the default SharedPreferences and SettingPref, and they decide when the interstitial
 * runs on exit and when showRequestPopups offers a popup. Banner and interstitial ads load unless
 * the isAppleFlag setting hides them, and in-app billing results and inventory broadcasts go to
 * the IabHelper.
 */
package com.bellatia.calc.discount.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.framework.CustomAdlibFragmentActivity;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.control.EmptyAdPopup;
import com.bellatia.calc.discount.ui.dday.CalculatorFragment;
import com.bellatia.calc.discount.ui.dday.DiscountFragment;
import com.bellatia.calc.discount.ui.dday.DdayFragment;
import com.bellatia.calc.discount.ui.dday.ExchangeFragment;
import com.bellatia.calc.discount.ui.dday.FuelFragment;
import com.bellatia.calc.discount.ui.dday.HealthFragment;
import com.bellatia.calc.discount.ui.dday.InterestFragment;
import com.bellatia.calc.discount.ui.dday.LoanFragment;
import com.bellatia.calc.discount.ui.dday.MainMenuFragment;
import com.bellatia.calc.discount.ui.dday.MenuType;
import com.bellatia.calc.discount.ui.dday.ShoppingFragment;
import com.bellatia.calc.discount.ui.dday.TipFragment;
import com.bellatia.calc.discount.ui.dday.UnitFragment;
import com.bellatia.calc.discount.ui.dday.VatFragment;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.iabhelper.utils.IabAsyncInProgressException;
import com.bellatia.iabhelper.utils.IabBroadcastListener;
import com.bellatia.iabhelper.utils.IabBroadcastReceiver;
import com.bellatia.iabhelper.utils.IabHelper;
import com.bellatia.iabhelper.utils.OnIabPurchaseFinishedListener;
import com.bellatia.iabhelper.utils.OnIabSetupFinishedListener;
import com.bellatia.iabhelper.utils.Purchase;
import com.bellatia.iabhelper.utils.QueryInventoryFinishedListener;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as the click listener for the tint overlay buttons and the empty ad area, the touch
 * listener for the tint drag surface, and the billing broadcast listener, so each callback
 * switches on the view id or event it receives.
 */
public class MainActivity extends CustomAdlibFragmentActivity implements View.OnClickListener, View.OnTouchListener, IabBroadcastListener {
    /**
     * Set on each back press that reaches the drawer step of onKeyUp; a later back press while the
     * left drawer is open and this is still true finishes the activity.
     */
    boolean backPressed = false;
    /**
     * Cleared only by exitWithoutInterstitial, so the finishing pass in onPause skips the
     * interstitial for that exit.
     */
    private boolean interstitialEnabled = true;

    private boolean resumed;
    Handler handler;

    DrawerLayout drawerLayout;
    FrameLayout leftDrawer;
    FrameLayout rightDrawer;
    private MainMenuFragment leftDrawerFragment;
    /**
     * The single calculator screen; applyBgColors, onKeyUp and every set*Value method branch on
     * its runtime type, and it is stored in the saved state under "mContentFragment".
     */
    Fragment contentFragment;

    /**
     * True while the tint overlay is shown; the back key then cancels the edit before any other
     * back handling.
     */
    boolean bgColorChangeMode;
    private ImageView calcBgImageView;
    private ViewGroup colorChangeLayout;
    private ImageView colorChangeBackImageView, colorChangeConfirmImageView, colorChangeArrowImageView;
    /**
     * X of the last ACTION_DOWN; every move event measures its shift from this point, not from the
     * previous move.
     */
    private float touchStartX = 0;

    // iab
    protected IabHelper iabHelper;
    IabBroadcastReceiver broadcastReceiver;
    /**
     * Each billing callback object is built around this activity.
     */
    OnIabSetupFinishedListener iabSetupListener = new IabSetupListener(this);
    QueryInventoryFinishedListener inventoryListener = new QueryInventoryListener(this);
    private OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);

    ViewGroup adLayout;
    AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Stored by setDrawerListener; the DrawerLayout itself is given a MainDrawerListener built on
     * this activity, not this field.
     */
    DrawerLayout.DrawerListener drawerListener;

    // -----------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logInfo("MainActivity", "onCreate");

        // Ads are initialized before initAdPlatforms makes the first banner or interstitial
        // request further down.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        handler = new Handler();
        resumed = true;

        // After a recreation, the framework restores the content fragment under the key that
        // onSaveInstanceState writes, so no new screen is built.
        if (savedInstanceState != null) {
            DebugLog.logInfo("MainActivity", "onCreate, has savedInstanceState");
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContentFragment");
        }

        if (contentFragment == null) {
            // Locale.US keeps the upper-casing independent of the device language; valueOf throws
            // if no MenuType constant matches, and a constant with no case below leaves
            // contentFragment null. Example: appName "discount" becomes "DISCOUNT" and yields a
            // DiscountFragment.
            MenuType menuType = MenuType.valueOf(Application.appName.toUpperCase(Locale.US));
            switch (menuType) {
                case CURRENCY:
                    contentFragment = new ExchangeFragment();
                    break;
                case INTEREST:
                    contentFragment = new InterestFragment();
                    break;
                case DISCOUNT:
                    contentFragment = new DiscountFragment();
                    break;
                case BASIC:
                    contentFragment = new CalculatorFragment();
                    break;
                case LOAN:
                    contentFragment = new LoanFragment();
                    break;
                case DDAY:
                    contentFragment = new DdayFragment();
                    break;
                case UNIT:
                    contentFragment = new UnitFragment();
                    break;
                case HEALTH:
                    contentFragment = new HealthFragment();
                    break;
                case TIP:
                    contentFragment = new TipFragment();
                    break;
                case VAT:
                    contentFragment = new VatFragment();
                    break;
                case FUEL:
                    contentFragment = new FuelFragment();
                    break;
                case SHOPPING:
                    contentFragment = new ShoppingFragment();
                    break;
            }
        }

        // Window flags are set before setContentView; the shopping screen keeps the status bar,
        // every other screen runs full screen, and each branch clears the opposing flag.
        if (contentFragment instanceof ShoppingFragment) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        setContentView(R.layout.activity_main);

        // Replacing, not adding: after a recreation the restored fragments are still there. The
        // restored content fragment stays as it is; a restored menu gives way to the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, contentFragment)
                .commit();

        // A fresh menu fragment is made on every creation, which is why the transaction above it
        // replaces rather than adds.
        leftDrawerFragment = new MainMenuFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_drawer, leftDrawerFragment)
                .commit();

        // install time 기록
        Context context = getApplicationContext();
        // A missing context reads as 0, but the write below also needs a context, so the first
        // recorded install time is never overwritten once stored.
        long installTime = context == null ? 0L
                : PreferenceManager.getDefaultSharedPreferences(context).getLong("install_time", 0L);
        if (installTime == 0) {
            Context installContext = getApplicationContext();
            if (installContext != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(installContext).edit();
                editor.putLong("install_time", System.currentTimeMillis());
                editor.commit();
            }
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        rightDrawer = (FrameLayout) findViewById(R.id.right_drawer);

        drawerLayout.setFocusable(false);
        drawerLayout.setDrawerListener(new MainDrawerListener(this));
        // Each edge gets its own shadow drawable: START for the menu, END for the history drawer.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_left, Gravity.START);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_right, Gravity.END);

        // increase run count
        Context runCountContext = getApplicationContext();
        // Incremented on every call of onCreate; SettingPref.getRunCount feeds this count into the
        // interstitial and popup thresholds.
        if (runCountContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(runCountContext);
            int runCount = prefs.getInt("run_count", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("run_count", runCount + 1);
            editor.commit();
        }

        calcBgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        colorChangeLayout = (ViewGroup) findViewById(R.id.color_change_layout);
        findViewById(R.id.color_change_touch_view).setOnTouchListener(this);
        colorChangeBackImageView = (ImageView) findViewById(R.id.color_change_back_imageview);
        colorChangeBackImageView.setOnClickListener(this);
        colorChangeConfirmImageView = (ImageView) findViewById(R.id.color_change_confirm_imageview);
        colorChangeConfirmImageView.setOnClickListener(this);
        findViewById(R.id.ad_empty_layout).setOnClickListener(this);
        colorChangeArrowImageView = (ImageView) findViewById(R.id.color_change_arrow_imageview);
        // The saved tint is loaded into the shared Application.bgColor first, because
        // applyBgColors reads only that field.
        Application.bgColor = SettingPref.getBgColor(getApplicationContext());
        applyBgColors();

        // ad
        adLayout = (ViewGroup) findViewById(R.id.ad_layout);

        adView = (AdView) findViewById(R.id.ad_view);
        // The banner spans the full width, and its height in pixels comes from
        // DisplayUtils.getAdHeight.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.getAdHeight());
        adView.setLayoutParams(params);

        // When isAppleFlag holds, the banner is only hidden and nothing is requested, so
        // interstitialAd stays null and the exit interstitial in onPause never runs.
        if (SettingPref.isAppleFlag(getApplicationContext())) {
            hideAds();
        } else {
            initAdPlatforms();
        }

        // The paid-user check runs once, one second later, on the main thread's handler.
        handler.postDelayed(new VerifyPaidUserRunnable(this), 1000);
    }

    @Override
    public void onClick(View v) {
        // Back discards the tint edit and confirm saves it; both close the overlay through
        // setBgColorChangeMode.
        switch (v.getId()) {
            case R.id.color_change_back_imageview:
                setBgColorChangeMode(false, false);
                break;
            case R.id.color_change_confirm_imageview:
                setBgColorChangeMode(false, true);
                break;

            case R.id.ad_empty_layout:
                EmptyAdPopup.show(this, new ControlCallback(this));
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.color_change_touch_view:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float touchXCur = event.getX();
                        float gap = touchXCur - touchStartX;
                        float diff = gap / 250.0f;
                        float[] hsv = new float[3];
                        Color.colorToHSV(Application.bgColor, hsv);
                        hsv[0] = hsv[0] + diff;
                        if (hsv[0] < 0) {
                            hsv[0] = hsv[0] + 360;
                        }
                        // Handles a hue pushed past 360 by a rightward drag, in the same way the
                        // +360 step handles a leftward one.
                        hsv[0] = hsv[0] % 360;
                        Application.bgColor = Color.HSVToColor(hsv);
                        applyBgColors();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    /**
     * Any title outside the five known ones falls back to the level description; the chosen title
     * goes to StoreLinkDialogListener, which acts on the positive button.
     */
    private void showNewAppAdsPopup(String appTitle) {
        DebugLog.logInfo("MainActivity", "showNewAppAdsPopup: " + appTitle);
        int messageResId = R.string.developer_new_app_desc_level;

        if (appTitle.equals("calc")) {
            messageResId = R.string.developer_new_app_desc_calc;
        } else if (appTitle.equals("level")) {
            messageResId = R.string.developer_new_app_desc_level;
        } else if (appTitle.equals("green")) {
            messageResId = R.string.developer_new_app_desc_green;
        } else if (appTitle.equals("timer")) {
            messageResId = R.string.developer_new_app_desc_timer;
        } else if (appTitle.equals("flash")) {
            messageResId = R.string.developer_new_app_desc_flash;
        }

        AlertDialogs.showConfirmDialog(this,
                getString(R.string.developer_new_app_title),
                getString(messageResId),
                getString(R.string.menu_review),
                getString(android.R.string.cancel),
                false,
                new StoreLinkDialogListener(this, appTitle));
    }

    @Override
    protected void onDestroy() {
        // Releases are ordered: dialogs, billing receiver, billing helper, banner, then
        // Application.onAppDestroy, all before super.onDestroy.
        DebugLog.logInfo("MainActivity", "onDestroy: Calc end~~~~~~~~~~~~~~~~~");

        AlertDialogs.dismiss();

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        // dispose of in billing service
        if (iabHelper != null) {
            iabHelper.dispose();
            // Nulled after dispose so that onActivityResult, receivedBroadcast and buyNoAds skip
            // the disposed helper.
            iabHelper = null;
        }

        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }

        Application.onAppDestroy();

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        DebugLog.logInfo("MainActivity", "onStart");

        super.onStart();

        // Paired with reportActivityStop in onStop, so analytics sees each visible period of the
        // activity.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.logInfo("MainActivity", "onStop");

        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        DebugLog.logInfo("MainActivity", "onResume");

        super.onResume();
    }

    @Override
    protected final void onResumeFragments() {
        DebugLog.logInfo("MainActivity", "onResumeFragments");

        resumed = true;

        super.onResumeFragments();

        if (adView != null) {
            adView.resume();
            try {
                // WebView timers are process-wide, so a throwaway WebView is enough to resume them
                // for the ad views; any failure is ignored.
                new WebView(MainActivity.this).resumeTimers();
            } catch (Exception e) {
            }
        }

        // Checked again on every resume so that a purchase made while away hides the banner on
        // return.
        if (!SettingPref.isNotAppleFlag(getApplicationContext())) {
            hideAds();
        }
        leftDrawerFragment.setPremiumVisible(SettingPref.isNotAppleFlag(getApplicationContext()));

        if (SettingPref.isTouchSoundOn(getApplicationContext())) {
            LocaleUtils.playSound(getApplicationContext(), SettingPref.getTouchSoundResId(getApplicationContext()), null);
        }

        // need to restart
        DebugLog.logInfo("MainActivity", "onResume, Application.sNeedToRestart: " + Application.needToRestart);
        // The flag is cleared before the restart so that the new instance, started with the same
        // launch intent, does not restart again.
        if (Application.needToRestart) {
            Application.needToRestart = false;
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    protected void onPause() {
        DebugLog.logInfo("MainActivity", "onPause");

        super.onPause();

        if (adView != null) {
            adView.pause();
            try {
                new WebView(MainActivity.this).pauseTimers();
            } catch (Exception e) {
            }
        }

        // Check exiting.
        if (isFinishing()) {
            boolean interstitialAdsTime = false;
            if (SettingPref.isNotAppleFlag(getApplicationContext())) {
                // is it time to request interstitial ads
                Context context = getApplicationContext();
                if (context != null) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    long nextReqTime = prefs.getLong("interstitial_ads_next_req_time", 0L);
                    int runCount = SettingPref.getRunCount(context);
                    int nextRunCount = prefs.getInt("interstitial_ads_next_run_count", 2);
                    // The first check finds no stored time, so it only sets the schedule and skips
                    // this exit. Later the date must have come and run_count must reach the stored
                    // run count, which defaults to 2.
                    if (nextReqTime == 0L) {
                        SettingPref.updateInterstitialAdsSchedule(context);
                        interstitialAdsTime = false;
                    } else {
                        CalendarDate now = new CalendarDate();
                        CalendarDate nextTime = new CalendarDate(nextReqTime);
                        DebugLog.logInfo("SettingPref", "now: " + now.getTimeInMillis() + ", nextTime: " + nextTime.getTimeInMillis());
                        interstitialAdsTime = now.compare(nextTime) >= 0 && runCount >= nextRunCount;
                    }
                    DebugLog.logInfo("SettingPref", "isTimeToReqInterstitialAds: " + interstitialAdsTime);
                }
            }
            // The run count must also exceed 3. Example: run count 5, a stored run count of 2 and
            // a past date give an interstitial, unless exitWithoutInterstitial was used.
            if (interstitialAdsTime && SettingPref.getRunCount(getApplicationContext()) > 3 && interstitialEnabled) {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice(Application.nullString)
                                .build();

                        interstitialAd.loadAd(adRequest);
                    }

                    // The schedule is advanced whether the ad was shown or only requested, so one
                    // missed load skips this turn.
                    SettingPref.updateInterstitialAdsSchedule(getApplicationContext());
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.logInfo("MainActivity", "onSaveInstanceState");

        // Marks the activity as no longer resumed as soon as its state is saved.
        resumed = false;

        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);

        // Stored after super has saved the fragment state, under the key that onCreate reads back.
        getSupportFragmentManager().putFragment(outState, "mContentFragment", contentFragment);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        DebugLog.logInfo("MainActivity", "onKeyUp, keycode: " + keyCode);

        // The menu key toggles the left drawer, then falls through to super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(leftDrawer))
                drawerLayout.closeDrawer(leftDrawer);
            else
                drawerLayout.openDrawer(leftDrawer);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back handling runs in a fixed order: end the tint edit, let the Exchange or Unit
            // screen take the key, close the history drawer, and only then the menu-drawer and
            // exit steps.
            if (bgColorChangeMode) {
                setBgColorChangeMode(false, false);
                return true;
            }

            if (contentFragment != null) {
                if (contentFragment instanceof ExchangeFragment) {
                    if (((ExchangeFragment) contentFragment).closeKeypadIfShown())
                        return true;
                } else if (contentFragment instanceof UnitFragment) {
                    if (((UnitFragment) contentFragment).handleBack())
                        return true;
                }
            }

            if (drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                // First back with the menu closed: the menu opens, the toast shows and backPressed
                // is set. A second back with the menu still open finishes the activity.
                if (!drawerLayout.isDrawerOpen(leftDrawer)) {
                    openLeftDrawer();
                } else if (backPressed) {
                    finish();
                    return true;
                }

                Toast.makeText(this, R.string.msg_back_pressed, Toast.LENGTH_SHORT).show();
                backPressed = true;
                new Thread(new SplashDelayRunnable(this)).start();
            }
            // Every back key is consumed here, so super never sees it.
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Replacing keeps at most one fragment in the right drawer.
     */
    public final void setRightDrawerFragment(Fragment fragment) {
        // A history panel restored after a recreation gives way to the one its calculator made.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_drawer, fragment)
                .commit();
    }

    public final void setDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerListener = listener;
    }

    public final void showContent() {
        DebugLog.logInfo("MainActivity", "showContent");
        // Closes both drawers so that the content screen is fully visible.
        drawerLayout.closeDrawers();
    }

    public final void openLeftDrawer() {
        DebugLog.logInfo("MainActivity", "openLeftDrawer");
        drawerLayout.openDrawer(leftDrawer);
    }

    public final void openRightDrawerMenu() {
        DebugLog.logInfo("MainActivity", "openRightDrawerMenu");
        drawerLayout.openDrawer(rightDrawer);
    }

    public final boolean isRightDrawerOpen() {
        return drawerLayout.isDrawerOpen(rightDrawer);
    }

    public final void lockRightDrawer() {
        DebugLog.logInfo("MainActivity", "lockRightDrawer");
        // LOCKED_CLOSED stops the user from swiping the history drawer open until
        // unlockRightDrawer runs.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
    }

    public final void unlockRightDrawer() {
        DebugLog.logInfo("MainActivity", "unlockRightDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
    }

    /**
     * A drawer row sends its data here; it reaches the screen only when that screen is a
     * CalculatorFragment, and it is silently dropped otherwise.
     */
    public final void setBasicValues(String formula, String output) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof CalculatorFragment) {
            ((CalculatorFragment) contentFragment).setFormulaAndInfo(formula, output);
        }
    }

    /**
     * Like the methods after it, this forwards the history position without any range check and
     * ignores calls meant for another screen type.
     */
    public final void setInterestValue(int position) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof InterestFragment) {
            ((InterestFragment) contentFragment).loadHistoryRow(position);
        }
    }

    public final void setDiscountValue(int position) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof DiscountFragment) {
            ((DiscountFragment) contentFragment).loadFromHistory(position);
        }
    }

    public final void setLoanValue(int position) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof LoanFragment) {
            ((LoanFragment) contentFragment).loadHistory(position);
        }
    }

    public final void setHealthValue(int position) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof HealthFragment) {
            ((HealthFragment) contentFragment).loadFromHistory(position);
        }
    }

    public final void setTipValue(int position) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof TipFragment) {
            ((TipFragment) contentFragment).restoreHistoryRow(position);
        }
    }

    public final void setVatValue(int position) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof VatFragment) {
            ((VatFragment) contentFragment).loadHistoryRow(position);
        }
    }

    public final void setFuelValue(int position) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof FuelFragment) {
            ((FuelFragment) contentFragment).restoreFromHistory(position);
        }
    }

    public final void setShoppingValue(int position) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof ShoppingFragment) {
            ((ShoppingFragment) contentFragment).restoreShopping(position);
        }
    }

    /**
     * Both the back and confirm buttons and the back key pass through here; onCreate does not, so
     * the mode starts off.
     */
    public final void setBgColorChangeMode(boolean on, boolean save) {
        DebugLog.logInfo("MainActivity", "setBgColorChangeMode, on: " + on + ", save: " + save);
        bgColorChangeMode = on;
        colorChangeLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            // One animation instance drives both views so they pulse in step: alpha 1.0 to 0.5
            // over 1000 ms, and repeat count 10 in REVERSE mode gives 11 passes, about 11 s,
            // before it stops.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(10);
            animation.setRepeatMode(Animation.REVERSE);
            colorChangeBackImageView.startAnimation(animation);
            colorChangeArrowImageView.startAnimation(animation);

            // Closes both drawers so the drag surface is not covered.
            showContent();
        } else {
            if (save) {
                SettingPref.setBgColor(getApplicationContext(), Application.bgColor);
            } else {
                // Cancelling reloads the saved tint and reapplies it, undoing every hue change
                // made while dragging.
                Application.bgColor = SettingPref.getBgColor(getApplicationContext());
                applyBgColors();
            }

            colorChangeBackImageView.clearAnimation();
            colorChangeArrowImageView.clearAnimation();
            // Unlocking every drawer resets the locks; the Exchange and Unit screens then get
            // their history drawer locked closed again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            if (contentFragment instanceof ExchangeFragment) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
            } else if (contentFragment instanceof UnitFragment) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
            }
        }
    }

    /**
     * Callers must set Application.bgColor first. The overlay filter is applied only where
     * DisplayUtils.supportsOverlay allows it; the shopping screen uses applyKeypadBgColors, while
     * the other listed screens tint their keypads.
     */
    private void applyBgColors() {
        DebugLog.logInfo("MainActivity", "applyBgColors");
        if (DisplayUtils.supportsOverlay) {
            calcBgImageView.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);
        }
        if (contentFragment instanceof ExchangeFragment) {
            ((ExchangeFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof InterestFragment) {
            ((InterestFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof DiscountFragment) {
            ((DiscountFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof LoanFragment) {
            ((LoanFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof UnitFragment) {
            ((UnitFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof HealthFragment) {
            ((HealthFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof TipFragment) {
            ((TipFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof VatFragment) {
            ((VatFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof FuelFragment) {
            ((FuelFragment) contentFragment).applyKeypadTint();
        }
        if (contentFragment instanceof ShoppingFragment) {
            ((ShoppingFragment) contentFragment).applyKeypadBgColors();
        }
        // The menu may not exist yet, so it is checked for null before its background filter is
        // updated.
        if (leftDrawerFragment != null) {
            leftDrawerFragment.updateBackgroundFilter();
        }
    }

    // iab ----------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logInfo("MainActivity", "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Pass on the activity result to the helper for handling
        if (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            DebugLog.logInfo("MainActivity", "[Iab] onActivityResult handled by IabUtil");
            return;
        }

        if (requestCode == 1002) {
            DebugLog.logInfo("MainActivity", "onActivityResult, resultCode: " + resultCode);
            // Request code 1002 with result code 3001 hides the banner.
            if (resultCode == 3001) { // purchased
                hideAds();
            }
        }

        // Results the billing helper did not handle still reach super, and through it the
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        DebugLog.logInfo("MainActivity", "Received broadcast notification. Querying inventory.");
        // The helper runs one async operation at a time; a query arriving while another is busy is
        // logged and dropped rather than retried.
        if (iabHelper != null) {
            try {
                iabHelper.queryInventoryAsync(inventoryListener);
            } catch (IabAsyncInProgressException e) {
                DebugLog.logError("MainActivity", "[Iab] Error querying inventory. Another async operation in progress.");
            }
        }
    }

    /**
     * The drawer closes and the analytics event is sent before the purchase starts, and both
     * happen even when no billing helper exists.
     */
    public final void buyNoAds() {
        DebugLog.logInfo("MainActivity", "closeLeftDrawer");
        drawerLayout.closeDrawer(leftDrawer);

        Application app = (Application) getApplication();
        app.sendEvent("main", "buy_no_ads_ticket", Application.store.toString(), Long.valueOf(1L));

        if (iabHelper != null) {
            try {
                // Buys the "calc_no_ads" item of type "inapp" with an empty payload; the result
                // reaches purchaseFinishedListener through onActivityResult.
                iabHelper.launchPurchaseFlow(MainActivity.this, "calc_no_ads", "inapp",
                        purchaseFinishedListener, "");

            } catch (IllegalStateException | IabAsyncInProgressException e) {
                // A helper that is busy or not set up produces a toast asking the user to retry,
                // and no purchase is started.
                Toast.makeText(getApplicationContext(), R.string.retry_in_a_sec, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ad -----------------------------------------------------

    final void initAdPlatforms() {
        DebugLog.logInfo("MainActivity", "initAdPlatforms");
        if (adView != null) {
            // The banner is removed from its layout and added back after its request, so it ends
            // up as the last child of adLayout.
            adLayout.removeView(adView);
        }

        adView.loadAd(new AdRequest.Builder()
                .addTestDevice(Application.nullString)
                .build());

        adLayout.addView(adView);

        // interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest interstitialAdRequest = new AdRequest.Builder().addTestDevice(Application.nullString).build();
        interstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Only the banner view is hidden; adLayout stays visible until showAds runs.
     */
    final void hideAds() {
        DebugLog.logInfo("MainActivity", "hideAds");
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public final void exitWithoutInterstitial() {
        interstitialEnabled = false;
        finish();
    }

    // popups -------------------------------------------------

    void showRequestPopups() {
        if (!SettingPref.isAppleFlag(getApplicationContext())) {
            LocaleUtils.reset();

            // rate us popup
            Context context = getApplicationContext();
            if (context != null
                    && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("no_more_review_popup", false)
                    && SettingPref.getRunCount(context) >= 6
                    && SettingPref.getUseCount(context) > 2) {
                AlertDialogs.showChoiceDialog(this,
                        getString(R.string.title_rate_us),
                        getString(R.string.msg_rate_us),
                        getString(R.string.menu_review),
                        getString(R.string.menu_later),
                        getString(R.string.menu_no_more),
                        new ReviewDialogListener(this));
                return;
            }

            // recommend popup
            Context shareContext = getApplicationContext();
            if (shareContext != null
                    && !PreferenceManager.getDefaultSharedPreferences(shareContext).getBoolean("no_more_share_popup", false)
                    && SettingPref.getRunCount(shareContext) >= 2
                    && SettingPref.getUseCount(shareContext) > 0) {
                AlertDialogs.showChoiceDialog(this,
                        getString(R.string.recommend),
                        getString(R.string.recommend_desc),
                        getString(R.string.menu_review),
                        getString(R.string.menu_later),
                        getString(R.string.menu_no_more),
                        new ShareDialogListener(this));
                return;
            }

            // new app popup: only when the scheduled time has come and on every third run
            boolean newAppAdsTime = false;
            Context newAppContext = getApplicationContext();
            if (newAppContext != null) {
                long nextReqTime = PreferenceManager.getDefaultSharedPreferences(newAppContext)
                        .getLong("new_app_ads_next_req_time", 0L);
                boolean timeToReq;
                if (nextReqTime == 0L) {
                    SettingPref.scheduleNewAppAdsReqTime(newAppContext);
                    timeToReq = false;
                } else {
                    CalendarDate now = new CalendarDate();
                    CalendarDate nextTime = new CalendarDate(nextReqTime);
                    DebugLog.logInfo("SettingPref", "now: " + now.getTimeInMillis() + ", nextTime: " + nextTime.getTimeInMillis());
                    timeToReq = now.compare(nextTime) >= 0;
                }
                DebugLog.logInfo("SettingPref", "isTimeToReqNewAppAds: " + timeToReq);
                newAppAdsTime = timeToReq && SettingPref.getRunCount(newAppContext) % 3 == 0;
            }

            if (newAppAdsTime && !SettingPref.isAppleFlag(getApplicationContext())) {
                Context nameContext = getApplicationContext();
                String nextAppName;
                if (nameContext == null) {
                    nextAppName = "calc";
                } else {
                    nextAppName = PreferenceManager.getDefaultSharedPreferences(nameContext)
                            .getString("new_app_ads_name", "calc");
                }
                DebugLog.logInfo("MainActivity", "showRequestPopups, nextAppName: " + nextAppName);

                // skip apps that are already installed
                if (nextAppName.equals("calc")) {
                    if (LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.calc")) {
                        nextAppName = "level";
                    } else {
                        showNewAppAdsPopup(nextAppName);
                        SettingPref.setNewAppAdsName(getApplicationContext(), "level");
                    }
                }
                if (nextAppName.equals("level")) {
                    if (LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.level")) {
                        nextAppName = "flash";
                    } else {
                        showNewAppAdsPopup(nextAppName);
                        SettingPref.setNewAppAdsName(getApplicationContext(), "flash");
                    }
                }
                if (nextAppName.equals("flash")) {
                    if (LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.flash")) {
                        nextAppName = "green";
                    } else {
                        showNewAppAdsPopup(nextAppName);
                        SettingPref.setNewAppAdsName(getApplicationContext(), "green");
                    }
                }
                if (nextAppName.equals("green")) {
                    if (LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.green")) {
                        nextAppName = "timer";
                    } else {
                        showNewAppAdsPopup(nextAppName);
                        SettingPref.setNewAppAdsName(getApplicationContext(), "timer");
                    }
                }
                // Reached from the stored name "timer" or when every earlier step found an
                // installed app; it shows a popup only if that app is missing, then restarts the
                // chain at "calc" and sets the next request 14 days ahead. Example: stored
                // "flash", flash installed, green missing gives a popup for green and stores
                // "timer".
                if (nextAppName.equals("timer")) {
                    if (!LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.timer")) {
                        showNewAppAdsPopup(nextAppName);
                    }
                    SettingPref.setNewAppAdsName(getApplicationContext(), "calc");
                    Context scheduleContext = getApplicationContext();
                    CalendarDate nextReqDate = new CalendarDate();
                    nextReqDate.add(Calendar.DATE, 14);
                    SettingPref.setNewAppAdsNextReqTime(scheduleContext, nextReqDate.getTimeInMillis());
                }
            }
        }
    }

    static boolean verifyDeveloperPayload(Purchase purchase) {
        DebugLog.logInfo("MainActivity", "verifyDeveloperPayload: " + purchase.getDeveloperPayload());
        return true;
    }

    /**
     * Undoes hideAds only when isNotAppleFlag holds, creating the ads first if the banner is
     * missing.
     */
    void showAds() {
        if (SettingPref.isNotAppleFlag(getApplicationContext())) {
            DebugLog.logInfo("MainActivity", "showAds");
            if (adView == null) {
                initAdPlatforms();
            }
            if (adView == null || adLayout == null) {
                return;
            }
            adLayout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }
    }
}

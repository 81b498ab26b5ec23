package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.InfoActivity;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.activity.SettingsActivity;
import com.bellatia.calc.discount.ui.dday.MenuType;
import com.bellatia.calc.discount.utils.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Locale;

/**
 * The left drawer (MainMenuFragment) as MainActivity joins it: the app menu page, the fixed items
 * (more apps, my app, premium, info, settings) and the background colour change mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MenuTest extends UserSteps {

    private DrawerLayout drawer;
    private View leftDrawer;

    @Before
    public void setUp() {
        // the billing helper is created a second after the start
        start("discount", 2000);
        drawer = activity.findViewById(R.id.drawer_layout);
        leftDrawer = activity.findViewById(R.id.left_drawer);
    }

    private void idle() {
        slide(1000);
    }

    private void openDrawer() {
        activity.openLeftDrawer();
        idle();
        assertTrue(drawer.isDrawerOpen(leftDrawer));
    }

    private void clickItem(MenuType type) {
        // The drawer's item views carry their MenuType ordinal as id. Reordering MenuType changes
        // which view each constant finds.
        View item = leftDrawer.findViewById(type.ordinal());
        assertNotNull(type.toString(), item);
        // performClick returns true only when a click listener is set, so a dead item fails here.
        assertTrue(type.toString(), item.performClick());
        idle();
    }

    private AlertDialog confirmLatest() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    private Intent nextStarted() {
        // Each call takes the next started intent off the queue. It returns null when nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The app page: the running app closes the drawer; another opens its store page or itself. */
    @Test
    public void appMenuPage() {
        openDrawer();
        clickItem(MenuType.DISCOUNT);
        assertFalse(drawer.isDrawerOpen(leftDrawer));
        // Picking the app already running closes the drawer and starts nothing.
        assertNull(nextStarted());

        // not installed: confirm, then the store page of that app
        openDrawer();
        clickItem(MenuType.LOAN);
        assertEquals(activity.getString(R.string.menu_loan),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmLatest();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc",
                store.getDataString());

        // basic uses its own title string
        clickItem(MenuType.BASIC);
        assertEquals(activity.getString(R.string.menu_calculator),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Cancelling the confirm dialog starts nothing.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        idle();
        assertNull(nextStarted());

        // installed: its launch intent, and this app leaves
        String pkg = "com.bellatia.calc.tip";
        // The launch intent resolves only to an activity with a MAIN action and a LAUNCHER
        // category. The package, the activity and the filter are all registered for that reason.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        clickItem(MenuType.TIP);
        Intent launch = nextStarted();
        assertEquals(launcher, launch.getComponent());
        // After handing over to the other app, this one finishes.
        assertTrue(activity.isFinishing());
    }

    /** Recreated, as on a rotation: one calculator, one menu and one history panel, and they work. */
    @Test
    public void recreatedScreenHasOneOfEachPart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() gives a new MainActivity. The field and the view references below are taken
        // again from it.
        controller.recreate();
        activity = controller.get();
        idle();
        for (int id : new int[]{R.id.content_layout, R.id.left_drawer, R.id.right_drawer}) {
            // Exactly one child per container. Parts added again on top of the restored ones would
            // make 2.
            assertEquals(1, ((ViewGroup) activity.findViewById(id)).getChildCount());
        }
        drawer = activity.findViewById(R.id.drawer_layout);
        leftDrawer = activity.findViewById(R.id.left_drawer);
        openDrawer();
        clickItem(MenuType.DISCOUNT);
        assertFalse(drawer.isDrawerOpen(leftDrawer));
        touch(R.id.principal_edittext);
        type("100");
        touch(R.id.discount_edittext);
        type("20=");
        assertEquals("$80.00", text(R.id.result_discount_final_amount_textview));
    }

    /** Turkish upper-cases "i" to a dotted capital: the app still finds its calculator and menu item. */
    @Test
    public void turkishLocaleFindsTheApp() {
        Locale locale = Locale.getDefault();
        // The previous default is restored in finally so that later tests keep their locale even
        // when an assertion fails.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            start("discount", 2000);
            leftDrawer = activity.findViewById(R.id.left_drawer);
            assertTrue(view(R.id.principal_edittext).isShown());
            assertTrue(leftDrawer.findViewById(MenuType.DISCOUNT.ordinal()).isSelected());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** More apps and my app: a confirm dialog, then the store's search page and the calc app's page. */
    @Test
    public void moreAppsAndMyApp() {
        openDrawer();
        clickItem(MenuType.MOREAPPS);
        confirmLatest();
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/search?q=pub:SampleStudio", more.getDataString());

        clickItem(MenuType.MYAPP);
        assertEquals(activity.getString(R.string.app_name_calc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmLatest();
        assertEquals("market://details?id=com.bellatia.calc&referrer=utm_source%3Dcalc",
                nextStarted().getDataString());
    }

    /** Premium: the dialog, then buyNoAds; the billing stand-in refuses, so nothing is granted. */
    @Test
    public void premiumStaysUnpaid() {
        openDrawer();
        View premiumText = leftDrawer.findViewById(MenuType.BUYPREMIUM.ordinal())
                .findViewById(R.id.menu_textview);
        assertEquals(View.VISIBLE, premiumText.getVisibility());
        clickItem(MenuType.BUYPREMIUM);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.menu_buy_premium),
                shadowOf(dialog).getTitle().toString());
        confirmLatest();
        assertFalse(drawer.isDrawerOpen(leftDrawer));
        // The refused purchase leaves SettingPref.isAppleFlag false, and both the ad view and the
        // premium item stay visible.
        assertFalse(SettingPref.isAppleFlag(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals(View.VISIBLE, premiumText.getVisibility());
    }

    /** Info and settings start their screens. */
    @Test
    public void infoAndSettings() {
        openDrawer();
        clickItem(MenuType.INFO);
        assertEquals(InfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickItem(MenuType.SETTINGS);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A finger's swipe by dx from the middle of the screen, sent through the window as a device sends it. */
    private void swipe(float dx) {
        frames(activity); // the drawer's scrim is gone only once the frames after its closing are drawn
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // (180, 300) on the w360dp-h640dp screen; the 50 ms steps give the move a finite speed.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 180 + dx, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 180 + dx, 300, 0));
        idle();
    }

    private static void assertTint(int color, ImageView view) {
        // The background tint is applied as an OVERLAY colour filter of the current colour.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY), view.getColorFilter());
    }

    /** Colour change: a swipe turns the tint; back (button or key) restores it, confirm stores it. */
    @Test
    public void backgroundColourChange() {
        int stored = SettingPref.getBgColor(activity);
        View mode = activity.findViewById(R.id.color_change_layout);
        ImageView bg = activity.findViewById(R.id.calc_bg_imageview);
        assertTint(stored, bg);

        openDrawer();
        clickItem(MenuType.CHANGECOLOR);
        assertEquals(View.VISIBLE, mode.getVisibility());
        assertFalse(drawer.isDrawerOpen(leftDrawer));
        swipe(2500);
        // Application.bgColor holds the colour on screen, which is not stored until confirmed.
        int turned = Application.bgColor;
        assertNotEquals(stored, turned);
        assertTint(turned, bg);
        // a swipe the other way turns the hue back below 0 and wraps it
        swipe(-5000);
        assertNotEquals(turned, Application.bgColor);

        activity.findViewById(R.id.color_change_back_imageview).performClick();
        idle();
        assertEquals(View.GONE, mode.getVisibility());
        // Back restores the stored colour and leaves the stored preference unchanged.
        assertEquals(stored, Application.bgColor);
        assertTint(stored, bg);
        assertEquals(stored, SettingPref.getBgColor(activity));

        // the back key leaves the mode the same way
        activity.setBgColorChangeMode(true, false);
        swipe(2500);
        // onKeyUp is called directly, so the back key reaches the activity without the window.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, mode.getVisibility());
        assertEquals(stored, Application.bgColor);

        clickItem(MenuType.CHANGECOLOR);
        swipe(2500);
        activity.findViewById(R.id.color_change_confirm_imageview).performClick();
        idle();
        assertEquals(View.GONE, mode.getVisibility());
        assertEquals(turned, Application.bgColor);
        // Confirm both applies the colour and stores it in SettingPref.
        assertEquals(turned, SettingPref.getBgColor(activity));
        assertTint(turned, bg);
        // a new start reads the stored colour
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh activity reads the stored colour, not Application.bgColor alone.
        assertTint(turned, (ImageView) again.findViewById(R.id.calc_bg_imageview));
    }
}

/*
 * Drives the secondary screens with Robolectric the way a user would: it clicks views, then reads
 * back stored preferences, started intents, dialogs, toasts and written files. Each test builds
 * its own activities with Robolectric.buildActivity and idles the main looper so that posted work
 * runs before the assertions. The settings test depends on static fields in Application (appName
 * and needToRestart) and on SettingPref values that persist from one activity instance to the
 * next. The crop test draws an image, saves it to a temporary folder, and decodes the file the
 * screen writes.
 */
package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.CropImageActivity;
import com.bellatia.calc.discount.ui.activity.InfoActivity;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.activity.MoreAppsActivity;
import com.bellatia.calc.discount.ui.activity.SettingsActivity;
import com.bellatia.calc.discount.ui.activity.TranslateActivity;
import com.bellatia.calc.discount.ui.activity.WhoHelpUsActivity;
import com.bellatia.calc.discount.utils.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The screens the left menu opens: settings, info (with translate), more apps, and image crop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends UserSteps {

    /**
     * Gives each test a fresh directory that is deleted afterwards, so runs never share input or
     * output files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Advances the paused main looper by one second and runs every task due by then, so posted
     * callbacks finish before the next check.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Asks the Robolectric shadow of the system vibrator whether it is vibrating. This is how the
     * tests see the keypad's touch-vibration setting.
     */
    private static boolean vibrating(Activity activity) {
        return shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * Returns the amount field as displayed, including any currency prefix the screen puts in
     * front of the digits.
     */
    private static String principal(Activity activity) {
        return ((TextView) activity.findViewById(R.id.principal_edittext)).getText().toString();
    }

    /** Each setting is stored and read where it acts: keypad vibration, last inputs, font restart, affixes, sound. */
    @Test
    public void settingsStoredAndTakeEffect() {
        // The main screen chooses its calculator from this static name, so it must be set before
        // the first activity is built. It stays set for every later activity in this test.
        Application.appName = "discount";
        // The controller is kept so that this same instance can be paused and resumed after the
        // settings change.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Vibration is on by default, so a single key press already starts it.
        first.get().findViewById(R.id.calc_num_5_button).performClick();
        assertTrue(vibrating(first.get()));
        click(first.get(), R.id.calc_num_0_button);
        String typed = principal(first.get());
        // Typing 5 and then 0 gives a field containing 50. The check uses contains so that
        // formatting around the digits does not matter.
        assertTrue(typed, typed.contains("50"));
        // kept (the default): a new start shows it again
        assertEquals(typed, principal(Robolectric.buildActivity(MainActivity.class).setup().get()));

        // Each toggle below is read back through SettingPref straight after its click, which shows
        // the value is stored without a separate save step.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.keypad_touch_vibration_onoff_imageview);
        assertFalse(SettingPref.isTouchVibrationOn(settings));
        click(settings, R.id.keep_last_input_onoff_imageview);
        assertFalse(SettingPref.isKeepLastInput(settings));
        click(settings, R.id.keypad_touch_sound_onoff_imageview);
        assertFalse(SettingPref.isTouchSoundOn(settings));
        // Sound is turned back on so that the sound chosen next is the one in use.
        click(settings, R.id.keypad_touch_sound_onoff_imageview);
        assertTrue(SettingPref.isTouchSoundOn(settings));
        ((Spinner) settings.findViewById(R.id.keypad_touch_sound_spinner)).setSelection(2);
        // The spinner's selection reaches the stored value only after the looper runs. Position 2
        // maps to R.raw.tick.
        idle();
        assertEquals(R.raw.tick, SettingPref.getTouchSoundResId(settings));
        ((EditText) settings.findViewById(R.id.my_currency_prefix_edittext)).setText("US$");
        ((EditText) settings.findViewById(R.id.my_currency_postfix_edittext)).setText("");
        // The stored affixes follow the field texts directly; index 0 of the pair is the prefix.
        assertEquals("US$", SettingPref.getMyCurrencyAffixes(settings)[0]);
        // the font: switching twice is no change; once asks the main screen to restart
        click(settings, R.id.use_system_font_onoff_imageview);
        // Two toggles return the font setting to its starting value, and the restart flag follows
        // that net change rather than the number of clicks.
        click(settings, R.id.use_system_font_onoff_imageview);
        assertFalse(Application.needToRestart);
        // A third toggle leaves the system font on, which differs from the start value, so the
        // flag is raised.
        click(settings, R.id.use_system_font_onoff_imageview);
        assertTrue(SettingPref.isUseSystemFont(settings));
        assertTrue(Application.needToRestart);
        // The back row finishes the settings screen.
        click(settings, R.id.back_button_layout);
        assertTrue(settings.isFinishing());

        // Pausing and resuming the first main screen makes it see the raised flag. It then
        // finishes, starts a new MainActivity and clears the flag.
        first.pause().resume();
        idle();
        assertTrue(first.get().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Application.needToRestart);

        // Keep-last-input is now off, so a new main screen starts with an empty field even though
        // 50 was typed earlier.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("", principal(next));
        Spinner units = next.findViewById(R.id.discount_unit_spinner);
        // Because a custom prefix is set, the discount unit spinner offers two units, and the
        // second is the prefix text itself.
        assertEquals(2, units.getAdapter().getCount());
        assertEquals("US$", units.getAdapter().getItem(1));
        // Vibration was switched off, so this press does not vibrate, and the typed amount now
        // carries the US$ prefix.
        next.findViewById(R.id.calc_num_5_button).performClick();
        assertFalse(vibrating(next));
        assertTrue(principal(next).startsWith("US$"));
    }

    /** Info: each row starts what it names; a promo code is stored, hides the row and grants nothing. */
    @Test
    public void infoScreen() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The promo row stays visible while no promo code is stored.
        assertEquals(View.VISIBLE, info.findViewById(R.id.promo_layout).getVisibility());
        click(info, R.id.share_button_layout);
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, so the shared text is read
        // from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the recommend string followed by " - " and a fixed link.
        assertEquals(info.getString(R.string.recommend_content) + " - http://goo.gl/SHORT_LINK_ID",
                share.getStringExtra(Intent.EXTRA_TEXT));
        click(info, R.id.likeus_layout);
        assertEquals("https://m.facebook.com/FACEBOOK_PAGE_NAME",
                shadowOf(info).getNextStartedActivity().getDataString());
        click(info, R.id.rate_layout);
        String rate = "market://details?id=com.bellatia.calc.discount&referrer=utm_source%3Drateus";
        assertEquals(rate, shadowOf(info).getNextStartedActivity().getDataString());
        // The icon row starts the same rating link as the rate row, referrer parameter included.
        click(info, R.id.icon_layout);
        assertEquals(rate, shadowOf(info).getNextStartedActivity().getDataString());
        click(info, R.id.send_feedback_layout);
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback is a SENDTO mail whose subject begins with a fixed tag.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[User feedback] "));
        click(info, R.id.who_help_us_layout);
        assertEquals(WhoHelpUsActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        click(info, R.id.translation_layout);
        assertEquals(TranslateActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // an empty code is not stored
        click(info, R.id.promo_layout);
        // Confirming the dialog with nothing typed stores no code, so the row stays visible.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(SettingPref.hasPromoCode(info));
        assertEquals(View.VISIBLE, info.findViewById(R.id.promo_layout).getVisibility());
        click(info, R.id.promo_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(" FREE2024 ");
        // The dialog's own positive button is clicked, then the looper runs, so the listener and
        // the row hiding finish before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(SettingPref.hasPromoCode(info));
        assertEquals(View.GONE, info.findViewById(R.id.promo_layout).getVisibility());
        // Storing a code leaves isAppleFlag false.
        assertFalse(SettingPref.isAppleFlag(info));
        // A new InfoActivity reads the stored code at startup. The row is hidden and has no click
        // listener, so the dialog cannot be reopened.
        InfoActivity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.promo_layout).getVisibility());
        assertFalse(again.findViewById(R.id.promo_layout).hasOnClickListeners());

        // translate: the message and the mail to join
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        // Under the default English locale the description is the English-only message.
        assertEquals(translate.getString(R.string.join_translation_popup_msg_en),
                ((TextView) translate.findViewById(R.id.translation_desc_textview)).getText().toString());
        click(translate, R.id.participate_textview);
        Intent join = shadowOf(translate).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, join.getAction());
        // The join mail names the language twice in its body, which under English reads "English
        // and English".
        assertTrue(join.getStringExtra(Intent.EXTRA_SUBJECT).contains(" Translation]"));
        assertTrue(join.getStringExtra(Intent.EXTRA_TEXT).contains("English and English"));
    }

    /** Another language gets its name filled into the translate message. */
    @Test
    @Config(qualifiers = "fr-rFR-w360dp-h640dp")
    public void translateOtherLanguage() {
        // The fr-FR qualifier sets the locale. The description must have its placeholder filled,
        // with no '%' left, by the language name as Locale.FRANCE.getDisplayLanguage() gives it.
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        String text = ((TextView) translate.findViewById(R.id.translation_desc_textview)).getText().toString();
        assertFalse(text, text.contains("%"));
        assertTrue(text, text.contains(java.util.Locale.FRANCE.getDisplayLanguage()));
    }

    /** More apps: the family page is asked for (no network here); store links leave the WebView; back walks history. */
    @Test
    public void moreAppsScreen() {
        // setup runs through resume, and by then the WebView has already been asked to load the
        // family page.
        ActivityController<MoreAppsActivity> controller = Robolectric.buildActivity(MoreAppsActivity.class).setup();
        MoreAppsActivity more = controller.get();
        WebView web = more.findViewById(R.id.webview);
        ShadowWebView shadowWeb = shadowOf(web);
        // The URL carries the language, the store, and a flag that hides the page's own title bar.
        assertEquals("http://www.appmaker.example/app/family.php?lang=en&appstore=GOOGLEPLAY&hasTitleBar=false",
                shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, more.findViewById(R.id.progress_spinner_view).getVisibility());
        // Nothing loads in a test, so onPageFinished is called by hand. That call is what hides
        // the spinner.
        shadowWeb.getWebViewClient().onPageFinished(web, shadowWeb.getLastLoadedUrl());
        assertEquals(View.GONE, more.findViewById(R.id.progress_spinner_view).getVisibility());

        String store = "https://play.google.com/store/apps/details?id=com.bellatia.calc.tip";
        // Returning true takes the store link out of the WebView and starts an activity with that
        // URL as its data.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, store));
        assertEquals(store, shadowOf(more).getNextStartedActivity().getDataString());
        // A link on the same site returns false, so the WebView loads it itself and no activity is
        // started.
        assertFalse(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.appmaker.example/app/x"));
        assertNull(shadowOf(more).getNextStartedActivity());

        // With history available, back goes back one page in the WebView and keeps the screen
        // open. Without history, back finishes the screen.
        shadowWeb.setCanGoBack(true);
        more.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(more.isFinishing());
        shadowWeb.setCanGoBack(false);
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    /**
     * Writes a PNG of the given size whose left half is red and right half blue; the clip limits
     * the second fill to the right half. For example, 300x150 gives red for x below 150 and blue
     * from x = 150 on. This can be called only once per test, because newFile throws when in.png
     * already exists.
     */
    private File image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        File file = tmp.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Starts CropImageActivity with file Uris under the "input" and "output" extras. A null
     * argument leaves that extra out, which lets the tests reach the missing-extra path.
     */
    private static ActivityController<CropImageActivity> crop(Uri in, Uri out) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.bellatia.calc.discount",
                CropImageActivity.class.getName());
        if (in != null) intent.putExtra("input", in);
        if (out != null) intent.putExtra("output", out);
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup();
    }

    /** Crop as DdayEditFragment starts it: file Uris "input"/"output"; rotate, OK writes the output. */
    @Test
    public void cropImageScreen() throws Exception {
        File in = image(300, 150); // red left half, blue right half
        // The photo folder does not exist yet, so a readable output file shows that the screen
        // creates missing parent folders.
        File out = new File(tmp.getRoot(), "photo/out.jpg");
        CropImageActivity activity = crop(Uri.fromFile(in), Uri.fromFile(out)).get();
        idle();
        // One clockwise turn makes a 300x150 image 150 wide and 300 tall. The red left half
        // becomes the top and the blue right half the bottom.
        click(activity, R.id.rotation_cw_btn_layout);
        click(activity, R.id.ok_btn_layout);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(out.getPath());
        assertNotNull(result);
        // turned a quarter clockwise: tall, red on top, blue below
        assertTrue(result.getWidth() + "x" + result.getHeight(), result.getHeight() > result.getWidth());
        // Sampling 5 pixels in from the top and bottom at mid-width stays clear of the colour
        // boundary. A threshold above 200, rather than exact values, allows small colour shifts in
        // the saved image.
        assertTrue(Color.red(result.getPixel(result.getWidth() / 2, 5)) > 200);
        assertTrue(Color.blue(result.getPixel(result.getWidth() / 2, result.getHeight() - 5)) > 200);

        // cancel: no file, RESULT_CANCELED
        File none = new File(tmp.getRoot(), "none.jpg");
        activity = crop(Uri.fromFile(in), Uri.fromFile(none)).get();
        click(activity, R.id.cancel_btn_layout);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel returns RESULT_CANCELED and never writes the output path.
        assertFalse(none.exists());

        // a missing extra or an unreadable file closes at once with a message
        activity = crop(Uri.fromFile(in), null).get();
        // Without an output extra, the screen finishes during setup and shows the temp-error
        // toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_temp_error), ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so that the next check cannot pass on the earlier toast.
        ShadowToast.reset();
        // newFile creates an empty file, which does not decode as an image, so the screen closes
        // with the same toast.
        activity = crop(Uri.fromFile(tmp.newFile("broken.jpg")), Uri.fromFile(none)).get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_temp_error), ShadowToast.getTextOfLatestToast());
    }
}

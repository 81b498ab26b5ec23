/*
 * Hosts a tabbed pager of UnitPageView pages together with a keypad that slides in and out.
 * onViewCreated builds fourteen pages, one per leading UnitType, restores the last selected tab
 * and connects the keypad to UnitKeypadListener. showPage then attaches touch, list-scroll and
 * value-change listeners to whichever page is current. Those listeners call back into showKeypad,
 * hideKeypad and updateSign, which share the keypad and backButton fields. The keypad slides only
 * in portrait; in landscape both animations return early and its result state is never updated.
 */
package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.UnitPagerAdapter;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.view.KeypadSignView;
import com.bellatia.calc.discount.ui.view.SlidingTabLayout;
import com.bellatia.calc.discount.ui.view.UnitPageView;
import com.bellatia.calc.discount.ui.view.UnitType;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.DisplayUtils;

import java.text.NumberFormat;
import java.util.Vector;

public final class UnitFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, InputListener {

    /**
     * Application context set in onCreateView. It is package-private so UnitPageChangeListener can
     * write preferences with it.
     */
    Context context;
    /**
     * Set in onAttach; getHostActivity falls back to getActivity when this is null.
     */
    Activity activity;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private UnitPagerAdapter unitAdapter;
    private Vector<UnitPageView> pages;
    /**
     * The page bound by showPage, null until the first call. UnitKeypadListener dereferences it on
     * every key press.
     */
    UnitPageView currentPage;

    /**
     * Assigned in onViewCreated. updateSign and applyKeypadTint return early while it is still
     * null.
     */
    KeypadSignView keypad;
    /**
     * Its visibility is toggled opposite to the keypad's. showKeypad hides it, and
     * UnitKeypadSlideOutListener shows it again when the slide-out ends.
     */
    View backButton;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity getHostActivity() {
        return this.activity != null ? this.activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires an attached host. The application context is stored rather than the activity
        // itself.
        this.context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_unit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("UnitFragment", "onViewCreated");

        this.tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        this.viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        this.pages = new Vector();
        // Builds one page for each UnitType ordinal from 0 to 13. UnitType must declare at least
        // 14 constants, or values()[i] throws.
        for (int i = 0; i < 14; i++) {
            UnitPageView page = new UnitPageView(this.activity);
            page.setUnitEntry(UnitType.values()[i]);
            this.pages.add(page);
        }

        UnitPagerAdapter unitPagerAdapter = new UnitPagerAdapter(this.activity, this.pages);
        this.unitAdapter = unitPagerAdapter;
        this.viewPager.setAdapter(unitPagerAdapter);
        this.tabLayout.setViewPager(this.viewPager);
        this.tabLayout.setDividerColors(Color.WHITE);
        this.tabLayout.setSelectedIndicatorColors(Color.WHITE);
        this.tabLayout.setOnPageChangeListener(new UnitPageChangeListener(this));
        this.keypad = (KeypadSignView) view.findViewById(R.id.keypad_view);
        this.keypad.setOnKeypadListener(new UnitKeypadListener(this));
        this.keypad.setClearButtonState(1);
        // The result key starts at state 1 in portrait and 0 in landscape. updateSign only changes
        // the state in portrait, so in landscape it stays 0 and RESULT always saves the value.
        this.keypad.setResultState(!DisplayUtils.isPortrait() ? 0 : 1);
        this.backButton = view.findViewById(R.id.keypad_back_imageview);
        this.backButton.setOnClickListener(this);
        // Read once here to choose the starting tab and again for the page-0 check below.
        int lastUnitPos = SettingPref.getLastUnitSelectPos(this.context);
        this.viewPager.setCurrentItem(lastUnitPos);
        // Keeps two pages on each side of the current one alive in the pager.
        this.viewPager.setOffscreenPageLimit(2);
        DebugLog.logInfo("UnitFragment", "mPage setCurrentItem: " + SettingPref.getLastUnitSelectPos(this.context));
        // Page 0 fires no page-selected event, so bind it directly
        if (lastUnitPos == 0) {
            showPage(0);
        }

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true, meaning the back press was consumed, only when a visible keypad in portrait
     * starts hiding; otherwise it returns false.
     */
    public boolean handleBack() {
        if (this.keypad.isShown() && DisplayUtils.isPortrait()) {
            hideKeypad();
            return true;
        }
        return false;
    }

    @Override
    public void onInput(int arg, String result) {
        DebugLog.logInfo("UnitFragment", "onEditKeyResult, text: " + result);

        if (arg != 0) {
            String resultWitoutComma = NumberFormat.getInstance().format(0);
            if (result.equals(resultWitoutComma) || result.equals("00") || result.equals(
                    "000")) {
                return;
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The back image brings the keypad up. The menu area and the title open the left drawer,
        // and the cast requires a MainActivity host.
        switch (view.getId()) {
            case R.id.keypad_back_imageview:
                showKeypad();
                return;
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The keypad opens on the first touch of that edit text, and the touch is not consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && view.getId() == R.id.value_edittext) {
            showKeypad();
        }
        return false;
    }

    /**
     * Binds the page at the given pager index. New listener objects send its value touches to
     * showKeypad, its list scrolls to hideKeypad and its value changes to updateSign, and then the
     * result key is synced to the page's current value. An index outside 0 to 13 throws from
     * Vector.get.
     */
    void showPage(int selected) {
        this.currentPage = this.pages.get(selected);
        if (this.currentPage != null) {
            this.currentPage.setOnValueTouchListener(new UnitValueTouchListener(this));
            this.currentPage.setOnListScrollListener(new UnitListScrollListener(this));
            this.currentPage.setOnValueChangeListener(new UnitValueChangeListener(this));
            updateSign(this.currentPage.getValue());
        }
    }

    /**
     * In portrait, sets result state 0 for a zero value and 1 otherwise. A zero value therefore
     * makes the next RESULT save the value, while a nonzero value makes RESULT hide the keypad.
     * Landscape leaves the state unchanged.
     */
    void updateSign(String result) {
        if (this.keypad == null) {
            return;
        }
        if (DisplayUtils.isPortrait()) {
            if (NumberFormatter.isZero(result)) {
                this.keypad.setResultState(0);
            } else {
                this.keypad.setResultState(1);
            }
        }
    }

    /**
     * Acts only on a visible keypad in portrait. The keypad stays VISIBLE while the slide-out runs
     * and becomes INVISIBLE only when UnitKeypadSlideOutListener sees the animation end. A
     * showKeypad call during the slide-out therefore returns early.
     */
    final void hideKeypad() {
        if (!this.keypad.isShown() || !DisplayUtils.isPortrait()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.keypad_slide_out);
        animation.setAnimationListener(new UnitKeypadSlideOutListener(this));
        this.keypad.startAnimation(animation);
    }

    /**
     * Mirrors hideKeypad: it skips when the keypad is already shown or the device is in landscape,
     * so repeated touches start the slide-in only once.
     */
    final void showKeypad() {
        if (this.keypad.isShown() || !DisplayUtils.isPortrait()) {
            return;
        }
        // The keypad is made visible before its slide-in starts.
        this.backButton.setVisibility(View.INVISIBLE);
        this.keypad.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.keypad_slide_in);
        animation.setAnimationListener(new UnitKeypadSlideInListener(this));
        this.keypad.startAnimation(animation);
    }

    /**
     * Guarded because it may be called before onViewCreated has assigned the keypad.
     */
    public void applyKeypadTint() {
        if (this.keypad == null) {
            return;
        }
        this.keypad.applyBgTint();
    }
}

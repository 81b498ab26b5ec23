package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of tab titles for a ViewPager. The titles come from the pager adapter's
 * getPageTitle; tapping a title selects its page, and an indicator line under the titles follows
 * the pager while it scrolls. Page changes are passed on to the listener set with
 * setOnPageChangeListener, since this view takes the pager's own listener slot.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final int titleOffset;
    private final TabStrip tabStrip;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // The strip is wider than the screen when there are many tabs; fill the width otherwise.
        setFillViewport(true);

        // The 24 dp offset in pixels. At density 2.0 this is 48 px.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Colors of the indicator line; with several colors, tab i uses colors[i % length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Colors of the separators between tabs; with several colors, the one after tab i uses
     * colors[i % length].
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Listener that gets every page change of the pager set with setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter (which must already be set) and follows the
     * pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears the tabs of any earlier pager first. Otherwise the old tabs would stay and tab
        // indices would no longer match page indices.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // This replaces any listener already on the pager. Other code must register through
            // setOnPageChangeListener on this view to keep getting events.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.WHITE);
        textView.setAllCaps(true);

        // At density 1.5 the 16 dp padding becomes 24 px on every side.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // With no adapter the strip stays empty. Tabs appear only if setViewPager is called
            // again once an adapter is set.
            return;
        }
        // One listener serves every tab. It finds the tab's index by comparing views in onClick.
        final View.OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createDefaultTabView(getContext());
            tabView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            // MATCH_PARENT height lets each tab fill the strip, so the indicator drawn at the
            // strip's bottom sits under the tab.
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the current page at once, before any scroll event arrives.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Brings the current tab back into view when the strip joins a window.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so that the given tab (plus the given pixel offset towards the next one) sits a
     * little right of the left edge, leaving part of the previous tab visible.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Skips indices with no tab, such as a page added to the adapter after the tabs were
        // built.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at rest scrolls to 0. Every other position backs off by titleOffset so
            // that part of the previous tab stays visible.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Moves the strip and its indicator along with the pager, then forwards the event.
     */
    private final class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0, which is the value of SCROLL_STATE_IDLE, so a selection made before any
         * scroll counts as idle.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The pixel distance already moved towards the next tab. An offset of 0.5 on a 200 px
            // tab gives 100.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page set without dragging (a tab tap or setCurrentItem) gets no scroll events, so
            // the strip is moved here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // Only when idle. During a drag onPageScrolled already moves the strip, and
                // resetting the offset to 0 here would make the indicator jump.
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Selects the page of the tapped tab.
     */
    private final class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A view that is not a child of the strip selects nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * The row of tab views. It draws a thin line along its bottom, the indicator under the
     * selected tab (sliding between two tabs while the pager scrolls) and the separators between
     * tabs.
     */
    private static final class TabStrip extends LinearLayout {
        private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 1;
        /**
         * Alpha out of 0xFF, so the border is a faint white.
         */
        private static final int DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;
        private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
        private static final int DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
        /**
         * Fraction of the strip height, clamped to 0..1 in onDraw.
         */
        private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

        private final int bottomBorderThickness;
        private final Paint bottomBorderPaint;

        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint;

        private final Paint dividerPaint;
        private final float dividerHeight;

        private int selectedPosition;
        private float selectionOffset;

        /**
         * Both color arrays are never empty, because the setters ignore null or empty input. That
         * keeps the modulo in onDraw from dividing by zero.
         */
        private int[] indicatorColors = {DEFAULT_SELECTED_INDICATOR_COLOR};
        private int[] dividerColors = {setColorAlpha(Color.WHITE, DEFAULT_DIVIDER_COLOR_ALPHA)};

        TabStrip(Context context) {
            super(context);
            // A ViewGroup skips onDraw unless this flag is cleared. Without it, no indicator,
            // border or separators would be drawn.
            setWillNotDraw(false);

            final float density = getResources().getDisplayMetrics().density;

            bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
            bottomBorderPaint = new Paint();
            bottomBorderPaint.setColor(setColorAlpha(Color.WHITE, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA));

            selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            selectedIndicatorPaint = new Paint();

            dividerHeight = DEFAULT_DIVIDER_HEIGHT;
            dividerPaint = new Paint();
            dividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
        }

        void setSelectedIndicatorColors(int... colors) {
            if (colors != null && colors.length > 0) {
                // The array is kept as passed, so later writes to it by the caller show on the
                // next draw.
                indicatorColors = colors;
                invalidate();
            }
        }

        void setDividerColors(int... colors) {
            if (colors != null && colors.length > 0) {
                dividerColors = colors;
                invalidate();
            }
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // A strip 48 px high gives a 24 px separator.
            final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);

            // selectedPosition can point past the tabs after they are rebuilt. No indicator is
            // drawn then.
            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = indicatorColors[selectedPosition % indicatorColors.length];

                // The last tab has no next tab to slide towards, and an offset of 0 means the
                // pager is at rest.
                if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                    int nextColor = indicatorColors[(selectedPosition + 1) % indicatorColors.length];
                    if (color != nextColor) {
                        // With this argument order, offset 0 keeps the current tab's color and
                        // offset 1 gives the next tab's color.
                        color = blendColors(nextColor, color, selectionOffset);
                    }

                    // Slide the indicator towards the next tab.
                    View nextTitle = getChildAt(selectedPosition + 1);
                    // Linear interpolation between the two tabs. At offset 0.25, with left 0 and
                    // next left 200, the result is 50.
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }

                selectedIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
            }

            // Drawn after the indicator, so the border covers the indicator's bottom pixels.
            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

            // Vertical separators, centered in the height of the strip.
            final int separatorTop = (height - dividerHeightPx) / 2;
            // One separator fewer than tabs. Each is drawn at a tab's right edge, and none follows
            // the last tab.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                        separatorTop + dividerHeightPx, dividerPaint);
            }
        }

        private static int setColorAlpha(int color, int alpha) {
            // Keeps the red, green and blue of color and replaces only its alpha.
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * ratio 1 gives color1, ratio 0 gives color2.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            final float inverseRation = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            // Color.rgb makes the result fully opaque, and the casts drop the fractional part of
            // each channel.
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}

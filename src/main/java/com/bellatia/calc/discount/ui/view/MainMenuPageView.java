package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.ui.dday.MenuType;
import com.bellatia.calc.discount.utils.Application;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One pager page of the main menu: the calculator apps as a grid of icon-and-title items, three
 * to a row, in the order of the menu type list. A tap hands the item's MenuType to the listener.
 */
public class MainMenuPageView extends TableLayout implements View.OnClickListener {

    /** Items per row; each item takes an equal share of the row width. */
    private static final int COLUMNS = 3;

    /**
     * May stay null; taps are then ignored.
     */
    private OnMainMenuListener listener;
    /**
     * Never null: both the initial value and setMenuTypes put an empty list in place of null.
     */
    private ArrayList<MenuType> menuTypes = new ArrayList<MenuType>();
    /**
     * The item views of the last build, in menu order; updateMenus goes through only these, not
     * the filler cells.
     */
    private final ArrayList<View> itemViews = new ArrayList<View>();

    public MainMenuPageView(Context context) {
        super(context);
        // Stretching every column lets the rows fill the page width.
        setStretchAllColumns(true);
    }

    public MainMenuPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStretchAllColumns(true);
    }

    public void setOnMainMenuListener(OnMainMenuListener l) {
        listener = l;
    }

    /**
     * Takes effect at the next buildMenus.
     */
    public void setMenuTypes(ArrayList<MenuType> types) {
        // The caller's list is kept, not copied, so changes the caller makes to it show up at the
        // next build.
        menuTypes = types != null ? types : new ArrayList<MenuType>();
    }

    /**
     * Drops any earlier items and adds one item per menu type. The last row is filled with empty
     * cells so its items keep the same width as the others.
     */
    public void buildMenus() {
        // Both are cleared first, so a rebuild does not add the items twice.
        removeAllViews();
        itemViews.clear();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        TableRow row = null;
        for (int i = 0; i < menuTypes.size(); i++) {
            // A new row starts at every third item: items 0, 3, 6 and so on.
            if (i % COLUMNS == 0) {
                row = new TableRow(getContext());
                addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
            }
            MenuType type = menuTypes.get(i);

            // Inflated with no parent; its layout params come from newItemParams when it is added
            // to the row.
            View view = inflater.inflate(R.layout.layout_menu_item, null);
            // As in MainMenuFragment, the view id holds the MenuType ordinal.
            view.setId(type.ordinal());
            ((ImageView) view.findViewById(R.id.icon_imageview)).setImageResource(getIconResId(type));
            ((TextView) view.findViewById(R.id.menu_textview)).setText(getTitleResId(type));
            view.setOnClickListener(this);

            // The row is never null here, since item 0 always starts one.
            row.addView(view, newItemParams());
            itemViews.add(view);
        }
        // The row is null only for an empty list; then there are no rows and no filler cells.
        if (row != null) {
            // Pads a short last row: with 7 items, 7 % 3 = 1, so cells 1 and 2 are added as empty
            // views; a full row, remainder 0, gets none.
            for (int i = menuTypes.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(getContext()), newItemParams());
            }
        }
        // Each build sets the highlight again from the current app name.
        updateMenus();
    }

    private static TableRow.LayoutParams newItemParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 splits the row equally among its three cells.
        params.weight = 1;
        return params;
    }

    /**
     * Marks the item of the app that is running (its lower-case name equals Application.appName)
     * as selected, with a yellow title; the others are shown normally.
     */
    public void updateMenus() {
        int normal = getResources().getColor(R.color.white);
        int current = getResources().getColor(R.color.highlight_yellow);
        for (View view : itemViews) {
            // Depends on the id set in buildMenus; an id outside the ordinal range throws
            // ArrayIndexOutOfBoundsException.
            MenuType type = MenuType.values()[view.getId()];
            boolean isCurrent = type.toString().toLowerCase(Locale.US).equals(Application.appName);
            view.setSelected(isCurrent);
            ((TextView) view.findViewById(R.id.menu_textview)).setTextColor(isCurrent ? current : normal);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The same ordinal lookup as updateMenus; it holds only for views whose id buildMenus
            // set.
            listener.onMenuSelected(MenuType.values()[v.getId()]);
        }
    }

    /**
     * Icons are named like the menu_ title strings: ic_menu_ plus the app key.
     */
    private static int getIconResId(MenuType type) {
        // Types with no case fall back to the app icon.
        switch (type) {
            case BASIC:
                return R.drawable.ic_menu_calculator;
            case CURRENCY:
                return R.drawable.ic_menu_exchange;
            case INTEREST:
                return R.drawable.ic_menu_interest;
            case DDAY:
                return R.drawable.ic_menu_dday;
            case DISCOUNT:
                return R.drawable.ic_menu_discount;
            case LOAN:
                return R.drawable.ic_menu_loan;
            case UNIT:
                return R.drawable.ic_menu_unit;
            case HEALTH:
                return R.drawable.ic_menu_health;
            case TIP:
                return R.drawable.ic_menu_tip;
            case VAT:
                return R.drawable.ic_menu_vat;
            case FUEL:
                return R.drawable.ic_menu_fuel;
            case SHOPPING:
                return R.drawable.ic_menu_shopping;
            default:
                return R.drawable.ic_app_calc;
        }
    }

    /**
     * The same strings MainMenuFragment looks up by name ("menu_" plus the key; basic and currency
     * use menu_calculator and menu_exchange).
     */
    private static int getTitleResId(MenuType type) {
        // Types with no case fall back to the app name string.
        switch (type) {
            case BASIC:
                return R.string.menu_calculator;
            case CURRENCY:
                return R.string.menu_exchange;
            case INTEREST:
                return R.string.menu_interest;
            case DDAY:
                return R.string.menu_dday;
            case DISCOUNT:
                return R.string.menu_discount;
            case LOAN:
                return R.string.menu_loan;
            case UNIT:
                return R.string.menu_unit;
            case HEALTH:
                return R.string.menu_health;
            case TIP:
                return R.string.menu_tip;
            case VAT:
                return R.string.menu_vat;
            case FUEL:
                return R.string.menu_fuel;
            case SHOPPING:
                return R.string.menu_shopping;
            default:
                return R.string.app_name_calc;
        }
    }
}

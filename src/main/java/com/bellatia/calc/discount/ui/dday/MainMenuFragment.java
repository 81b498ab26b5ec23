/*
 * Builds the main menu screen: a pager holding one page of calculator shortcuts, and two table
 * rows of fixed items (more apps, own app, premium purchase, info, settings, colour change). Each
 * fixed item's view ID is its MenuType ordinal, which onClick maps back to the enum to choose an
 * action. A selected shortcut either returns to this app's content when its type matches
 * Application.appName, or goes through openApp, which launches the installed package or offers its
 * store page in a confirm dialog. The background image gets an overlay colour filter from
 * Application.bgColor where supported.
 */
package com.bellatia.calc.discount.ui.dday;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.InfoActivity;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.activity.SettingsActivity;
import com.bellatia.calc.discount.ui.adapter.MainMenuPagerAdapter;
import com.bellatia.calc.discount.ui.control.PremiumDialog;
import com.bellatia.calc.discount.ui.view.MainMenuPageView;
import com.bellatia.calc.discount.ui.view.OnMainMenuListener;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.calc.discount.utils.Store;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public final class MainMenuFragment extends Fragment implements
		View.OnClickListener, OnMainMenuListener {

	private Activity mActivity;
	private Context appContext;

	private ViewPager menuPager;
	private MainMenuPagerAdapter adapter;
	private MainMenuPageView menuPage;

	private ImageView backgroundView;

	private View premiumItem;
	private ImageView premiumIcon;
	private TextView premiumText;

	private TableRow row1;
	private TableRow row2;

	/**
	 * Key for this app's own entry, set to "calc" in onViewCreated; OpenStoreListener reads it,
	 * and the MYAPP case uses it to build a package name and a string resource name.
	 */
	String appKey;
	private int iconRes;
	private int titleRes;

	
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}
	
	public Activity hostActivity() {
		if (mActivity != null) {
			return mActivity;
		} else {
			return getActivity(); // this can return null when the fragment is
									// being detached entirely from an activity.
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Application context kept for package lookups, preferences and toasts.
		appContext = hostActivity().getApplicationContext();

		return inflater.inflate(R.layout.fragment_main_menu, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		backgroundView = (ImageView) view.findViewById(R.id.calc_bg_imageview);
		backgroundView.setImageResource(R.drawable.bg_main);
		// Runs after backgroundView is assigned, because updateBackgroundFilter does nothing while
		// that field is null.
		updateBackgroundFilter();
		
		Vector<View> pages = new Vector<View>();
		Activity activity = hostActivity();

		// 앱 메뉴 목록 추가
		menuPage = new MainMenuPageView(activity);
		menuPage.setOnMainMenuListener(this);
		// The list order is the order handed to the page view, and every entry here has a matching
		// case in onMenuSelected.
		ArrayList<MenuType> menus = new ArrayList<MenuType>();
		menus.add(MenuType.BASIC);
		menus.add(MenuType.CURRENCY);
		menus.add(MenuType.INTEREST);
		menus.add(MenuType.DDAY);
		menus.add(MenuType.DISCOUNT);
		menus.add(MenuType.LOAN);
		menus.add(MenuType.UNIT);
		menus.add(MenuType.HEALTH);
		menus.add(MenuType.TIP);
		menus.add(MenuType.VAT);
		menus.add(MenuType.FUEL);
		menus.add(MenuType.SHOPPING);
		menuPage.setMenuTypes(menus);
		menuPage.buildMenus();
		pages.add(menuPage);

		menuPager = (ViewPager) view.findViewById(R.id.menu_viewpager);
		adapter = new MainMenuPagerAdapter(pages);
		menuPager.setAdapter(adapter);
		menuPager.setOnPageChangeListener(new MainMenuPageChangeListener(this));

		iconRes = R.drawable.ic_app_calc;
		titleRes = R.string.app_name_calc;
		appKey = "calc";

		row1 = (TableRow) view.findViewById(R.id.mymenu1_layout);
		addMenuItem(row1, MenuType.MOREAPPS, R.drawable.ic_menu_lemonshop, R.string.menu_more_apps);
		addMenuItem(row1, MenuType.MYAPP, iconRes, titleRes);
		addMenuItem(row1, MenuType.BUYPREMIUM, R.drawable.ic_menu_premium, R.string.menu_buy_premium);
		// Must come after the BUYPREMIUM addMenuItem call, because setPremiumVisible uses
		// premiumIcon, premiumText and premiumItem, which that call assigns.
		setPremiumVisible(!SettingPref.isAppleFlag(appContext));
		
		row2 = (TableRow) view.findViewById(R.id.mymenu2_layout);
		addMenuItem(row2, MenuType.INFO, R.drawable.ic_menu_info, R.string.menu_info);
		addMenuItem(row2, MenuType.SETTINGS, R.drawable.ic_menu_settings, R.string.menu_setting);
		addMenuItem(row2, MenuType.CHANGECOLOR, R.drawable.ic_menu_paint,R.string.menu_color_change);
		
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public final void onStart() {
		super.onStart();
		
		// Refreshes the menu page on each start; menuPage is already set because onViewCreated
		// runs before onStart.
		menuPage.updateMenus();
	}

	private void addMenuItem(TableRow tableRow, MenuType type, int resId,
			int stringId) {
		Activity activity = hostActivity();
		LayoutInflater inflater = LayoutInflater.from(activity);

		View view = inflater.inflate(R.layout.layout_menu_item, null);
		// The ordinal doubles as the view ID so onClick can recover the type with
		// MenuType.values()[id]; for example INFO, ordinal 15, gets ID 15.
		view.setId(type.ordinal());

		ImageView iconView = (ImageView) view.findViewById(R.id.icon_imageview);
		iconView.setImageResource(resId);

		TextView textView = (TextView) view.findViewById(R.id.menu_textview);
		textView.setText(stringId);

		view.setOnClickListener(this);
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT);
		// Zero width with the same weight of 33 splits each row evenly among its three items.
		params.weight = 33;
		view.setLayoutParams(params);
		tableRow.addView(view);

		// Keeps references to the premium item so setPremiumVisible can toggle it later.
		if (type == MenuType.BUYPREMIUM) {
			premiumItem = view;
			premiumIcon = (ImageView) view.findViewById(R.id.icon_imageview);
			premiumText = (TextView) view.findViewById(R.id.menu_textview);
		}
	}

	public void setPremiumVisible(boolean visible) {
		// Shown only when visibility is requested and the store is Google Play; otherwise icon and
		// text are hidden and the click listener is removed, so the item no longer reacts to taps.
		if (visible && Application.store == Store.GOOGLEPLAY) {
			premiumIcon.setVisibility(View.VISIBLE);
			premiumText.setVisibility(View.VISIBLE);
			premiumItem.setOnClickListener(this);
		} else {
			premiumIcon.setVisibility(View.GONE);
			premiumText.setVisibility(View.GONE);
			premiumItem.setOnClickListener(null);
		}
	}

	private void openApp(final String key) {
		// For example, the key "loan" gives the package name "com.bellatia.calc.loan".
		String packageName = "com.bellatia.calc." + key;

		// When the package is installed it is launched and MainActivity.exitWithoutInterstitial is
		// called; otherwise a dialog offers its store page through OpenMenuAppListener.
		if (LocaleUtils.isPackageInstalled(appContext, packageName)) {
			Intent intent = appContext.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			startActivity(intent);
			((MainActivity) hostActivity()).exitWithoutInterstitial();
		} else {
			// Builds the string resource name from the key, with two keys renamed: for example
			// "loan" looks up menu_loan, while "basic" looks up menu_calculator.
			String appNameResString = "menu_" + key;
			if (key.equals("basic"))
				appNameResString = "menu_calculator";
			else if (key.equals("currency"))
				appNameResString = "menu_exchange";
			
			// Looks the string up by name at run time; getIdentifier returns 0 when no string with
			// that name exists, so each key needs a matching resource.
			int appNameResId = getResources().getIdentifier(appNameResString,
					"string", appContext.getPackageName());
			AlertDialogs.showConfirmDialog(hostActivity(), getString(appNameResId),
					getString(R.string.link_app_desc),
					getString(android.R.string.ok),
					getString(android.R.string.cancel), true,
					new OpenMenuAppListener(this, key));
		}
	}

	@Override
	public void onClick(View v) {
		// Recovers the MenuType from the ID that addMenuItem gave the view.
		MenuType type = MenuType.values()[v.getId()];
		switch (type) {
		case MOREAPPS: {
			AlertDialogs.showConfirmDialog(hostActivity(),
					getString(R.string.developer_other_app_title),
					getString(R.string.developer_other_app_message),
					getString(android.R.string.ok),
					getString(android.R.string.cancel), true,
					new MoreAppsConfirmListener(this));
			Application application = (Application) getActivity().getApplication();
			application.sendEvent("mainmenu", "more_apps", Application.store.toString(), 0L);
			break;
		}
		case MYAPP: {
			// The package here is "com.bellatia." plus appKey, without the ".calc" segment that openApp
			// uses.
			final String packageName = "com.bellatia." + appKey;
			if (LocaleUtils.isPackageInstalled(appContext, packageName)) {
				Intent intent = appContext.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				startActivity(intent);
			} else {
				// For example, appKey "calc" looks up app_name_calc.
				String appNameResString = "app_name_" + appKey;
				int appNameResId = getResources().getIdentifier(
						appNameResString, "string", appContext.getPackageName());
				AlertDialogs.showConfirmDialog(hostActivity(), getString(appNameResId),
						getString(R.string.link_app_desc),
						getString(android.R.string.ok),
						getString(android.R.string.cancel), true, new OpenStoreListener(this));
			}
			Application application = (Application) getActivity().getApplication();
			application.sendEvent("mainmenu", "my_app", Application.store.toString(), 0L);
			break;
		}
		case BUYPREMIUM:
			PremiumDialog.show(hostActivity(), new PremiumDialogListener(this));
			Application application = (Application) getActivity().getApplication();
			application.sendEvent("mainmenu", "buy_premium", Application.store.toString(), 0L);
			break;
		case INFO:
			// Distinct request codes, 1003 for info and 1002 for settings, tag the two activity
			// launches.
			startActivityForResult(new Intent(hostActivity(),
					InfoActivity.class), 1003);
			break;
		case SETTINGS:
			startActivityForResult(new Intent(hostActivity(),
					SettingsActivity.class), 1002);
			break;
		case CHANGECOLOR:
			((MainActivity) hostActivity()).setBgColorChangeMode(true, false);
			// Reuses the application variable declared in the BUYPREMIUM case, since all cases of
			// the switch share one scope; it is assigned again here before use.
			application = (Application) getActivity().getApplication();
			application.sendEvent("mainmenu", "change_color", Application.store.toString(), 0L);
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void updateBackgroundFilter() {
		// Applies the Application.bgColor colour as an OVERLAY filter, and only on Honeycomb or
		// later, once the background view exists.
		if (DisplayUtils.supportsOverlay && backgroundView != null) {
			PorterDuff.Mode mode = PorterDuff.Mode.OVERLAY;
			backgroundView.setColorFilter(Application.bgColor, mode);
		}
	}

	@Override
	public void onMenuSelected(MenuType type) {
		// Stops when there is no host activity on which to show content or dialogs.
		if (hostActivity() == null)
			return;
		
		// Compares the lowercased enum name with Application.appName; for example LOAN becomes
		// "loan", and if that is this app's name the menu just returns to the current content
		// instead of opening anything.
		String typeString = type.toString().toLowerCase(Locale.US);
		if (typeString.equals(Application.appName)) {
			if (hostActivity() instanceof MainActivity) {
				((MainActivity) hostActivity()).showContent();
			}
			return;
		}
		
		switch (type) {
		case BASIC:
			openApp("basic");
			break;
		case CURRENCY:
			openApp("currency");
			break;
		case INTEREST:
			openApp("interest");
			break;
		case DDAY:
			openApp("dday");
			break;
		case DISCOUNT:
			openApp("discount");
			break;
		case LOAN:
			openApp("loan");
			break;
		case UNIT:
			openApp("unit");
			break;
		case HEALTH:
			openApp("health");
			break;
		case TIP:
			openApp("tip");
			break;
		case VAT:
			openApp("vat");
			break;
		case FUEL:
			openApp("fuel");
			break;
		case SHOPPING:
			openApp("shopping");
			break;
		default:
			// Types without a case here, such as MOREAPPS or INFO, only show a toast.
			Toast.makeText(appContext, R.string.msg_preparing_function, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

/*
 * Runs the main calculator screen. Keypad presses reach a Calculator engine through the listener
 * built from this fragment, and each engine result is pushed back into the formula, history and
 * info views. Almost every input path follows the same order: call the engine, save its expression
 * with SettingPref so it survives a restart, redraw the formula line, then update the info line
 * and the clear-button state. The views and the engine are built in onViewCreated. The zero checks
 * depend on zeroText, which onResume sets from the current locale. The right drawer holds a
 * CalcHistoryFragment, which clearAll can empty.
 */
package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.KeypadPagerAdapter;
import com.bellatia.calc.discount.ui.control.CalcEditText;
import com.bellatia.calc.discount.ui.control.KeyTouchListener;
import com.bellatia.calc.discount.ui.view.Keypad0View;
import com.bellatia.calc.discount.ui.view.Keypad1View;
import com.bellatia.calc.discount.ui.view.Keypad2View;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadLandView;
import com.bellatia.calc.discount.ui.view.KeypadListener;
import com.bellatia.calc.discount.ui.view.KeypadView;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.calc.discount.util.CalcState;
import com.bellatia.calc.discount.util.Calculator;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Vector;

public final class CalculatorFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "CalculatorFragment";
	private Activity activity;
	Context appContext;

	private TextView titleView;
	CalcEditText formulaView;
	CalcEditText prevView;
	CalcEditText memoryView;
	private TextView infoView;
	private TextView degRadView;
	private ViewPager keypadPager;
	private KeypadPagerAdapter keypadAdapter;
	private KeypadView primaryKeypad;
	private KeypadView secondKeypad;
	private KeypadView thirdKeypad;

	CalcHistoryFragment historyFragment;

	Calculator engine;
	/**
	 * Zero formatted for the default locale, set in onResume. The formatted display is compared
	 * against it to decide whether the screen counts as cleared.
	 */
	String zeroText;
	
	// mesages
	int sizeCheckMessage = 100;
	
	// informations
	int sizeCheckCount = 0;
	
	/**
	 * Receives the size-check message that onViewCreated posts 10 ms after the views are set up.
	 */
	Handler refreshHandler = new ControlSizeHandler(this);
	
	@Override
	public void onAttach(Activity activity) {
		DebugLog.logInfo(TAG, "onAttach");
		this.activity = activity;
		
		super.onAttach(activity);
	}
	
	/**
	 * Prefers the activity stored in onAttach and falls back to getActivity() when none was
	 * stored.
	 */
	private Activity getSafeActivity() {
		return activity != null ? activity : getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Application context used for every SettingPref call and resource lookup in this
		// fragment.
		appContext = getSafeActivity().getApplicationContext();
		
		return inflater.inflate(R.layout.fragment_calculator, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DebugLog.logInfo(TAG, "onViewCreated");

		((MainActivity) getSafeActivity()).setDrawerListener(null);

		// 오른쪽 드로어 세팅
		Activity activity = getSafeActivity();
		historyFragment = new CalcHistoryFragment();
		((MainActivity) activity).setRightDrawerFragment(historyFragment);
		
		view.findViewById(R.id.history_btn_imageview).setOnClickListener(this);

		// 초기값 세팅, 계산 엔진 시작
		if (!SettingPref.isKeepLastInput(appContext)) {
			// When the last input is not kept, the stored formula and info are reset before the
			// engine reads them back below.
			SettingPref.setLastFormula(appContext, zeroText);
			SettingPref.setLastInfo(appContext, "");
		}
		engine = new Calculator();
		engine.setListener(new CalcListener(this));
		// The default "0" covers both a missing "last_formula" preference and a null appContext.
		String lastFormula = "0";
		if (appContext != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
			lastFormula = pref.getString("last_formula", "0");
		}
		// The expression must be restored before the views below show
		// engine.getFormattedDisplay().
		engine.setExpression(lastFormula);

		// find views
		titleView = (TextView) view.findViewById(R.id.title_textview);
		
		memoryView = (CalcEditText) view.findViewById(R.id.calc_memory_textview);
		// The stored memory is formatted for display, then updateMemoryView hides the memory line
		// again if the value is zero.
		String memoryStr = NumberFormatter.format(SettingPref.getMemoryValue(appContext).toString(), true);
		memoryView.setTextAndCursorEnd(getString(R.string.memory_n, memoryStr));
		updateMemoryView();
		
		prevView = (CalcEditText) view.findViewById(R.id.calc_prev_textview);
		prevView.setTextAndCursorEnd(Calculator.getLastHistoryText());
		
		formulaView = (CalcEditText) view.findViewById(R.id.calc_formula_edittext);
		formulaView.addTextChangedListener(new CalculatorTextWatcher(this));
		// The formula field resizes its text between these three dimension sizes.
		formulaView.setTextResizable(true);
		float textSizeSmall = getResources().getDimension(R.dimen.calc_main_small_text);
		float textSizeNormal = getResources().getDimension(R.dimen.calc_main_normal_text);
		float textSizeLarge = getResources().getDimension(R.dimen.calc_main_large_text);
		formulaView.setTextSizes(textSizeSmall, textSizeNormal, textSizeLarge);
		formulaView.setTextAndCursorEnd(engine.getFormattedDisplay());
		
		infoView = (TextView) view.findViewById(R.id.calc_info_textview);
		// The bundled Roboto font is used unless the system-font setting is on.
		if (!SettingPref.isUseSystemFont(appContext)) {
			infoView.setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Regular.ttf"));
		}
		
		degRadView = (TextView) view.findViewById(R.id.calc_degrad_textview);
		degRadView.setText(SettingPref.getDegRadSwitch(appContext));
		degRadView.setOnClickListener(this);

		// The restored info is shown with saveLastInfo false because it was just read from
		// storage.
		engine.setInfo(SettingPref.getLastInfo(appContext));
		showInfo(engine.getInfo(), false);
		
		// 계산기 키보드 swipe 안내 메시지
		if (!SettingPref.isCalcKeypadPage(appContext)) {
			// The swipe hint appears only in portrait while the keypad-page setting is false. It
			// fades between full and half opacity over 1000 ms each way, repeated 10 times (11
			// passes), and the Deg/Rad label is hidden. The next showInfo call clears the
			// animation and restores the right alignment and the label.
			if (DisplayUtils.isPortrait()) {
				infoView.setText(R.string.msg_swipe_keypad);
				infoView.setGravity(Gravity.CENTER);
				float swipeMsgSize = getResources().getDimension(R.dimen.calc_info_text);
				infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, swipeMsgSize);
				infoView.setSelected(true);

				AlphaAnimation anim = new AlphaAnimation(1.0f, 0.5f);
				anim.setDuration(1000);
				anim.setRepeatCount(10);
				anim.setRepeatMode(Animation.REVERSE);
				infoView.startAnimation(anim);
				degRadView.setVisibility(View.GONE);
			}
		}

		view.findViewById(R.id.calc_del_btn_imageview).setOnTouchListener(new KeyTouchListener());
		view.findViewById(R.id.calc_del_btn_imageview).setOnClickListener(this);

		Vector<KeypadView> keypadVector = new Vector<KeypadView>();
		// Portrait gets three pager pages and landscape one KeypadLandView, all sharing
		// keypadListener. The casts in onResume, toggleDegRad and updateClearButtons rely on this
		// layout.
		if (DisplayUtils.isPortrait()) {
			primaryKeypad = new Keypad0View(activity);
		} else {
			primaryKeypad = new KeypadLandView(activity);
		}
		primaryKeypad.setOnKeypadListener(keypadListener);
		keypadVector.add(primaryKeypad);

		if (DisplayUtils.isPortrait()) {
			secondKeypad = new Keypad1View(activity);
			secondKeypad.setOnKeypadListener(keypadListener);
			keypadVector.add(secondKeypad);

			thirdKeypad = new Keypad2View(activity);
			thirdKeypad.setOnKeypadListener(keypadListener);
			keypadVector.add(thirdKeypad);
		}

		keypadPager = (ViewPager) view.findViewById(R.id.keypad_viewpager);
		keypadAdapter = new KeypadPagerAdapter(keypadVector);
		keypadPager.setAdapter(keypadAdapter);
		keypadPager.setOnPageChangeListener(new CalculatorPageChangeListener(this));
		view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
		view.findViewById(R.id.title_textview).setOnClickListener(this);

		refreshHandler.sendEmptyMessageDelayed(sizeCheckMessage, 10);

		// This runs after the views are filled, so the formula and history lines end up blanked
		// when the last input is not kept.
		if (!SettingPref.isKeepLastInput(appContext)) {
			prevView.setTextAndCursorEnd("");
			formulaView.setTextAndCursorEnd("0");
		}
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Recomputed on each resume, so the zero check follows the current default locale.
		NumberFormat formatter = NumberFormat.getInstance();
        zeroText = formatter.format(0);
        // State 0 only when the display is a single character equal to zeroText: "0" gives 0,
        // while "0." or "10" gives 1.
        updateClearButtons(engine.getFormattedDisplay().length() == 1 && engine.getFormattedDisplay().equals(zeroText) ? 0 : 1);
        
		String degRad = SettingPref.getDegRadSwitch(appContext);
		// The Deg/Rad key lives on the third portrait page or on the landscape keypad.
		if (DisplayUtils.isPortrait()) {
			((Keypad2View) thirdKeypad).setDegRad(degRad);
		} else {
			((KeypadLandView) primaryKeypad).setDegRad(degRad);
		}
		degRadView.setText(degRad);
		
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.calc_degrad_textview:
			toggleDegRad();
			break;
		case R.id.calc_del_btn_imageview:
			// Delete is ignored while the right (history) drawer is open.
			if (!((MainActivity) activity).isRightDrawerOpen()) {
				String newDisplay = engine.backspace();
				// The engine's expression is saved rather than the displayed text.
				SettingPref.setLastFormula(appContext, engine.getExpression());
				formulaView.setTextAndCursorEnd(newDisplay);
				showInputError();
				updateClearButtons(engine.getFormattedDisplay().length() == 1 && engine.getFormattedDisplay().equals(zeroText) ? 0 : 1);

				if (SettingPref.isTouchSoundOn(appContext)) {
					// Sound plays only in normal ringer mode, at ring volume divided by its
					// maximum. For example, 5 of 7 plays at about 0.71.
					AudioManager am = (AudioManager) Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
					switch (am.getRingerMode()) {
					case AudioManager.RINGER_MODE_NORMAL:
						float streamVolume = am.getStreamVolume(AudioManager.STREAM_RING);
						float streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
						LocaleUtils.playSound(appContext, SettingPref.getTouchSoundResId(appContext), streamVolume / streamMaxVolume);
						break;
					default:
						break;
					}
				}
				
				if (SettingPref.isTouchVibrationOn(appContext)) {
					LocaleUtils.vibrate(appContext);
				}
			}
			break;
		case R.id.history_btn_imageview:
			((MainActivity) getSafeActivity()).openRightDrawerMenu();
			break;
		case R.id.menu_button_layout:
		case R.id.title_textview:
			((MainActivity) getSafeActivity()).openLeftDrawer();
			break;
		default:
			break;
		}
		
	}
	
	// 안내 문구 표시, 필요하면 마지막 안내 문구로 저장
	final void showInfo(String infoStr, boolean saveLastInfo) {
		// Html.fromHtml lets info strings carry markup. The steps after it also undo the swipe
		// hint's centering, animation and hidden Deg/Rad label.
		infoView.setText(Html.fromHtml(infoStr));
		if (saveLastInfo)
			SettingPref.setLastInfo(appContext, infoStr);
		infoView.clearAnimation();
		infoView.setGravity(Gravity.RIGHT);
		float infoSize = getResources().getDimension(R.dimen.calc_info_text);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoSize);
		degRadView.setVisibility(View.VISIBLE);
	}

	final void toggleDegRad() {
		// Anything other than "Deg", including "Rad", switches to "Deg".
		String degRad = SettingPref.getDegRadSwitch(appContext).equals("Deg") ? "Rad" : "Deg";
		SettingPref.setDegRadSwitch(appContext, degRad);
		if (DisplayUtils.isPortrait()) {
			((Keypad2View) thirdKeypad).setDegRad(degRad);
		} else {
			((KeypadLandView) primaryKeypad).setDegRad(degRad);
		}
		degRadView.setText(degRad);
	}
	
	final void showInputError() {
		// Level 1 shows the total-digit limit and any higher level shows the after-decimal limit.
		// Neither message is saved. A level of 0 or below shows the engine info and saves it.
		int precisionLevel = engine.getPrecisionLevel();
		if (precisionLevel > 0) {
			// 오류시 메시지 표시
			if (precisionLevel == 1) 
				showInfo(appContext.getString(R.string.error_digit_max), false);
			else
				showInfo(appContext.getString(R.string.error_digit_after_dot_max), false);
		} else {
			showInfo(engine.getInfo(), true);
		}
	}
	
	final void updateMemoryView() {
		// Any zero, whatever its scale ("0.0" after M+ 2.5, M- 2.5), hides the memory line.
		if (SettingPref.getMemoryValue(appContext).signum() != 0) {
			titleView.setVisibility(View.GONE);
			memoryView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			memoryView.setVisibility(View.GONE);
		}
	}
	
	public void setFormulaAndInfo(String formula, String infoStr) {
		// The display shows the text the engine returns, not the raw formula. The clear state is
		// forced to 1 even for a zero formula.
		String newDisplay = engine.setExpression(formula);
		SettingPref.setLastFormula(appContext, engine.getExpression());
		formulaView.setTextAndCursorEnd(newDisplay);
		showInfo(infoStr, true);
		updateClearButtons(1);
	}
	
	/**
	 * The field initializer runs at construction, before onViewCreated hands this listener to the
	 * keypads.
	 */
	private KeypadListener keypadListener = new CalculatorKeypadListener(this);

	final void updateClearButtons(int newState) {
		// The casts follow the current orientation. If the keypads were built for the other
		// orientation, the first cast throws ClassCastException before any call, and the other
		// layout's casts run instead.
		if (DisplayUtils.isPortrait()) {
			try {
				((Keypad0View) primaryKeypad).setClearButtonState(newState);
				((Keypad1View) secondKeypad).setClearButtonState(newState);
				((Keypad2View) thirdKeypad).setClearButtonState(newState);
			} catch (ClassCastException e) {
				((KeypadLandView) primaryKeypad).setClearButtonState(newState);
			}
		} else {
			try {
				((KeypadLandView) primaryKeypad).setClearButtonState(newState);
			} catch (ClassCastException e) {
				((Keypad0View) primaryKeypad).setClearButtonState(newState);
				((Keypad1View) secondKeypad).setClearButtonState(newState);
				((Keypad2View) thirdKeypad).setClearButtonState(newState);
			}
		}
	}

	final void onMemoryKey(KeypadKey key) {
		// Each key is tested separately, and every path ends in updateMemoryView. MC shows
		// zeroText, MP and MM redraw the formula and history from the engine, and MR also saves
		// the recalled expression.
		if (key == KeypadKey.MC) {
			engine.clearMemory(appContext);
			memoryView.setTextAndCursorEnd(getString(R.string.memory_n, zeroText));
		}
		if (key == KeypadKey.MP) {
			BigDecimal memory = engine.adjustMemory(appContext, true);
			memoryView.setTextAndCursorEnd(getString(R.string.memory_n,
					NumberFormatter.format(memory.toString(), true)));
			formulaView.setTextAndCursorEnd(engine.getFormattedDisplay());
			prevView.setTextAndCursorEnd(Calculator.getLastHistoryText());
		}
		if (key == KeypadKey.MM) {
			BigDecimal memory = engine.adjustMemory(appContext, false);
			memoryView.setTextAndCursorEnd(getString(R.string.memory_n,
					NumberFormatter.format(memory.toString(), true)));
			formulaView.setTextAndCursorEnd(engine.getFormattedDisplay());
			prevView.setTextAndCursorEnd(Calculator.getLastHistoryText());
		}
		if (key == KeypadKey.MR) {
			String newDisplay = engine.recallMemory(appContext);
			SettingPref.setLastFormula(appContext, engine.getExpression());
			formulaView.setTextAndCursorEnd(newDisplay);
		}
		updateMemoryView();
	}

	// 이미 0이면 기록을 지우고, 아니면 입력을 초기화
	final void clearAll() {
		if ((engine.getFormattedDisplay().length() == 1 && engine.getFormattedDisplay().equals(zeroText) ? 0 : 1) == 0) {
			historyFragment.clearHistory();
			prevView.setTextAndCursorEnd("");
			return;
		}
		// The clear state goes to 0, and the empty info is saved, so a restart shows no stale
		// message.
		updateClearButtons(0);
		SettingPref.setLastFormula(appContext, zeroText);
		engine.clear();
		formulaView.setTextAndCursorEnd(zeroText);
		showInfo("", true);
	}

	final void inputOperator(String operator) {
		// This is read before engine.inputOperator changes it. The history line is refreshed only
		// when input continues from a result.
		boolean resultState = engine.isResultState();
		String formula = engine.inputOperator(operator);
		DebugLog.logInfo(TAG, "inputOperator, operator: " + operator + ", formula: " + formula);
		SettingPref.setLastFormula(appContext, engine.getExpression());
		formulaView.setTextAndCursorEnd(formula);
		if (resultState) {
			prevView.setTextAndCursorEnd(Calculator.getLastHistoryText());
		}
		// A pending operation that fails stays on the display, with its error.
		String errorMessage = engine.getErrorMessage(appContext);
		// "%" always shows and saves the engine info. Other operators change the info line only
		// when the engine reports a non-empty error.
		if (operator.equals("%")) {
			showInfo(engine.getInfo(), true);
		} else if (errorMessage.length() > 0) {
			showInfo(errorMessage, false);
		}
		updateClearButtons(1);
	}

	final void inputDot() {
		String newDisplay = engine.inputDecimalPoint();
		SettingPref.setLastFormula(appContext, engine.getExpression());
		formulaView.setTextAndCursorEnd(newDisplay);
		showInputError();
		updateClearButtons(1);
	}

	final void calculate() {
		// On any state other than SUCCESS, only the error is shown. The formula line, history and
		// stored formula stay as they were.
		engine.pressEquals();
		if (engine.getState() == CalcState.SUCCESS) {
			formulaView.setTextAndCursorEnd(engine.getFormattedDisplay());
			prevView.setTextAndCursorEnd(Calculator.getLastHistoryText());
			SettingPref.setLastFormula(appContext, engine.getExpression());
			return;
		}
		showInfo(engine.getErrorMessage(appContext), false);
	}

	final void inputNumber(int number) {
		String newDisplay = engine.inputDigit(number);
		SettingPref.setLastFormula(appContext, engine.getExpression());
		formulaView.setTextAndCursorEnd(newDisplay);
		showInputError();
		updateClearButtons(1);
	}

	final void inputExtraOperator(KeypadKey key) {
		DebugLog.logInfo(TAG, "inputExtraOperator: " + key);
		String newDisplay = engine.applyScientificFunction(key);
		SettingPref.setLastFormula(appContext, engine.getExpression());
		formulaView.setTextAndCursorEnd(newDisplay);
		// The history line is refreshed on every scientific function, whether or not it failed.
		prevView.setTextAndCursorEnd(Calculator.getLastHistoryText());
		String errorMessage = engine.getErrorMessage(appContext);
		if (errorMessage.length() > 0) {
			showInfo(errorMessage, false);
		} else {
			showInfo(engine.getInfo(), true);
		}
		updateClearButtons(1);
	}
}

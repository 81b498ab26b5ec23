/*
 * Shows one number converted into every unit of a chosen category: a MultiEditText holds the
 * input, a Spinner picks the source unit, and a ListView lists the result in each unit.
 * setUnitEntry must run first. It fixes the category, restores that category's last value and unit
 * from SettingPref, fills the spinner and calls refreshValues. refreshValues is where every
 * recompute ends up: it reads the field, passes it to the convert method for the category, and
 * saves the value and unit name again. Keypad keys arrive through setValueKey and spinner picks
 * through the item-selected listener, and both reach refreshValues. Callers are told about edits,
 * list scroll-state changes and taps on the field through three optional callbacks.
 */
package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.unit.AngleUnit;
import com.bellatia.calc.discount.unit.AngleUnits;
import com.bellatia.calc.discount.unit.AreaUnit;
import com.bellatia.calc.discount.unit.AreaUnits;
import com.bellatia.calc.discount.unit.DataUnit;
import com.bellatia.calc.discount.unit.DataUnits;
import com.bellatia.calc.discount.unit.EnergyUnit;
import com.bellatia.calc.discount.unit.EnergyUnits;
import com.bellatia.calc.discount.unit.ForceUnit;
import com.bellatia.calc.discount.unit.ForceUnits;
import com.bellatia.calc.discount.unit.FuelUnit;
import com.bellatia.calc.discount.unit.FuelUnits;
import com.bellatia.calc.discount.unit.LengthUnit;
import com.bellatia.calc.discount.unit.LengthUnits;
import com.bellatia.calc.discount.unit.PowerUnit;
import com.bellatia.calc.discount.unit.PowerUnits;
import com.bellatia.calc.discount.unit.PressureUnit;
import com.bellatia.calc.discount.unit.PressureUnits;
import com.bellatia.calc.discount.unit.SpeedUnit;
import com.bellatia.calc.discount.unit.SpeedUnits;
import com.bellatia.calc.discount.unit.TemperatureUnit;
import com.bellatia.calc.discount.unit.TemperatureUnits;
import com.bellatia.calc.discount.unit.TimeUnit;
import com.bellatia.calc.discount.unit.TimeUnits;
import com.bellatia.calc.discount.unit.VolumeUnit;
import com.bellatia.calc.discount.unit.VolumeUnits;
import com.bellatia.calc.discount.unit.WeightUnit;
import com.bellatia.calc.discount.unit.WeightUnits;
import com.bellatia.calc.discount.ui.adapter.UnitItem;
import com.bellatia.calc.discount.ui.adapter.UnitListAdapter;
import com.bellatia.calc.discount.ui.adapter.UnitSelectionListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;

import java.util.ArrayList;

/**
 * Inflates its children from R.layout.view_unit_page into itself. That layout must contain
 * value_edittext as a MultiEditText, unit_spinner as a Spinner and listview as a ListView, or the
 * casts in init throw ClassCastException.
 */
public class UnitPageView extends LinearLayout {
    /**
     * Package-private and may stay null. The list's scroll listener checks it on every
     * scroll-state change.
     */
    Action listScrollListener;
    protected MultiEditText valueEdit;
    protected Spinner unitSpinner;
    protected ListView listView;
    protected UnitListAdapter adapter;
    /**
     * Null until setUnitEntry runs. refreshValues and saveValue call unit.ordinal() on it, so
     * setUnitEntry must come before any key, spinner pick or save.
     */
    protected UnitType unit;
    /**
     * Created once in init and then emptied and refilled in place. Row i holds the quantity in
     * unit i of the current category's unit array.
     */
    protected ArrayList<UnitItem> values;
    /**
     * A blank row appended after the list items. Its height comes from
     * R.dimen.keypad_show_button_padding, so the list can scroll that far past its last item.
     */
    protected View footerView;

    /**
     * Receives the field's expression string after every key passed to setValueKey, before the
     * list is recomputed.
     */
    private Selector valueChangeListener;

    public void setOnValueChangeListener(Selector listener) {
        valueChangeListener = listener;
    }

    public UnitPageView(Context context) {
        super(context);
        // All three constructors end in init, so a view built from XML and one built in code get
        // the same children and listeners.
        init();
    }

    public UnitPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnitPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // With this view passed as the root, the inflated children are attached straight into this
        // LinearLayout, which is why findViewById below finds them.
        inflater.inflate(R.layout.view_unit_page, this);

        valueEdit = (MultiEditText) findViewById(R.id.value_edittext);
        valueEdit.setFocusOnly();
        valueEdit.setDigitLimit(20, 10);
        unitSpinner = (Spinner) findViewById(R.id.unit_spinner);
        listView = (ListView) findViewById(R.id.listview);

        adapter = new UnitListAdapter(getContext());
        adapter.setOnUnitSelectedListener(new UnitSelectionListener() {
            @Override
            public void onUnitSelected(int index) {
            }
        });
        listView.setAdapter(adapter);
        // Only scroll-state changes are forwarded. The per-frame onScroll callback is left empty,
        // so a caller hears of a drag or fling starting and stopping rather than each scroll step.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Runs on every state change (touch scroll, fling, idle), so one gesture can call
                // perform() several times.
                if (listScrollListener != null) {
                    listScrollListener.perform();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        values = new ArrayList<UnitItem>();
        // The footer is a plain View with no content. The list uses AbsListView.LayoutParams here
        // because footer rows are laid out by the ListView itself.
        footerView = new View(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding)));
        listView.addFooterView(footerView);
    }

    public void setOnListScrollListener(Action listener) {
        listScrollListener = listener;
    }

    /**
     * On the value text view.
     *
     * @param listener the listener
     */
    public void setOnValueTouchListener(final Refreshable listener) {
        // Replaces any earlier touch listener on the field. Only the listener passed in the latest
        // call receives taps.
        valueEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // One tap is one click: only the finger's release counts.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // performClick keeps the view's click handling and accessibility click event
                    // firing, since this listener consumes the touch stream itself.
                    view.performClick();
                    if (listener != null) {
                        listener.refresh();
                    }
                }
                // Returning true for every action, ACTION_DOWN included, keeps the MOVE and UP
                // events for the same gesture coming here. It also stops the field's own touch
                // handling from running.
                return true;
            }
        });
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public final String getValue() {
        // Returns the raw expression text as typed, not the evaluated number. refreshValues uses
        // valueEdit.getValue() for the number.
        if (valueEdit == null)
            return null;
        return valueEdit.getExpression();
    }

    /**
     * Sets unit entry.
     *
     * @param focusedUnit the unit type
     */
    public void setUnitEntry(UnitType focusedUnit) {
        // Must run before any other use of the view. It also resets the spinner, the rows and the
        // saved state for the new category, so it can be called again to switch category.
        unit = focusedUnit;
        Context context = getContext();

        int unitIndex = 0; // 기본 index.
        // Both arrays are indexed by UnitType ordinal. They must have a slot for every category,
        // or the lookups below throw ArrayIndexOutOfBoundsException.
        String[] lastUnitValues = SettingPref.getLastUnitValues(context);
        String[] lastUnitUnits = SettingPref.getLastUnitUnits(context);
        String defaultValue = lastUnitValues[unit.ordinal()];
        String defaultUnit = lastUnitUnits[unit.ordinal()];

        // The restored text goes into the field before the spinner and rows are built. The
        // refreshValues call at the end then converts it and writes it straight back to
        // SettingPref.
        valueEdit.setTextWithFormat(defaultValue);

        // Starts as the length array, so a category with no case below falls back to length names
        // with unitIndex left at 0.
        int unitResId = R.array.unit_length_array;

        // 단위별로 기본 선택값 설정.
        switch (unit) {
            case LENGTH:
                unitResId = R.array.unit_length_array;
                // Enum.valueOf throws IllegalArgumentException when the saved name is not a
                // constant of the enum, and NullPointerException when it is null. So the stored
                // string must be a name() written by refreshValues.
                LengthUnit lengthUnit = LengthUnit.valueOf(defaultUnit);
                LengthUnit[] lengthUnits = LengthUnits.getLengthUnits();
                // A linear search for the saved unit's position in the same array the convert
                // method indexes. When the unit is not found, unitIndex keeps its default of 0,
                // the first entry.
                for (int i = 0; i < lengthUnits.length; i++) {
                    if (lengthUnit == lengthUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case AREA:
                unitResId = R.array.unit_area_array;
                AreaUnit areaUnit = AreaUnit.valueOf(defaultUnit);
                AreaUnit[] areaUnits = AreaUnits.getAreaUnits();
                for (int i = 0; i < areaUnits.length; i++) {
                    if (areaUnit == areaUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case WEIGHT:
                unitResId = R.array.unit_weight_array;
                WeightUnit weightUnit = WeightUnit.valueOf(defaultUnit);
                WeightUnit[] weightUnits = WeightUnits.getWeightUnits();
                for (int i = 0; i < weightUnits.length; i++) {
                    if (weightUnit == weightUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case VOLUME:
                unitResId = R.array.unit_volume_array;
                VolumeUnit volumeUnit = VolumeUnit.valueOf(defaultUnit);
                VolumeUnit[] volumeUnits = VolumeUnits.getVolumeUnits();
                for (int i = 0; i < volumeUnits.length; i++) {
                    if (volumeUnit == volumeUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case TEMP:
                unitResId = R.array.unit_temp_array;
                TemperatureUnit temperatureUnit = TemperatureUnit.valueOf(defaultUnit);
                TemperatureUnit[] temperatureUnits = TemperatureUnits.getTemperatureUnits();
                // Searches only the first four temperature units, matching the four rows
                // convertTemp fills.
                for (int i = 0; i < 4; i++) {
                    if (temperatureUnit == temperatureUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case TIME:
                unitResId = R.array.unit_time_array;
                // listNumber is declared in the TIME case. Later cases can reuse the name because
                // a switch body is one scope, but each must assign it before reading, since the
                // initializer runs only when TIME is taken.
                int listNumber = 15;
                TimeUnit timeUnit = TimeUnit.valueOf(defaultUnit);
                TimeUnit[] timeUnits = TimeUnits.getTimeUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (timeUnit == timeUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case SPEED:
                unitResId = R.array.unit_speed_array;
                // Each later case assigns its own row count here: 17 for speed, 15 for pressure, 7
                // force, 21 work, 14 power, 11 angle, 13 data and 8 fuel. The same counts appear
                // as loop bounds in the matching convert methods.
                listNumber = 17;
                SpeedUnit speedUnit = SpeedUnit.valueOf(defaultUnit);
                SpeedUnit[] speedUnits = SpeedUnits.getSpeedUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (speedUnit == speedUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case PRESSURE:
                unitResId = R.array.unit_pressure_array;
                listNumber = 15;
                PressureUnit pressureUnit = PressureUnit.valueOf(defaultUnit);
                PressureUnit[] pressureUnits = PressureUnits.getPressureUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (pressureUnit == pressureUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case FORCE:
                unitResId = R.array.unit_force_array;
                listNumber = 7;
                ForceUnit forceUnit = ForceUnit.valueOf(defaultUnit);
                ForceUnit[] forceUnits = ForceUnits.getForceUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (forceUnit == forceUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case WORK:
                unitResId = R.array.unit_work_array;
                listNumber = 21;
                EnergyUnit energyUnit = EnergyUnit.valueOf(defaultUnit);
                EnergyUnit[] energyUnits = EnergyUnits.getEnergyUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (energyUnit == energyUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case POWER:
                unitResId = R.array.unit_power_array;
                listNumber = 14;
                PowerUnit powerUnit = PowerUnit.valueOf(defaultUnit);
                PowerUnit[] powerUnits = PowerUnits.getPowerUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (powerUnit == powerUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case ANGLE:
                unitResId = R.array.unit_angle_array;
                listNumber = 11;
                AngleUnit angleUnit = AngleUnit.valueOf(defaultUnit);
                AngleUnit[] angleUnits = AngleUnits.getAngleUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (angleUnit == angleUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case DATA:
                unitResId = R.array.unit_data_array;
                listNumber = 13;
                DataUnit dataUnit = DataUnit.valueOf(defaultUnit);
                DataUnit[] dataUnits = DataUnits.getDataUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (dataUnit == dataUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
            case FUEL:
                unitResId = R.array.unit_fuel_array;
                listNumber = 8;
                FuelUnit fuelUnit = FuelUnit.valueOf(defaultUnit);
                FuelUnit[] fuelUnits = FuelUnits.getFuelUnits();
                for (int i = 0; i < listNumber; i++) {
                    if (fuelUnit == fuelUnits[i]) {
                        unitIndex = i;
                        break;
                    }
                }
                break;
        }

        // Spinner position i shows string i of the resource array, while the convert methods read
        // position i from the category's unit array. Both must therefore list the units in the
        // same order.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(context, unitResId, R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(spinnerAdapter);
        // The selection is set before the listener is attached. The explicit refreshValues call at
        // the end of this method produces the first set of rows whether or not the listener later
        // reports this selection.
        unitSpinner.setSelection(unitIndex);
        // A new listener is attached on every setUnitEntry call, replacing the previous one. Every
        // pick, including re-picking after a category switch, runs a full recompute.
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                refreshValues();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Placeholder rows with value 0, one per unit name in the resource. They give the adapter
        // a list of the right length before refreshValues replaces them with real results.
        values.clear();
        String[] unitStrings = getResources().getStringArray(unitResId);
        for (int i = 0; i < unitStrings.length; i++) {
            values.add(new UnitItem(i, 0));
        }

        // The adapter receives the category and the same list instance that refreshValues later
        // clears and refills.
        adapter.setUnitData(unit, values);

        // values 리스트 및 임시 단위값 등의 초기화를 위해 계산을 실행한다.
        refreshValues();
    }

    /**
     * Sets value key.
     *
     * @param keyLabel the key
     */
    public void setValueKey(KeypadKey keyLabel) {
        // The key is applied first so that both the value-change listener and the recompute see
        // the updated expression. refreshValues also saves that expression to SettingPref.
        valueEdit.setKey(keyLabel);
        if (valueChangeListener != null) {
            valueChangeListener.select(valueEdit.getExpression());
        }
        refreshValues();
    }

    /**
     * Save value.
     */
    public final void saveValue() {
        // evaluate runs before the expression is read, so the saved string is whatever the field
        // holds after evaluation. Unlike refreshValues, this stores only the value and leaves the
        // saved unit untouched.
        valueEdit.evaluate();
        Context context = getContext();
        String[] lastUnitValues = SettingPref.getLastUnitValues(context);
        lastUnitValues[unit.ordinal()] = valueEdit.getExpression(); // 입력값을 설정값에 저장
        SettingPref.setLastUnitValues(context, lastUnitValues);
    }

    /**
     * Converts through metres. It finds the metre count for the selected unit, then derives every
     * row from that count, appending one UnitItem per entry of LengthUnits.getLengthUnits(). It
     * appends without clearing, so the caller must empty values first.
     */
    private void convertLength(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcLength");

        // selectedIndex is a spinner position used directly as an array index. It must be within
        // the length array's bounds, or this throws ArrayIndexOutOfBoundsException.
        LengthUnit fromUnit = LengthUnits.getLengthUnits()[selectedIndex];
        LengthUnit[] lengthUnits = LengthUnits.getLengthUnits();
        double v = inputValue;
        double m = v;

        // A zero input fills every row with 0 and returns early, skipping both conversion passes.
        // For these linear factors, every unit of zero is zero.
        if (v == 0) {
            for (int i = 0; i < lengthUnits.length; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // Source unit to metres. For example, 1 FT gives 304.8 / 1000 = 0.3048 m. A unit missing
        // from this chain keeps m equal to the raw input, which treats it as metres.
        if (fromUnit == LengthUnit.MM) {
            m = v / 1000;
        } else if (fromUnit == LengthUnit.CM) {
            m = v / 100;
        } else if (fromUnit == LengthUnit.DM) {
            m = v / 10;
        } else if (fromUnit == LengthUnit.M) {
            m = v * 1;
        } else if (fromUnit == LengthUnit.KM) {
            m = v * 1000;
        } else if (fromUnit == LengthUnit.IN) {
            m = (v * 25.4) / 1000;
        } else if (fromUnit == LengthUnit.FT) {
            m = (v * 304.8) / 1000;
        } else if (fromUnit == LengthUnit.YD) {
            m = (v * 914.4000000000001) / 1000;
        } else if (fromUnit == LengthUnit.MILE) {
            m = v * 1609.344;
        } else if (fromUnit == LengthUnit.NMILE) {
            m = v * 1852;
        } else if (fromUnit == LengthUnit.JA) {
            m = v / 3.3;
        } else if (fromUnit == LengthUnit.GAN) {
            m = v / 3.3 * 6;
        } else if (fromUnit == LengthUnit.JEONG) {
            m = v / 0.0091667;
        } else if (fromUnit == LengthUnit.LI) {
            m = v / 0.0025463;
        } else if (fromUnit == LengthUnit.LIEUE) {
            m = v * 4444.8;
        } else if (fromUnit == LengthUnit.LEGUA) {
            m = v * 5572;
        } else if (fromUnit == LengthUnit.MIL) {
            m = v * 10000;
        }

        // Metres back out to each unit, restarting from m for every row. Tracing 0.3048 m gives an
        // IN row of 0.3048 / 25.4 * 1000 = 12, a MM row of 304.8 and a CM row of 30.48.
        for (int i = 0; i < lengthUnits.length; i++) {
            v = m;
            LengthUnit unit = lengthUnits[i];
            if (unit == LengthUnit.MM) {
                v = m * 1000;
            } else if (unit == LengthUnit.CM) {
                v = m * 100;
            } else if (unit == LengthUnit.DM) {
                v = m * 10;
            } else if (unit == LengthUnit.M) {
                v = m * 1;
            } else if (unit == LengthUnit.KM) {
                v = m / 1000;
            } else if (unit == LengthUnit.IN) {
                v = (m / 25.4) * 1000;
            } else if (unit == LengthUnit.FT) {
                v = (m / 304.8) * 1000;
            } else if (unit == LengthUnit.YD) {
                v = (m / 914.4000000000001) * 1000;
            } else if (unit == LengthUnit.MILE) {
                v = m / 1609.344;
            } else if (unit == LengthUnit.NMILE) {
                v = m / 1852;
            } else if (unit == LengthUnit.JA) {
                v = m * 3.3;
            } else if (unit == LengthUnit.GAN) {
                v = (m * 3.3) / 6;
            } else if (unit == LengthUnit.JEONG) {
                v = m * 0.0091667;
            } else if (unit == LengthUnit.LI) {
                v = m * 0.0025463;
            } else if (unit == LengthUnit.LIEUE) {
                v = m / 4444.8;
            } else if (unit == LengthUnit.LEGUA) {
                v = m / 5572;
            } else if (unit == LengthUnit.MIL) {
                v = m / 10000;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through square metres, filling one row per AreaUnits entry in the same two passes
     * as the other convert methods. It appends to values, so the caller clears the list first.
     */
    private void convertArea(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcArea");

        AreaUnit fromUnit = AreaUnits.getAreaUnits()[selectedIndex];
        AreaUnit[] areaUnits = AreaUnits.getAreaUnits();
        double v = inputValue;
        double m2 = v;

        if (v == 0) {
            for (int i = 0; i < areaUnits.length; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // AC, ROOD and PERCH2 are all built from the FT2 factor times 43560, with ROOD dividing by
        // 4 and PERCH2 by 160. For example, 1 AC gives 0.09290304 * 43560 = 4046.8564224 m².
        if (fromUnit == AreaUnit.CM2) {
            m2 = v / 10000;
        } else if (fromUnit == AreaUnit.DM2) {
            m2 = v / 100;
        } else if (fromUnit == AreaUnit.M2) {
            m2 = v * 1;
        } else if (fromUnit == AreaUnit.A) {
            m2 = v * 100;
        } else if (fromUnit == AreaUnit.HA) {
            m2 = v * 10000;
        } else if (fromUnit == AreaUnit.KM2) {
            m2 = v * 1000000;
        } else if (fromUnit == AreaUnit.MM2) {
            m2 = v / 1000000;
        } else if (fromUnit == AreaUnit.IN2) {
            m2 = v * 645.16 / 1000000;
        } else if (fromUnit == AreaUnit.FT2) {
            m2 = v * 92903.04000000001 / 1000000;
        } else if (fromUnit == AreaUnit.YD2) {
            m2 = v * 836127.36 / 1000000;
        } else if (fromUnit == AreaUnit.AC) {
            m2 = v * 92903.04000000001 / 1000000 * 43560;
        } else if (fromUnit == AreaUnit.PY) {
            m2 = v / 0.3025;
        } else if (fromUnit == AreaUnit.PYJA) {
            m2 = v / 10.89;
        } else if (fromUnit == AreaUnit.DAN) {
            m2 = v / 0.3025 * 300;
        } else if (fromUnit == AreaUnit.JEONG) {
            m2 = v / 0.3025 * 3000;
        } else if (fromUnit == AreaUnit.TARANG) {
            m2 = v * 4;
        } else if (fromUnit == AreaUnit.RAI) {
            m2 = v * 4 * 400;
        } else if (fromUnit == AreaUnit.ROOD) {
            m2 = v * 92903.04000000001 / 1000000 * 43560 / 4;
        } else if (fromUnit == AreaUnit.PERCH2) {
            m2 = v * 92903.04000000001 / 1000000 * 43560 / 160;
        } else if (fromUnit == AreaUnit.NOL) {
            m2 = v * 3.59665;
        }

        // Logs the raw input, the source unit and the square-metre count for every non-zero area
        // conversion.
        DebugLog.logInfo("UnitPageView", "calcArea, v: " + v + ", unit: " + fromUnit + ", m: " + m2);

        // Tracing 4046.8564224 m² back gives an AC row of 1, a ROOD row of 4, a HA row of
        // 0.40468564224 and a FT2 row of 43560.
        for (int i = 0; i < areaUnits.length; i++) {
            v = m2;
            AreaUnit unit = areaUnits[i];
            if (unit == AreaUnit.CM2) {
                v = m2 * 10000;
            } else if (unit == AreaUnit.DM2) {
                v = m2 * 100;
            } else if (unit == AreaUnit.M2) {
                v = m2 * 1;
            } else if (unit == AreaUnit.A) {
                v = m2 / 100;
            } else if (unit == AreaUnit.HA) {
                v = m2 / 10000;
            } else if (unit == AreaUnit.KM2) {
                v = m2 / 1000000;
            } else if (unit == AreaUnit.MM2) {
                v = m2 * 1000000;
            } else if (unit == AreaUnit.IN2) {
                v = m2 / 645.16 * 1000000;
            } else if (unit == AreaUnit.FT2) {
                v = m2 / 92903.04000000001 * 1000000;
            } else if (unit == AreaUnit.YD2) {
                v = m2 / 836127.36 * 1000000;
            } else if (unit == AreaUnit.AC) {
                v = m2 / 92903.04000000001 * 1000000 / 43560;
            } else if (unit == AreaUnit.PY) {
                v = m2 * 0.3025;
            } else if (unit == AreaUnit.PYJA) {
                v = m2 * 10.89;
            } else if (unit == AreaUnit.DAN) {
                v = m2 * 0.3025 / 300;
            } else if (unit == AreaUnit.JEONG) {
                v = m2 * 0.3025 / 3000;
            } else if (unit == AreaUnit.TARANG) {
                v = m2 / 4;
            } else if (unit == AreaUnit.RAI) {
                v = m2 / 4 / 400;
            } else if (unit == AreaUnit.ROOD) {
                v = m2 / 92903.04000000001 * 1000000 / 43560 * 4;
            } else if (unit == AreaUnit.PERCH2) {
                v = m2 / 92903.04000000001 * 1000000 / 43560 * 160;
            } else if (unit == AreaUnit.NOL) {
                v = m2 / 3.59665;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through kilograms into one row per WeightUnits entry. The pound factor 453.59237 g
     * is the base for T_UK, T_US, GR and OZ_T.
     */
    private void convertWeight(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcWeight");

        WeightUnit fromUnit = WeightUnits.getWeightUnits()[selectedIndex];
        WeightUnit[] weightUnits = WeightUnits.getWeightUnits();
        double v = inputValue;
        double kg = v;

        if (v == 0) {
            for (int i = 0; i < weightUnits.length; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // For example, 1 LB gives 453.59237 / 1000 = 0.45359237 kg, and 1 OZ_T gives 453.59237 /
        // 7000000 * 480 = 0.0311034768 kg. A unit with no branch passes through as kilograms.
        if (fromUnit == WeightUnit.MG) {
            kg = v / 1000000;
        } else if (fromUnit == WeightUnit.G) {
            kg = v / 1000;
        } else if (fromUnit == WeightUnit.KG) {
            kg = v * 1;
        } else if (fromUnit == WeightUnit.T) {
            kg = v * 1000;
        } else if (fromUnit == WeightUnit.T_UK) {
            kg = v * 453.59237 / 1000 * 2240;
        } else if (fromUnit == WeightUnit.T_US) {
            kg = v * 453.59237 / 1000 * 2000;
        } else if (fromUnit == WeightUnit.GR) {
            kg = v * 453.59237 / 7000000;
        } else if (fromUnit == WeightUnit.OZ) {
            kg = v * 28.349523125 / 1000;
        } else if (fromUnit == WeightUnit.LB) {
            kg = v * 453.59237 / 1000;
        } else if (fromUnit == WeightUnit.CARAT) {
            kg = v * 0.2 / 1000;
        } else if (fromUnit == WeightUnit.DON) {
            kg = v / 266.666666666667;
        } else if (fromUnit == WeightUnit.NYANG) {
            kg = v / 26.666666666667;
        } else if (fromUnit == WeightUnit.GEUN) {
            kg = v / 1.666666666667;
        } else if (fromUnit == WeightUnit.GWAN) {
            kg = v / 0.266666666667;
        } else if (fromUnit == WeightUnit.STONE_UK) {
            kg = v * 6350.293180000001 / 1000;
        } else if (fromUnit == WeightUnit.OZ_T) {
            kg = v * 453.59237 / 7000000 * 480;
        }

        // Tracing 0.45359237 kg back gives an OZ row of 16, a G row of 453.59237 and a GR row of
        // 7000. T_UK and T_US divide the pound count by 2240 and 2000.
        for (int i = 0; i < weightUnits.length; i++) {
            v = kg;
            WeightUnit unit = weightUnits[i];
            if (unit == WeightUnit.MG) {
                v = kg * 1000000;
            } else if (unit == WeightUnit.G) {
                v = kg * 1000;
            } else if (unit == WeightUnit.KG) {
                v = kg * 1;
            } else if (unit == WeightUnit.T) {
                v = kg / 1000;
            } else if (unit == WeightUnit.T_UK) {
                v = kg / 453.59237 * 1000 / 2240;
            } else if (unit == WeightUnit.T_US) {
                v = kg / 453.59237 * 1000 / 2000;
            } else if (unit == WeightUnit.GR) {
                v = kg / 453.59237 * 7000000;
            } else if (unit == WeightUnit.OZ) {
                v = kg / 28.349523125 * 1000;
            } else if (unit == WeightUnit.LB) {
                v = kg / 453.59237 * 1000;
            } else if (unit == WeightUnit.CARAT) {
                v = kg / 0.2 * 1000;
            } else if (unit == WeightUnit.DON) {
                v = kg * 266.666666666667;
            } else if (unit == WeightUnit.NYANG) {
                v = kg * 26.666666666667;
            } else if (unit == WeightUnit.GEUN) {
                v = kg * 1.666666666667;
            } else if (unit == WeightUnit.GWAN) {
                v = kg * 0.266666666667;
            } else if (unit == WeightUnit.STONE_UK) {
                v = kg / 6350.293180000001 * 1000;
            } else if (unit == WeightUnit.OZ_T) {
                v = kg / 453.59237 * 7000000 / 480;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Volumes go through litres: L and DM3 map with factor 1 and ML divides by 1000.
     * Example: 1 GAL_US gives 3.785411784 L, and ML then gives 3785.411784.
     */
    private void convertVolume(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcVolume");

        VolumeUnit fromUnit = VolumeUnits.getVolumeUnits()[selectedIndex];
        VolumeUnit[] volumeUnits = VolumeUnits.getVolumeUnits();
        double v = inputValue;
        double litres = v;

        if (v == 0) {
            for (int i = 0; i < volumeUnits.length; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // ML and CM3 share one branch, and so do L and DM3, so those row pairs always show equal
        // values. For example, 2 HL becomes 200 L here.
        if (fromUnit == VolumeUnit.ML || fromUnit == VolumeUnit.CM3) {
            litres = v / 1000;
        } else if (fromUnit == VolumeUnit.DL) {
            litres = v / 10;
        } else if (fromUnit == VolumeUnit.L || fromUnit == VolumeUnit.DM3) {
            litres = v * 1;
        } else if (fromUnit == VolumeUnit.HL) {
            litres = v * 100;
        } else if (fromUnit == VolumeUnit.M3) {
            litres = v * 1000;
        } else if (fromUnit == VolumeUnit.IN3) {
            litres = v * 16.387064 / 1000;
        } else if (fromUnit == VolumeUnit.FT3) {
            litres = v * 28316846.592000004 / 1000000;
        } else if (fromUnit == VolumeUnit.YD3) {
            litres = v * 764554857.984 / 1000000;
        } else if (fromUnit == VolumeUnit.GAL_UK) {
            litres = v * 4546.089987027647 / 1000;
        } else if (fromUnit == VolumeUnit.GAL_US) {
            litres = v * 3785.411784 / 1000;
        } else if (fromUnit == VolumeUnit.BBL) {
            litres = v * 158987.294928 / 1000;
        } else if (fromUnit == VolumeUnit.HOP) {
            litres = v * 0.18039;
        } else if (fromUnit == VolumeUnit.DOE) {
            litres = v * 1.8039;
        } else if (fromUnit == VolumeUnit.MAL) {
            litres = v * 18.038999999999998;
        } else if (fromUnit == VolumeUnit.FL_OZ_UK) {
            litres = v / 35.19507972785405;
        } else if (fromUnit == VolumeUnit.FL_OZ_US) {
            litres = v / 33.814022701843000;
        } else if (fromUnit == VolumeUnit.CUP) {
            litres = v * 0.25;
        } else if (fromUnit == VolumeUnit.CUP_KR) {
            litres = v * 0.2;
        } else if (fromUnit == VolumeUnit.CUP_UK) {
            litres = v * 0.284;
        } else if (fromUnit == VolumeUnit.CUP_US) {
            litres = v * 0.23658822741712100;
        } else if (fromUnit == VolumeUnit.TBLS) {
            litres = v / 67.628045403686000;
        } else if (fromUnit == VolumeUnit.TEAS) {
            litres = v / 202.88413621105800;
        } else if (fromUnit == VolumeUnit.PT_UK) {
            litres = v / 1.759753986392702;
        } else if (fromUnit == VolumeUnit.PT_US) {
            litres = v / 2.113376418865187;
        } else if (fromUnit == VolumeUnit.QT_UK) {
            litres = v / 0.879876993196351200;
        } else if (fromUnit == VolumeUnit.QT_US) {
            litres = v / 1.056688209432594;
        } else if (fromUnit == VolumeUnit.BUSEL) {
            litres = v * 36;
        }

        // Continuing 200 L gives an M3 row of 0.2, a DL row of 2000 and a ML row of 200000. Rows
        // defined as "per litre" multiply here, and rows defined as "litres per unit" divide.
        for (int i = 0; i < volumeUnits.length; i++) {
            v = litres;
            VolumeUnit unit = volumeUnits[i];
            if (unit == VolumeUnit.ML || unit == VolumeUnit.CM3) {
                v = litres * 1000;
            } else if (unit == VolumeUnit.DL) {
                v = litres * 10;
            } else if (unit == VolumeUnit.L || unit == VolumeUnit.DM3) {
                v = litres * 1;
            } else if (unit == VolumeUnit.HL) {
                v = litres / 100;
            } else if (unit == VolumeUnit.M3) {
                v = litres / 1000;
            } else if (unit == VolumeUnit.IN3) {
                v = litres / 16.387064 * 1000;
            } else if (unit == VolumeUnit.FT3) {
                v = litres / 28316846.592000004 * 1000000;
            } else if (unit == VolumeUnit.YD3) {
                v = litres / 764554857.984 * 1000000;
            } else if (unit == VolumeUnit.GAL_UK) {
                v = litres / 4546.089987027647 * 1000;
            } else if (unit == VolumeUnit.GAL_US) {
                v = litres / 3785.411784 * 1000;
            } else if (unit == VolumeUnit.BBL) {
                v = litres / 158987.294928 * 1000;
            } else if (unit == VolumeUnit.HOP) {
                v = litres / 0.18039;
            } else if (unit == VolumeUnit.DOE) {
                v = litres / 1.8039;
            } else if (unit == VolumeUnit.MAL) {
                v = litres / 18.038999999999998;
            } else if (unit == VolumeUnit.FL_OZ_UK) {
                v = litres * 35.19507972785405;
            } else if (unit == VolumeUnit.FL_OZ_US) {
                v = litres * 33.814022701843000;
            } else if (unit == VolumeUnit.CUP) {
                v = litres / 0.25;
            } else if (unit == VolumeUnit.CUP_KR) {
                v = litres / 0.2;
            } else if (unit == VolumeUnit.CUP_UK) {
                v = litres / 0.284;
            } else if (unit == VolumeUnit.CUP_US) {
                v = litres / 0.23658822741712100;
            } else if (unit == VolumeUnit.TBLS) {
                v = litres * 67.628045403686000;
            } else if (unit == VolumeUnit.TEAS) {
                v = litres * 202.88413621105800;
            } else if (unit == VolumeUnit.PT_UK) {
                v = litres * 1.759753986392702;
            } else if (unit == VolumeUnit.PT_US) {
                v = litres * 2.113376418865187;
            } else if (unit == VolumeUnit.QT_UK) {
                v = litres * 0.879876993196351200;
            } else if (unit == VolumeUnit.QT_US) {
                v = litres * 1.056688209432594;
            } else if (unit == VolumeUnit.BUSEL) {
                v = litres / 36;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through degrees Celsius. The zero shortcut the other methods use is left out
     * because 0 is a real temperature in every scale. Rows come from the first four entries of
     * TemperatureUnits.getTemperatureUnits().
     */
    private void convertTemp(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcTemp");

        TemperatureUnit fromUnit = TemperatureUnits.getTemperatureUnits()[selectedIndex];
        TemperatureUnit[] tempUnits = TemperatureUnits.getTemperatureUnits();
        double v = inputValue;
        double c = v;

        // Offsets make these conversions affine rather than a single factor. For example, 32 F
        // gives (32 - 32) * 5/9 = 0 C.
        if (fromUnit == TemperatureUnit.C) {
            c = v * 1;
        } else if (fromUnit == TemperatureUnit.F) {
            c = (v - 32) * (5.0 / 9);
        } else if (fromUnit == TemperatureUnit.K) {
            c = v - 273.15;
        } else if (fromUnit == TemperatureUnit.R) {
            // An input of 0 R is pinned to -273.15, the same constant the K branches use, rather
            // than being computed through (0 - 491.67) * 5/9.
            if (v == 0) {
                c = -273.15;
            } else {
                c = (v - 491.67) * (5.0 / 9);
            }
        }

        // Tracing 100 C gives a F row of 100 * 1.8 + 32 = 212, a K row of 373.15 and a R row of
        // 373.15 * 1.8 = 671.67.
        for (int i = 0; i < 4; i++) {
            v = c;
            TemperatureUnit unit = tempUnits[i];
            if (unit == TemperatureUnit.C) {
                v = c * 1;
            } else if (unit == TemperatureUnit.F) {
                v = (c * 1.8) + 32;
            } else if (unit == TemperatureUnit.K) {
                v = c + 273.15;
            } else if (unit == TemperatureUnit.R) {
                v = (c + 273.15) * 1.8;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through hours into 15 rows taken from TimeUnits.getTimeUnits(). MONTH, YEAR and the
     * longer spans use fixed hour counts (730 and 8760, then tenfold steps), not calendar
     * arithmetic.
     */
    private void convertTime(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcTime");

        TimeUnit fromUnit = TimeUnits.getTimeUnits()[selectedIndex];
        TimeUnit[] timeUnits = TimeUnits.getTimeUnits();
        double v = inputValue;
        double hour = v;

        if (v == 0) {
            for (int i = 0; i < 15; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // For example, 1 DAY becomes 24 hours. The sub-second units divide by 3.6 times a power of
        // ten, so 1 MS is 1 / 3600000 hour.
        if (fromUnit == TimeUnit.SEC) {
            hour = v / 3600;
        } else if (fromUnit == TimeUnit.MIN) {
            hour = v / 60;
        } else if (fromUnit == TimeUnit.HOUR) {
            hour = v * 1;
        } else if (fromUnit == TimeUnit.DAY) {
            hour = v * 24;
        } else if (fromUnit == TimeUnit.WEEK) {
            hour = v * 168;
        } else if (fromUnit == TimeUnit.MONTH) {
            hour = v * 730;
        } else if (fromUnit == TimeUnit.YEAR) {
            hour = v * 8760;
        } else if (fromUnit == TimeUnit.DECADE) {
            hour = v * 87600;
        } else if (fromUnit == TimeUnit.CENT) {
            hour = v * 876000;
        } else if (fromUnit == TimeUnit.MILL) {
            hour = v * 8760000;
        } else if (fromUnit == TimeUnit.MS) {
            hour = v / 3600000;
        } else if (fromUnit == TimeUnit.US) {
            hour = v / 3.6E9;
        } else if (fromUnit == TimeUnit.NS) {
            hour = v / 3.6E12;
        } else if (fromUnit == TimeUnit.PS) {
            hour = v / 3.6E15;
        } else if (fromUnit == TimeUnit.FS) {
            hour = v / 3.6E18;
        }

        // Tracing 24 hours back gives a MIN row of 1440, a SEC row of 86400 and a WEEK row of 24 /
        // 168 ≈ 0.142857.
        for (int i = 0; i < 15; i++) {
            v = hour;
            TimeUnit unit = timeUnits[i];
            if (unit == TimeUnit.SEC) {
                v = hour * 3600;
            } else if (unit == TimeUnit.MIN) {
                v = hour * 60;
            } else if (unit == TimeUnit.HOUR) {
                v = hour * 1;
            } else if (unit == TimeUnit.DAY) {
                v = hour / 24;
            } else if (unit == TimeUnit.WEEK) {
                v = hour / 168;
            } else if (unit == TimeUnit.MONTH) {
                v = hour / 730;
            } else if (unit == TimeUnit.YEAR) {
                v = hour / 8760;
            } else if (unit == TimeUnit.DECADE) {
                v = hour / 87600;
            } else if (unit == TimeUnit.CENT) {
                v = hour / 876000;
            } else if (unit == TimeUnit.MILL) {
                v = hour / 8760000;
            } else if (unit == TimeUnit.MS) {
                v = hour * 3600000;
            } else if (unit == TimeUnit.US) {
                v = hour * 3.6E9;
            } else if (unit == TimeUnit.NS) {
                v = hour * 3.6E12;
            } else if (unit == TimeUnit.PS) {
                v = hour * 3.6E15;
            } else if (unit == TimeUnit.FS) {
                v = hour * 3.6E18;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through metres per second into 17 rows. Each factor below is stated as "units per
     * m/s", so going in divides and coming out multiplies, except MACH, which is scaled the other
     * way.
     */
    private void convertSpeed(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcSpeed");

        SpeedUnit fromUnit = SpeedUnits.getSpeedUnits()[selectedIndex];
        SpeedUnit[] speedUnits = SpeedUnits.getSpeedUnits();
        double v = inputValue;
        double ms = v;

        if (v == 0) {
            for (int i = 0; i < 17; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // For example, 90 KMH gives 90 / 3.6 = 25 m/s, and 1 MACH gives 340 m/s.
        if (fromUnit == SpeedUnit.MS) {
            ms = v * 1;
        } else if (fromUnit == SpeedUnit.MM) {
            ms = v / 60;
        } else if (fromUnit == SpeedUnit.MH) {
            ms = v / 3600;
        } else if (fromUnit == SpeedUnit.KMS) {
            ms = v / 0.001;
        } else if (fromUnit == SpeedUnit.KMM) {
            ms = v / 0.06;
        } else if (fromUnit == SpeedUnit.KMH) {
            ms = v / 3.6;
        } else if (fromUnit == SpeedUnit.INS) {
            ms = v / 39.37007874;
        } else if (fromUnit == SpeedUnit.INM) {
            ms = v / 2362.204724409;
        } else if (fromUnit == SpeedUnit.INH) {
            ms = v / 141732.283;
        } else if (fromUnit == SpeedUnit.FTS) {
            ms = v / 3.280839895;
        } else if (fromUnit == SpeedUnit.FTM) {
            ms = v / 196.850393701;
        } else if (fromUnit == SpeedUnit.FTH) {
            ms = v / 11811.023622047;
        } else if (fromUnit == SpeedUnit.MIS) {
            ms = v / 0.0006213712;
        } else if (fromUnit == SpeedUnit.MIM) {
            ms = v / 0.037282272;
        } else if (fromUnit == SpeedUnit.MIH) {
            ms = v / 2.236936292;
        } else if (fromUnit == SpeedUnit.KN) {
            ms = v / 1.943844492;
        } else if (fromUnit == SpeedUnit.MACH) {
            ms = v * 340;
        }

        // Tracing 25 m/s gives a KMH row of 90, a MIH row of 25 * 2.236936292 = 55.9234073 and a
        // MS row of 25.
        for (int i = 0; i < 17; i++) {
            v = ms;
            SpeedUnit unit = speedUnits[i];
            if (unit == SpeedUnit.MS) {
                v = ms * 1;
            } else if (unit == SpeedUnit.MM) {
                v = ms * 60;
            } else if (unit == SpeedUnit.MH) {
                v = ms * 3600;
            } else if (unit == SpeedUnit.KMS) {
                v = ms * 0.001;
            } else if (unit == SpeedUnit.KMM) {
                v = ms * 0.06;
            } else if (unit == SpeedUnit.KMH) {
                v = ms * 3.6;
            } else if (unit == SpeedUnit.INS) {
                v = ms * 39.37007874;
            } else if (unit == SpeedUnit.INM) {
                v = ms * 2362.204724409;
            } else if (unit == SpeedUnit.INH) {
                v = ms * 141732.283;
            } else if (unit == SpeedUnit.FTS) {
                v = ms * 3.280839895;
            } else if (unit == SpeedUnit.FTM) {
                v = ms * 196.850393701;
            } else if (unit == SpeedUnit.FTH) {
                v = ms * 11811.023622047;
            } else if (unit == SpeedUnit.MIS) {
                v = ms * 0.0006213712;
            } else if (unit == SpeedUnit.MIM) {
                v = ms * 0.037282272;
            } else if (unit == SpeedUnit.MIH) {
                v = ms * 2.236936292;
            } else if (unit == SpeedUnit.KN) {
                v = ms * 1.943844492;
            } else if (unit == SpeedUnit.MACH) {
                v = ms / 340;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through atmospheres into 15 rows. Each factor is "units per atmosphere", so the
     * inward pass divides by it and the outward pass multiplies.
     */
    private void convertPressure(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcPressure");

        PressureUnit fromUnit = PressureUnits.getPressureUnits()[selectedIndex];
        PressureUnit[] pressureUnits = PressureUnits.getPressureUnits();
        double v = inputValue;
        double atm = v;

        if (v == 0) {
            for (int i = 0; i < 15; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // For example, 1 BAR gives 1 / 1.01325 ≈ 0.986923 atm. MB and HPA share the same 1013.25
        // factor, so their rows always match.
        if (fromUnit == PressureUnit.ATM) {
            atm = v / 1;
        } else if (fromUnit == PressureUnit.PA) {
            atm = v / 101325;
        } else if (fromUnit == PressureUnit.HPA) {
            atm = v / 1013.25;
        } else if (fromUnit == PressureUnit.KPA) {
            atm = v / 101.325;
        } else if (fromUnit == PressureUnit.MPA) {
            atm = v / 0.101325;
        } else if (fromUnit == PressureUnit.DYNECM2) {
            atm = v / 1013250;
        } else if (fromUnit == PressureUnit.MB) {
            atm = v / 1013.25; // 1013.25 hPa
        } else if (fromUnit == PressureUnit.BAR) {
            atm = v / 1.01325;
        } else if (fromUnit == PressureUnit.KGFCM2) {
            atm = v / 1.033227;
        } else if (fromUnit == PressureUnit.PSI) {
            atm = v / 14.695948775;
        } else if (fromUnit == PressureUnit.TORR) {
            atm = v / 760;
        } else if (fromUnit == PressureUnit.MMHG) {
            atm = v / 760.001;
        } else if (fromUnit == PressureUnit.INHG) {
            atm = v / 29.921259842519685;
        } else if (fromUnit == PressureUnit.MMH2O) {
            atm = v / 10332.2676;
        } else if (fromUnit == PressureUnit.INH2O) {
            atm = v / 406.78218897637794;
        }

        // Tracing 1 / 1.01325 atm gives a PA row of 101325 / 1.01325 = 100000 and an HPA row of
        // 1000.
        for (int i = 0; i < 15; i++) {
            v = atm;
            PressureUnit unit = pressureUnits[i];
            if (unit == PressureUnit.ATM) {
                v = atm * 1;
            } else if (unit == PressureUnit.PA) {
                v = atm * 101325;
            } else if (unit == PressureUnit.HPA) {
                v = atm * 1013.25;
            } else if (unit == PressureUnit.KPA) {
                v = atm * 101.325;
            } else if (unit == PressureUnit.MPA) {
                v = atm * 0.101325;
            } else if (unit == PressureUnit.DYNECM2) {
                v = atm * 1013250;
            } else if (unit == PressureUnit.MB) {
                v = atm * 1013.25;
            } else if (unit == PressureUnit.BAR) {
                v = atm * 1.01325;
            } else if (unit == PressureUnit.KGFCM2) {
                v = atm * 1.033227;
            } else if (unit == PressureUnit.PSI) {
                v = atm * 14.695948775;
            } else if (unit == PressureUnit.TORR) {
                v = atm * 760;
            } else if (unit == PressureUnit.MMHG) {
                v = atm * 760.001;
            } else if (unit == PressureUnit.INHG) {
                v = atm * 29.921259842519685;
            } else if (unit == PressureUnit.MMH2O) {
                v = atm * 10332.2676;
            } else if (unit == PressureUnit.INH2O) {
                v = atm * 406.78218897637794;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through newtons into seven rows. Each factor is "units per newton", so the inward
     * pass divides by it and the outward pass multiplies.
     */
    private void convertForce(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcForce");

        ForceUnit fromUnit = ForceUnits.getForceUnits()[selectedIndex];
        ForceUnit[] forceUnits = ForceUnits.getForceUnits();
        double v = inputValue;
        double n = v;

        if (v == 0) {
            for (int i = 0; i < 7; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // For example, 1 KGF gives 1 / 0.101971621297793 ≈ 9.80665 N, which makes the GF row come
        // out at about 1000.
        if (fromUnit == ForceUnit.N) {
            n = v / 1;
        } else if (fromUnit == ForceUnit.KN) {
            n = v / 0.001;
        } else if (fromUnit == ForceUnit.DYN) {
            n = v / 100000;
        } else if (fromUnit == ForceUnit.GF) {
            n = v / 101.971621297793;
        } else if (fromUnit == ForceUnit.KGF) {
            n = v / 0.101971621297793;
        } else if (fromUnit == ForceUnit.LBF) {
            n = v / 0.224808943099711;
        } else if (fromUnit == ForceUnit.PDL) {
            n = v / 7.233;
        }

        for (int i = 0; i < 7; i++) {
            v = n;
            ForceUnit unit = forceUnits[i];
            if (unit == ForceUnit.N) {
                v = n * 1;
            } else if (unit == ForceUnit.KN) {
                v = n * 0.001;
            } else if (unit == ForceUnit.DYN) {
                v = n * 100000;
            } else if (unit == ForceUnit.GF) {
                v = n * 101.971621297793;
            } else if (unit == ForceUnit.KGF) {
                v = n * 0.101971621297793;
            } else if (unit == ForceUnit.LBF) {
                v = n * 0.224808943099711;
            } else if (unit == ForceUnit.PDL) {
                v = n * 7.233;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through joules into 21 rows. Most factors are "units per joule", while the
     * watt-hour family is multiplied in as "joules per unit". WS shares J's factor of 1, so those
     * two rows match.
     */
    private void convertWork(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcWork");

        EnergyUnit fromUnit = EnergyUnits.getEnergyUnits()[selectedIndex];
        EnergyUnit[] energyUnits = EnergyUnits.getEnergyUnits();
        double v = inputValue;
        double j = v;

        if (v == 0) {
            for (int i = 0; i < 21; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        if (fromUnit == EnergyUnit.J) {
            j = v / 1;
        } else if (fromUnit == EnergyUnit.KJ) {
            j = v / 0.001;
        } else if (fromUnit == EnergyUnit.MJ) {
            j = v / 0.000001;
        } else if (fromUnit == EnergyUnit.GJ) {
            j = v / 0.000000001;
        } else if (fromUnit == EnergyUnit.CAL) {
            j = v / 0.239;
        } else if (fromUnit == EnergyUnit.KCAL) {
            j = v / 0.00023901;
        } else if (fromUnit == EnergyUnit.WS) {
            j = v / 1;
        } else if (fromUnit == EnergyUnit.WH) {
            j = v * 3600;
        } else if (fromUnit == EnergyUnit.KWH) {
            j = v * 3600000;
        } else if (fromUnit == EnergyUnit.MWH) {
            // 3600000000 is larger than Integer.MAX_VALUE, so it must be written with the L suffix
            // to compile. The long is widened to double in the product.
            j = v * 3600000000L;
        } else if (fromUnit == EnergyUnit.GWH) {
            j = v * 3600000000000L;
        } else if (fromUnit == EnergyUnit.GFM) {
            j = v / 101.971621297793;
        } else if (fromUnit == EnergyUnit.KGFM) {
            j = v / 0.101971621297793;
        } else if (fromUnit == EnergyUnit.FTLB) {
            j = v / 0.7375621493;
        } else if (fromUnit == EnergyUnit.FTPDL) {
            j = v / 23.7303604571;
        } else if (fromUnit == EnergyUnit.BTU) {
            j = v / 0.00094781712;
        } else if (fromUnit == EnergyUnit.ERG) {
            j = v / 10000000;
        } else if (fromUnit == EnergyUnit.EV) {
            j = v / 6.24150947960771E18;
        } else if (fromUnit == EnergyUnit.KEV) {
            j = v / 6.24150947960771E15;
        } else if (fromUnit == EnergyUnit.MEV) {
            j = v / 6.24150947960771E12;
        } else if (fromUnit == EnergyUnit.GEV) {
            j = v / 6.24150947960771E9;
        }

        // Tracing 1 KWH, which is 3600000 J, gives a WH row of 1000, a KJ row of 3600 and a CAL
        // row of 3600000 * 0.239 = 860400.
        for (int i = 0; i < 21; i++) {
            v = j;
            EnergyUnit unit = energyUnits[i];
            if (unit == EnergyUnit.J) {
                v = j * 1;
            } else if (unit == EnergyUnit.KJ) {
                v = j * 0.001;
            } else if (unit == EnergyUnit.MJ) {
                v = j * 0.000001;
            } else if (unit == EnergyUnit.GJ) {
                v = j * 0.000000001;
            } else if (unit == EnergyUnit.CAL) {
                v = j * 0.239;
            } else if (unit == EnergyUnit.KCAL) {
                v = j * 0.00023901;
            } else if (unit == EnergyUnit.WS) {
                v = j * 1;
            } else if (unit == EnergyUnit.WH) {
                v = j / 3600;
            } else if (unit == EnergyUnit.KWH) {
                v = j / 3600000;
            } else if (unit == EnergyUnit.MWH) {
                v = j / 3600000000L;
            } else if (unit == EnergyUnit.GWH) {
                v = j / 3600000000000L;
            } else if (unit == EnergyUnit.GFM) {
                v = j * 101.971621297793;
            } else if (unit == EnergyUnit.KGFM) {
                v = j * 0.101971621297793;
            } else if (unit == EnergyUnit.FTLB) {
                v = j * 0.7375621493;
            } else if (unit == EnergyUnit.FTPDL) {
                v = j * 23.7303604571;
            } else if (unit == EnergyUnit.BTU) {
                v = j * 0.00094781712;
            } else if (unit == EnergyUnit.ERG) {
                v = j * 10000000;
            } else if (unit == EnergyUnit.EV) {
                v = j * 6.24150947960771E18;
            } else if (unit == EnergyUnit.KEV) {
                v = j * 6.24150947960771E15;
            } else if (unit == EnergyUnit.MEV) {
                v = j * 6.24150947960771E12;
            } else if (unit == EnergyUnit.GEV) {
                v = j * 6.24150947960771E9;
            }

            values.add(new UnitItem(i, v));
        }
    }

    private void convertPower(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcPower");

        PowerUnit fromUnit = PowerUnits.getPowerUnits()[selectedIndex];
        PowerUnit[] powerUnits = PowerUnits.getPowerUnits();
        double v = inputValue;
        double w = v;

        // Zero input in a linear unit skips conversion, so every row, including the decibel rows,
        // shows 0 rather than a logarithm of 0. Zero decibels is a power: 0 DBM is 1 mW.
        if (v == 0 && fromUnit != PowerUnit.DBM && fromUnit != PowerUnit.DBW) {
            for (int i = 0; i < 14; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // DBM and DBW go through powers of ten rather than a factor. For example, 30 DBM gives
        // 10^3 / 1000 = 1 W, and 0 DBW gives 1 W.
        if (fromUnit == PowerUnit.MILW) {
            w = v / 1000;
        } else if (fromUnit == PowerUnit.W) {
            w = v / 1;
        } else if (fromUnit == PowerUnit.KW) {
            w = v / 0.001;
        } else if (fromUnit == PowerUnit.MW) {
            w = v / 0.000001;
        } else if (fromUnit == PowerUnit.GW) {
            w = v / 0.000000001;
        } else if (fromUnit == PowerUnit.DBM) {
            w = Math.pow(10, (v / 10)) / 1000;
        } else if (fromUnit == PowerUnit.DBW) {
            w = Math.pow(10, (v / 10));
        } else if (fromUnit == PowerUnit.HPI) {
            w = v * 745.699872;
        } else if (fromUnit == PowerUnit.HPM) {
            w = v * 735.49875;
        } else if (fromUnit == PowerUnit.HPE) {
            w = v * 746;
        } else if (fromUnit == PowerUnit.HPS) {
            w = v * 9812.5;
        } else if (fromUnit == PowerUnit.BTUH) {
            w = v / 3.412141633;
        } else if (fromUnit == PowerUnit.KCALS) {
            w = v / 0.000239005736137667;
        } else if (fromUnit == PowerUnit.KCALH) {
            w = v / 0.860420650095602;
        }

        // Tracing 1 W gives a MILW row of 1000, a DBW row of 0 and a DBM row of log10(1000) * 10 =
        // 30, so a decibel input comes back as itself.
        for (int i = 0; i < 14; i++) {
            v = w;
            PowerUnit unit = powerUnits[i];
            if (unit == PowerUnit.MILW) {
                v = w * 1000;
            } else if (unit == PowerUnit.W) {
                v = w * 1;
            } else if (unit == PowerUnit.KW) {
                v = w * 0.001;
            } else if (unit == PowerUnit.MW) {
                v = w * 0.000001;
            } else if (unit == PowerUnit.GW) {
                v = w * 0.000000001;
            } else if (unit == PowerUnit.DBM) {
                // Log rows need w > 0. A negative watt value gives NaN here, and exactly 0, which a
                // far negative decibel input underflows to, gives negative infinity.
                v = Math.log10(w * 1000) * 10;
            } else if (unit == PowerUnit.DBW) {
                v = Math.log10(w) * 10;
            } else if (unit == PowerUnit.HPI) {
                v = w / 745.699872;
            } else if (unit == PowerUnit.HPM) {
                v = w / 735.49875;
            } else if (unit == PowerUnit.HPE) {
                v = w / 746;
            } else if (unit == PowerUnit.HPS) {
                v = w / 9812.5;
            } else if (unit == PowerUnit.BTUH) {
                v = w * 3.412141633;
            } else if (unit == PowerUnit.KCALS) {
                v = w * 0.000239005736137667;
            } else if (unit == PowerUnit.KCALH) {
                v = w * 0.860420650095602;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through degrees into 11 rows. Most units are a linear factor, but PERCENT is
     * treated as a slope and goes through arctangent and tangent.
     */
    private void convertAngle(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcAngle");

        AngleUnit fromUnit = AngleUnits.getAngleUnits()[selectedIndex];
        AngleUnit[] angleUnits = AngleUnits.getAngleUnits();
        double v = inputValue;
        double deg = v;

        if (v == 0) {
            for (int i = 0; i < 11; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        if (fromUnit == AngleUnit.DEG) {
            deg = v / 1;
        } else if (fromUnit == AngleUnit.MIN) {
            deg = v / 60;
        } else if (fromUnit == AngleUnit.SEC) {
            deg = v / 3600;
        } else if (fromUnit == AngleUnit.DMS) {
            // DMS uses a factor of 1 in both directions, so its row always shows the same number
            // as DEG.
            deg = v / 1;
        } else if (fromUnit == AngleUnit.CIRCLE) {
            deg = v / 0.002777778;
        } else if (fromUnit == AngleUnit.PERCENT) {
            // A slope in percent becomes an angle. For example, 100 PERCENT gives atan(1) = π/4,
            // which is 45 degrees, and the RAD row then shows about 0.785398.
            deg = Math.atan(v / 100) / Math.PI * 180;
        } else if (fromUnit == AngleUnit.RAD) {
            deg = v / 0.0174532925199433;
        } else if (fromUnit == AngleUnit.GRAD) {
            deg = v / 1.1111111111;
        } else if (fromUnit == AngleUnit.QUAD) {
            deg = v / 0.01111111;
        } else if (fromUnit == AngleUnit.MILS6400) {
            deg = v / 17.7777777777778;
        } else if (fromUnit == AngleUnit.MILS6000) {
            deg = v / 16.6666666666667;
        }

        for (int i = 0; i < 11; i++) {
            v = deg;
            AngleUnit unit = angleUnits[i];
            if (unit == AngleUnit.DEG) {
                v = deg * 1;
            } else if (unit == AngleUnit.MIN) {
                v = deg * 60;
            } else if (unit == AngleUnit.SEC) {
                v = deg * 3600;
            } else if (unit == AngleUnit.DMS) {
                v = deg * 1;
            } else if (unit == AngleUnit.CIRCLE) {
                v = deg * 0.002777778;
            } else if (unit == AngleUnit.PERCENT) {
                // Multiples of 180 degrees return exactly 0. Math.tan of a double near π returns a
                // tiny non-zero value rather than 0, which would otherwise show in this row.
                if (deg % 180 == 0) {
                    v = 0;
                } else {
                    v = Math.tan(deg * Math.PI / 180) * 100;
                }
            } else if (unit == AngleUnit.RAD) {
                v = deg * 0.0174532925199433;
            } else if (unit == AngleUnit.GRAD) {
                v = deg * 1.1111111111;
            } else if (unit == AngleUnit.QUAD) {
                v = deg * 0.01111111;
            } else if (unit == AngleUnit.MILS6400) {
                v = deg * 17.7777777777778;
            } else if (unit == AngleUnit.MILS6000) {
                v = deg * 16.6666666666667;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through megabytes using powers of 1024, into 13 rows. The rate units (KBPS to TBPS)
     * and PACKET are handled as plain factors against the megabyte count.
     */
    private void convertData(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcData");

        DataUnit fromUnit = DataUnits.getDataUnits()[selectedIndex];
        DataUnit[] dataUnits = DataUnits.getDataUnits();
        double v = inputValue;
        double mb = v;

        if (v == 0) {
            for (int i = 0; i < 13; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        // For example, 1 GB gives 1024 MB. PACKET divides by 8192, so 1 PACKET is 1 / 8192 MB,
        // which is 128 B.
        if (fromUnit == DataUnit.BIT) {
            mb = v / 8388608;
        } else if (fromUnit == DataUnit.B) {
            mb = v / 1048576;
        } else if (fromUnit == DataUnit.KB) {
            mb = v / 1024;
        } else if (fromUnit == DataUnit.MB) {
            mb = v / 1;
        } else if (fromUnit == DataUnit.GB) {
            mb = v * 1024;
        } else if (fromUnit == DataUnit.TB) {
            mb = v * 1048576;
        } else if (fromUnit == DataUnit.PB) {
            mb = v * 1048576 * 1024;
        } else if (fromUnit == DataUnit.EB) {
            // The double cast makes the last product floating point. An all-int product of 1048576
            // * 1024 * 1024 (2^40) would overflow int and wrap to 0.
            mb = v * 1048576 * 1024 * (double) 1024;
        } else if (fromUnit == DataUnit.KBPS) {
            mb = v / 8388.608;
        } else if (fromUnit == DataUnit.MBPS) {
            mb = v / 8.388608;
        } else if (fromUnit == DataUnit.GBPS) {
            mb = v / 0.008388608;
        } else if (fromUnit == DataUnit.TBPS) {
            mb = v / 0.000008388608;
        } else if (fromUnit == DataUnit.PACKET) {
            mb = v / 8192;
        }

        // Tracing 1024 MB gives a B row of 1073741824, a KB row of 1048576 and a BIT row of
        // 8589934592.
        for (int i = 0; i < 13; i++) {
            v = mb;
            DataUnit unit = dataUnits[i];
            if (unit == DataUnit.BIT) {
                v = mb * 8388608;
            } else if (unit == DataUnit.B) {
                v = mb * 1048576;
            } else if (unit == DataUnit.KB) {
                v = mb * 1024;
            } else if (unit == DataUnit.MB) {
                v = mb * 1;
            } else if (unit == DataUnit.GB) {
                v = mb / 1024;
            } else if (unit == DataUnit.TB) {
                v = mb / 1048576;
            } else if (unit == DataUnit.PB) {
                // The parenthesised product 1048576 * 1024 is 2^30, which still fits in an int.
                // Only the EB row below needs the double cast.
                v = mb / (1048576 * 1024);
            } else if (unit == DataUnit.EB) {
                v = mb / (1048576 * 1024 * (double) 1024);
            } else if (unit == DataUnit.KBPS) {
                v = mb * 8388.608;
            } else if (unit == DataUnit.MBPS) {
                v = mb * 8.388608;
            } else if (unit == DataUnit.GBPS) {
                v = mb * 0.008388608;
            } else if (unit == DataUnit.TBPS) {
                v = mb * 0.000008388608;
            } else if (unit == DataUnit.PACKET) {
                v = mb * 8192;
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Converts through kilometres per litre into eight rows. L100KM and the two GAL100MI units are
     * reciprocal to distance per volume, so they invert rather than scale.
     */
    private void convertFuel(int selectedIndex, double inputValue) {
        DebugLog.logInfo("UnitPageView", "calcFuel");

        FuelUnit fromUnit = FuelUnits.getFuelUnits()[selectedIndex];
        FuelUnit[] fuelUnits = FuelUnits.getFuelUnits();
        double v = inputValue;
        double kml = v;

        // Besides showing 0 everywhere, the zero shortcut keeps the reciprocal branches from
        // dividing by zero. In double arithmetic that would give Infinity rows rather than an
        // exception.
        if (v == 0) {
            for (int i = 0; i < 8; i++) {
                values.add(new UnitItem(i, v));
            }
            return;
        }

        if (fromUnit == FuelUnit.KML) {
            kml = v / 1;
        } else if (fromUnit == FuelUnit.KMGAL_UK) {
            kml = v / 4.54609;
        } else if (fromUnit == FuelUnit.KMGAL_US) {
            kml = v / 3.785412;
        } else if (fromUnit == FuelUnit.MIGAL_UK) {
            kml = v / 2.82481060606061;
        } else if (fromUnit == FuelUnit.MIGAL_US) {
            kml = v / 2.35214596754951;
        } else if (fromUnit == FuelUnit.L100KM) {
            // For example, 5 L100KM gives 1 / 5 * 100 = 20 km/L.
            kml = 1 / v * 100;
        } else if (fromUnit == FuelUnit.GAL100MI_UK) {
            kml = 100 / (v * 2.82481060606061);
        } else if (fromUnit == FuelUnit.GAL100MI_US) {
            kml = 100 / (v * 2.35214596754951);
        }

        for (int i = 0; i < 8; i++) {
            v = kml;
            FuelUnit unit = fuelUnits[i];
            if (unit == FuelUnit.KML) {
                v = kml * 1;
            } else if (unit == FuelUnit.KMGAL_UK) {
                v = kml * 4.54609;
            } else if (unit == FuelUnit.KMGAL_US) {
                v = kml * 3.785412;
            } else if (unit == FuelUnit.MIGAL_UK) {
                v = kml * 2.82481060606061;
            } else if (unit == FuelUnit.MIGAL_US) {
                v = kml * 2.35214596754951;
            } else if (unit == FuelUnit.L100KM) {
                // Tracing 20 km/L gives a L100KM row of 1 / 20 * 100 = 5 and a KMGAL_US row of 20
                // * 3.785412 = 75.70824.
                v = 1 / kml * 100;
            } else if (unit == FuelUnit.GAL100MI_UK) {
                v = 100 / (kml * 2.82481060606061);
            } else if (unit == FuelUnit.GAL100MI_US) {
                v = 100 / (kml * 2.35214596754951);
            }

            values.add(new UnitItem(i, v));
        }
    }

    /**
     * Refresh values.
     */
    public final void refreshValues() {
        // The single recompute path, called by setUnitEntry, setValueKey and the spinner listener.
        // It saves the current text, converts it for the current category into values, refreshes
        // the adapter and then saves the selected unit name. It needs unit to be set.
        Context context = getContext();
        String[] lastUnitValues = SettingPref.getLastUnitValues(context);
        // The value is saved before any conversion runs, so the stored text is kept even if the
        // conversion below throws.
        lastUnitValues[unit.ordinal()] = valueEdit.getExpression();
        SettingPref.setLastUnitValues(context, lastUnitValues);
        String[] lastUnitUnits = SettingPref.getLastUnitUnits(context);

        int selectedIndex = unitSpinner.getSelectedItemPosition();
        String valueText = valueEdit.getExpression();
        double inputValue;
        // An empty or null expression converts 1 of the selected unit, so the list shows each
        // unit's factor rather than all zeros.
        if (valueText == null || valueText.length() == 0) {
            inputValue = 1;
        } else {
            inputValue = valueEdit.getValue();
        }

        // Clearing rather than replacing keeps the list instance that setUnitEntry passed to the
        // adapter. Clearing is required because the convert methods only append.
        if (values == null)
            values = new ArrayList<UnitItem>();
        else
            values.clear();

        // 단위별로 환산 계산 처리.
        switch (unit) {
            case LENGTH:
                convertLength(selectedIndex, inputValue);
                // The stored string is the enum's name(), which setUnitEntry later passes to
                // valueOf. Renaming a constant therefore makes a previously saved unit fail to
                // restore.
                lastUnitUnits[unit.ordinal()] = LengthUnits.getLengthUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case AREA:
                convertArea(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = AreaUnits.getAreaUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case WEIGHT:
                convertWeight(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = WeightUnits.getWeightUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case VOLUME:
                convertVolume(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = VolumeUnits.getVolumeUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case TEMP:
                convertTemp(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = TemperatureUnits.getTemperatureUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case TIME:
                convertTime(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = TimeUnits.getTimeUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case SPEED:
                convertSpeed(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = SpeedUnits.getSpeedUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case PRESSURE:
                convertPressure(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = PressureUnits.getPressureUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case FORCE:
                convertForce(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = ForceUnits.getForceUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case WORK:
                convertWork(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = EnergyUnits.getEnergyUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case POWER:
                convertPower(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = PowerUnits.getPowerUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case ANGLE:
                convertAngle(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = AngleUnits.getAngleUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case DATA:
                convertData(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = DataUnits.getDataUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
            case FUEL:
                convertFuel(selectedIndex, inputValue);
                lastUnitUnits[unit.ordinal()] = FuelUnits.getFuelUnits()[unitSpinner.getSelectedItemPosition()].name();
                break;
        }

        // The adapter is given the source row's index and told to redraw only after values has
        // been fully refilled.
        adapter.setSelectedIndex(selectedIndex);
        adapter.updateList();

        // Only the current category's slot changed. The other categories' saved units are written
        // back as they were read at the top of this method.
        SettingPref.setLastUnitUnits(context, lastUnitUnits);
    }

}

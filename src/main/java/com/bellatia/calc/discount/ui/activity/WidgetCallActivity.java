package com.bellatia.calc.discount.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.utils.Application;

import java.util.Locale;

/**
 * Started by a tap on the D-day widget. Opens the calculator named by the extra "run_from_widget"
 * (a MenuType name) in MainActivity and closes itself.
 */
public class WidgetCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String menu = getIntent().getStringExtra("run_from_widget");
        DebugLog.logInfo("WidgetCallActivity", "onCreate, run_from_widget: " + menu);
        // MainActivity picks its content from Application.appName.
        if (menu != null) {
            // Lowercased with Locale.US so the result does not change with the device language; a
            // Turkish locale, for example, would turn "I" into a dotless i.
            Application.appName = menu.toLowerCase(Locale.US);
        }

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // adding another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing right away leaves nothing of this activity on the back stack.
        finish();
    }
}

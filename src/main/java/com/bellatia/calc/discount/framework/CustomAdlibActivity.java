/*
 * Activity base whose onDestroy passes the content view tree to Application.recursiveRecycle
 * before the normal teardown runs.
 */
package com.bellatia.calc.discount.framework;

import android.app.Activity;

import com.bellatia.calc.discount.utils.Application;

public class CustomAdlibActivity extends Activity {
    @Override
    protected void onDestroy() {
        Application.recursiveRecycle(findViewById(android.R.id.content));
        super.onDestroy();
    }
}

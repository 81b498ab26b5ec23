/*
 * FragmentActivity base that hands its content view tree to Application.recursiveRecycle on
 * destroy, before the support library teardown runs.
 */
package com.bellatia.calc.discount.framework;

import android.support.v4.app.FragmentActivity;

import com.bellatia.calc.discount.utils.Application;

public class CustomAdlibFragmentActivity extends FragmentActivity {
    @Override
    protected void onDestroy() {
        Application.recursiveRecycle(findViewById(android.R.id.content));
        super.onDestroy();
    }
}

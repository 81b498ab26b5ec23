/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK banner). A plain View that can
 * be inflated from XML and laid out like the real banner; it draws nothing and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: no ad is requested. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Empty here, while the SDK's banner resumes and pauses ad refresh.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}

// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Ready-made view animations.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /** A short scale about the view's centre from fromScale to toScale and back once. */
    public static Animation createScaleAnimation(float fromScale, float toScale) {
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        return animation;
    }
}

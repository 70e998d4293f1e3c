/*
 * Returning true from onSingleTapUp makes a GestureDetector using this listener report single taps
 * as handled. All other gestures keep the default result of false.
 */
package com.valrotia.eurojackpotgenerator;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that claims single taps, so the generate button's touch listener consumes the
 * tap it has handled.
 */
public class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}

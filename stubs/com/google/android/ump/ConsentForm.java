package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's form. The stand-in never hands one out.
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener onDismissed);
}

package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for the consent SDK's entry point, which is not served here. Consent is not required
 * on this stand-in: no form is available, and asking for one fails.
 */
public class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // Always fails at once, while the SDK loads a form when one is available.
        onFailure.onConsentFormLoadFailure(new FormError());
    }
}

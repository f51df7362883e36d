/*
 * Stand-in for the User Messaging Platform consent SDK: no consent form can be had here, so the
 * info update succeeds (posted on the main looper) and no form is available.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

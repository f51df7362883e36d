/*
 * Stand-in for the User Messaging Platform consent SDK: no consent form can be had here, so the
 * info update succeeds (posted on the main looper) and no form is available.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

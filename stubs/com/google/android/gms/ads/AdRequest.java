/*
 * Stand-in for the Google Mobile Ads SDK (no ad server here): every load reports no fill through
 * the listener, posted on the main looper.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

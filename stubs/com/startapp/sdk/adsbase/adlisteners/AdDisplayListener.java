/*
 * Stand-in for the StartApp ads SDK (no ad server here): every load reports no ad through the
 * listener, posted on the main looper, and nothing is ever displayed.
 */
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdDisplayListener {
    void adHidden(Ad ad);

    void adDisplayed(Ad ad);

    void adClicked(Ad ad);

    void adNotDisplayed(Ad ad);
}

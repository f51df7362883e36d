/*
 * Single-method callback interface whose onConfigLoaded is invoked by whoever finishes loading an
 * ads configuration.
 */
package com.dorrelin.unicornhd.ads;

public interface  AdsLoadListener {
    public void onConfigLoaded();
}

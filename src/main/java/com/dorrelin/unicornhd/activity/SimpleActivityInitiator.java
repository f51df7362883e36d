/*
 * Supplies the layout resource id that BaseActivity.onCreate passes to setContentView.
 */
package com.dorrelin.unicornhd.activity;

public interface SimpleActivityInitiator {
    int contentXmlLayout();
}

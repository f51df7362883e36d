/*
 * No-argument callback that BaseActivity hands to ad helpers, for example after consent or
 * native-ad loading.
 */
package com.dorrelin.unicornhd.action;

public interface ActionClickItem {
    void runClick();
}

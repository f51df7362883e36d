/*
 * No-argument callback; SplashActivity passes one to the update check to continue startup.
 */
package com.dorrelin.unicornhd.action;

public interface DoAction {
    void run();
}

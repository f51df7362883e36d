/*
 * Callback that receives a text message; the splash screen uses it to show ad-setup progress.
 */
package com.dorrelin.unicornhd.action;

public interface DoActionMessage {
    void run(String message);
}

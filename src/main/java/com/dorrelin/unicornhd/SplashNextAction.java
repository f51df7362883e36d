/*
 * Adapts a SplashActivity into an ActionPostCheck whose run() continues the splash through
 * nextIntent.
 */
package com.dorrelin.unicornhd;

class SplashNextAction implements SplashActivity.ActionPostCheck{

    final SplashActivity splashActivity;
    SplashNextAction(SplashActivity activity){
        splashActivity = activity;
    }

    @Override
    public void run() {
        splashActivity.nextIntent();
    }
}

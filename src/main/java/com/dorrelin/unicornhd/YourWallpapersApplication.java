/*
 * Application subclass whose onCreate logs startup and initialises FastSave with the application
 * context before any activity starts.
 */
package com.dorrelin.unicornhd;

import android.app.Application;
import android.util.Log;

import com.appizona.yehiahd.fastsave.FastSave;

public class YourWallpapersApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(YourWallpapersApplication.class.getName(), "App Start");
        FastSave.init(getApplicationContext());
    }
}

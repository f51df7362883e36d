/*
 * Stand-in for the FastSave preferences library: init keeps the app's SharedPreferences, the
 * store its other calls would use (the project calls init alone).
 */
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public class FastSave {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("fastsave", Context.MODE_PRIVATE);
    }
}

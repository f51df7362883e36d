/*
 * Compile-time ads defaults: provider priority order, per-provider ids, native-list sizing,
 * interstitial pacing and miscellaneous URLs and flags. The ADS_ADMOB, ADS_STARTAPP and ADS_FAN
 * names are the values the priority slots and AdsObj.currentActivatedAds are compared against.
 * Because these are static final constants, changing one means rebuilding the app.
 */
package com.dorrelin.unicornhd.config;

public class AdsConfig {

    /**
     * Each slot should hold one of the provider name constants below, compared by string equality.
     */
    public static final String ADS_PRIORITY_NO_1 = "ADMOB";
    public static final String ADS_PRIORITY_NO_2 = "";
    public static final String ADS_PRIORITY_NO_3 = "";

    /**
     * ContentController checks currentActivatedAds against this exact string before using a
     * shared-element transition.
     */
    public static final String ADS_ADMOB = "ADMOB";
    public static final String ADS_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String ADS_ADMOB_INTERSTITIALS = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String ADS_ADMOB_NATIVE = "";
    public static final String ADS_ADMOB_KEYWORDS = "";

    public static final String ADS_STARTAPP = "STARTAPP";

    public static final String ADS_STARTAPP_APPID = "";

    public static final String ADS_FAN = "FAN";
    /**
     * Both FAN values join two parts with a '#' separator, so any reader must split on it.
     */
    public static final String ADS_FAN_BANNER = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String ADS_FAN_INTERSTITIALS = "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID";

    public static final String ADS_APP_ID = "YOUR_ADMOB_APP_ID";

    public static final int MIN_ITEM_SHOW_LISTNATIVE = 5;
    public static final int ITEMS_PER_ADS = 8;

    public static final boolean NATIVE_ADS_USE_BUTTON_ACTION = false;//set button action or use onclick for ads list native

    public static final boolean NATIVE_ADS_DIALOG_EXIT = false;//set exit dialog wtih native ads
    public static final boolean IS_TESTING_DEVICE = true;

    /**
     * These three values are the defaults for the matching AdsObj pacing fields.
     */
    public static final int INTERSTITIAL_SHOW_TIME_PERIOD = 60;
    public static final int INTERSTITIAL_SHOW_MAX_IN_PERIOD = 10;
    public static final int INTERSTITIAL_SHOW_RANDOM = 1;

    public static final String URL_PRIVACY_POLICY = "";

    public static final String URL_NOTIF = "http://content.example/yourwallpapers/notifupdate.json";
    public static final String MESSAGE_NOTIF = "New Update is available. You must update new version.";

    public static final int ADS_CONFIGMODE = 0;
    public static final String ADS_CONFIGMODE_ONLINE_URL = "";


}

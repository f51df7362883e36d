/*
 * Mutable bean that holds one ads setup: provider priority slots, unit and app ids, native-list
 * sizing, interstitial pacing and flags. Its fields match the compile-time defaults in AdsConfig,
 * so a caller can copy those in or take values from elsewhere through the setters. It does no
 * validation, so every value reads as Java's default (null, 0 or false) until it is set.
 * ContentController reads currentActivatedAds through the activity's getAdsObj() when a wallpaper
 * item is clicked.
 */
package com.dorrelin.unicornhd.ads;

public class AdsObj {
    /**
     * Priority slots whose values match the provider names in AdsConfig (ADMOB, STARTAPP, FAN).
     * AdsConfig's ADS_PRIORITY_NO_3 has no field here.
     */
    private String ADS_PRIORITY_NO_1;
    private String ADS_PRIORITY_NO_2;
    private String ADS_ADMOB_INTERSTITIALS;
    private String ADS_STARTAPP_APPID;
    /**
     * ContentController calls equals() on this value and compares it with AdsConfig.ADS_ADMOB to
     * choose the image transition. It must therefore be set to a non-null value before any
     * wallpaper item is clicked.
     */
    private String currentActivatedAds;
    private String ADS_APP_ID;
    private String ADS_ADMOB_NATIVE;
    /**
     * This is the counterpart of AdsConfig.MIN_ITEM_SHOW_LISTNATIVE, though the names differ. It
     * stays 0 until setMAX_ITEM_SHOW_LISTNATIVE is called.
     */
    private int MAX_ITEM_SHOW_LISTNATIVE;
    /**
     * This pairs with AdsConfig.ITEMS_PER_ADS. Nothing here guards against 0, so code that divides
     * by it must check first.
     */
    private int ITEM_PER_AD;
    private boolean NATIVE_ADS_DIALOG_EXIT;
    private boolean NATIVE_ADS_USE_BUTTON_ACTION;
    private String ADS_PUB_ID;
    private String ADS_FAN_BANNER;
    private String ADS_FAN_INTERSTITIALS;
    private String ADS_ADMOB_KEYWORDS;
    private String ADS_ADMOB_BANNER;

    /**
     * The three interstitial pacing values are stored as plain ints with no unit or range
     * enforced. AdsConfig's defaults are 60, 10 and 1.
     */
    private int INTERSTITIAL_SHOW_TIME_PERIOD;
    private int INTERSTITIAL_SHOW_MAX_IN_PERIOD;
    private int INTERSTITIAL_SHOW_RANDOM;

    public String getADS_PRIORITY_NO_1() {
        return  ADS_PRIORITY_NO_1;
    }

    public void setADS_PRIORITY_NO_1(String ads1) {
        this.ADS_PRIORITY_NO_1 = ads1;
    }

    public String getADS_PRIORITY_NO_2() {
        return  ADS_PRIORITY_NO_2;
    }

    public void setADS_PRIORITY_NO_2(String ads2) {
        this.ADS_PRIORITY_NO_2 = ads2;
    }

    public String getADS_ADMOB_BANNER() {
        return ADS_ADMOB_BANNER;
    }

    public void setADS_ADMOB_BANNER(String adsadmobbanner) {
        this.ADS_ADMOB_BANNER = adsadmobbanner;
    }

    public String getADS_ADMOB_INTERSTITIALS() {
        return ADS_ADMOB_INTERSTITIALS;
    }

    public void setADS_ADMOB_INTERSTITIALS(String adsadmobinterstitials) {
        this.ADS_ADMOB_INTERSTITIALS = adsadmobinterstitials;
    }

    public String getADS_STARTAPP_APPID() {
        return ADS_STARTAPP_APPID;
    }

    public void setADS_STARTAPP_APPID(String adsstartappappid) {
        this.ADS_STARTAPP_APPID = adsstartappappid;
    }

    public String getCurrentActivatedAds() {
        return this.currentActivatedAds;
    }

    /**
     * The value is stored as given, including null. Setting null here makes the click path in
     * ContentController throw.
     */
    public void setCurrentActivatedAds(String currentActivatedAds) {
        this.currentActivatedAds = currentActivatedAds;
    }

    public String getADS_APP_ID() {
        return this.ADS_APP_ID;
    }

    public void setADS_APP_ID(String adsAppId) {
        this.ADS_APP_ID = adsAppId;
    }

    public String getADS_ADMOB_NATIVE() {
        return this.ADS_ADMOB_NATIVE;
    }

    public void setADS_ADMOB_NATIVE(String adsAdmobNative) {
        this.ADS_ADMOB_NATIVE = adsAdmobNative;
    }

    public int getMAX_ITEM_SHOW_LISTNATIVE() {
        return this.MAX_ITEM_SHOW_LISTNATIVE;
    }

    public void setMAX_ITEM_SHOW_LISTNATIVE(int maxitemListnative) {
        this.MAX_ITEM_SHOW_LISTNATIVE = maxitemListnative;
    }

    public int getITEM_PER_AD() {
        return this.ITEM_PER_AD;
    }

    public void setITEM_PER_AD(int ad) {
        this.ITEM_PER_AD = ad;
    }

    public void setNATIVE_ADS_USE_BUTTON_ACTION(boolean useButtonAction) {
        this.NATIVE_ADS_USE_BUTTON_ACTION = useButtonAction;
    }

    public boolean isNATIVE_ADS_USE_BUTTON_ACTION() {
        return NATIVE_ADS_USE_BUTTON_ACTION;
    }

    public void setADS_PUB_ID(String pub_id) {
        this.ADS_PUB_ID = pub_id;
    }

    public String getADS_PUB_ID() {
        return this.ADS_PUB_ID;
    }

    public int getINTERSTITIAL_SHOW_MAX_IN_PERIOD() {
        return INTERSTITIAL_SHOW_MAX_IN_PERIOD;
    }

    public void setINTERSTITIAL_SHOW_MAX_IN_PERIOD(int interstitial_show_max_in_period) {
        this.INTERSTITIAL_SHOW_MAX_IN_PERIOD = interstitial_show_max_in_period;
    }

    public int getINTERSTITIAL_SHOW_TIME_PERIOD() {
        return INTERSTITIAL_SHOW_TIME_PERIOD;
    }

    /**
     * The parameter name suggests minutes, but the setter stores the int unchanged.
     */
    public void setINTERSTITIAL_SHOW_TIME_PERIOD(int interstitialinterval_in_minute) {
        this.INTERSTITIAL_SHOW_TIME_PERIOD = interstitialinterval_in_minute;
    }

    public int getINTERSTITIAL_SHOW_RANDOM() {
        return INTERSTITIAL_SHOW_RANDOM;
    }

    public void setINTERSTITIAL_SHOW_RANDOM(int interstitialshowrandom) {
        this.INTERSTITIAL_SHOW_RANDOM = interstitialshowrandom;
    }

    public String getADS_FAN_BANNER() {
        return ADS_FAN_BANNER;
    }

    public void setADS_FAN_BANNER(String adsfanbanner) {
        this.ADS_FAN_BANNER = adsfanbanner;
    }

    public String getADS_FAN_INTERSTITIALS() {
        return ADS_FAN_INTERSTITIALS;
    }

    public void setADS_FAN_INTERSTITIALS(String adsfaninterstitials) {
        this.ADS_FAN_INTERSTITIALS = adsfaninterstitials;
    }

    public String getADS_ADMOB_KEYWORDS() {
        return ADS_ADMOB_KEYWORDS;
    }

    public void setADS_ADMOB_KEYWORDS(String adsadmobkeywords) {
        this.ADS_ADMOB_KEYWORDS = adsadmobkeywords;
    }

    public boolean isNATIVE_ADS_DIALOG_EXIT() {
        return NATIVE_ADS_DIALOG_EXIT;
    }

    public void setNATIVE_ADS_DIALOG_EXIT(boolean useExitDialog) {
        this.NATIVE_ADS_DIALOG_EXIT = useExitDialog;
    }

}

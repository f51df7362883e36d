/*
 * Content-source settings: list animation and column count, the hosting base, and whether the data
 * JSON is read offline or online.
 */
package com.dorrelin.unicornhd.config;

public class ContentConfig {
    public static final int ANIMATION_LIST = 1;
    public static final int NUMBER_OF_COLUMN = 2;

    //COMMON
    public static final String URL_HOSTING = "http://content.example/yourwallpapers/";

    public static final int FILE_DATA_JSON_TYPE = 1; // 1 = Offline | 2 = Online
    public static final int FILE_DATA_JSON_OFFLINE = 1;
    public static final int FILE_DATA_JSON_ONLINE = 2;
    public static String FILE_JSON_NAME = "yourwallpapers.json";
    /**
     * Since FILE_JSON_NAME is not final, this concatenation is computed once when the class
     * initializes. Reassigning FILE_JSON_NAME afterwards will not change this URL.
     */
    public static final String URL_FILE_DATA_JSON_ONLINE = URL_HOSTING+FILE_JSON_NAME;


}

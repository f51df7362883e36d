/*
 * Shared keys and codes: the intent extra name, wallpaper type codes, JSON field names, bundle
 * keys and filter modes. Many are public static but not final, so any code can reassign them at
 * runtime, and every later reader sees the change.
 */
package com.dorrelin.unicornhd.config;

public class Constant {

    /**
     * ContentController puts the clicked Content under this extra key when it starts
     * WallpaperActivity.
     */
    public static final String KEY_CONTENT = "key_content";

    /**
     * Compared with Content.getWpType() to pick the type icon and to decide whether an image
     * transition is used. Note the order: image 1, gif 2, video 3.
     */
    public static int WP_TYPE_IMAGE = 1;
    public static int WP_TYPE_VIDEO = 3;
    public static int WP_TYPE_GIF = 2;

    public static final String BROADCAST_REFRESH_LIST_FAV = "refresh_list_fav";

    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL = 1;
    public static final String PATH_ASSET = "file:///android_asset/";

    public static final int DELAY_SET_WALLPAPER = 2000;

    /**
     * These are field names read from the content JSON.
     */
    public static String JSONARRAY_NAME = "alllistcontent";
    public static String JSONARRAY_ADSNAME = "adsonlineconfig";
    public static String JSONARRAY_CONTENTCATEGORY = "content_category";
    public static String JSONARRAY_CONTENTCATEGORY_IMG = "content_cat_img";
    public static String JSONARRAY_CONTENTNAME = "content_title";
    public static String JSONARRAY_CONTENTPATH = "content_url";
    public static String JSONARRAY_CONTENTPATH_THUMB = "content_url_thumb";
    public static String JSONARRAY_CONTENTTYPE = "content_type";
    public static String JSONARRAY_CONTENTIMAGE = "content_image";
    public static String CONTENTTYPE_ARTICLE = "article";

    public static String KEY_TITLE_CATEGORY = "title_category";
    public static String KEY_LIST_ALLCONTENT = "list_allcontent";
    public static String KEY_CONTENT_TITLE = "content_title";
    public static String KEY_CONTENT_PATH = "content_path";
    public static String KEY_CONTENT_CATEGORY = "content_category";
    public static String KEY_CONTENT_TYPE = "content_type";

    /**
     * Filter mode codes; only their distinct values matter here.
     */
    public static int MODE_FILTER_NOQUERY = 1;
    public static int MODE_FILTER_ANYQUERY = 2;
}

/*
 * Chooses one ad network among AdMob, FAN and StartApp, stores the choice, and serves banners,
 * interstitials and native ads from it. prepareAdsConfig fills the working fields and a priority
 * list. checkAvailableAds then requests a hidden test banner from each listed network, up to five
 * tries apiece; the first network that fills, or StartApp with no request, becomes activatedAds.
 * saveAdsObj copies the working fields into adsObj and persists it as JSON before adsLoadListener
 * is notified. Display methods read only adsObj, so a choice saved by an earlier run also works.
 * Interstitial pacing uses a show counter and a last-show time kept in a second preferences file.
 */
package com.dorrelin.unicornhd.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.SplashActivity;
import com.dorrelin.unicornhd.action.ActionClickItem;
import com.dorrelin.unicornhd.action.DoActionMessage;
import com.dorrelin.unicornhd.config.AdsConfig;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.util.JsonUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one Activity; its fields are changed both by direct calls and by ad SDK
 * callbacks, and the probe counters carry over from one callback to the next until the priority
 * list is used up.
 */
public class AdsAssistants {

    /**
     * Context for every SDK initialisation, ad view, preferences file and dialog created by this
     * class.
     */
    private Activity act;
    /**
     * Action waiting to run after an interstitial closes; actionItemClicked replaces it on each
     * call, and the close callbacks of all three networks run whatever is stored here.
     */
    private ActionClickItem actionClickItem;
    /**
     * Snapshot that every display method reads. It starts as a new AdsObj, is replaced in the
     * constructor by the copy saved in preferences if one exists, and is rebuilt from the working
     * fields on every saveAdsObj call.
     */
    private AdsObj adsObj;

    /**
     * Preferences file holding the saved AdsObj JSON, the StartApp started flag and the consent
     * answers; the interstitial counter and last-show time are kept in the file named by
     * getPreferenceName instead.
     */
    private SharedPreferences adsSession;
    /**
     * Network chosen by the current probe, one of the AdsConfig network constants, or empty while
     * none is chosen and when the probe ends with no winner.
     */
    private String activatedAds = "";

    /**
     * Preferences file name and keys; the last-time and counter keys are used in the
     * getPreferenceName file, the rest in adsSession.
     */
    private String MY_PREF_NAME = "ywebview-ads-session";
    private String MY_PREF_KEY_STARTAPP_STARTED = "startapp_key";
    private String MY_PREF_KEY_ADSOBJ = "adsobj_key";
    private String MY_PREF_KEY_LATESTTIME = "lastdatetime";
    private String MY_PREF_KEY_COUNTER_INTERSTITIAL = "counterads";
    private String MY_PREF_KEY_FAN_CONSENT_SHOWED = "fan_consent_showed";
    private String MY_PREF_KEY_FAN_CONSENT_VALUE = "fan_consent_value";

    /**
     * Working copy of the ad config, filled by prepareAdsConfig or AdsOnlineTask; display code
     * never reads these directly, only the adsObj that saveAdsObj builds from them.
     */
    private String AdsAppId;
    private String AdsAdmobBanner;
    private String AdsAdmobInterstitials;
    private String AdsAdmobNative;
    private String AdsAdmobKeywords;
    private String AdsStartAppAppId;
    private String AdsFANBanner;
    private String AdsFANInterstitials;

    /**
     * Raw priority slots; checkValueAdsPriority appends each non-empty one to listAdsPriority in
     * slot order.
     */
    private String AdsPriorityNo1;
    private String AdsPriorityNo2;
    private String AdsPriorityNo3;

    /**
     * counterAdsCheck counts failed test-banner requests for the network at index counterPriority
     * of listAdsPriority; on the fifth failure it drops back to zero and counterPriority moves to
     * the next network.
     */
    private int counterAdsCheck;
    private int counterPriority;
    private int counterAdmobCheck;

    private int maxItemShowListNative;
    private int itemPerAd;

    private boolean nativeButtonAdsAction;

    /**
     * Interstitial pacing settings that are copied into adsObj, where isDisplayAds reads them; a
     * random setting of 0 lets every click show an ad.
     */
    private int interstitialShowMaxInPeriod;
    private int interstitialShowTimePeriod;
    private int interstitialShowRandom;

    private boolean nativeAdsDialogExit;
    /**
     * Guards the StartApp adHidden callback so the pending action runs at most once until
     * setRunClickExecuted(false) clears it.
     */
    private boolean runClickExecuted;

    /**
     * Non-empty priority names in probe order; the shown code only appends to it and never clears
     * it.
     */
    private List<String> listAdsPriority;
    /**
     * One preloaded interstitial per network; after a show and close each is replaced by a fresh
     * instance, so a loaded ad can be ready for the next click.
     */
    private InterstitialAd admobInterstitialAds;
    private com.facebook.ads.InterstitialAd fanInterstitialAds;
    private StartAppAd startAppInterstitialAds;
    /**
     * Set only when the online config task gets an empty or null response.
     */
    private boolean failedLoadOnlineConfig;

    /**
     * Kept in a field so the form callbacks can read the consent status after the update request
     * returns.
     */
    private ConsentInformation consentInformation;
    private AlertDialog fanGDPRDialog;

    /**
     * Optional sink for probe progress text; printLogAds drops the messages while it is null.
     */
    private DoActionMessage actionPrintProcess;
    private SplashActivity.ActionPostCheck actionPostCheck;
    /**
     * Notified when a network is chosen, when the probe ends without one, and when the online
     * config request fails.
     */
    private AdsLoadListener adsLoadListener;

    // Native Express Ads
    private int widthScreen;
    /**
     * Screen width in pixels and the randomly chosen icon height, both set by
     * setUpAndLoadNativeExpressAds; populateUnifiedNativeAdView sizes list ad images with
     * heightImageIcon, so the setup call has to come first.
     */
    private int heightImageIcon;


    /**
     * Opens the session preferences and restores the last saved AdsObj, so banners and
     * interstitials can be shown before a new probe finishes; without saved JSON, adsObj stays a
     * new AdsObj.
     */
    public AdsAssistants(Activity act) {
        this.act = act;
        listAdsPriority = new ArrayList<>();
        adsSession = act.getSharedPreferences(MY_PREF_NAME, Context.MODE_PRIVATE);
        adsObj = new AdsObj();
        AdsObj temp = getSessionAdsObj();
        if (temp != null) {
            adsObj = temp;
        }

    }

    public void setActionPrintProcess(DoActionMessage actionPrintProcess) {
        this.actionPrintProcess = actionPrintProcess;
    }

    public boolean isFailedLoadOnlineConfig() {
        return failedLoadOnlineConfig;
    }

    /**
     * Advances the probe by one step. While counterPriority is inside the list it checks the
     * network at that index: AdMob and FAN each start an async test banner whose callbacks
     * re-enter this method, and StartApp is chosen at once. When every entry has used its five
     * tries, the choice is the only entry if the list has exactly one, otherwise empty. Example:
     * with list [admob, fan], ten failures leave counterPriority at 2 and activatedAds empty; with
     * list [fan] alone, five failures still select fan.
     */
    private void checkAvailableAds() {
        // An empty list matches here straight away and ends with no network chosen.
        if (counterPriority == listAdsPriority.size()) {
            printLogAds("finished check ads");
            if (listAdsPriority.size() == 1) {
                activatedAds = listAdsPriority.get(0);
            } else {
                activatedAds = "";
            }
            // The finished state is saved too, so an empty choice overwrites a network saved by an
            // earlier run.
            saveAdsObj();

            if (adsLoadListener != null) {
                adsLoadListener.onConfigLoaded();
            }

        } else {
            Log.d("YVW", "Check Available Ads");
            printLogAds("Check Available Ads");
            String currentCheck = listAdsPriority.get(counterPriority);
            printLogAds("Priority " + (counterPriority+1) +  "-> " + currentCheck + " :: checked available ads");
            if (currentCheck.equals(AdsConfig.ADS_ADMOB)) {
                checkAdmobRequest();
            } else if (currentCheck.equals(AdsConfig.ADS_FAN)) {
                checkFANRequest();
            } else if (currentCheck.equals(AdsConfig.ADS_STARTAPP)) {
                // StartApp is selected without any test request.
                activatedAds = AdsConfig.ADS_STARTAPP;
                saveAdsObj();

                if (adsLoadListener != null) {
                    adsLoadListener.onConfigLoaded();
                }
            }


        }
    }

    /**
     * Forwards probe progress to actionPrintProcess when one is set.
     */
    private void printLogAds(String s) {
        if (actionPrintProcess != null) {
            actionPrintProcess.run(s);
        }
    }

    /**
     * Probes FAN with a 50dp banner built from the working AdsFANBanner id and never added to a
     * layout, so nothing is shown. A load selects FAN, saves it and notifies the listener. An
     * error counts one failed try and calls checkAvailableAds again, which repeats this request
     * until the fifth error moves the probe to the next priority.
     */
    private void checkFANRequest() {
        AudienceNetworkInitializeHelper.initialize(act);
        // Registers this device id so requests from that device receive test ads.
        AdSettings.addTestDevice("0769bef5-ebaf-4cd5-ad91-7e6fa64ddc43");
        AdView fanBannerAds = new AdView(act, AdsFANBanner, AdSize.BANNER_HEIGHT_50);
        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                printLogAds("fanBannerAds -> failed to load");
                counterAdsCheck++;
                if (counterAdsCheck == 5) {
                    counterPriority++;
                    counterAdsCheck = 0;
                }
                checkAvailableAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                printLogAds("Priority " + (counterPriority+1) +  " : FAN request loaded");
                activatedAds = AdsConfig.ADS_FAN;
                saveAdsObj();

                if (adsLoadListener != null) {
                    adsLoadListener.onConfigLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        AdView.AdViewLoadConfig loadAdConfig = fanBannerAds.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        fanBannerAds.loadAd(loadAdConfig);

    }

    /**
     * Decides whether this click may show an interstitial. A random setting of 0, or no recorded
     * show time, always allows it. Otherwise the answer depends on the seconds since the last
     * stamp compared with the period, and on the show counter compared with the maximum.
     */
    public boolean isDisplayAds() {

        if (adsObj.getINTERSTITIAL_SHOW_RANDOM() == 0) {
            return true;
        }

        long lastTime = getLastTimeDisplayAds(act);

        if (lastTime == 0) {
            return true;
        }

        // Seconds since the last stamp; a clock moved backwards gives a negative value, which
        // counts as inside the period.
        long diff = Calendar.getInstance().getTime().getTime() - lastTime;
        long seconds = diff / 1000;

        int counterAds = getCounterAds(act);

        Log.d("LD1", "Seconds = " + seconds + " s, CounterAds = " + counterAds);

        // Example: period 60, maximum 3, last stamp 20 s ago. A counter of 2 goes on to the draw,
        // a counter of 4 returns false, and at 90 s the window resets and returns true.
        if (seconds < adsObj.getINTERSTITIAL_SHOW_TIME_PERIOD()) {

            if (!(counterAds > adsObj.getINTERSTITIAL_SHOW_MAX_IN_PERIOD())) {
                Random rand = new Random();
                int minRand = 0;
                int maxRand = 10;
                // Draws 0 to 10 inclusive; the six even values 0, 2, 4, 6, 8 and 10 allow the ad,
                // a chance of six in eleven.
                int randomNumber = rand.nextInt((maxRand - minRand) + 1) + minRand;
                Log.d("LD1", "Seconds = " + seconds + " s, CounterAds = " + counterAds + ", RanNmber = " + randomNumber);


                if (randomNumber % 2 == 0) {
                    return true;
                }
            }

            Log.d("LD1", "DisplaAds = false");
            return false;
        } else {
            // Past the period, the stamp and counter are reset here, before any ad is shown, so a
            // click that then finds no loaded ad still starts a new window.
            saveLastTimeDisplayAds(act);
            saveCounterAds(act, 0);
            return true;
        }
    }

    /**
     * Name of the pacing preferences file, built from the package name and separate from the
     * adsSession file.
     */
    private String getPreferenceName() {
        return act.getPackageName() + "-" + "adspref";
    }

    /**
     * Writes the interstitial counter synchronously with commit, so a following getCounterAds sees
     * the new value.
     */
    public void saveCounterAds(Context context, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPreferenceName(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, value);
        editor.commit();
    }

    /**
     * False until saveFANConsentAnswered has run once; resetSession does not clear it.
     */
    public boolean isFANConsentShown() {
        return  adsSession.getBoolean(MY_PREF_KEY_FAN_CONSENT_SHOWED, false);
    }

    /**
     * Marks the dialog as answered whatever the answer was, and stores the answer itself; s is
     * false when the user chose No.
     */
    public void saveFANConsentAnswered(boolean s) {
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putBoolean(MY_PREF_KEY_FAN_CONSENT_SHOWED, true);
        editor.putBoolean(MY_PREF_KEY_FAN_CONSENT_VALUE, s);
        editor.commit();
    }

    /**
     * Shows counted in the current pacing window, or 0 if the counter has never been written.
     */
    public int getCounterAds(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPreferenceName(),Context.MODE_PRIVATE);
        return sharedPref.getInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, 0);
    }

    /**
     * Stamps the current wall-clock time in milliseconds; isDisplayAds measures the pacing period
     * from this stamp.
     */
    public void saveLastTimeDisplayAds(Context context) {

        Date currentTime = Calendar.getInstance().getTime();
        SharedPreferences sharedPref = context.getSharedPreferences(getPreferenceName(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(MY_PREF_KEY_LATESTTIME, currentTime.getTime());
        editor.commit();
    }

    /**
     * Last stamp in milliseconds, or 0 when none was ever written, which isDisplayAds treats as
     * allowing an ad.
     */
    public long getLastTimeDisplayAds(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPreferenceName(),Context.MODE_PRIVATE);
        return sharedPref.getLong(MY_PREF_KEY_LATESTTIME, 0);
    }

    /**
     * On the splash path it always starts the StartApp SDK, rewrites the saved snapshot from the
     * working fields and activatedAds as they are at that moment, and sets the started flag.
     * Elsewhere it starts the SDK only while the flag is false; after a splash run the flag stays
     * true until resetSession clears it.
     */
    public void runStartApp(boolean isSplash) {
        if (isSplash) {
            startStartAppSDK();
            saveAdsObj();
            saveSessionStartAppStatus(true);
        } else {
            if (!isStartAppStarted(act.getBaseContext())) {
                startStartAppSDK();
            }
        }
    }

    /**
     * Initialises StartApp with the app id from the saved snapshot, not from the working field,
     * and turns off StartApp's own splash ad.
     */
    public void startStartAppSDK() {
        StartAppSDK.init(act, adsObj.getADS_STARTAPP_APPID(), true);
        StartAppAd.disableSplash();
    }

    /**
     * Probes AdMob the same way checkFANRequest probes FAN: a smart banner built from the working
     * AdsAdmobBanner id and never attached to a layout. SDK initialisation is started but not
     * awaited, and the test-device list is set globally before the request. A load selects AdMob;
     * a failure counts one try and re-enters checkAvailableAds, which moves to the next priority
     * after the fifth failure.
     */
    private void checkAdmobRequest() {
        Log.d("YVW", "Check Admob Request");
        printLogAds("Check Admob Request with AppId -> " + AdsAppId);
        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Requests from this device id are served test ads.
        List<String> testDeviceIds = Arrays.asList("DA2CF2CF7330D298E8817181B0BC5B37");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        com.google.android.gms.ads.AdView admobBannerAds = new com.google.android.gms.ads.AdView(act);
        admobBannerAds.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobBannerAds.setAdUnitId(AdsAdmobBanner);


        printLogAds("Priority " + (counterPriority+1) +  " : AdsAdmobBanner = " + AdsAdmobBanner);

        admobBannerAds.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                printLogAds("admobBannerAds -> failed to load");
                counterAdsCheck++;
                if (counterAdsCheck == 5) {
                    counterPriority++;
                    counterAdsCheck = 0;

                }
                checkAvailableAds();
            }

            @Override
            public void onAdLoaded() {
                Log.d("YVW", "Admob Request Loaded");
                printLogAds("Priority " + (counterPriority+1) +  " : AdmobView request loaded");
                activatedAds = AdsConfig.ADS_ADMOB;
                saveAdsObj();
                if (adsLoadListener != null) {
                    adsLoadListener.onConfigLoaded();
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerAds.loadAd(adRequest);

    }


    /**
     * Fills the layout with a banner from the network the saved snapshot names; with no network
     * chosen, the layout is left as it is. Each branch makes the layout visible first, and the
     * banner's failure callback hides it again.
     */
    public void showAdsBanner(LinearLayout layout) {
        if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
            layout.setVisibility(View.VISIBLE);
            createAdmobBanner(layout);
        } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_FAN)) {
            layout.setVisibility(View.VISIBLE);
            createFANBanner(layout);
        } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_STARTAPP)) {
            layout.setVisibility(View.VISIBLE);
            createStartAppBanner(layout);
        }

    }

    /**
     * Clears the layout, adds a FAN banner 50dp high and starts its load; a load error hides the
     * whole layout.
     */
    public void createFANBanner(final LinearLayout linearLayout) {

        AdSettings.addTestDevice("0769bef5-ebaf-4cd5-ad91-7e6fa64ddc43");
        AdView adView = new AdView(act, adsObj.getADS_FAN_BANNER(), AdSize.BANNER_HEIGHT_50);
        linearLayout.removeAllViews();

        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                linearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                .withAdListener(listener)
                .build();

        linearLayout.addView(adView);
        adView.loadAd(loadAdConfig);

    }

    /**
     * Builds an AdMob smart banner from the saved banner id and keywords, starts the load and adds
     * the banner so it fills the layout; a failed load hides the layout.
     */
    public void createAdmobBanner(final LinearLayout linearAds) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Keywords are split on commas with no trimming, so "music,radio" adds music and radio,
        // while "music, radio" adds " radio" with its leading space.
        if (adsObj.getADS_ADMOB_KEYWORDS() != null && !adsObj.getADS_ADMOB_KEYWORDS().isEmpty()) {
            String[] arrKeywords = adsObj.getADS_ADMOB_KEYWORDS().split(",");
            for (String keyword:arrKeywords) {
                builder.addKeyword(keyword);
            }
        }

        AdRequest adRequest = builder.build();
        com.google.android.gms.ads.AdView admobBannerAds = new com.google.android.gms.ads.AdView(act);
        admobBannerAds.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobBannerAds.setAdUnitId(adsObj.getADS_ADMOB_BANNER());
        admobBannerAds.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) { linearAds.setVisibility(View.GONE); }
        });

        admobBannerAds.loadAd(adRequest);
        linearAds.addView(admobBannerAds, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Adds one show to the counter and restamps the time, so the isDisplayAds period runs from the
     * most recent show. Example: with period 60 and shows at 0 s and 50 s, a click at 100 s is
     * only 50 s past the stamp and still inside the window.
     */
    public void updateCountInterstitial() {
        int counterAds = getCounterAds(act);
        counterAds++;
        saveCounterAds(act, counterAds);
        saveLastTimeDisplayAds(act);
    }


    /**
     * Centres a StartApp banner in the layout; the banner loads itself, and a failed fill hides
     * the layout.
     */
    public void createStartAppBanner(final LinearLayout startAppLayout) {
        BannerListener bannerListener = new BannerListener() {
            @Override
            public void onReceiveAd(View view) { }
            @Override
            public void onFailedToReceiveAd(View view) { startAppLayout.setVisibility(View.GONE); }
            @Override
            public void onImpression(View view) { }
            @Override
            public void onClick(View view) { }
        };
        Banner startAppBanner = new Banner(act, bannerListener);
        LinearLayout.LayoutParams bannerParameters =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        startAppLayout.setGravity(Gravity.CENTER);
        startAppLayout.addView(startAppBanner, bannerParameters);

    }

    /**
     * Pins a StartApp banner to the bottom centre of a RelativeLayout; no listener is set, so a
     * failed fill leaves the layout unchanged.
     */
    public void createStartAppBanner(RelativeLayout layoutImageBackground) {
        Banner startAppBanner = new Banner(act);
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutImageBackground.addView(startAppBanner, bannerParameters);

    }

    /**
     * Working choice from the current probe; it is empty until the probe selects a network, even
     * when the restored adsObj already names one.
     */
    public String getActivatedAds() {
        return activatedAds;
    }

    public void setAdsLoadListener(AdsLoadListener adsLoadListener) {
        this.adsLoadListener = adsLoadListener;
    }

    /**
     * Fills the working fields from AdsConfig constants and fixed AdMob ids, adds the non-empty
     * priority slots to listAdsPriority and starts the probe. The result arrives through
     * adsLoadListener. Set that listener before this call, because a StartApp first priority
     * notifies it synchronously inside this call.
     */
    public void prepareAdsConfig() {
        Log.d("YVW", "Prepare Ads Config");

        AdsAppId = "ca-app-pub-0000000000000000~0000000000";
        AdsAdmobBanner = "ca-app-pub-0000000000000000/0000000000";
        AdsAdmobInterstitials = "ca-app-pub-0000000000000000/0000000001";
        AdsAdmobNative = AdsConfig.ADS_ADMOB_NATIVE;
        maxItemShowListNative = AdsConfig.MIN_ITEM_SHOW_LISTNATIVE;
        itemPerAd = AdsConfig.ITEMS_PER_ADS;
        nativeButtonAdsAction = AdsConfig.NATIVE_ADS_USE_BUTTON_ACTION;
        interstitialShowMaxInPeriod = AdsConfig.INTERSTITIAL_SHOW_MAX_IN_PERIOD;
        interstitialShowTimePeriod = AdsConfig.INTERSTITIAL_SHOW_TIME_PERIOD;
        interstitialShowRandom = AdsConfig.INTERSTITIAL_SHOW_RANDOM;
        nativeAdsDialogExit = AdsConfig.NATIVE_ADS_DIALOG_EXIT;
        AdsAdmobKeywords = AdsConfig.ADS_ADMOB_KEYWORDS;
        AdsStartAppAppId = AdsConfig.ADS_STARTAPP_APPID;

        AdsFANBanner = AdsConfig.ADS_FAN_BANNER;
        AdsFANInterstitials = AdsConfig.ADS_FAN_INTERSTITIALS;


        // Null or empty slots are skipped, so the list holds zero to three names, and a name given
        // twice is probed twice.
        AdsPriorityNo1 = AdsConfig.ADS_PRIORITY_NO_1;
        checkValueAdsPriority(AdsPriorityNo1);
        AdsPriorityNo2 = AdsConfig.ADS_PRIORITY_NO_2;
        checkValueAdsPriority(AdsPriorityNo2);
        AdsPriorityNo3 = AdsConfig.ADS_PRIORITY_NO_3;
        checkValueAdsPriority(AdsPriorityNo3);

        counterAdmobCheck = 0;
        checkAvailableAds();
    }

    private void checkValueAdsPriority(String value) {
        if (value != null && !value.isEmpty()) {
            listAdsPriority.add(value);
        }
    }


    public void showToast(String message) {
        Toast.makeText(act, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the config JSON from the URL in its first argument on a background thread and
     * applies it on the main thread. The settings sit in a nested object under
     * Constant.JSONARRAY_ADSNAME, and every key is required except ADS_ADMOB_KEYWORDS and
     * ADS_PRIORITY_NO_3. A missing required key throws, is only logged and leaves the probe
     * unstarted, and any fields assigned before the throw keep their new values.
     */
    private class AdsOnlineTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urlApps) {
            return JsonUtils.getJSONString(urlApps[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            Log.d("YVW", "AdsOnline Task PostExecute");
            // An empty body is handled the same way as a connection failure.
            if (result != null && result.length() != 0) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject(Constant.JSONARRAY_ADSNAME);

                    if (jsonObject != null) {

                        AdsAppId = jsonObject.getString("ADS_APP_ID");
                        AdsAdmobBanner = jsonObject.getString("ADS_ADMOB_BANNER");
                        AdsAdmobInterstitials = jsonObject.getString("ADS_ADMOB_INTERSTITIALS");
                        AdsAdmobNative = jsonObject.getString("ADS_ADMOB_NATIVE");
                        maxItemShowListNative = jsonObject.getInt("MAX_ITEM_SHOW_LISTNATIVE");
                        itemPerAd = jsonObject.getInt("ITEMS_PER_ADS");
                        nativeButtonAdsAction = jsonObject.getBoolean("NATIVE_ADS_USE_BUTTON_ACTION");
                        nativeAdsDialogExit = jsonObject.getBoolean("NATIVE_ADS_DIALOG_EXIT");

                        if (jsonObject.has("ADS_ADMOB_KEYWORDS")) {
                            AdsAdmobKeywords = jsonObject.getString("ADS_ADMOB_KEYWORDS");
                        }

                        interstitialShowMaxInPeriod = jsonObject.getInt("INTERSTITIAL_SHOW_MAX_IN_PERIOD");
                        interstitialShowTimePeriod = jsonObject.getInt("INTERSTITIAL_SHOW_TIME_PERIOD");
                        interstitialShowRandom = jsonObject.getInt("INTERSTITIAL_SHOW_RANDOM");
                        AdsStartAppAppId = jsonObject.getString("ADS_STARTAPP_APPID");
                        AdsFANBanner = jsonObject.getString("ADS_FAN_BANNER");
                        AdsFANInterstitials = jsonObject.getString("ADS_FAN_INTERSTITIALS");

                        // Priority names are appended after any names already in the list.
                        AdsPriorityNo1 = jsonObject.getString("ADS_PRIORITY_NO_1");
                        checkValueAdsPriority(AdsPriorityNo1);
                        AdsPriorityNo2 = jsonObject.getString("ADS_PRIORITY_NO_2");
                        checkValueAdsPriority(AdsPriorityNo2);

                        if (jsonObject.has("ADS_PRIORITY_NO_3")) {
                            AdsPriorityNo3 = jsonObject.getString("ADS_PRIORITY_NO_3");
                            checkValueAdsPriority(AdsPriorityNo3);
                        }

                        checkAvailableAds();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast("Error Load Ads: Server Connection Error");
                failedLoadOnlineConfig = true;
                adsLoadListener.onConfigLoaded();
            }

        }
    }

    /**
     * Builds a fresh AdsObj from the working fields and activatedAds, swaps it in as adsObj so
     * display methods see it at once, and writes it as Gson JSON with a synchronous commit.
     */
    private void saveAdsObj() {
        adsObj = new AdsObj();
        adsObj.setADS_PRIORITY_NO_1(AdsPriorityNo1);
        adsObj.setADS_PRIORITY_NO_2(AdsPriorityNo2);
        adsObj.setADS_APP_ID(AdsAppId);
        adsObj.setADS_ADMOB_BANNER(AdsAdmobBanner);
        adsObj.setADS_ADMOB_INTERSTITIALS(AdsAdmobInterstitials);
        adsObj.setINTERSTITIAL_SHOW_MAX_IN_PERIOD(interstitialShowMaxInPeriod);
        adsObj.setINTERSTITIAL_SHOW_TIME_PERIOD(interstitialShowTimePeriod);
        adsObj.setINTERSTITIAL_SHOW_RANDOM(interstitialShowRandom);

        adsObj.setADS_ADMOB_NATIVE(AdsAdmobNative);
        adsObj.setMAX_ITEM_SHOW_LISTNATIVE(maxItemShowListNative);
        adsObj.setITEM_PER_AD(itemPerAd);
        adsObj.setNATIVE_ADS_USE_BUTTON_ACTION(nativeButtonAdsAction);
        adsObj.setNATIVE_ADS_DIALOG_EXIT(nativeAdsDialogExit);
        adsObj.setADS_ADMOB_KEYWORDS(AdsAdmobKeywords);
        adsObj.setADS_STARTAPP_APPID(AdsStartAppAppId);

        adsObj.setADS_FAN_BANNER(AdsFANBanner);
        adsObj.setADS_FAN_INTERSTITIALS(AdsFANInterstitials);
        adsObj.setCurrentActivatedAds(activatedAds);
        Gson gson = new Gson();
        String json = gson.toJson(adsObj);
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putString(MY_PREF_KEY_ADSOBJ, json);
        editor.commit();

    }

    /**
     * Returns the saved snapshot parsed by Gson, or null when none is stored.
     */
    public AdsObj getSessionAdsObj() {

        String json = adsSession.getString(MY_PREF_KEY_ADSOBJ, null);
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, AdsObj.class);
        } else {
            return null;
        }

    }

    /**
     * Forgets the StartApp started flag and the saved snapshot, and zeroes the interstitial
     * counter. putString with null removes the key, so getSessionAdsObj returns null afterwards.
     * The in-memory adsObj, the last-show time and the consent answers are kept.
     */
    public void resetSession() {
        Log.d("YVW", "Reset Session");
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
        editor.putString(MY_PREF_KEY_ADSOBJ, null);
        editor.commit();
        saveCounterAds(act, 0);
    }

    private void saveSessionStartAppStatus(boolean value) {
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, value);
        editor.commit();
    }

    /**
     * Started flag read from adsSession, false when it has never been written.
     */
    private boolean isStartAppStarted(Context act) {
        return adsSession.getBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
    }



    /**
     * Runs the consent update and, when a form is available, the form flow. Every path ends with
     * one call to actionPostCheck.run(): a failed update, no available form, a form that is not
     * required, a form that fails to load, or a dismissed form. The caller therefore continues in
     * all cases.
     */
    public void checkConsent(SplashActivity.ActionPostCheck actionPostCheck) {
        this.actionPostCheck = actionPostCheck;
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this.act);
        consentInformation.requestConsentInfoUpdate(
                this.act,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            actionPostCheck.run();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        actionPostCheck.run();
                    }
                });
    }

    /**
     * The loaded form is shown only when the consent status is REQUIRED; otherwise it is not shown
     * and the caller continues straight away.
     */
    private void loadForm() {
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                act,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    act,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            actionPostCheck.run();
                                        }
                                    });
                        } else {
                            actionPostCheck.run();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle the error.
                        actionPostCheck.run();
                    }
                });
    }

    private URL getAppsPrivacyPolicy()
    {
        URL url = null;
        try {
            url = new URL("");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }


    // Native Express Ads
    public void setUpAndLoadNativeExpressAds(final Context context, View parentView, final List<Object> listContents) {
        // The ad icon height is picked at random between half the screen width and 100px more.
        WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        // Pixel width of the default display; for example, a display 1080 px wide gives an icon
        // height from 540 to 640 inclusive.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        widthScreen = displayMetrics.widthPixels;
        int minIconAds = widthScreen/2;
        int maxIconAds = (widthScreen/2) + 100;

        Random random = new Random();
        heightImageIcon = random.nextInt((maxIconAds - minIconAds) + 1) + minIconAds;



        // Posting to parentView defers the first load to its message queue. The chain starts at
        // index ITEM_PER_AD, so with 5 the ad slots are list positions 5, 10, 15 and so on.
        parentView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadNativeExpressAd(context, listContents, adsObj.getITEM_PER_AD());
                    }
                });
    }

    /**
     * Load the Native Express ad.
     */
    private void loadNativeExpressAd(final Context context, final List<Object> listContents, final int index) {
        // Loads one native ad at a time: the request for index plus ITEM_PER_AD starts only from
        // this request's success or failure callback, and the chain stops once the index reaches
        // the list end. Example: with 12 items and ITEM_PER_AD 5, slots 5 and 10 load, and 15
        // stops the chain. Each slot must be a LinearLayout holding R.id.unified_nativead, and
        // with ITEM_PER_AD of zero the same slot is requested again after every result.
        if (index >= listContents.size()) {
            return;
        }

        final LinearLayout parentNativeAdView = (LinearLayout) listContents.get(index);
        final UnifiedNativeAdView adView = parentNativeAdView.findViewById(R.id.unified_nativead);

        AdLoader.Builder builder = new AdLoader.Builder(context, adsObj.getADS_ADMOB_NATIVE());
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // An ad without an icon hides the whole slot, because the list layout
                        // shows only the icon and the call to action.
                        if (unifiedNativeAd.getIcon() != null) {
                            populateUnifiedNativeAdView(unifiedNativeAd, adView);
                            adView.setVisibility(View.VISIBLE);
                            parentNativeAdView.setVisibility(View.VISIBLE);
                        } else {
                            parentNativeAdView.setVisibility(View.GONE);
                        }

                        loadNativeExpressAd(context, listContents, index + adsObj.getITEM_PER_AD());
                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder.withAdListener(
                        new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failed slot keeps its current visibility, and the chain moves
                                // on to the next slot.
                                loadNativeExpressAd(context, listContents, index + adsObj.getITEM_PER_AD());
                            }
                        })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads one native ad into a large preset view. The view is filled from the ad callback, and
     * the listener then shows it on load or hides it on failure. actionAdsLoaded runs in both
     * cases, so the caller continues either way.
     */
    public void loadNativeAds(final UnifiedNativeAdView unifiedNativeAdView, final ActionClickItem actionAdsLoaded) {
        AdLoader.Builder builder = new AdLoader.Builder(act, adsObj.getADS_ADMOB_NATIVE() );
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                populateUnifiedNativeAdViewBig(unifiedNativeAd, unifiedNativeAdView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                unifiedNativeAdView.setVisibility(View.GONE);
                if (actionAdsLoaded != null) {
                    actionAdsLoaded.runClick();
                }
            }

            @Override
            public void onAdLoaded() {
                unifiedNativeAdView.setVisibility(View.VISIBLE);
                if (actionAdsLoaded != null) {
                    actionAdsLoaded.runClick();
                }
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view, then fills them. Headline and media are set
     * without checks. A missing body, call to action or advertiser becomes INVISIBLE and keeps its
     * space, while a missing icon or star rating becomes GONE.
     */
    private void populateUnifiedNativeAdViewBig(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finish populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Only video ads get lifecycle callbacks, and the end callback does nothing beyond the
        // default.
        if (vc.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Fills the compact list ad, using only the call to action and the icon. The icon is drawn as
     * the background of an ImageView resized to full width and heightImageIcon, so it is stretched
     * to that box. The new RelativeLayout params assume the ImageView sits inside a
     * RelativeLayout.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        if (nativeAd.getCallToAction() != null) {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ImageView imageView = adView.findViewById(R.id.ad_app_icon);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightImageIcon));
            // setBackground exists only from API 16 on, so older devices use the earlier
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackgroundDrawable(nativeAd.getIcon().getDrawable());
            } else {
                imageView.setBackground(nativeAd.getIcon().getDrawable());
            }

        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Native ads are used only while AdMob is the saved network and a native unit id is set.
     */
    public boolean isShowNativeAds() {
        return adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB) && !adsObj.getADS_ADMOB_NATIVE().equals("");
    }

    /**
     * Preloads an interstitial for the saved network; with no network chosen, nothing is loaded.
     * For StartApp, actionItemClicked shows startAppInterstitialAds directly, so this call must
     * have created it first.
     */
    public void prepareInterstitialAds() {
        if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
            generateAdmobInterstitialAds();
        } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_FAN)) {
            generateFANInterstitialAds();
        } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_STARTAPP)) {
            generateStartAppInterstitialAds();
        }

    }

    /**
     * Creates and loads a new AdMob interstitial. Load results are not handled here;
     * actionItemClicked checks isLoaded instead. On close it counts the show, runs the pending
     * action, then loads a replacement, so the action waits until the user closes the ad.
     */
    private void generateAdmobInterstitialAds() {
        admobInterstitialAds = new InterstitialAd(act);
        admobInterstitialAds.setAdUnitId(adsObj.getADS_ADMOB_INTERSTITIALS());

        admobInterstitialAds.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdClosed() {
                updateCountInterstitial();
                if (actionClickItem != null) {
                    actionClickItem.runClick();
                }
                generateAdmobInterstitialAds();
            }

        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("DA2CF2CF7330D298E8817181B0BC5B37")
                .build();
        admobInterstitialAds.loadAd(adRequest);
    }

    /**
     * Runs the same cycle for FAN: the load caches video, and on dismissal the show is counted,
     * the pending action runs and a replacement is loaded.
     */
    private void generateFANInterstitialAds() {
        fanInterstitialAds = new com.facebook.ads.InterstitialAd(act, adsObj.getADS_FAN_INTERSTITIALS());

        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                updateCountInterstitial();
                if (actionClickItem != null) {
                    actionClickItem.runClick();
                }
                generateFANInterstitialAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fanInterstitialAds.buildLoadAdConfig()
                .withAdListener(listener)
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .build();
        fanInterstitialAds.loadAd(loadAdConfig);

    }

    /**
     * Creates and loads a StartApp interstitial without handling the result. It also turns off
     * StartApp's automatic interstitials, so ads appear only through showAd in actionItemClicked.
     */
    private void generateStartAppInterstitialAds() {
        startAppInterstitialAds = new StartAppAd(act);
        startAppInterstitialAds.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {

            }
        });
        StartAppAd.disableAutoInterstitial();
    }

    /**
     * Runs actionItem, putting an interstitial first when isDisplayAds allows it. A loaded AdMob
     * or FAN ad is shown, and the action runs from its close callback. If no ad is loaded, the
     * action runs at once and a new load starts. isDisplayAds is called on every click and can
     * itself reset the pacing window.
     */
    public void actionItemClicked(ActionClickItem actionItem) {
        this.actionClickItem = actionItem;
        if (adsObj == null) {
            this.actionClickItem.runClick();
        } else {
            boolean displayAds = isDisplayAds();
            if (displayAds) {
                if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_ADMOB)) {
                    // isLoaded is false both while a load is still running and after it failed;
                    // either way the action runs directly.
                    if (admobInterstitialAds != null && admobInterstitialAds.isLoaded()) {
                        admobInterstitialAds.show();
                    } else {
                        actionClickItem.runClick();
                        generateAdmobInterstitialAds();
                    }
                } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_FAN)) {
                    if (fanInterstitialAds != null && fanInterstitialAds.isAdLoaded()) {
                        fanInterstitialAds.show();
                    } else {
                        actionClickItem.runClick();
                        generateFANInterstitialAds();
                    }

                } else if (adsObj.getCurrentActivatedAds().equals(AdsConfig.ADS_STARTAPP)) {
                    // adHidden runs the action only while runClickExecuted is false, so callers
                    // reset it with setRunClickExecuted(false) before the next click. The StartApp
                    // show is counted in adDisplayed, not on close.
                    startAppInterstitialAds.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                            if (!runClickExecuted) {
                                runClickExecuted = true;
                                actionClickItem.runClick();
                            }
                            Log.d("YVW", "Action clicked");
                            generateStartAppInterstitialAds();
                        }

                        @Override
                        public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                            updateCountInterstitial();
                        }

                        @Override
                        public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                        }
                    });
                }
            } else {
                this.actionClickItem.runClick();
            }
        }
    }

    /**
     * Shows a modal consent dialog that back presses and outside touches cannot dismiss, so only
     * its buttons close it. The stored answer is what isFANConsentShown later reads.
     */
    public void showFANConsentDialog(final ActionClickItem setYes) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);
        LayoutInflater inflater = act.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fan_eu_consent, null);
        dialogBuilder.setView(dialogView)
                .setCancelable(false);
        fanGDPRDialog = dialogBuilder.create();
        fanGDPRDialog.show();

        Button btnEuConsentYes = dialogView.findViewById(R.id.btn_eu_consent_yes);
        Button btnEuConsentNo = dialogView.findViewById(R.id.btn_eu_consent_no);
        btnEuConsentYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Both buttons close the dialog and run the same callback, which records the
               // dialog as answered; No then records the refusal over it.
               fanGDPRDialog.cancel();
               setYes.runClick();
            }
        });

        btnEuConsentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    fanGDPRDialog.cancel();
                    setYes.runClick();
                    saveFANConsentAnswered(false);
            }
        });

        TextView tvEuLearnMore = dialogView.findViewById(R.id.tv_eu_learn_more);
        tvEuLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(""));
                act.startActivity(browserIntent);
            }
        });
    }

    /**
     * Sets the StartApp guard; false lets the next adHidden run the pending action.
     */
    public void setRunClickExecuted(boolean value) {
        runClickExecuted = value;
    }
}

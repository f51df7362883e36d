/*
 * Tests AdsAssistants against a bare Activity. It covers the walk over ad networks by priority,
 * interstitial gating by the time and count kept in shared preferences, click handling when no
 * interstitial is loaded, and the consent dialog that MainActivity shows. saveLastTime writes the
 * last display time straight into the ads preference file, so a test can move it into the past.
 */
package com.dorrelin.unicornhd.ads;

import static com.dorrelin.unicornhd.TestSupport.runAsyncTasksInline;
import static com.dorrelin.unicornhd.TestSupport.runFor;
import static com.dorrelin.unicornhd.TestSupport.saveAdSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class AdsAssistantsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes lastdatetime into the package-name-adspref file, the value the gating test moves 61 s
     * back to end the display period.
     */
    private void saveLastTime(long millis) {
        activity.getSharedPreferences(activity.getPackageName() + "-adspref", Context.MODE_PRIVATE)
                .edit().putLong("lastdatetime", millis).commit();
    }

    @Test
    public void priorityWalkTriesAdmobFiveTimesThenKeepsTheSingleEntry() {
        List<String> messages = new ArrayList<>();
        int[] configLoaded = {0};
        AdsAssistants adsAssistants = new AdsAssistants(activity);
        adsAssistants.setActionPrintProcess(messages::add);
        adsAssistants.setAdsLoadListener(() -> configLoaded[0]++);
        // No ad loads in the test, so every banner attempt fails. The walk tries five times, then
        // keeps the single configured entry, calls the load listener once, and saves it in the
        // session that a new instance reads back.
        adsAssistants.prepareAdsConfig();
        runFor(1000);

        assertEquals(5, messages.stream().filter("admobBannerAds -> failed to load"::equals).count());
        assertEquals(1, configLoaded[0]);
        assertEquals("ADMOB", adsAssistants.getActivatedAds());
        assertEquals("ADMOB", new AdsAssistants(activity).getSessionAdsObj().getCurrentActivatedAds());
    }

    @Test
    public void interstitialGatingFollowsRandomTimeAndCount() {
        saveAdSession();
        AdsAssistants adsAssistants = new AdsAssistants(activity);
        assertTrue("no saved time", adsAssistants.isDisplayAds());

        adsAssistants.saveLastTimeDisplayAds(activity);
        // Saving a display time of now and a count of 11 blocks display within the period.
        adsAssistants.saveCounterAds(activity, 11);
        assertFalse("over the max count inside the period", adsAssistants.isDisplayAds());

        // Moving the last time back 61 s ends the period: display is allowed again, the counter
        // resets to 0, and the last time is set to now, checked to within 5 s.
        saveLastTime(System.currentTimeMillis() - 61_000);
        assertTrue("after the period", adsAssistants.isDisplayAds());
        assertEquals(0, adsAssistants.getCounterAds(activity));
        assertTrue(System.currentTimeMillis() - adsAssistants.getLastTimeDisplayAds(activity) < 5_000);

        // A random value of 0 turns throttling off, so even a count of 11 just after a display is
        // allowed; a new instance is needed to read the changed session.
        saveAdSession(noThrottle -> noThrottle.setINTERSTITIAL_SHOW_RANDOM(0));
        adsAssistants.saveLastTimeDisplayAds(activity);
        adsAssistants.saveCounterAds(activity, 11);
        assertTrue("random 0", new AdsAssistants(activity).isDisplayAds());
    }

    @Test
    public void clickRunsOnceWhenNoInterstitialIsLoaded() {
        saveAdSession();
        AdsAssistants adsAssistants = new AdsAssistants(activity);
        adsAssistants.prepareInterstitialAds();
        runFor(100);
        int[] clicks = {0};

        // With no interstitial loaded the click action runs directly, once; it still runs exactly
        // once when gating blocks the ad.
        adsAssistants.actionItemClicked(() -> clicks[0]++);
        runFor(1000);
        assertEquals(1, clicks[0]);

        adsAssistants.saveLastTimeDisplayAds(activity);
        adsAssistants.saveCounterAds(activity, 11);
        adsAssistants.actionItemClicked(() -> clicks[0]++);
        runFor(1000);
        assertEquals(2, clicks[0]);
    }

    /** The button of the latest consent dialog; the list's loading dialog shows after it. */
    private View consentButton(int id) {
        // Walks the shown dialogs in order and keeps the last one that has the button, since later
        // dialogs without it return null and are filtered out.
        return ShadowDialog.getShownDialogs().stream().map(dialog -> dialog.<View>findViewById(id))
                .filter(Objects::nonNull).reduce((earlier, later) -> later).get();
    }

    @Test
    public void consentDialogStoresTheAnswerGiven() {
        // Async tasks run inline so the main screen's background work finishes during setup.
        runAsyncTasksInline();
        saveAdSession(fan -> fan.setCurrentActivatedAds("FAN"));
        SharedPreferences session = activity.getSharedPreferences("ywebview-ads-session", Context.MODE_PRIVATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        consentButton(R.id.btn_eu_consent_no).performClick();
        assertTrue(session.getBoolean("fan_consent_showed", false));
        assertFalse(session.getBoolean("fan_consent_value", true));

        // Removing the showed flag makes the next main screen ask again.
        session.edit().remove("fan_consent_showed").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        consentButton(R.id.btn_eu_consent_yes).performClick();
        assertTrue(session.getBoolean("fan_consent_value", false));
    }
}

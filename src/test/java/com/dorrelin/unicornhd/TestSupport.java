package com.dorrelin.unicornhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorrelin.unicornhd.ads.AdsAssistants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Shared steps of the tests: the main looper, AsyncTasks and the ad session the splash leaves.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** AsyncTasks run their background part at once; results still go through the main looper. */
    public static void runAsyncTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main looper, delayed tasks included, for the given time. */
    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves the ad session as the splash does: AdMob, five tries without fill, then kept. */
    public static void saveAdSession() {
        AdsAssistants adsAssistants = new AdsAssistants(Robolectric.buildActivity(Activity.class).get());
        adsAssistants.resetSession();
        adsAssistants.prepareAdsConfig();
        runFor(100);
    }
}

package com.dorrelin.unicornhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrelin.unicornhd.activity.MainActivity;
import com.dorrelin.unicornhd.ads.AdsAssistants;
import com.dorrelin.unicornhd.ads.AdsObj;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.util.ContentDataset;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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

    /** Saves the ad session as the splash does, then changes it as a remote config would. */
    public static void saveAdSession(Consumer<AdsObj> change) {
        saveAdSession();
        Context app = RuntimeEnvironment.getApplication();
        AdsObj adsObj = new AdsAssistants(Robolectric.buildActivity(Activity.class).get()).getSessionAdsObj();
        change.accept(adsObj);
        app.getSharedPreferences("ywebview-ads-session", Context.MODE_PRIVATE).edit()
                .putString("adsobj_key", new Gson().toJson(adsObj)).commit();
    }

    /** Runs the main looper, letting other threads (Glide's) work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            runFor(50);
            Thread.sleep(10);
        }
    }

    /** MainActivity as the app opens it after the splash: ad session saved, data file read. */
    public static MainActivity startMain() {
        runAsyncTasksInline();
        saveAdSession();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(1000);
        return main;
    }

    /** The view of the main screen's page that shows a fragment of the given type. */
    public static View pageView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    /** The wallpapers of the shipped data file, read as the main screen reads them. */
    public static List<Content> shippedContents() {
        startMain();
        return ContentDataset.getInstance().getListContents();
    }
}

/*
 * Robolectric tests of the launch path. With no network, SplashActivity must still reach
 * MainActivity, save an AdMob session and show the shipped categories. A data file that cannot be
 * read must end in the connection error dialog, with no next screen. AsyncTasks run inline and
 * time is advanced with runFor, so the splash's delayed steps complete within each test.
 */
package com.dorrelin.unicornhd;

import static com.dorrelin.unicornhd.TestSupport.pageView;
import static com.dorrelin.unicornhd.TestSupport.runAsyncTasksInline;
import static com.dorrelin.unicornhd.TestSupport.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrelin.unicornhd.activity.MainActivity;
import com.dorrelin.unicornhd.ads.AdsAssistants;
import com.dorrelin.unicornhd.config.ContentConfig;
import com.dorrelin.unicornhd.fragment.ListContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Background work runs on the calling thread, so results are ready once the looper is
        // idled.
        runAsyncTasksInline();
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, JsonUtils.isNetworkAvailable reports false and the splash runs
        // offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    @Test
    public void launchGoesThroughAdsAndConsentToMainActivityWithTheCategories() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds of looper time are enough here for the splash to finish and open the next
        // screen.
        runFor(5000);

        // This is the intent the splash started, captured by Robolectric rather than launched.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The session the splash left names AdMob as the active ad network.
        assertEquals("ADMOB", new AdsAssistants(splash).getSessionAdsObj().getCurrentActivatedAds());

        // MainActivity is built from the splash's own intent, so any extras it carries are kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        runFor(1000);
        RecyclerView categories = pageView(main, ListContentFragment.class).findViewById(R.id.rv_wallpaper);
        // Two rows means each of the data file's two categories is shown once, in file order.
        assertEquals(2, categories.getChildCount());
        assertEquals("Unicorn", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals("Rainbow", ((TextView) categories.getChildAt(1).findViewById(R.id.tv_category_name)).getText().toString());
    }

    @Test
    public void unreadableDataFileShowsTheConnectionErrorInsteadOfMainActivity() {
        String dataFile = ContentConfig.FILE_JSON_NAME;
        // The field is static, so the change reaches every reader until the finally block restores
        // it.
        ContentConfig.FILE_JSON_NAME = "missing.json";
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            runFor(5000);
            // The dialog's title marks the failure, and the null next intent shows that
            // MainActivity was never opened.
            assertEquals("Server Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            // Restored even when an assertion fails, so later tests read the real data file.
            ContentConfig.FILE_JSON_NAME = dataFile;
        }
    }
}

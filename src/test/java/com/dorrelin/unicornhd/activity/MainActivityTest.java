/*
 * Drives the main screen under Robolectric and checks the pages, tab colours, started intents and
 * dialogs that follow from tab clicks, swipes, the top menu and the back key. Each test starts
 * from the shared startMain helper. Clicks whose effect is posted to the looper are followed by
 * runFor, so the queued work runs before the assertions. The last test builds its own activity
 * after saving an ad session, so the exit dialog is set up with a native ad.
 */
package com.dorrelin.unicornhd.activity;

import static com.dorrelin.unicornhd.TestSupport.runFor;
import static com.dorrelin.unicornhd.TestSupport.saveAdSession;
import static com.dorrelin.unicornhd.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrelin.unicornhd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = startMain();
    }

    /**
     * Reads the colour of a tab's label, which is the second child (index 1) of the tab layout;
     * the cast requires that child to be a TextView.
     */
    private int textColor(int tabId) {
        TextView label = (TextView) ((android.view.ViewGroup) main.findViewById(tabId)).getChildAt(1);
        return label.getCurrentTextColor();
    }

    @Test
    public void tabClicksAndSwipesSwitchPagesAndRecolourTheTabs() {
        int active = main.getResources().getColor(R.color.colorPrimaryTemplateFlat);
        int inactive = main.getResources().getColor(R.color.grey_60);
        ViewPager viewPager = main.findViewById(R.id.view_pager);

        main.findViewById(R.id.layout_tab2).performClick();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(active, textColor(R.id.layout_tab2));
        assertEquals(inactive, textColor(R.id.layout_tab1));

        // Setting the page directly, as a swipe does, must also recolour the tabs, so the colour
        // change cannot depend on the tab click alone.
        viewPager.setCurrentItem(0);
        assertEquals(active, textColor(R.id.layout_tab1));
        assertEquals(inactive, textColor(R.id.layout_tab2));
    }

    /**
     * Opens the overflow popup and waits 100 ms for it to show, then clicks the list row at
     * position and returns the intent that click started, or null if it started none.
     */
    private Intent clickTopMenuItem(int position) {
        main.findViewById(R.id.layout_more).performClick();
        runFor(100);
        // The popup is found through the application shadow because it is a separate window, not
        // part of the activity's view tree.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void topMenuOpensTheStoreListingOrTheMoreAppsPage() {
        Intent rate = clickTopMenuItem(0);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.dorrelin.unicornhd"), rate.getData());

        Intent moreApps = clickTopMenuItem(1);
        assertEquals(Uri.parse(main.getString(R.string.more_app)), moreApps.getData());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsOpenTheStoreOrFinish() {
        main.onBackPressed();
        runFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Here the moreapp button opens the app's store listing, and the feedback button below
        // closes the dialog and finishes the activity.
        dialog.findViewById(R.id.moreapp).performClick();
        assertEquals(Uri.parse("market://details?id=com.dorrelin.unicornhd"),
                shadowOf(main).getNextStartedActivity().getData());

        dialog.findViewById(R.id.feedback).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitDialogWithANativeAdIsShownOnce() {
        saveAdSession(ads -> {
            ads.setADS_ADMOB_NATIVE("ca-app-pub-0000000000000000/0000000002");
            ads.setNATIVE_ADS_DIALOG_EXIT(true);
        });
        // A fresh activity is built so that it reads the ad session saved above; runFor(1000)
        // gives the native ad load time to settle before back is pressed.
        MainActivity withNative = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(1000);
        withNative.onBackPressed();
        runFor(100);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Counts how many times this exact dialog instance was shown, so a count of 1 means the
        // native ad path did not show the same dialog twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown == exit).count());
    }
}

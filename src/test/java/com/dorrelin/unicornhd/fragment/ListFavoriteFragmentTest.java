/*
 * Checks the favourites page of the main screen: it shows its empty text, reloads when the
 * favourite-list broadcast arrives, opens a clicked item in WallpaperActivity, and stops updating
 * the old page's list after the activity is recreated. Favourites are added directly through
 * DatabaseHandler, and the refresh broadcast is sent by hand.
 */
package com.dorrelin.unicornhd.fragment;

import static com.dorrelin.unicornhd.TestSupport.pageView;
import static com.dorrelin.unicornhd.TestSupport.runFor;
import static com.dorrelin.unicornhd.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.activity.MainActivity;
import com.dorrelin.unicornhd.activity.WallpaperActivity;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.util.ContentDataset;
import com.dorrelin.unicornhd.util.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListFavoriteFragmentTest {

    @Test
    public void favouritesTabShowsItsEmptyTextThenReloadsOnTheBroadcastAndOpensAnItem() {
        MainActivity main = startMain();
        // Switching to the second tab and running 500 ms creates the favourites page before its
        // view is looked up.
        main.findViewById(R.id.layout_tab2).performClick();
        runFor(500);
        View favorites = pageView(main, ListFavoriteFragment.class);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.tvNoFavoriteData).getVisibility());

        // The third Unicorn item is written directly to the database, then the refresh broadcast
        // is sent so the page reloads.
        Content gif = ContentDataset.getInstance().getContentsByCategoryName("Unicorn").get(2);
        new DatabaseHandler(main).addtoFavorite(gif);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(Constant.BROADCAST_REFRESH_LIST_FAV));
        runFor(500);
        RecyclerView list = favorites.findViewById(R.id.rv_wallpaper);
        // Once a row exists, the empty text becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, favorites.findViewById(R.id.tvNoFavoriteData).getVisibility());
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), open.getComponent().getClassName());
        Content opened = open.getParcelableExtra(Constant.KEY_CONTENT);
        assertEquals(gif.getPath(), opened.getPath());
        // The opened content matches on both path and id, so the stored favourite holds enough to
        // reopen the wallpaper.
        assertEquals(gif.getId(), opened.getId());
    }

    @Test
    public void aRecreatedScreenNoLongerRefreshesTheOldFavouritesView() {
        MainActivity main = startMain();
        main.findViewById(R.id.layout_tab2).performClick();
        runFor(500);
        RecyclerView oldList = pageView(main, ListFavoriteFragment.class).findViewById(R.id.rv_wallpaper);
        // Recreating builds a new page; the old view's list is kept so the test can check that the
        // refresh no longer reaches it.
        main.recreate();
        runFor(500);

        new DatabaseHandler(main).addtoFavorite(ContentDataset.getInstance().getListContents().get(0));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(Constant.BROADCAST_REFRESH_LIST_FAV));
        runFor(500);
        // The old list still has no adapter after the broadcast, so the refresh did not populate
        // the view of the recreated screen's old page.
        assertNull(oldList.getAdapter());
    }
}

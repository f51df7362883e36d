/*
 * Checks the content list page of the main screen: category rows with counts per type, the two
 * floating buttons that switch between all wallpapers and categories, pull-to-refresh, and opening
 * a category in SubListContentActivity, whose masonry grid lays wallpapers into columns. The
 * expected numbers follow the shipped data: Unicorn has two images and one GIF, and Rainbow one
 * image and one video, five items in all.
 */
package com.dorrelin.unicornhd.fragment;

import static com.dorrelin.unicornhd.TestSupport.pageView;
import static com.dorrelin.unicornhd.TestSupport.runFor;
import static com.dorrelin.unicornhd.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.activity.MainActivity;
import com.dorrelin.unicornhd.activity.SubListContentActivity;
import com.dorrelin.unicornhd.activity.WallpaperActivity;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.net.flask.masonry.MasonryGridView;
import com.dorrelin.unicornhd.util.ContentDataset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ListContentFragmentTest {
    private MainActivity main;
    private View fragmentView;
    private RecyclerView list;

    @Before
    public void setUp() {
        main = startMain();
        fragmentView = pageView(main, ListContentFragment.class);
        list = fragmentView.findViewById(R.id.rv_wallpaper);
    }

    /**
     * Returns the text of the TextView with the given id inside a row.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String tabTitle() {
        return ((TextView) main.findViewById(R.id.tv_tab_1)).getText().toString();
    }

    @Test
    public void categoryRowsShowTheCapitalisedNameAndTheCountsOfEachType() {
        assertEquals(2, list.getChildCount());
        View unicorn = list.getChildAt(0);
        assertEquals("Unicorn", text(unicorn, R.id.tv_category_name));
        assertEquals("2", text(unicorn, R.id.tv_image_count));
        assertEquals("1", text(unicorn, R.id.tv_gif_count));
        // A type with no items hides its icon block rather than showing 0.
        assertEquals(View.GONE, unicorn.findViewById(R.id.layout_icon_video).getVisibility());
        View rainbow = list.getChildAt(1);
        assertEquals("Rainbow", text(rainbow, R.id.tv_category_name));
        assertEquals("1", text(rainbow, R.id.tv_image_count));
        assertEquals(View.GONE, rainbow.findViewById(R.id.layout_icon_gif).getVisibility());
        assertEquals("1", text(rainbow, R.id.tv_video_count));
    }

    @Test
    public void fabsSwitchBetweenAllWallpapersAndCategoriesAndRefreshDoesNotDouble() throws Exception {
        fragmentView.findViewById(R.id.fab_viewAll).performClick();
        runFor(1000);
        // View-all lists all five wallpapers under the tab title tabs_title_1; grouping returns to
        // the two categories and tabs_title_1_category.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.tabs_title_1), tabTitle());

        fragmentView.findViewById(R.id.fab_grouping).performClick();
        runFor(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.tabs_title_1_category), tabTitle());

        // The refresh listener is read by reflection from the private mListener field because the
        // layout has no public way to fire it, so this depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragmentView.findViewById(R.id.swipeContainer))).onRefresh();
        runFor(1000);
        // After a refresh the dataset still holds five items and the first row still counts two
        // images, so reloading replaces the data rather than appending to it.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(5, ContentDataset.getInstance().getListContents().size());
        assertEquals("2", text(list.getChildAt(0), R.id.tv_image_count));
    }

    @Test
    public void categoryClickOpensItsWallpapersInLevelMasonryColumns() {
        // Clicking the first category starts SubListContentActivity, which the test then builds
        // from the started intent.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubListContentActivity.class.getName(), intent.getComponent().getClassName());

        SubListContentActivity category = Robolectric.buildActivity(SubListContentActivity.class, intent).setup().get();
        runFor(1000);
        assertEquals("Unicorn", category.getTitle().toString());
        MasonryGridView grid = category.findViewById(R.id.masonry_grid);
        ViewGroup first = (ViewGroup) grid.getChildAt(0);
        ViewGroup second = (ViewGroup) grid.getChildAt(1);
        // The three Unicorn wallpapers are split across the first two column views of the grid.
        assertEquals(3, first.getChildCount() + second.getChildCount());
        // the third wallpaper goes under the lower of the first two
        ViewGroup lower = second.getChildAt(0).getHeight() < first.getChildAt(0).getHeight() ? second : first;
        assertEquals(2, lower.getChildCount());

        // Clicking an item opens WallpaperActivity with that item's content; the item at the top
        // of the second column is unicorn_sky.png.
        second.getChildAt(0).performClick();
        Intent open = shadowOf(category).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), open.getComponent().getClassName());
        Content opened = open.getParcelableExtra(Constant.KEY_CONTENT);
        assertEquals("Unicorn", opened.getCategory());
        assertEquals("file:///android_asset/wallpapers/unicorn_sky.png", opened.getPath());
    }
}

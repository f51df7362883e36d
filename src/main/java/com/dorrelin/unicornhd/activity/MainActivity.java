/*
 * Main screen with a two-page ViewPager: page 0 holds ListContentFragment and page 1
 * ListFavoriteFragment, switched by the custom tab layouts tab1 and tab2. Tab clicks and page
 * swipes both update currentPagePosition and the tab colours, so the highlighted tab follows the
 * visible page. A popup menu opens the store listing or a more-apps URL. Back runs BaseActivity's
 * exit dialog instead of closing.
 */
package com.dorrelin.unicornhd.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.adapter.SectionsPagerAdapter;
import com.dorrelin.unicornhd.fragment.ListContentFragment;
import com.dorrelin.unicornhd.fragment.ListFavoriteFragment;

public class MainActivity extends BaseActivity {

    private View layoutTopMenu;
    private ViewPager viewPager;
    private LinearLayout tab1, tab2;
    /**
     * Index of the visible page (0 or 1), set by both tab clicks and onPageSelected.
     */
    private int currentPagePosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate because BaseActivity.onCreate reads isMainActivity to decide
        // whether to start the StartApp SDK.
        needValidationShowBanner = isMainActivity = true;
        super.onCreate(savedInstanceState);
        setColorStatusBar(getResources().getColor(R.color.bg_curve));
        layoutTopMenu = findViewById(R.id.layout_more);
        layoutTopMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopMenu();
            }
        });
        // The tabs are looked up before setupViewPager so the page listener never sees them as
        // null.
        tab1 = findViewById(R.id.layout_tab1);
        tab2 = findViewById(R.id.layout_tab2);
        viewPager = findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing; otherwise the page, both
                // tab colours and the stored position change together.
                if(currentPagePosition != 0) {
                    viewPager.setCurrentItem(0);
                    setTabColorChanged(tab1, true);
                    setTabColorChanged(tab2, false);
                    currentPagePosition = 0;
                }
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentPagePosition != 1) {
                    viewPager.setCurrentItem(1);
                    setTabColorChanged(tab2, true);
                    setTabColorChanged(tab1, false);
                    currentPagePosition = 1;
                }
            }
        });
    }

    /**
     * Only direct children are recoloured: a TextView gets its text colour and an ImageView a
     * SRC_IN tint, while other child views are left alone.
     */
    private void setTabColorChanged(LinearLayout tabLayout, boolean isActive) {
        int colorInt = isActive ? R.color.colorPrimaryTemplateFlat : R.color.grey_60;
        for(int i = 0; tabLayout.getChildCount() > i; i++) {
            View view = tabLayout.getChildAt(i);
            if(view instanceof TextView) ((TextView) view).setTextColor(getResources().getColor(colorInt));
            else if(view instanceof ImageView) ((ImageView) view).setColorFilter(ContextCompat.getColor(MainActivity.this, colorInt), PorterDuff.Mode.SRC_IN);
        }
    }

    public void updateTabTitle(String message) {
        ((TextView) findViewById(R.id.tv_tab_1)).setText(message);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment sets the page indices (content at 0, favourites at 1), which
        // must match tab1 and tab2.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ListContentFragment(), getString(R.string.tabs_title_1));
        adapter.addFragment(new ListFavoriteFragment(), getString(R.string.tabs_title_2));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeping the position in sync on swipes makes the tab-click guards compare
                // against the page that is actually shown.
                currentPagePosition = position;
                if(position == 0) {
                    setTabColorChanged(tab1, true);
                    setTabColorChanged(tab2, false);
                }
                else {
                    setTabColorChanged(tab1, false);
                    setTabColorChanged(tab2, true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showTopMenu() {
        PopupMenu popup = new PopupMenu(MainActivity.this, layoutTopMenu);
        popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only menu_rateapp opens the store page; every other item opens the URL in the
                // more_app string resource.
                if(menuItem.getItemId() == R.id.menu_rateapp) {
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("http://play.google.com/store/apps/details?id="
                                        + appPackageName)));
                    }
                }
                else {
                    String url = getString(R.string.more_app);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                // Returns true for every item, so all menu clicks count as handled.
                return true;
            }
        });
        popup.inflate(R.menu.menu_main);
        popup.show();
    }

    /**
     * From Lollipop on, sets the status-bar colour. For Color.WHITE, API 23+ switches to
     * dark status-bar icons, while older versions fall back to a black bar. Any other colour sets
     * the immersive-sticky UI flag.
     */
    protected void setColorStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            if(color == Color.WHITE) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                else window.setStatusBarColor(Color.BLACK);
            }
            else getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts the exit dialog flow instead of finishing the activity directly.
        prepareDialogExit();
    }

    @Override
    public int contentXmlLayout() {
        return R.layout.activity_main;
    }
}

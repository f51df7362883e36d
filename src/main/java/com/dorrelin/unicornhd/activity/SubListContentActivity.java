/*
 * Shows the wallpapers of one category, whose name arrives as an intent extra and also becomes the
 * screen title. The items are added in a global layout callback rather than directly in onCreate.
 * That callback unregisters itself after its first pass with a non-zero width, so the category is
 * filled only once.
 */
package com.dorrelin.unicornhd.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dorrelin.unicornhd.R;
import com.dorrelin.unicornhd.config.Constant;
import com.dorrelin.unicornhd.controller.ContentController;
import com.dorrelin.unicornhd.entity.Content;
import com.dorrelin.unicornhd.net.flask.masonry.MasonryGridView;
import com.dorrelin.unicornhd.util.ContentDataset;

/**
 * One category's wallpapers in a masonry grid, titled with the category name. The items are added
 * once the layout has its width, which ContentController sizes them by.
 */
public class SubListContentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String categoryName = getIntent().getStringExtra(Constant.KEY_TITLE_CATEGORY);
        setTitle(categoryName);
        final LinearLayout masonryLayout = findViewById(R.id.layout_masonry);
        final MasonryGridView masonryGridView = findViewById(R.id.masonry_grid);
        final ContentController contentController = new ContentController(this);
        masonryLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that run before measuring report width 0. Returning here keeps the
                // listener registered so a later pass can try again.
                if (masonryLayout.getMeasuredWidth() == 0) return;
                // The listener is removed before adding items, so a later layout pass, such as one
                // the new views trigger, cannot add the same wallpapers a second time.
                masonryLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The wallpapers come in the order the dataset holds them, filtered by an exact,
                // case-sensitive name match.
                for (Content content : ContentDataset.getInstance().getContentsByCategoryName(categoryName)) {
                    contentController.addItemWallpaperView(content, masonryLayout, masonryGridView);
                }
            }
        });
    }

    @Override
    public int contentXmlLayout() {
        return R.layout.activity_sub_list_content;
    }
}

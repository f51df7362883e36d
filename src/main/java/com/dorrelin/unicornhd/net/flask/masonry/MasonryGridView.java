package com.dorrelin.unicornhd.net.flask.masonry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrelin.unicornhd.config.ContentConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns of equal width side by side; each added view goes to the column that is lowest so far,
 * so the columns stay level.
 */
public class MasonryGridView extends LinearLayout {
    private final List<StackLinearLayout> columns = new ArrayList<>();

    public MasonryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < ContentConfig.NUMBER_OF_COLUMN; i++) {
            StackLinearLayout column = new StackLinearLayout(context,
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f), VERTICAL);
            columns.add(column);
            super.addView(column.getLayout());
        }
    }

    @Override
    public void addView(View view) {
        StackLinearLayout lowest = columns.get(0);
        for (StackLinearLayout column : columns) {
            if (column.getHeight() < lowest.getHeight()) lowest = column;
        }
        lowest.addView(view);
    }
}

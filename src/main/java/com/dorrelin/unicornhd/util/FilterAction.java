/*
 * Lets a caller hand a list fragment its wallpapers and ask it to filter them by an int mode.
 */
package com.dorrelin.unicornhd.util;

import com.dorrelin.unicornhd.entity.Content;

import java.util.ArrayList;

/**
 * Implemented by the list fragments.
 */
public interface FilterAction {
    void setCurrentListContent(ArrayList<Content> currentListContent);

    void doFilter(int mode);
}

package com.dorrelin.unicornhd.util;

import com.dorrelin.unicornhd.entity.Category;
import com.dorrelin.unicornhd.entity.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the wallpapers read from the data file and their categories for the whole app.
 */
public class ContentDataset {
    private static ContentDataset instance;
    private final ArrayList<Content> listContents = new ArrayList<>();
    private final List<Category> listCategories = new ArrayList<>();

    public static ContentDataset getInstance() {
        if (instance == null) {
            instance = new ContentDataset();
        }
        return instance;
    }

    /**
     * Replaces the held wallpapers, so a reload does not double them.
     */
    public void insertAllContent(ArrayList<Content> contents) {
        listContents.clear();
        listContents.addAll(contents);
    }

    public ArrayList<Content> getListContents() {
        return listContents;
    }

    /**
     * Adds the category unless one of that name is already held.
     */
    public void addCategoryList(String name, String imageName) {
        for (Category category : listCategories) {
            if (category.getName().equals(name)) return;
        }
        listCategories.add(new Category(name, imageName));
    }

    public List<Category> getListCategories() {
        return listCategories;
    }

    public List<Content> getContentsByCategoryName(String name) {
        List<Content> contents = new ArrayList<>();
        for (Content content : listContents) {
            if (name.equals(content.getCategory())) contents.add(content);
        }
        return contents;
    }
}

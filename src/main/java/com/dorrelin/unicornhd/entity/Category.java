package com.dorrelin.unicornhd.entity;

/**
 * A category of the data file: its name and the image that stands for it.
 */
public class Category {
    private String name;
    private String imageName;

    public Category(String name, String imageName) {
        this.name = name;
        this.imageName = imageName;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }
}

/*
 * Holds one category tile: its name, its image and its video count. The count is kept as text, as
 * given, and all three values are fixed at construction.
 */
package com.example.videostatus.item;

public class Category {

    private String categoryName, categoryImage, totalVideos;

    public Category(String categoryName, String categoryImage, String totalVideos) {
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.totalVideos = totalVideos;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getTotalVideos() {
        return totalVideos;
    }
}

/*
 * One directory category with its id and name; it nests, since its sub-categories are
 * DirectoryCategory objects too, which DirectoryCategorySpinnerAdapter shows by name.
 */
package com.cyrezo.indipreneur.Model;

import java.util.ArrayList;

public class DirectoryCategory {
    private String categoryId;
    private String categoryName;
    // sub-categories: null while the category has none
    private ArrayList<DirectoryCategory> directoryCategories;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the stored list object, not a copy, so changes made through it change this category.
     */
    public ArrayList<DirectoryCategory> getDirectoryCategories() {
        return directoryCategories;
    }

    public void setDirectoryCategories(ArrayList<DirectoryCategory> directoryCategories) {
        this.directoryCategories = directoryCategories;
    }
}

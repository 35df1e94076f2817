/*
 * Orders categories by name without regard to case, putting every null or empty name after all
 * named ones and treating two blank names as equal.
 */
package com.talvolio.app.xeniamobi.model.helper;

import com.talvolio.app.xeniamobi.model.domain.Category;

import java.util.Comparator;

public class CategoryNameComparator implements Comparator<Category> {

    @Override
    public int compare(Category categoryOne, Category categoryTwo) {
        String categoryName1 = categoryOne.getName();
        String categoryName2 = categoryTwo.getName();

        if ((categoryName1 == null || categoryName1.equals("")) && (categoryName2 == null || categoryName2.equals(""))) {
            return 0;
        }

        // A blank second name gives -1, so "Tea" against null sorts Tea first.
        if (categoryName2 == null || categoryName2.equals("")) {
            return -1;
        }

        if (categoryName1 == null || categoryName1.equals("")) {
            return 1;
        }

        return categoryName1.compareToIgnoreCase(categoryName2);
    }
}

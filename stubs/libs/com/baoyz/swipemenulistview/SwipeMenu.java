// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView), used because no registry here serves it.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The menu of one row; the index of an item is its order of addition. */
public class SwipeMenu {

    /**
     * Unlike the library, no context or view type.
     */
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}

// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView), used because no registry here serves it.
package com.baoyz.swipemenulistview;

/** Fills the menu of a row; called each time a row is shown. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

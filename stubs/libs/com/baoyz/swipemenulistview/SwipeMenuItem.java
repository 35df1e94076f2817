// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView), used because no registry here serves it.
package com.baoyz.swipemenulistview;

import android.content.Context;

/** One button of a row's swipe menu: width in pixels, optional title, icon and background resources. */
public class SwipeMenuItem {

    private int width;
    private String title;
    private int icon;
    private int background;

    /**
     * Context ignored here; the library uses it to load icon and background drawables at once.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getIcon() {
        return icon;
    }

    int getBackground() {
        return background;
    }
}

/*
 * Base list adapter whose rows all allow swiping unless a subclass overrides the per-position
 * check.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipeEnableByPosition(int position){
        return true;
    }
}

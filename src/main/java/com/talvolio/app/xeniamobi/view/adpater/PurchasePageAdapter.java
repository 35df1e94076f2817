/*
 * Supplies fragments to a pager through FragmentPagerAdapter: getCount reports three pages,
 * getItem maps position 0 to a new PurchaseProductFragment, and each title is "Page " followed by
 * the zero-based position.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvolio.app.xeniamobi.view.PurchaseProductFragment;

public class PurchasePageAdapter extends FragmentPagerAdapter {
    /**
     * The page count that getCount returns.
     */
    private static int NUM_ITEMS = 3;

    public PurchasePageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PurchaseProductFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, position 2 gives "Page 2".
        return "Page " + position;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}

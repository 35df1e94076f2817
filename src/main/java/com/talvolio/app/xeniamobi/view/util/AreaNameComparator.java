/*
 * Orders areas by name without regard to case, placing areas whose name is null or empty after all
 * named areas; two unnamed areas compare equal, so a stable sort keeps their order.
 */
package com.talvolio.app.xeniamobi.view.util;

import com.talvolio.app.xeniamobi.model.domain.Area;

import java.util.Comparator;

/**
 * Compare the area name for ordering.
 */
public class AreaNameComparator implements Comparator<Area> {
    @Override
    public int compare(Area left, Area right) {
        String leftAreaName = left.getName();
        String rightAreaName = right.getName();
        if (((leftAreaName == null) || leftAreaName.equals("")) &&
                ((rightAreaName == null) || rightAreaName.equals(""))) {
            return 0;
        }

        // For example, "b" against null returns -1, so "b" sorts first.
        if ((rightAreaName == null) || rightAreaName.equals("")) {
            return -1;
        }

        if ((leftAreaName == null) || leftAreaName.equals("")) {
            return 1;
        }
        return leftAreaName.compareToIgnoreCase(rightAreaName);
    }
}

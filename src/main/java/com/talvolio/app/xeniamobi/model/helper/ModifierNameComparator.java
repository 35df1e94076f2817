/*
 * Compares modifiers by name with case ignored, so a sorted list puts modifiers with a null or
 * empty name after all others, and any two such blank names compare equal.
 */
package com.talvolio.app.xeniamobi.model.helper;

import com.talvolio.app.xeniamobi.model.domain.Modifiers;

import java.util.Comparator;

public class ModifierNameComparator implements Comparator<Modifiers> {

    @Override
    public int compare(Modifiers modifierOne, Modifiers modifierTwo) {
        String modifierName1 = modifierOne.getName();
        String modifierName2 = modifierTwo.getName();

        if ((modifierName1 == null || modifierName1.equals("")) && (modifierName2 == null || modifierName2.equals(""))) {
            return 0;
        }

        if (modifierName2 == null || modifierName2.equals("")) {
            return -1;
        }

        if (modifierName1 == null || modifierName1.equals("")) {
            return 1;
        }

        // Both names are non-empty here, so "milk" against "Milk" gives 0.
        return modifierName1.compareToIgnoreCase(modifierName2);
    }


}

/*
 * Compares manufacturers by name, ignoring case, ranking null or empty names after all others and
 * treating two such names as equal.
 */
package com.talvolio.app.xeniamobi.view.util;

import com.talvolio.app.xeniamobi.model.domain.Manufacturer;

import java.util.Comparator;

/**
 * Compare manufacturer name for ordering.
 */
public class ManufacturerNameComparator implements Comparator<Manufacturer>
{
	@Override
	public int compare(Manufacturer left, Manufacturer right) {
		String leftName = left.getName();
		String rightName = right.getName();
		if (((leftName== null) || leftName.equals("")) && ((rightName== null) || rightName.equals("")))
			return 0;
		
		if ((rightName== null) || rightName.equals(""))
			return -1;
		
		// Reached only when the right name is non-empty, so a blank left name returns 1 and moves
		// after it.
		if ((leftName== null) || leftName.equals(""))
			return 1;
		return leftName.compareToIgnoreCase(rightName);
	}
}

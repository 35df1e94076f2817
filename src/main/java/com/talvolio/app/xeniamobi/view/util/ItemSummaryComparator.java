/*
 * Orders item summaries by item name, ignoring case; a null or empty name sorts after every
 * non-empty one, and two blank names tie.
 */
package com.talvolio.app.xeniamobi.view.util;

import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;

import java.util.Comparator;

/**
 * Compare the item summary for ordering.
 */
public class ItemSummaryComparator implements Comparator<ItemSummary>
{

	@Override
	public int compare(ItemSummary left, ItemSummary right) {
		String leftItemName = left.getItemName();
		String rightItemName = right.getItemName();
		if (((leftItemName== null) || leftItemName.equals("")) && ((rightItemName== null) || rightItemName.equals("")))
			return 0;
		
		// Only the right name can be blank at this point, so the left item goes first: "Tea"
		// against "" returns -1.
		if ((rightItemName== null) || rightItemName.equals(""))
			return -1;
		
		if ((leftItemName== null) || leftItemName.equals(""))
			return 1;
		return leftItemName.compareToIgnoreCase(rightItemName);
	}


}

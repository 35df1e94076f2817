/*
 * Orders vendors by vendor name, ignoring case, with unnamed vendors (null or empty) gathered at
 * the end and tied with each other.
 */
package com.talvolio.app.xeniamobi.view.util;

import com.talvolio.app.xeniamobi.model.domain.Vendor;

import java.util.Comparator;

/**
 * Compare vendor name for ordering.
 */
public class VendorNameComparator implements Comparator<Vendor>
{

	@Override
	public int compare(Vendor left, Vendor right) {
		String leftVendorName = left.getVenName();
		String rightVendorName = right.getVenName();
		// Names made only of spaces are not treated as blank; " " counts as a real name and sorts
		// ahead of letters.
		if (((leftVendorName== null) || leftVendorName.equals("")) && ((rightVendorName== null) || rightVendorName.equals("")))
			return 0;
		
		if ((rightVendorName== null) || rightVendorName.equals(""))
			return -1;
		
		if ((leftVendorName== null) || leftVendorName.equals(""))
			return 1;
		return leftVendorName.compareToIgnoreCase(rightVendorName);
	}


}

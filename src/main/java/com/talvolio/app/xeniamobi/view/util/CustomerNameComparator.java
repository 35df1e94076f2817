/*
 * Sorts customers alphabetically by customer name, ignoring case, with blank names (null or empty)
 * last and equal to one another.
 */
package com.talvolio.app.xeniamobi.view.util;

import com.talvolio.app.xeniamobi.model.domain.Customer;

import java.util.Comparator;

/**
 * Compare the customer name for ordering.
 */
public class CustomerNameComparator implements Comparator<Customer>
{

	@Override
	public int compare(Customer left, Customer right) {
		String leftCustomerName = left.getCusName();
		String rightCustomerName = right.getCusName();
		if (((leftCustomerName== null) || leftCustomerName.equals("")) && ((rightCustomerName== null) || rightCustomerName.equals("")))
			return 0;

		if ((rightCustomerName== null) || rightCustomerName.equals(""))
			return -1;

		if ((leftCustomerName== null) || leftCustomerName.equals(""))
			return 1;
		// Both names are non-empty here; "alice" against "Bob" gives a negative result, so alice
		// comes first.
		return leftCustomerName.compareToIgnoreCase(rightCustomerName);
	}


}

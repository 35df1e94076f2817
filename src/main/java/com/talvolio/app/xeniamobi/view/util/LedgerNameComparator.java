/*
 * Sorts account ledgers by ledger name without regard to case, placing ledgers with null or empty
 * names at the end.
 */
package com.talvolio.app.xeniamobi.view.util;

import com.talvolio.app.xeniamobi.model.domain.AccountLedger;

import java.util.Comparator;

/**
 * Compare the ledger name for ordering.
 */
public class LedgerNameComparator implements Comparator<AccountLedger>
{

	@Override
	public int compare(AccountLedger left, AccountLedger right) {
		String leftLedgerName = left.getAclName();
		String rightLedgerName = right.getAclName();
		if (((leftLedgerName== null) || leftLedgerName.equals("")) && ((rightLedgerName== null) || rightLedgerName.equals("")))
			return 0;
		
		if ((rightLedgerName== null) || rightLedgerName.equals(""))
			return -1;
		
		if ((leftLedgerName== null) || leftLedgerName.equals(""))
			return 1;
		// Case is ignored, so "cash" and "CASH" return 0 and keep their relative order under a
		// stable sort.
		return leftLedgerName.compareToIgnoreCase(rightLedgerName);
	}


}

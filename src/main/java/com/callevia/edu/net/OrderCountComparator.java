/*
 * Orders worker maps by the digits in their "wjiedannumber" text, most orders first, for
 * WorkerSortAdapter.sortBy.
 */
package com.callevia.edu.net;

import java.util.Comparator;
import java.util.HashMap;

final class OrderCountComparator implements Comparator {

	/**
	 * 排列.
	 */
	private WorkerSortAdapter adapter;

	OrderCountComparator(WorkerSortAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		HashMap worker1 = (HashMap) lhs;
		HashMap worker2 = (HashMap) rhs;

		String orderCount1 = "";
		String temp = worker1.get("wjiedannumber").toString();
		if (temp != null && !"".equals(temp)) {
			// Keeps only ASCII digits, so "接单:12(次)" gives "12" and drops the prefix and suffix.
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) >= '0' && temp.charAt(i) <= '9')
					orderCount1 += temp.charAt(i);
			}
		}

		String orderCount2 = "";
		temp = worker2.get("wjiedannumber").toString();
		if (temp != null && !"".equals(temp)) {
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) >= '0' && temp.charAt(i) <= '9')
					orderCount2 += temp.charAt(i);
			}
		}

		// Text without digits counts as 0.
		int lhsVal = orderCount1.length() == 0 ? 0 : Integer.valueOf(orderCount1);
		int rhsVal = orderCount2.length() == 0 ? 0 : Integer.valueOf(orderCount2);

		// Swapped arguments put larger counts first: compare(12, 3) returns Integer.compare(3,
		// 12), a negative, so 12 orders come before 3.
		return Integer.compare(rhsVal, lhsVal);
	}
}

/*
 * Orders worker maps by the digits found in their "workerage" text, largest first, for
 * WorkerSortAdapter.sortBy.
 */
package com.callevia.edu.net;

import java.util.Comparator;
import java.util.HashMap;

final class AgeComparator implements Comparator {
	
	private WorkerSortAdapter adapter;
	
	AgeComparator(WorkerSortAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		HashMap worker1 = (HashMap) lhs;
		HashMap worker2 = (HashMap) rhs;
		
		String age1 = "";
		String temp = worker1.get("workerage").toString();
		if (temp != null && !"".equals(temp)) {
			// Keeps every ASCII digit and drops the rest, so "35岁" gives "35" and "3-5" also gives
			// "35"; a digit run too long for an int makes Integer.valueOf throw.
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) >= '0' && temp.charAt(i) <= '9')
					age1 += temp.charAt(i);
			}
		}
		
		String age2 = "";
		temp = worker2.get("workerage").toString();
		if (temp != null && !"".equals(temp)) {
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) >= '0' && temp.charAt(i) <= '9')
					age2 += temp.charAt(i);
			}
		}
		
		// Text without digits counts as 0.
		int lhsVal = age1.length() == 0 ? 0 : Integer.valueOf(age1);
		int rhsVal = age2.length() == 0 ? 0 : Integer.valueOf(age2);
		
		// The arguments are swapped so older workers come first: compare(50, 35) returns
		// Integer.compare(35, 50), a negative, which puts 50 ahead.
		return Integer.compare(rhsVal, lhsVal);
	}
	
}

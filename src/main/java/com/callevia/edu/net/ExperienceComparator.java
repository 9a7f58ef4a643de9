/*
 * Orders worker maps by the digits in their "workerexper" text, most experience first, for
 * WorkerSortAdapter.sortBy.
 */
package com.callevia.edu.net;

import java.util.Comparator;
import java.util.HashMap;

final class ExperienceComparator implements Comparator {
	
	/**
	 * 排列.
	 */
	private WorkerSortAdapter adapter;
	
	ExperienceComparator(WorkerSortAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		HashMap worker1 = (HashMap) lhs;
		HashMap worker2 = (HashMap) rhs;
		
		String experience1 = "";
		String temp = worker1.get("workerexper").toString();
		if (temp != null && !"".equals(temp)) {
			// Keeps only ASCII digits, so "5年" gives "5" and "1-3年" gives "13"; digits are joined
			// even across other characters.
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) >= '0' && temp.charAt(i) <= '9')
					experience1 += temp.charAt(i);
			}
		}
		
		String experience2 = "";
		temp = worker2.get("workerexper").toString();
		if (temp != null && !"".equals(temp)) {
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) >= '0' && temp.charAt(i) <= '9')
					experience2 += temp.charAt(i);
			}
		}
		
		// Text without digits, such as "不限", counts as 0.
		int lhsVal = experience1.length() == 0 ? 0 : Integer.valueOf(experience1);
		int rhsVal = experience2.length() == 0 ? 0 : Integer.valueOf(experience2);
		
		// Swapped arguments give descending order: compare(5, 2) returns Integer.compare(2, 5), a
		// negative, so 5 years sorts ahead of 2.
		return Integer.compare(rhsVal, lhsVal);
	}
	
}

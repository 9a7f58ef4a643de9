/*
 * Orders worker maps by the integer in "workeredu_", highest first, because the arguments to
 * Integer.compare are swapped; non-integer text throws NumberFormatException.
 */
package com.callevia.edu.net;

import java.util.Comparator;
import java.util.HashMap;

final class EducationComparator implements Comparator {

	EducationComparator(WorkerSortAdapter adapter) {
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		HashMap worker1 = (HashMap) lhs;
		HashMap worker2 = (HashMap) rhs;

		int lhsVal = Integer.valueOf(worker1.get("workeredu_").toString());
		int rhsVal = Integer.valueOf(worker2.get("workeredu_").toString());

		return Integer.compare(rhsVal, lhsVal);
	}
}

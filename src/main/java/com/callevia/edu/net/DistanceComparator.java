/*
 * Orders worker maps by the float parsed from "distance_", nearest first; a missing or non-numeric
 * value makes compare throw.
 */
package com.callevia.edu.net;

import java.util.Comparator;
import java.util.HashMap;

final class DistanceComparator implements Comparator {

	DistanceComparator(WorkerSortAdapter adapter) {
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		HashMap worker1 = (HashMap) lhs;
		HashMap worker2 = (HashMap) rhs;

		float lhsVal = Float.valueOf(worker1.get("distance_").toString());
		float rhsVal = Float.valueOf(worker2.get("distance_").toString());

		return Float.compare(lhsVal, rhsVal);
	}
}

/*
 * Raw Comparator that casts both arguments to String and orders them by case-sensitive
 * String.compareTo.
 */
package co.velvevo.ztrader.util;

import java.util.Comparator;

final class NameComparator implements Comparator {

	@Override
	public int compare (Object lhs, Object rhs){

		return compareStrings ((String) lhs, (String) rhs);
	}

	public int compareStrings (String lhs, String rhs){

		return lhs.compareTo (rhs);
	}
}

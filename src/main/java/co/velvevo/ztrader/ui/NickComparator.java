/*
 * Orders nick strings alphabetically, ignoring case, for UserListTask's sort; both arguments are
 * cast to String, so any other type throws ClassCastException.
 */
package co.velvevo.ztrader.ui;

import java.util.Comparator;

class NickComparator implements Comparator
{
	final UserListTask parent;

	NickComparator(UserListTask parent)
	{
		this.parent = parent;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareNicks((String) o1, (String) o2);
	}

	public int compareNicks(String string1, String string2)
	{
		return string1.compareToIgnoreCase(string2);
	}
}

package rma.util;

import java.util.List;

/**
 * In-place sorting of lists. Elements of one Comparable class are sorted by their natural
 * order, any others by their text, ignoring case.
 */
public class RMASort
{
	public static void quickSort(List list)
	{
		quickSort(list, 0, list.size() - 1);
	}

	private static void quickSort(List list, int lo, int hi)
	{
		while (lo < hi)
		{
			Object pivot = list.get((lo + hi) >>> 1);
			int i = lo;
			int j = hi;
			while (i <= j)
			{
				while (compare(list.get(i), pivot) < 0) i++;
				while (compare(list.get(j), pivot) > 0) j--;
				if (i <= j)
				{
					Object t = list.get(i);
					list.set(i, list.get(j));
					list.set(j, t);
					i++;
					j--;
				}
			}
			// recurse into the smaller part, loop on the larger
			if (j - lo < hi - i)
			{
				quickSort(list, lo, j);
				lo = i;
			}
			else
			{
				quickSort(list, i, hi);
				hi = j;
			}
		}
	}

	private static int compare(Object a, Object b)
	{
		if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
		{
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}
}

package hec.data.cwmsRating;

import java.util.Comparator;

/**
 * Sort Comparator implementation for Object arrays.
 * Arrays are ordered by their first element, which is assumed to be a String.
 */
class RowComparator implements Comparator<Object[]> {

	final private RowSource owner;
	
	/**
	 * Creates a new Comparator implementation.
	 */
	RowComparator(RowSource parent) {
		owner = parent;
	}

	/**
	 * Compares the first elements of two arrays as Strings.
	 */
	@Override
	public int compare(Object[] o1, Object[] o2) {
		// A non-String first element throws ClassCastException; a null one throws
		// NullPointerException at the compareTo below.
		String row1 = (String)o1[0];
		String row2 = (String)o2[0];
		
		// Case-sensitive ordering by UTF-16 code unit, so "Z" sorts before "a".
		return row1.compareTo(row2);
	}

}

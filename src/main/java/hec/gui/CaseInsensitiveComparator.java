/*
 * Sorts arbitrary objects alphabetically by their toString text with letter case ignored, by
 * upper-casing both strings before a plain compareTo.
 */
package hec.gui;

import java.util.Comparator;

/**
 * compares objects by their string values, case insensitive
 */
    class CaseInsensitiveComparator implements Comparator {
    	final MoverPanel2 panel;
    	CaseInsensitiveComparator(MoverPanel2 panel){
    		this.panel = panel;
    	}
        @Override
        public int compare(Object o1, Object o2) {
            // For example, "apple" and "Banana" become "APPLE" and "BANANA", so the result is
            // negative.
            String s1 = o1.toString().toUpperCase();
            String s2 = o2.toString().toUpperCase();
            return s1.compareTo(s2);
        }

        @Override
        public boolean equals(Object obj) {
            return this.toString().equalsIgnoreCase(obj.toString());
        }
    }

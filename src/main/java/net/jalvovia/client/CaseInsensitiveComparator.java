/*
 * Orders any objects by their toString text, ignoring letter case.
 */
package net.jalvovia.client;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
	
	public int compare(Object o1, Object o2) {
		return o1.toString().compareToIgnoreCase(o2.toString());
	}
}

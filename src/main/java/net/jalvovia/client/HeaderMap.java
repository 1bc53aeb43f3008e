/*
 * Stores headers as a map from each name to a list of values, in insertion order. add and
 * addIfAbsent append to a name's list, set and putList replace the whole list, and get, put and
 * remove work on whole lists. When caseInsensitive is true, every lookup scans for a key that is
 * equal ignoring case and reuses the stored spelling.
 */
package net.jalvovia.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@SuppressWarnings("unchecked")
public class HeaderMap implements Headers {

	/**
	 * Values are Lists; put casts its value to List, so a non-list fails with ClassCastException.
	 */
	private Map entries = new LinkedHashMap();
	private boolean caseInsensitive;
	
	public Object get(Object key) {
		return getList(key);
	}
	
	public Object put(Object key, Object value) {
		return putList(key, (List) value);
	}
	
	public Object remove(Object key) {
		return removeList(key);
	}
	
	public void add(Object key, Object value) {
		addValue(key, value, true);
	}
	
	/**
	 * append true adds at the end of the list, false at the front.
	 */
	private void addValue(Object key, Object value, boolean append) {
		List list = getOrCreateList(key);
		
		if(append) {
			list.add(value);
		}else {
			list.add(0, value);
		}		
	}
	
	private List getOrCreateList(Object key) {
		List list = getList(key);
		
		if (list == null) {
			list = new ArrayList();
			entries.put(key, list);
		}
		return list;
	}
	
	// 相同 key 僅會存在一個值
	public void set(Object key, Object element) {
		// Example: after add("Accept","a") and add("Accept","b") the list is [a, b];
		// set("Accept","c") leaves [c].
		List list = new ArrayList();
		list.add(element);
		putList(key, list);
	}
	
	public void clear() {
		entries.clear();
	}

	public boolean containsKey(Object key) {
		if(!caseInsensitive) {
			return entries.containsKey(key);
			
		}else {
			return findKey(key) != null;
		}
	}

	public boolean containsValue(Object value) {
		// Values are lists, so only a whole List can match, not a single header value.
		return entries.containsValue(value);
	}

	public Set entrySet() {
		return entries.entrySet();
	}

	@SuppressWarnings("rawtypes")
	public List getList(Object key) {
		List entry;
		
		if(!caseInsensitive) {
			entry = (List) entries.get(key);
			
		}else {
			Object actualKey = findKey(key);
			entry = actualKey != null ? (List) entries.get(actualKey) : null;
		}
		
		return entry;
	}
	
	private Object findKey(Object key) {
		Object actualKey = null;
		for (Iterator iter = entries.keySet().iterator(); iter.hasNext();) {
			Object element = iter.next();
			// Linear scan over all keys; a null key throws NullPointerException once the map has
			// any entry.
			if (element.toString().equalsIgnoreCase(key.toString())) {
				return element;
			}
		}
		return actualKey;
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public Set keySet() {
		Set keys;

		if (!caseInsensitive) {
			keys = entries.keySet();

		} else {
			// A sorted copy, not a live view; keys that differ only in case collapse to one.
			keys = new TreeSet(new CaseInsensitiveComparator());
			keys.addAll(entries.keySet());
		}

		return keys;
	}

	public List putList(Object key, List value) { // 蓋過去!!!
		Object actualKey;
		
		if(!caseInsensitive)
			actualKey = key;
		else
			actualKey = findKey(key);
		
		// In case-insensitive mode, an existing "Accept" key keeps its spelling when "accept" is
		// put.
		return (List) entries.put(actualKey != null ? actualKey : key, value);
	}
	
	public void putAll(Map t) {
		if (!caseInsensitive) {
			entries.putAll(t);

		} else {
			for (Iterator iter = t.entrySet().iterator(); iter.hasNext();) {
				Map.Entry element = (Map.Entry) iter.next();
				putList(element.getKey(), (List) element.getValue());
			}
		}		
	}

	public List removeList(Object key) {
		List value;
		
		if(caseInsensitive) {
			Object actualKey = findKey(key);
			value = (List) entries.remove(actualKey != null ? actualKey : key);
			
		}else {
			value = (List) entries.remove(key);
		}
		
		return value;
	}

	public int size() {
		return entries.size();
	}

	public Collection values() {
		return entries.values();
	}
	
	public int hashCode() {
		return entries.hashCode();
	}

	public boolean equals(Object other) {
		return entries.equals(other);
	}

	public String toString() {
		return entries.toString();
	}

	public void addIfAbsent(Object key, Object value) {
		if (!containsEntry(key, value)) {
			add(key, value);
		}
	}
	
	private boolean containsEntry(Object key, Object value) {
		List values = getList(key);
		// Matching uses equals on the exact value, so "a" and "A" are distinct.
		return (values != null) && values.contains(value);
	}
}

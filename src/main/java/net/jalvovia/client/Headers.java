/*
 * Map of header names to value lists, plus replace and add-once operations.
 */
package net.jalvovia.client;

import java.util.Map;

public interface Headers extends Map {
	void set(Object key, Object element);
	void addIfAbsent(Object key, Object element);
}

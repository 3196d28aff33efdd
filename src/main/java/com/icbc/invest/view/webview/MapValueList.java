/*
 * Maps each key to the list of values put under it, in insertion order. put appends rather than
 * replaces, get returns the first value, and isValueList is true only when a key holds two or more
 * values. remove drops the key together with all its values.
 */
package com.icbc.invest.view.webview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapValueList<K, V> {

	private Map<K, List<V>> map = new HashMap<K, List<V>>();

	public boolean containsKey(K key) {
		return this.map.containsKey(key);
	}

	public V get(K key) {
		List<V> listV = this.map.get(key);
		if (listV == null) {
			return null;
		} else {
			return listV.get(0);
		}
	}

	/**
	 * Returns the internal list itself, so changes made through it change this map.
	 */
	public List<V> getAll(K key) {
		List<V> listV = this.map.get(key);
		if (listV == null) {
			return null;
		}
		return listV;
	}

	public Set<K> getKeySet() {
		return this.map.keySet();
	}

	public int getSize() {
		return this.map.size();
	}

	public boolean isValueList(K key) {
		List<V> list = this.map.get(key);
		if (list == null) {
			return false;
		} else {
			if (list.size() == 1) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * The list is created on the first put for a key, so no stored list is ever empty and get's
	 * listV.get(0) cannot fail.
	 */
	public void put(K key, V value) {
		List<V> list = this.map.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			this.map.put(key, list);
		}
		list.add(value);
	}

	public void remove(K key) {
		this.map.remove(key);
	}
}

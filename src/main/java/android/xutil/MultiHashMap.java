package android.xutil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 一个键对应多个值。
 */
public class MultiHashMap<K, V> {
	/**
	 * Once the remove methods run, no key is left with an empty list.
	 */
	private HashMap<K, ArrayList<V>> map;

	public MultiHashMap(int capacity) {
		map = new HashMap<K, ArrayList<V>>(capacity);
	}

	/**
	 * @return 该键的值列表，没有则为null
	 */
	public ArrayList<V> get(K key) {
		return map.get(key);
	}

	public void put(K key, V value) {
		ArrayList<V> ls = map.get(key);
		if (ls == null) {
			// Lists are made on first put, so get returns null, never an empty list, for an
			// unknown key.
			ls = new ArrayList<V>(4);
			map.put(key, ls);
		}
		ls.add(value);
	}

	public void remove(K key) {
		map.remove(key);
	}

	/**
	 * Removes every occurrence of the value under the key; an emptied key is dropped.
	 */
	public void remove(K key, V value) {
		ArrayList<V> ls = map.get(key);
		if (ls != null) {
			ls.removeAll(Collections.singleton(value));
			if (ls.isEmpty())
				map.remove(key);
		}
	}

	/**
	 * Removes the value from every key; emptied keys are dropped.
	 */
	public void removeValue(V value) {
		// Entries are dropped through the iterator, so removal during the loop doesn't throw
		// ConcurrentModificationException.
		for (Iterator<ArrayList<V>> it = map.values().iterator(); it.hasNext(); ) {
			ArrayList<V> ls = it.next();
			ls.removeAll(Collections.singleton(value));
			if (ls.isEmpty())
				it.remove();
		}
	}

	/**
	 * @return 键的个数
	 */
	public int size() {
		return map.size();
	}

	public void clear() {
		map.clear();
	}
}

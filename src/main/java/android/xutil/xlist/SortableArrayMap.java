/*
 * Holds values by string key in a ConcurrentHashMap and builds a sorted array of them on demand.
 * add, remove and clear mark the data changed, while update only marks it unsorted. toArray
 * rebuilds the array only when the data has changed, and sort orders it only when it is unsorted.
 * Callers therefore run toArray then sort, or toArrayAndSort, before reading getArray.
 */
package android.xutil.xlist;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SortableArrayMap<T> {

	private boolean changed = false;
	private boolean sorted = true;
	private T[] array;
	private Comparator<T> cmp;
	private Map<String, T> map;
	/**
	 * The runtime class of the first value added, used as the component type of the built array;
	 * clear does not reset it.
	 */
	private Class<?> cls;

	public SortableArrayMap(final int capcity, final Comparator<T> cmp) {
		this.cmp = cmp;
		map = new ConcurrentHashMap<String, T>(capcity < 8 ? 8 : capcity);
	}

	public void clear() {
		array = null;
		changed = true;
		map.clear();
	}

	public T get(final String key) {
		return map.get(key);
	}

	public boolean contains(final String key) {
		return map.containsKey(key);
	}

	public void add(final String key, final T value) {
		if (cls == null) {
			cls = value.getClass();
		}
		changed = true;
		map.put(key, value);
	}

	public void remove(final String key) {
		changed = true;
		map.remove(key);
	}

	/**
	 * Only marks the array unsorted; key and value are neither used nor stored.
	 */
	public void update(final String key, final T value) {
		sorted = false;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean isSorted() {
		return sorted;
	}

	public boolean needToArray() {
		return changed;
	}

	public boolean needSort() {
		return changed || !sorted;
	}

	public void toArray() {
		if (changed) {
			// Without any value ever added there is no class to build the array from, so it stays
			// null.
			if (cls == null) {
				array = null;
			} else {
				array = map.values().toArray(
						(T[]) Array.newInstance(cls, map.size()));
			}
			sorted = false;
			changed = false;
		}
	}

	public void sort() {
		if (!sorted) {
			if (array != null) {// 为空不排序
				// Sorts a clone and then swaps it in, so an array already handed out by getArray,
				// such as a foreground set by BackForeDataSet.swap, keeps its old order.
				T[] arr = array.clone();
				Arrays.sort(arr, cmp);
				array = arr;
			}
			// Marked sorted even when the array is null, so needSort then reports false until the
			// data changes again.
			sorted = true;
		}
	}

	public void toArrayAndSort() {
		toArray();
		sort();
	}

	public T[] getArray() {
		return array;
	}
}

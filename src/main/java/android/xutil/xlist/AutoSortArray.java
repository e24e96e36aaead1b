/*
 * Keeps elements in an array ordered by the comparator, inserting each added element at its
 * binary-search position and doubling the array when it is full. With distinc set, adding an
 * element that compares equal to a stored one replaces it instead of inserting a second. contains,
 * add and remove all locate elements by binary search over the first len slots, so they match by
 * comparator order rather than equals and rely on those slots staying sorted.
 */
package android.xutil.xlist;

import android.xutil.ArraysUtil;
import android.xutil.XLog;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 扩增，可设置元素不重复；二分查找。
 *
 * @param <T>
 */
public class AutoSortArray<T> implements Collection<T>, Cloneable {
	/**
	 * 结果数组
	 */
	private T[] array;
	/**
	 * 键值不重复
	 */
	private boolean distinc = false;
	/**
	 * 新容量
	 */
	private int capcity = 8;
	/**
	 * 队列长度
	 */
	private int len = 0;
	/**
	 * 比较器
	 */
	private Comparator<T> cmp;

	public AutoSortArray(int capcity, Comparator<T> cmp) {
		// Capacities below 8 are raised to 8; the value only sizes the first array that add
		// creates.
		this.capcity = capcity < 8 ? 8 : capcity;
		this.cmp = cmp;
	}

	public AutoSortArray() {
		this(8, null);
	}

	public AutoSortArray(int capcity) {
		this(capcity, null);
	}

	public boolean isDistinc() {
		return distinc;
	}

	/**
	 * 设置键值是否唯一
	 *
	 * @param distinc
	 */
	public void setDistinc(boolean distinc) {
		this.distinc = distinc;
	}

	/**
	 * Re-sorts the live elements in place after their ordering keys have changed; with no
	 * comparator it uses natural order.
	 */
	public synchronized void sortForce() {
		if (cmp == null)
			Arrays.sort(array, 0, len);
		else
			Arrays.sort(array, 0, len, cmp);
	}

	public synchronized T get(int index) {
		return array[index];
	}

	/**
	 * Shifts later elements one slot left; an index outside 0 to len - 1 is silently ignored.
	 */
	public synchronized void removeAt(int index) {
		if (index >= 0 && index < len) {
			for (int j = index; j < len - 1; j++) {
				array[j] = array[j + 1];
			}
			len--;
		}
	}

	public synchronized void setArray(final T[] arr) {
		setArray(arr, arr == null ? 0 : arr.length);
	}

	/**
	 * Adopts arr itself as the backing array and sorts its first length entries in place, so the
	 * caller's array is reordered.
	 */
	public synchronized void setArray(final T[] arr, final int length) {
		array = arr;
		len = length;
		if (len > 0)
			Arrays.sort(array, 0, len, cmp);
	}

	/**
	 * Returns the first len elements through ArraysUtil.copyOfRange, or null when there is no
	 * backing array, as after clear.
	 */
	public synchronized T[] toArray() {
		return array == null ? null : ArraysUtil.copyOfRange(array, 0, len);
	}

	/**
	 * Reads len and get on every call, so adds or removes made during iteration change what it
	 * returns.
	 */
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int index = 0;

			@Override
			public boolean hasNext() {
				return index < len;
			}

			@Override
			public T next() {
				return get(index++);
			}

			@Override
			public void remove() {
				// Removes the element last returned by next; the next call to next returns the one
				// after it.
				removeAt(--index);
			}

		};
	}

	/**
	 * The backing array is cloned so the copy can be changed on its own; the elements themselves
	 * are shared.
	 */
	@Override
	public synchronized AutoSortArray<T> clone() {
		AutoSortArray<T> asa = null;
		try {
			asa = (AutoSortArray<T>) super.clone();
			if (array != null)
				asa.array = array.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return asa;
	}

	/**
	 * same as hash
	 *
	 * @return
	 */
	public boolean isEmpty() {
		return len <= 0;
	}

	/**
	 * same as containsKey in hash
	 *
	 * @param o
	 * @return
	 */
	public boolean contains(Object o) {
		// A hit means some element compares equal under cmp, not that one is equal by equals.
		int index = ArraysUtil.binarySearch(array, 0, len, o, cmp);
		return index >= 0;
	}

	/**
	 * When a is shorter than len, a new array of the same component type is allocated and filled
	 * instead.
	 */
	public <T> T[] toArray(T[] a) {
		if (a.length < len)
			a = (T[]) Array.newInstance(a.getClass().getComponentType(), len);
		if (len > 0)
			System.arraycopy(array, 0, a, 0, len);
		return a;
	}

	public List<T> toList() {
		List<T> ls = new ArrayList<T>(len);
		for (int i = 0; i < len; i++) {
			ls.add(get(i));
		}
		return ls;
	}

	public boolean containsAll(Collection<?> c) {
		for (Object o : c) {
			if (!contains(o)) {
				return false;
			}
		}
		return true;
	}

	public boolean addAll(Collection<? extends T> c) {
		boolean b = false;
		for (T o : c) {
			b |= add(o);
		}
		return b;
	}

	public boolean removeAll(Collection<?> c) {
		boolean b = false;
		for (Object o : c) {
			b |= remove(o);
		}
		return b;
	}

	public boolean retainAll(Collection<?> c) {
		boolean b = false;
		// Uses the iterator's remove, which steps its index back, so the element that slides into
		// the freed slot is still checked.
		for (Iterator<T> it = iterator(); it.hasNext(); ) {
			if (!c.contains(it.next())) {
				it.remove();
				b = true;
			}
		}
		return b;
	}

	/**
	 * hash put
	 */
	@SuppressWarnings("unchecked")
	public boolean add(T t) {
		// On the first add, t's runtime class becomes the array component type, so later elements
		// must be assignable to it.
		if (t == null)
			throw new RuntimeException("Can not add null to this array!");

		if (array == null) {// 空，先创建
			array = (T[]) Array.newInstance(t.getClass(), capcity);
		}

		int index = ArraysUtil.binarySearch(array, 0, len, t, cmp);
		if (index >= 0) {// 这个key存在
			// With distinc off, a match falls through, and the duplicate is inserted at the found
			// index next to its equal.
			if (isDistinc()) {
				XLog.e("Error, value already exist!");
				array[index] = t;
				return true;
			}
		} else {
			// Turns a miss encoded as -(insertion point + 1) back into the insertion point; for
			// example, -3 gives 2.
			index = -index - 1;
		}

		// Doubles the capacity when full, for example from 8 to 16, so the shift below has room
		// for one more element.
		if (len == array.length) {// 已经装满，扩容
			array = ArraysUtil.copyOf(array, array.length * 2);
		}

		// Moves elements from index to the end one slot right, working from the back so nothing is
		// overwritten.
		for (int i = len - 1; i >= index; i--) {
			array[i + 1] = array[i];
		}
		array[index] = t;
		len++;

		return true;
	}

	/**
	 * hash remove
	 */
	public boolean remove(Object key) {
		// Only one matching element is removed, even when equal elements are stored.
		int index = ArraysUtil.binarySearch(array, 0, len, key, cmp);
		if (index >= 0) {
			for (int j = index; j < len - 1; j++) {
				array[j] = array[j + 1];
			}
			len--;
		}
		return index >= 0;
	}

	public int size() {
		return len;
	}

	/**
	 * Drops the backing array, so the next add allocates a new one of capcity slots using that
	 * element's class.
	 */
	public void clear() {
		len = 0;
		array = null;
	}

}

/*
 * Static helpers over java.util.Arrays for copying and ranged binary search; binarySearch treats a
 * null array as empty and returns -from-1, the insertion point at the range start.
 */
package android.xutil;

import java.util.Arrays;
import java.util.Comparator;

public class ArraysUtil {
	public static <T> T[] copyOf(T[] original, int newLength) {
		return Arrays.copyOf(original, newLength);
	}

	public static <T> T[] copyOfRange(T[] original, int from, int to) {
		return Arrays.copyOfRange(original, from, to);
	}

	/**
	 * 在[from, to)中二分查找；cmp为null时按自然顺序。
	 *
	 * @return 找到的下标，否则 -(插入点)-1；a为null视为空数组
	 */
	@SuppressWarnings("unchecked")
	public static <T> int binarySearch(T[] a, int from, int to, Object key, Comparator<? super T> cmp) {
		if (a == null)
			return -from - 1;
		return Arrays.binarySearch(a, from, to, (T) key, cmp);
	}
}

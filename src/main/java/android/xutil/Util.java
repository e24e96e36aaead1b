/*
 * Null-safe equality through Arrays.deepEquals, so arrays compare by content.
 */
package android.xutil;

import java.util.Arrays;

public class Util {
	/**
	 * null安全的比较；数组（含基本类型数组）按内容比较。
	 */
	public static boolean equal(Object a, Object b) {
		return Arrays.deepEquals(new Object[]{a}, new Object[]{b});
	}
}

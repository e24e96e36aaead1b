/*
 * An AutoSortArray with distinc switched on by every constructor, so adding an element equal to a
 * stored one replaces it.
 */
package android.xutil.xlist;

import java.util.Comparator;

public class DistinctAutoSortArray<T> extends AutoSortArray<T> {

	public DistinctAutoSortArray() {
		super();
		setDistinc(true);
	}

	public DistinctAutoSortArray(int capcity) {
		super(capcity);
		setDistinc(true);
	}

	public DistinctAutoSortArray(int capcity, Comparator<T> cmp) {
		super(capcity, cmp);
		setDistinc(true);
	}

}

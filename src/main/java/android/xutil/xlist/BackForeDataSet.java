/*
 * Pairs a SortableArrayMap edited as the background with a foreground array read through size and
 * at; swap publishes the map's current array as the new foreground.
 */
package android.xutil.xlist;

import java.util.Comparator;

public class BackForeDataSet<T> {

	private T[] fore;
	private SortableArrayMap<T> back;

	public BackForeDataSet(int capcity, Comparator<T> cmp) {
		back = new SortableArrayMap<T>(capcity, cmp);
	}

	public SortableArrayMap<T> getBack() {
		return back;
	}

	protected T[] getFore() {
		return fore;
	}

	public void clear() {
		fore = null;
		back.clear();
	}

	/**
	 * Takes whatever array the map last built; it does not call toArray or sort itself.
	 */
	public void swap() {
		fore = back.getArray();
	}

	public int size() {
		return fore == null ? 0 : fore.length;
	}

	public T at(int index) {
		return fore[index];
	}

}

/*
 * Adds filtering to the foreground/background set: while in filter mode, size, at and iteration
 * read a filtered array instead of the foreground. Each filter run is stored in a history keyed by
 * matcher and arguments, so an earlier result can be restored without matching again. startFilter
 * filters the full foreground, filterInResult narrows the current result, and swap re-runs the
 * last matcher against the newly swapped foreground.
 */
package android.xutil.xlist;

import android.xutil.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 有序列表
 *
 * @param <T>
 */
public class XList<T> extends BackForeDataSet<T> implements Iterable<T> {

	/**
	 * 筛选后的列表
	 */
	private T[] filtedArray;
	/**
	 * inFilter状态下有效
	 */
	private int count = 0;
	private boolean inFilter = false;

	private Matcher<T> lastFilterMatch = null;
	private Object[] lastArg = null;

	/**
	 * 历史结果
	 */
	private ArrayList<Result> results = new ArrayList<Result>(8);

	public XList(int capcity, Comparator<T> cmp) {
		super(capcity, cmp);
	}

	/**
	 * 是否是筛选器状态
	 *
	 * @return
	 */
	public boolean inFilter() {
		return inFilter;
	}

	/**
	 * 开始筛选，并将结果push到历史结果中
	 *
	 * @param args
	 */
	public synchronized void startFilter(Matcher<T> m, Object... args) {
		if (m == null) {
			return;
		}
		// count is zeroed, but inFilter, the last matcher and the history are left untouched, so a
		// list already in filter mode then reports size 0.
		if (super.size() == 0) {// 前台为空，筛选结果也为空
			count = 0;
			return;
		}
		lastFilterMatch = m;
		lastArg = args;

		// A fresh copy of the foreground, so results already stored in history keep their
		// contents; only the first count slots are valid.
		filtedArray = super.getFore().clone();
		count = 0;
		for (int i = 0; i < super.size(); i++) {
			T o = super.at(i);
			// Packs matches at the front: for a foreground of a, b, c where only b matches, count
			// becomes 1 and filtedArray[0] is b.
			if (m.match(o, args)) {
				filtedArray[count] = o;
				count++;
			}
		}

		inFilter =true;

		// A copy is stored, so the history keeps its own array.
		pushResult(filtedArray.clone(), count, m, args);
	}

	/**
	 * 清楚历史
	 */
	public synchronized void clearHistoryResults() {
		results.clear();
	}

	/**
	 * 在当前结果中筛选，并将结果push到历史结果中<br>
	 * 特点是，已经筛选出的结果在重复筛选的话结果不会变化，而且速度快
	 *
	 * @param args
	 */
	public synchronized void filterInResult(Matcher<T> m, Object... args) {
		if (!inFilter()) {
			startFilter(m, args);
			return;
		}

		if (m == null) {
			return;
		}

		// Stores the empty result under this matcher as well, so retrieveResult can find it later.
		if (count == 0) {// 已经没有内容了，不需要再次筛选
			pushResult(filtedArray, count, m, args);
			return;
		}

		lastFilterMatch = m;
		lastArg = args;

		// A fresh clone keeps the previous result in history intact while this pass overwrites
		// slots.
		T[] arr = filtedArray.clone();
		int c = 0;
		for (int i = 0; i < count; i++) {
			if (m.match(filtedArray[i], args)) {
				arr[c] = filtedArray[i];
				c++;
			}
		}
		filtedArray = arr;
		count = c;

		inFilter =true;

		// Stores filtedArray itself; the next narrowing or startFilter writes into a new clone, so
		// this entry keeps its contents.
		pushResult(filtedArray, count, m, args);
	}

	/**
	 * 从历史记录中回复老的筛选结果
	 *
	 * @param args
	 * @return
	 */
	public synchronized boolean retrieveResult(Matcher<T> m, Object... args) {
		Result r = findResult(m, args);
		if (r != null) {
			// The stored array becomes current as it is, without re-running the matcher, even if
			// the foreground has been swapped since.
			filtedArray = r.array;
			count = r.count;

			inFilter = true;

			return true;
		} else {
			return false;
		}
	}

	private synchronized Result findResult(Matcher<T> m, Object... args) {
		Result r;
		for (Iterator<Result> it = results.iterator(); it.hasNext(); ) {
			r = it.next();
			// Matchers and argument arrays are compared with Util.equal, and the first matching
			// entry found is returned.
			if (Util.equal(r.match, m) && Util.equal(r.args, args)) {
				return r;
			}
		}
		return null;
	}

	private synchronized void pushResult(Result result) {
		Result r = findResult(result.match, result.args);
		if (r != null) {
			results.add(r);
		}
	}

	/**
	 * Repeating a filter with the same matcher and arguments overwrites its existing entry instead
	 * of adding another.
	 */
	private synchronized void pushResult(T[] array, int count, Matcher<T> m, Object... args) {
		Result r = findResult(m, args);
		if (r == null) {
			r = new Result();
			r.match = m;
			r.args = args;
			results.add(r);
		}
		r.array = array;
		r.count = count;
	}


	public synchronized void finishFilter() {
		inFilter = false;
	}

	/**
	 * Re-runs only the last matcher on the full foreground, so a result narrowed through several
	 * filterInResult calls becomes that one matcher's result.
	 */
	private void reFilter() {
		if (inFilter()) {
			if (lastFilterMatch != null) {
				startFilter(lastFilterMatch, lastArg);
			}
		}
	}

	@Override
	public void swap() {
		super.swap();
		reFilter();
	}

	@Override
	public int size() {
		return inFilter ? count : super.size();
	}

	@Override
	public T at(int index) {
		return (inFilter ? filtedArray[index] : super.at(index));
	}

	/**
	 * Leaves filter mode first so that size and at fall back to the emptied foreground; the
	 * history is kept.
	 */
	@Override
	public void clear() {
		finishFilter();
		super.clear();
	}


	/**
	 * One history entry: the filtered array, in which only the first count slots are valid,
	 * together with the matcher and arguments that produced it.
	 */
	public class Result {
		public T[] array = null;
		public int count = 0;
		public Matcher<T> match = null;
		public Object[] args = null;
	}

	public Matcher<T> getLastFilterMatch() {
		return lastFilterMatch;
	}

	public Object[] getLastArg() {
		return lastArg;
	}

	/**
	 * Calls size and at on every step, so it follows changes to filter mode during iteration;
	 * remove throws IllegalAccessError.
	 */
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int index = 0;

			@Override
			public boolean hasNext() {
				return index < size();
			}

			@Override
			public T next() {
				return at(index++);
			}

			@Override
			public void remove() {
				throw new IllegalAccessError();
			}
		};
	}

}

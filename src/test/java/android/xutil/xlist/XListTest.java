/*
 * JUnit checks for the xlist collections. AutoSortArray keeps its elements sorted, and
 * DistinctAutoSortArray replaces elements its comparator finds equal. BackForeDataSet publishes
 * edits only on swap. XList covers filtering, refining, result history and re-filtering after new
 * data is swapped in.
 */
package android.xutil.xlist;

import static org.junit.Assert.*;

import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class XListTest {
	private static final Matcher<Integer> EVEN = (t, args) -> t % 2 == 0;
	/**
	 * Matchers get the element and the arguments passed with the filter call; OVER reads its bound
	 * from args[0].
	 */
	private static final Matcher<Integer> OVER = (t, args) -> t > (Integer) args[0];

	private static String join(Iterable<?> it) {
		StringBuilder s = new StringBuilder();
		for (Object o : it)
			s.append(o).append(' ');
		return s.toString().trim();
	}

	/**
	 * Builds an XList whose front holds 1..n; adding in reverse shows that toArrayAndSort, not
	 * insertion order, fixes the order, and swap publishes it.
	 */
	private static XList<Integer> xlist(int n) {
		XList<Integer> x = new XList<>(8, null);
		for (int i = n; i >= 1; i--)
			x.getBack().add("k" + i, i);
		x.getBack().toArrayAndSort();
		x.swap();
		return x;
	}

	@Test
	public void autoSortArrayKeepsOrderGrowsAndFindsByBinarySearch() {
		AutoSortArray<Integer> a = new AutoSortArray<>();
		assertFalse(a.contains(1));
		assertFalse(a.remove(1));
		// Duplicates are kept, so both 5s appear and remove(5) takes out one of them.
		for (int v : new int[]{5, 9, 1, 7, 3, 5, 0, 8, 2, 6})
			a.add(v);
		assertEquals("0 1 2 3 5 5 6 7 8 9", join(a));
		assertTrue(a.contains(7));
		assertFalse(a.contains(4));
		assertTrue(a.remove(5));
		assertFalse(a.remove(4));
		assertEquals("0 1 2 3 5 6 7 8 9", join(a));
		assertThrows(RuntimeException.class, () -> a.add(null));

		// The comparator orders by descending length, so strings of equal length count as
		// duplicates.
		DistinctAutoSortArray<String> d = new DistinctAutoSortArray<>(8,
				(x, y) -> y.length() - x.length());
		for (String s : new String[]{"bb", "a", "ccc", "dd"})
			d.add(s);
		assertEquals("ccc dd a", join(d)); // "dd"替换了等长的"bb"
	}

	@Test
	public void autoSortArrayRemovesThroughItsIteratorRetainsAndCopiesOut() {
		AutoSortArray<Integer> a = new AutoSortArray<>();
		assertArrayEquals(new Integer[0], a.toArray(new Integer[0]));
		for (int v = 1; v <= 6; v++)
			a.add(v);
		assertTrue(a.removeIf(v -> v % 3 == 0)); // 经迭代器删除
		assertEquals("1 2 4 5", join(a));
		// retainAll returns false when every element is in the given list, even if that list has
		// extra values such as 9.
		assertFalse(a.retainAll(List.of(1, 2, 4, 5, 9)));
		assertTrue(a.retainAll(List.of(2, 5, 9)));
		assertEquals("2 5", join(a));
		// An array too small for the two elements still yields both, in sorted order.
		assertArrayEquals(new Integer[]{2, 5}, a.toArray(new Integer[1]));
	}

	@Test
	public void backForeDataSetShowsSortedValuesOnlyAfterSwap() {
		BackForeDataSet<String> set = new BackForeDataSet<>(8, Comparator.<String>reverseOrder());
		SortableArrayMap<String> back = set.getBack();
		back.add("1", "kiwi");
		back.add("2", "apple");
		back.add("3", "fig");
		back.add("4", "pear");
		back.remove("3");
		back.toArrayAndSort();
		// Edits to the back, including removing key 3, stay invisible until swap.
		assertEquals(0, set.size());
		set.swap();
		// Reverse order sorts descending, which gives pear kiwi apple.
		assertEquals("pear kiwi apple", set.at(0) + " " + set.at(1) + " " + set.at(2));
		back.add("5", "lime");
		back.toArrayAndSort();
		// After lime is added and sorted in the back, the front stays at 3 items until the next
		// swap, which gives pear lime kiwi apple.
		assertEquals(3, set.size());
		set.swap();
		assertEquals("lime", set.at(1));
	}

	@Test
	public void xListFiltersRefinesRetrievesAndRefiltersOnSwap() {
		XList<Integer> x = xlist(6);
		x.startFilter(EVEN);
		assertEquals("2 4 6", join(x));
		// Narrows the current result, not the full data: 2 4 6 becomes 4 6.
		x.filterInResult(OVER, 3);
		assertEquals("4 6", join(x));
		// Restores an earlier result found by its matcher and arguments, and returns true.
		assertTrue(x.retrieveResult(EVEN));
		assertEquals("2 4 6", join(x));
		assertTrue(x.retrieveResult(OVER, 3)); // 参数按内容比较
		assertEquals("4 6", join(x));
		// A matcher and argument pair that was never run gives false.
		assertFalse(x.retrieveResult(OVER, 5));
		x.startFilter(OVER, 4);
		assertTrue(x.retrieveResult(OVER, 3)); // 之后的筛选不覆盖历史结果
		assertEquals("4 6", join(x));
		x.finishFilter();
		assertEquals("1 2 3 4 5 6", join(x));

		// While a filter is active, each swap applies it again to the new front data, including
		// empty data.
		x.startFilter(EVEN);
		x.getBack().add("k8", 8);
		x.getBack().toArrayAndSort();
		x.swap();
		assertEquals("2 4 6 8", join(x));
		x.getBack().clear();
		x.getBack().toArrayAndSort();
		x.swap();
		assertEquals(0, x.size()); // 换成空数据后筛选结果也为空
		x.getBack().add("k2", 2);
		x.getBack().toArrayAndSort();
		x.swap();
		assertEquals("2", join(x));
	}

	@Test
	public void xListFilterInResultBranches() {
		XList<Integer> x = xlist(4);
		x.filterInResult(OVER, 2); // 未筛选时等于startFilter
		assertTrue(x.inFilter());
		assertEquals("3 4", join(x));
		// OVER 9 leaves no element, so the next refinement runs on an empty result.
		x.filterInResult(OVER, 9);
		x.filterInResult(OVER, 0); // 已无结果
		x.startFilter(null);
		assertEquals(0, x.size());
		x.clear();
		assertFalse(x.inFilter());
	}
}

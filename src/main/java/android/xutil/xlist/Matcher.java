/*
 * Predicate deciding whether an item matches, given optional extra arguments.
 */
package android.xutil.xlist;

public interface Matcher<T> {
	boolean match(T t, Object... args);
}

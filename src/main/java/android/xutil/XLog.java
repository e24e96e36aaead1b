/*
 * Prints an error message to standard error, prefixed with E/XLog:.
 */
package android.xutil;

public class XLog {
	public static void e(String msg) {
		System.err.println("E/XLog: " + msg);
	}
}

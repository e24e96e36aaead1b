/*
 * Callback for messages identified by an integer ID, with sender and arguments.
 */
package android.xutil;

public interface PropertyListener {
	void onMessageReceive(Object sender, int msgID, Object... args);
}

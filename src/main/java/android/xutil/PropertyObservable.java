/*
 * Keeps listeners per integer message ID in a MultiHashMap and dispatches messages to them.
 * Registration and removal are synchronized on the instance. fire copies the listener list for an
 * ID into an array under the same lock, then calls each listener outside it, so a listener may add
 * or remove listeners without changing the dispatch in progress.
 */
package android.xutil;

import java.util.ArrayList;

public class PropertyObservable {
	private MultiHashMap<Integer, PropertyListener> observers = new MultiHashMap<Integer, PropertyListener>(
			12);

	public int getListenerCount(int msgID) {
		ArrayList<PropertyListener> ls = observers.get(msgID);
		return ls != null ? ls.size() : 0;
	}

	public boolean hasListener(int msgID) {
		return getListenerCount(msgID) > 0;
	}

	public synchronized void addListener(int msgID, PropertyListener listener) {
		observers.put(msgID, listener);
	}

	public synchronized void setListener(int msgID, PropertyListener listener) {
		observers.remove(msgID);
		observers.put(msgID, listener);
	}

	public int size() {
		return observers.size();
	}

	public synchronized void remove(int msgID, PropertyListener observer) {
		observers.remove(msgID, observer);
	}

	public synchronized void remove(PropertyListener observer) {
		observers.removeValue(observer);
	}

	public synchronized void clear() {
		observers.clear();
	}

	public void fire(Object sender, int msgID, Object... args) {
		PropertyListener[] arrays = null;
		synchronized (this) {
			ArrayList<PropertyListener> ls = observers.get(msgID);
			if (ls == null) {
				return;
			}
			arrays = new PropertyListener[ls.size()];
			ls.toArray(arrays);
		}

		if (arrays == null) {
			return;
		}

		// Null slots are skipped, and an exception from one listener is swallowed so the later
		// listeners still receive the message.
		for (PropertyListener observer : arrays) {
			if (observer != null)
				try {
					observer.onMessageReceive(sender, msgID, args);
				} catch (Exception e) {
				}
		}
	}

	/**
	 * Passes this observable as the sender.
	 */
	public void fire(int messageID, Object... args) {
		fire(this, messageID, args);
	}
}

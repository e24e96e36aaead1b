/*
 * Wraps a private PropertyObservable for classes that extend it, forwarding listener registration,
 * removal and event firing to it.
 */
package android.xutil;

public class SimplePropertyObservable {
	private PropertyObservable observers = new PropertyObservable();

	protected PropertyObservable getListeners() {
		return observers;
	}

	public void setListener(int msgID, PropertyListener listener) {
		observers.setListener(msgID, listener);
	}

	/**
	 * Registers the listener under id and then under each of msgIds, so one call subscribes to
	 * several message IDs.
	 */
	public void addListener(PropertyListener listener, int id, int... msgIds) {
		observers.addListener(id, listener);
		for (int aid : msgIds) {
			observers.addListener(aid, listener);
		}
	}

	public void removeListener(PropertyListener listener) {
		observers.remove(listener);
	}

	public void clearListeners() {
		observers.clear();
	}

	public void fireEvent(Object sender, int msgID, Object... args) {
		observers.fire(sender, msgID, args);
	}

	/**
	 * Passes this wrapper, not the inner observable, as the sender.
	 */
	public void fireEvent(int msgID, Object... args) {
		observers.fire(this, msgID, args);
	}

}

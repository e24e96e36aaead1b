/*
 * Coalesces repeated requests into one delayed run: addTask schedules the callback on ThreadUtil's
 * getPoolHigh scheduler after the configured seconds, and any further addTask call is ignored
 * while that run is still pending.
 */
package android.xutil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class IntervalTask {
	private static final int DEFAULT_DELAY = 3;
	private ScheduledFuture<?> pendingTask = null;
	private int seconds;
	private Runnable callback;

	public IntervalTask(int seconds, Runnable callback) {
		this.seconds = seconds;
		this.callback = callback;
	}

	public IntervalTask(Runnable callback) {
		this(DEFAULT_DELAY, callback);

	}

	public synchronized void addTask() {
		if (pendingTask == null)
			pendingTask = ThreadUtil.getPoolHigh().schedule(
					new Runnable() {

						@Override
						public void run() {
							callback.run();
							// pendingTask is cleared only after the callback returns, so addTask
							// calls made during the callback are still dropped; the lock is the
							// same monitor that addTask synchronizes on.
							synchronized (IntervalTask.this) {
								pendingTask = null;
							}
						}
					}, seconds, TimeUnit.SECONDS);
	}
}

/*
 * Holds one shared scheduled pool of two threads, created when the class loads and returned by
 * getPoolHigh. Each thread is named xutil-high, is a daemon and runs at maximum priority.
 */
package android.xutil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {
	/**
	 * 共享的高优先级定时线程池；守护线程，不阻止进程退出。
	 */
	private static final ScheduledExecutorService POOL_HIGH = Executors.newScheduledThreadPool(2,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "xutil-high");
					t.setDaemon(true);
					t.setPriority(Thread.MAX_PRIORITY);
					return t;
				}
			});

	public static ScheduledExecutorService getPoolHigh() {
		return POOL_HIGH;
	}
}

/*
 * JUnit checks for IntervalTask, which merges repeated addTask calls inside its delay into one
 * run, and for PropertyObservable and SimplePropertyObservable, which send id-keyed events to
 * listeners along with a sender and arguments.
 */
package android.xutil;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class XUtilTest {

	@Test
	public void intervalTaskCollapsesCallsWithinDelayAndRunsAgainAfterRun() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		Semaphore ran = new Semaphore(0);
		// The semaphore lets the test wait for a run with timeouts instead of fixed sleeps.
		IntervalTask task = new IntervalTask(1, () -> {
			runs.incrementAndGet();
			ran.release();
		});
		task.addTask();
		task.addTask();
		task.addTask();
		assertFalse(ran.tryAcquire(800, TimeUnit.MILLISECONDS)); // 延迟是秒
		assertTrue(ran.tryAcquire(2, TimeUnit.SECONDS));
		// The extra wait shows the three earlier calls produced no second run.
		Thread.sleep(200);
		assertEquals(1, runs.get());
		task.addTask();
		assertTrue(ran.tryAcquire(3, TimeUnit.SECONDS));
		assertEquals(2, runs.get());
	}

	@Test
	public void listenersGetSenderIdAndArgsUntilReplacedOrRemoved() {
		SimplePropertyObservable o = new SimplePropertyObservable();
		PropertyObservable p = o.getListeners();
		List<String> log = new ArrayList<>();
		// boom is registered first for id 1, yet a still logs and fireEvent does not throw, so a
		// listener's exception does not escape the dispatch.
		PropertyListener boom = (s, id, args) -> {
			throw new IllegalStateException();
		};
		PropertyListener a = (s, id, args) -> log.add("a" + id + (s == o ? "o" : s == p ? "p" : s)
				+ Arrays.toString(args));
		PropertyListener b = (s, id, args) -> log.add("b" + id);
		o.addListener(boom, 1);
		o.addListener(a, 1, 2);
		o.fireEvent(1, "x", 5);
		// A non-integer first argument is taken as the sender, as the logged S shows.
		o.fireEvent("S", 2);
		p.fire(2, "y");
		assertEquals(Arrays.asList("a1o[x, 5]", "a2S[]", "a2p[y]"), log);

		log.clear();
		// setListener replaces every id 1 listener with b, dropping boom and a for that id;
		// removeListener then takes a out of id 2.
		o.setListener(1, b);
		o.removeListener(a);
		o.fireEvent(1);
		o.fireEvent(2);
		p.remove(1, b);
		o.fireEvent(1);
		assertEquals(Arrays.asList("b1"), log);
		assertEquals(0, p.size()); // 空的id被去掉
	}

	@Test
	public void removeByIdKeepsOtherIdsAndFireUsesASnapshot() {
		PropertyObservable p = new PropertyObservable();
		List<Integer> got = new ArrayList<>();
		PropertyListener a = (s, id, args) -> got.add(id);
		PropertyListener remover = (s, id, args) -> p.remove(a);
		for (int id = 1; id <= 2; id++) {
			p.addListener(id, remover);
			p.addListener(id, a);
			p.addListener(id, a); // 同一个监听器加两次
		}
		// Both copies of a go here; otherwise fire(1) would add 1 to got once remover is removed.
		p.remove(1, a);
		p.remove(1, remover);
		p.fire(1);
		p.fire(2); // a is removed during this dispatch but still gets it (twice)
		p.fire(2);
		assertEquals(Arrays.asList(2, 2), got);
		assertFalse(p.hasListener(1));
		// Only remover is left under id 2, because it removed a during the first fire(2).
		assertEquals(1, p.getListenerCount(2));
	}
}

package anet.channel.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import anet.channel.monitor.NetworkMonitor;
import anet.channel.monitor.NetworkStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Robolectric because SpeedChangeListener logs through android.util.Log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriorityExecutorTest {

	@Test
	public void tasksRunByPriority() throws Exception {
		// the low pool has two threads: once both are held, what PriorityTask.run hands it waits in order
		ThreadPoolExecutor low = ThreadPools.getLowPool();
		CountDownLatch lowGate = new CountDownLatch(1);
		low.execute(() -> await(lowGate));
		low.execute(() -> await(lowGate));
		PriorityExecutor executor = new PriorityExecutor(new TaskScheduler.NamedThreadFactory("test"));
		CountDownLatch gate = new CountDownLatch(1);
		executor.submit(() -> await(gate));
		PriorityTask t9 = new PriorityTask(() -> { }, 9), t7 = new PriorityTask(() -> { }, 7), t8 = new PriorityTask(() -> { }, 8);
		for (PriorityTask task : Arrays.asList(t9, t7, t8)) {
			executor.submit(task);
		}
		gate.countDown();
		for (int i = 0; i < 100 && low.getQueue().size() < 3; i++) {
			Thread.sleep(50);
		}
		assertEquals(Arrays.asList(t7.future, t8.future, t9.future), new ArrayList<Object>(low.getQueue()));
		lowGate.countDown();
		executor.shutdown();
	}

	@Test
	public void rejectedTaskIsRetriedLater() throws Exception {
		ThreadPoolExecutor high = ThreadPools.getHighPool();
		CountDownLatch gate = new CountDownLatch(1);
		for (int i = 0; i < 6 + 8; i++) {
			high.execute(() -> await(gate));
		}
		CountDownLatch ran = new CountDownLatch(1);
		PriorityTask task = new PriorityTask(ran::countDown, 0);
		task.run();
		assertEquals(1, task.priority);
		gate.countDown();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void slowNetworkAddsACoreThread() {
		ThreadPoolExecutor high = ThreadPools.getHighPool();
		NetworkStats.addSample(10 * 1024, 1000);
		NetworkMonitor.getInstance().notifySpeed(10);
		assertEquals(10.0, NetworkStats.getSpeed(), 0.01);
		assertEquals(3, high.getCorePoolSize());
		NetworkMonitor.getInstance().notifySpeed(500);
		assertEquals(2, high.getCorePoolSize());
	}

	static void await(CountDownLatch latch) {
		try {
			latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

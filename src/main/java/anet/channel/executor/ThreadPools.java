/*
 * Lazily builds the two shared executors that PriorityTask submits to: a bounded high pool and an
 * unbounded low pool. Each getter uses double-checked locking on a volatile field, with
 * TaskScheduler.class as the lock, so only one instance of each pool is created. The first call to
 * getHighPool also registers SpeedChangeListener with NetworkMonitor, which later changes that
 * pool's core size.
 */
package anet.channel.executor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import anet.channel.monitor.NetworkMonitor;

public final class ThreadPools {
    private static volatile ThreadPoolExecutor highPool = null;
    private static volatile ThreadPoolExecutor lowPool = null;

    public static ThreadPoolExecutor getHighPool() {
        if(highPool == null) {
            synchronized(TaskScheduler.class) {
                if(highPool == null) {
                    // Two core threads, up to six threads, and a queue of eight: extra threads
                    // start only once the queue is full; with six busy and eight queued, submit
                    // throws the RejectedExecutionException that PriorityTask retries.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(
                            2, 6, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue(8),new TaskScheduler.NamedThreadFactory("AWCN Worker(H)"));

                    // Idle core threads also exit after 60 seconds.
                    executor.allowCoreThreadTimeOut(true);
                    highPool = executor;
                    NetworkMonitor.getInstance().register(new SpeedChangeListener(), new QualityFilter());
                }
            }
        }

        return highPool;
    }

    public static ThreadPoolExecutor getLowPool() {
        if(lowPool == null) {
            synchronized(TaskScheduler.class) {
                if(lowPool == null) {
                    // The unbounded deque means the pool never grows past two threads and never
                    // rejects work for lack of room.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(
                            2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque(),new TaskScheduler.NamedThreadFactory("AWCN Worker(L)"));
                    executor.allowCoreThreadTimeOut(true);
                    lowPool = executor;
                }
            }
        }

        return lowPool;
    }
}

package anet.channel.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskScheduler {
    private static final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("AWCN Scheduler"));

    /**
     * Runs the task once after the delay.
     */
    public static void schedule(PriorityTask task, int delay, TimeUnit unit) {
        scheduler.schedule(task, delay, unit);
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger seq = new AtomicInteger(0);

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, this.name + seq.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}

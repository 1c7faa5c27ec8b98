/*
 * A deferred submission that holds a Runnable with a priority and a creation time. When run, it
 * forwards the Runnable to the high or low pool from ThreadPools and keeps the resulting Future
 * for cancellation. It is Comparable itself, so a priority queue can order it. If the chosen pool
 * rejects the work, it reschedules itself through TaskScheduler with a larger priority number and
 * a longer delay.
 */
package anet.channel.executor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PriorityTask implements Comparable, Runnable, Future {
    public Runnable task = null;
    public int      priority = 0;
    public long     createdAt = System.currentTimeMillis();
    public volatile boolean cancelled = false;
    public volatile Future<?> future = null;

    public PriorityTask(Runnable task,int priority) {
        this.task = task;
        // Negative priorities are clamped to 0.
        this.priority = priority < 0?0:priority;
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = true;
        // Before submission there is no future, so cancel only sets the flag that run checks, and
        // reports true.
        return this.future != null?this.future.cancel(mayInterruptIfRunning):true;
    }

    @Override
    public final int compareTo(Object other) {
        PriorityTask task = (PriorityTask)other;
        // A lower priority number sorts first; on a tie a task created at 1500 sorts before one
        // created at 1000, since the older one gets 1500 - 1000 = 500.
        return this.priority != task.priority?this.priority - task.priority:(int)(task.createdAt - this.createdAt);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    public final void run() {
        try {
            if(!this.cancelled) {
                // Priorities 0 to 6 go to the high pool; anything above 6 goes to the low pool.
                if(this.priority <= 6) {
                    this.future = ThreadPools.getHighPool().submit(this.task);
                } else {
                    this.future = ThreadPools.getLowPool().submit(this.task);
                }
            }
        } catch (RejectedExecutionException exception) {
            // A rejected task at priority 3 becomes 4 and retries after (4 + 1) * 500 = 2500 ms;
            // past 6 it moves to the low pool.
            ++this.priority;
            TaskScheduler.schedule(this,(this.priority + 1) * 500, TimeUnit.MILLISECONDS);
        }
    }
}

/*
 * A single-thread executor whose work queue is a PriorityBlockingQueue, so waiting tasks run in
 * their natural order instead of arrival order. The newTaskFor overrides wrap each submitted
 * Runnable or Callable in PriorityFutureTask. That wrapper keeps the original object and compares
 * through it, which lets the queue order the futures that submit creates. Tasks passed straight to
 * execute skip this wrapping, so they must themselves be Comparable to enter the queue.
 */
package anet.channel.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class is used to provide a priority based thread pool executor
 * whose pooled threads execute the queued tasks based on the priority
 */
public final class PriorityExecutor extends ThreadPoolExecutor {
	public PriorityExecutor(ThreadFactory threadFactory) {
		// One core and one maximum thread; with an unbounded queue, extra threads are never
		// started anyway.
		super(1, 1, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue(), threadFactory);
	}

	@Override
    protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityFutureTask<>(runnable,value);
    }

	@Override
    protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityFutureTask<>(callable);
    }

    /**
     * Future wrapper that delegates ordering to the task it was built from.
     */
    final class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
        private Object task;
        public PriorityFutureTask(Runnable runnable, V result) {
            super(runnable,result);
            task = runnable;
        }

        public PriorityFutureTask(Callable<V> callable) {
            super(callable);
            this.task = callable;
        }

        @Override
        public final int compareTo(Object other) {
            PriorityFutureTask task = (PriorityFutureTask)other;
            if(this != task) {
                if(task == null) {
                    return -1;
                }

                // Only tasks of the same class are compared, and only if that class is Comparable;
                // two PriorityTasks compare by priority, while mixed or non-comparable tasks count
                // as equal and keep no defined order.
                if(this.task != null && task.task != null && this.task.getClass().equals(task.task.getClass())) {
                    if(this.task instanceof Comparable) {
                        return ((Comparable)this.task).compareTo(task.task);
                    }
                    return 0;
                }
            }
            return 0;
        }
    }
}

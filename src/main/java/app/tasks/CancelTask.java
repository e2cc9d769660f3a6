/*
 * Forwards a task's cancellation to a listener on a given executor, guarding the listener with a
 * lock that CancelRunnable shares.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CancelTask implements TaskExecutor {
    public final Object lock = new Object();
    public final Executor executor;
    public CancelListener listener;

    public CancelTask(Executor executor, CancelListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static CancelListener getListener(CancelTask cancelTask) {
        return cancelTask.listener;
    }

    public static Object getLock(CancelTask cancelTask) {
        return cancelTask.lock;
    }

    @Override
    public final void enqueue(Task task) {
        // Tasks that are not canceled are ignored entirely.
        if (task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            // Posted outside the lock. The runnable re-reads the listener under the same lock,
            // since the public field may change in between.
            this.executor.execute(new CancelRunnable(this));
        }
    }
}

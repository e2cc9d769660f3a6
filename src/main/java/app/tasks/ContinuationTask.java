/*
 * Chains a continuation that returns a new task. enqueue posts a ContinuationRunnable to the
 * executor, and this object then registers itself as success, failure and cancel listener on the
 * returned task, passing each outcome straight to resultHandler.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ContinuationTask implements SuccessListener, FailureListener, CancelListener, TaskExecutor {
    public final Executor executor;
    public final TaskContinuation continuation;
    public final TaskResultHandler resultHandler;

    public ContinuationTask(Executor executor, TaskContinuation continuation, TaskResultHandler resultHandler) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultHandler = resultHandler;
    }

    public static TaskContinuation getContinuation(ContinuationTask continuationTask) {
        return continuationTask.continuation;
    }

    public static TaskResultHandler getResultHandler(ContinuationTask continuationTask) {
        return continuationTask.resultHandler;
    }

    @Override
    public final void onSuccess(Object obj) {
        this.resultHandler.onSuccess(obj);
    }

    @Override
    public final void onFailure(Exception exc) {
        this.resultHandler.onFailure(exc);
    }

    @Override
    public final void onCancel() {
        this.resultHandler.onCancel();
    }

    @Override
    public final void enqueue(Task task) {
        // The source task's state is not checked here, so the continuation runs even when that
        // task was canceled or failed; TaskRunnable, by contrast, stops on cancellation.
        this.executor.execute(new ContinuationRunnable(this, task));
    }
}

/*
 * Created by ContinuationTask.enqueue for each source task and run on that task's executor; every
 * outcome ends in the same TaskResultHandler.
 */
package app.tasks;

/**
 * Runs a continuation that yields another task and forwards that task's outcome.
 */
public final class ContinuationRunnable implements Runnable {
    public final Task task;
    public final ContinuationTask continuationTask;

    public ContinuationRunnable(ContinuationTask continuationTask, Task task) {
        this.continuationTask = continuationTask;
        this.task = task;
    }

    @Override
    public final void run() {
        Task call;
        try {
            // A result that is not a Task throws ClassCastException here, which the generic catch
            // reports as a failure.
            call = (Task) ContinuationTask.getContinuation(this.continuationTask).call(this.task);
        } catch (TaskException e) {
            // A TaskException with an Exception cause is unwrapped so the handler sees the
            // original error; any other cause leaves the wrapper itself as the failure.
            if (e.getCause() instanceof Exception) {
                ContinuationTask.getResultHandler(this.continuationTask).onFailure((Exception) e.getCause());
                return;
            }
            ContinuationTask.getResultHandler(this.continuationTask).onFailure(e);
            return;
        } catch (Exception e2) {
            ContinuationTask.getResultHandler(this.continuationTask).onFailure(e2);
            return;
        }
        if (call == null) {
            this.continuationTask.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The continuation task listens on the returned task for all three outcomes and forwards
        // each unchanged to the result handler.
        call.addOnSuccessListener(ExecutorHolder.defaultExecutor, this.continuationTask);
        call.addOnFailureListener(ExecutorHolder.defaultExecutor, this.continuationTask);
        call.addOnCanceledListener(ExecutorHolder.defaultExecutor, this.continuationTask);
    }
}

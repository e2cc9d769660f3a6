/*
 * The continuation's return value is taken as the final result, unlike ContinuationRunnable, which
 * waits on a returned task.
 */
package app.tasks;

/**
 * Runs the continuation of an {@link ExecutorTask} on its executor and reports the outcome.
 */
public final class TaskRunnable implements Runnable {
    public final Task task;
    public final ExecutorTask executorTask;

    public TaskRunnable(ExecutorTask executorTask, Task task) {
        this.executorTask = executorTask;
        this.task = task;
    }

    @Override
    public final void run() {
        // A canceled source task reports onCancel, and the continuation is never called.
        if (this.task.isCanceled()) {
            ExecutorTask.getResultHandler(this.executorTask).onCancel();
            return;
        }
        Object callable;
        try {
            callable = ExecutorTask.getTaskSource(this.executorTask).call(this.task);
        } catch (TaskException e) {
            // Unwraps a TaskException whose cause is an Exception; otherwise the wrapper itself is
            // reported.
            if (e.getCause() instanceof Exception) {
                ExecutorTask.getResultHandler(this.executorTask).onFailure((Exception) e.getCause());
                return;
            }
            ExecutorTask.getResultHandler(this.executorTask).onFailure(e);
            return;
        } catch (Exception e2) {
            ExecutorTask.getResultHandler(this.executorTask).onFailure(e2);
            return;
        }
        // Reached only when the call returns normally. A null result is passed on as success,
        // whereas ContinuationRunnable treats null as a failure.
        ExecutorTask.getResultHandler(this.executorTask).onSuccess(callable);
    }
}

/*
 * Pairs an executor with a continuation and a result handler. enqueue posts a TaskRunnable that
 * calls the continuation with the finished task and reports its plain value, and the static
 * getters give that runnable access to both.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ExecutorTask implements TaskExecutor {
    public final Executor executor;
    public final TaskResultHandler resultHandler;
    public final TaskContinuation taskSource;

    public ExecutorTask(Executor executor, TaskContinuation task, TaskResultHandler resultHandler) {
        this.executor = executor;
        this.taskSource = task;
        this.resultHandler = resultHandler;
    }

    public static TaskResultHandler getResultHandler(ExecutorTask executorTask) {
        return executorTask.resultHandler;
    }

    public static TaskContinuation getTaskSource(ExecutorTask executorTask) {
        return executorTask.taskSource;
    }

    @Override
    public final void enqueue(Task task) {
        this.executor.execute(new TaskRunnable(this, task));
    }
}

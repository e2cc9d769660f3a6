/*
 * Delivers a finished task to CompleteTask's listener through onComplete. It reads and calls the
 * listener under CompleteTask's lock, so a listener set to null before the runnable runs is
 * skipped.
 */
package app.tasks;

public final class CompleteRunnable implements Runnable {
    public final Task task;
    public final CompleteTask completeTask;

    public CompleteRunnable(CompleteTask completeTask, Task task) {
        this.completeTask = completeTask;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (CompleteTask.getLock(this.completeTask)) {
            if (CompleteTask.getListener(this.completeTask) != null) {
                CompleteTask.getListener(this.completeTask).onComplete(this.task);
            }
        }
    }
}

/*
 * Runs on CancelTask's executor and calls the listener's onCancel while holding CancelTask's lock,
 * skipping the call if the listener has become null.
 */
package app.tasks;

public final class CancelRunnable implements Runnable {
    public final CancelTask cancelTask;

    public CancelRunnable(CancelTask cancelTask) {
        this.cancelTask = cancelTask;
    }

    @Override
    public final void run() {
        synchronized (CancelTask.getLock(this.cancelTask)) {
            if (CancelTask.getListener(this.cancelTask) != null) {
                CancelTask.getListener(this.cancelTask).onCancel();
            }
        }
    }
}

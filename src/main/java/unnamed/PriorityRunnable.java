package unnamed;

import android.os.Process;

/**
 * A wrapper to execute runnables with background thread priority.
 */
public class PriorityRunnable implements Runnable {
    private final Runnable runnable;

    public PriorityRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Sets the calling thread's priority and never restores it; pooled threads keep it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}

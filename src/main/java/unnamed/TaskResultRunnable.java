/*
 * Applies the owning resolver's continuation to a finished Task and reports the outcome to the
 * resolver's result source. A cancelled task cancels the source, a returned value becomes its
 * result, and a thrown exception becomes its failure.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public final class TaskResultRunnable implements Runnable {
    public final TaskResolver owner;
    public final Task task;

    public TaskResultRunnable(TaskResolver resolver, Task task) {
        this.owner = resolver;
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.isCanceled()) {
            TaskResolver.getResultSource(this.owner).cancel();
            return;
        }
        Object result;
        try {
            result = TaskResolver.getContinuation(this.owner).then(this.task);
        } catch (TaskExecutionException e) {
            // The wrapper is dropped when its cause is an Exception, so the source gets the
            // original failure; a null cause, or an Error, leaves the wrapper itself as the
            // exception.
            if (e.getCause() instanceof Exception) {
                TaskResolver.getResultSource(this.owner).setException((Exception) e.getCause());
            } else {
                TaskResolver.getResultSource(this.owner).setException(e);
            }
            return;
        } catch (Exception e2) {
            TaskResolver.getResultSource(this.owner).setException(e2);
            return;
        }
        TaskResolver.getResultSource(this.owner).setResult(result);
    }
}

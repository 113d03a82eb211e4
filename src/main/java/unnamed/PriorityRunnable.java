/*
 * Lowers the current thread to Android background priority and then runs the work that subclasses
 * supply in onRun.
 */
package unnamed;

import android.os.Process;

public abstract class PriorityRunnable implements Runnable {

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        onRun();
    }

    protected abstract void onRun();

}

/*
 * Wraps a redraw-finish dispatcher and a runnable so that either postFinish or runFinish can be
 * scheduled as a plain Runnable.
 */
package app.dispatch;

import com.garlenex.player.internal.surface.RedrawFinishDispatcher;

/** {@code Runnable.run()} forwarding a dispatcher and a task. */
public final class RedrawFinishTask implements Runnable {

    /** Selects the original; set by the constructor that was used. */
    public final int mode;
    public final RedrawFinishDispatcher dispatcher;
    public final Runnable task;

    /**
     * The two public constructors take the same parameter types in different orders, and that
     * order alone fixes the mode: 0 for (dispatcher, task) and 1 for (task, dispatcher).
     */
    private RedrawFinishTask(int mode, RedrawFinishDispatcher dispatcher, Runnable task) {
        this.mode = mode;
        this.dispatcher = dispatcher;
        this.task = task;
    }

    public RedrawFinishTask(RedrawFinishDispatcher dispatcher, Runnable task) {
        this(0, dispatcher, task);
    }

    public RedrawFinishTask(Runnable task, RedrawFinishDispatcher dispatcher) {
        this(1, dispatcher, task);
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                RedrawFinishDispatcher.postFinish(dispatcher, task);
                return;
            case 1:
            // The constructors only ever set 0 or 1, so this branch is reached only by mode 1.
            default:
                Runnable pending = task;
                RedrawFinishDispatcher.runFinish(dispatcher, pending);
        }
    }
}

/*
 * Defers one call on a media lock manager to a Runnable, carrying the manager, a task and two
 * boolean flags captured at construction. run forwards all four to a static method of the wake
 * lock manager when kind is 0, and of the wifi lock manager otherwise.
 */
package app.dispatch;

import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;

public final class LockReleaseTask2 implements Runnable {
    // 0 forwards to the wake lock manager, anything else to the wifi lock manager.
    public final int kind;
    public final Object manager;
    public final Runnable task;
    public final boolean firstFlag;
    public final boolean secondFlag;

    /**
     * manager must match the branch kind selects, and task must be castable to the type run casts
     * it to, or run fails with ClassCastException.
     */
    public LockReleaseTask2(Object manager, Runnable task, boolean firstFlag, boolean secondFlag, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.task = task;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WakeLockManager.a((WakeLockManager) this.manager, (androidx.media3.common.util.a) this.task, this.firstFlag, this.secondFlag);
                break;
            default:
                WifiLockManager.c((WifiLockManager) this.manager, (androidx.media3.common.util.a) this.task, this.firstFlag, this.secondFlag);
                break;
        }
    }
}

/*
 * Defers a lock update to whichever thread runs this task: it captures a lock manager and two
 * flags and hands them to that manager's static helper when run. Kind 0 expects a WakeLockManager
 * and any other value a WifiLockManager. The two flags are forwarded unchanged and in the same
 * order.
 */
package app.dispatch;

import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;

/** Updates a wake lock or a Wi-Fi lock; {@code kind} selects which one. */
public final class LockReleaseTask implements Runnable {

    public final int kind;

    /**
     * Cast to the manager type chosen by kind only when run, so a mismatch surfaces on the
     * executing thread.
     */
    public final Object manager;

    public final boolean enabled;

    public final boolean stayAwake;

    public LockReleaseTask(int kind, Object manager, boolean enabled, boolean stayAwake) {
        this.kind = kind;
        this.manager = manager;
        this.enabled = enabled;
        this.stayAwake = stayAwake;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                WakeLockManager.b((WakeLockManager) this.manager, this.enabled, this.stayAwake);
                break;
            default:
                WifiLockManager.b((WifiLockManager) this.manager, this.enabled, this.stayAwake);
                break;
        }
    }
}

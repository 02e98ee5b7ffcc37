/*
 * Disposes a snapshot observer registration by passing the stored target to a function chosen by
 * the branch fixed at construction. The target is typed Object and cast in dispose, so it must be
 * a Function2 for branch 0, a Function1 for branch 1 and a SnapshotObserver for any other value.
 */
package app.dispatch;

import androidx.compose.runtime.snapshots.ObserverHandle;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserver;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Handle that unregisters a snapshot observer when disposed; {@code branch} selects the kind. */
public final class SnapshotObserverHandle implements ObserverHandle {
    public final int branch;
    public final Object target;

    public SnapshotObserverHandle(Object target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (this.branch) {
            case 0:
                ((Snapshot.Companion) null).a((Function2) this.target);
                return;
            case 1:
                ((Snapshot.Companion) null).b((Function1) this.target);
                return;
            default:
                SnapshotObserverKt.a((SnapshotObserver) this.target);
                return;
        }
    }
}

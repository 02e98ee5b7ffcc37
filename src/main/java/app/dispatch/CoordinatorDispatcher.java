/*
 * Wraps a MultiProcessCoordinator and an index into a no-argument callback. Each time it runs, it
 * passes the coordinator to the static function the index selects and returns that function's
 * result.
 */
package app.dispatch;

import androidx.datastore.core.MultiProcessCoordinator;

import kotlin.jvm.functions.Function0;

/// Callback that runs one of several coordinator functions, chosen by index.
public final class CoordinatorDispatcher implements Function0 {

    public final MultiProcessCoordinator coordinator;
    public final int index;

    public CoordinatorDispatcher(MultiProcessCoordinator coordinator, int index) {
        this.index = index;
        this.coordinator = coordinator;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 and 1 each have their own branch. Any other value takes the default branch, so
        // no index is rejected.
        switch (this.index) {
            case 0:
                return MultiProcessCoordinator.a(this.coordinator);
            case 1:
                return MultiProcessCoordinator.c(this.coordinator);
            default:
                return MultiProcessCoordinator.b(this.coordinator);
        }
    }
}

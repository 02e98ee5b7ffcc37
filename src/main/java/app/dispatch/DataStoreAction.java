/*
 * Defers one of two static DataStoreImpl calls on a captured store until invoked. Kind 0 calls d
 * and every other kind calls a, each with the store as the sole argument.
 */
package app.dispatch;

import androidx.datastore.core.DataStoreImpl;

import kotlin.jvm.functions.Function0;

public final class DataStoreAction implements Function0 {
    public final int kind;
    public final DataStoreImpl store;

    public DataStoreAction(final DataStoreImpl store, final int kind) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return DataStoreImpl.a(this.store);
            }
            case 0: {
                return DataStoreImpl.d(this.store);
            }
        }
    }
}

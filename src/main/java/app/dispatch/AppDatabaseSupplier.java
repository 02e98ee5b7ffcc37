/*
 * Wraps a database implementation as a no-argument supplier. The mode, fixed at construction,
 * picks which of three static value accessors on AppDatabase_Impl receives the stored database
 * each time invoke runs.
 */
package app.dispatch;

import com.yy.myuko.shared.data.core.AppDatabase_Impl;

import kotlin.jvm.functions.Function0;

/** Lazily supplies a value from the database implementation; {@code mode} selects which one. */
public final class AppDatabaseSupplier implements Function0 {
    public final int mode;
    public final AppDatabase_Impl database;

    public AppDatabaseSupplier(AppDatabase_Impl database, int mode) {
        this.mode = mode;
        this.database = database;
    }

    @Override
    public final Object invoke() {
        // Mode 0 and mode 1 are matched exactly; every other value, including negatives, calls
        // thirdLazyValue.
        switch (mode) {
            case 0: return AppDatabase_Impl.firstLazyValue(database);
            case 1: return AppDatabase_Impl.secondLazyValue(database);
            default: return AppDatabase_Impl.thirdLazyValue(database);
        }
    }
}

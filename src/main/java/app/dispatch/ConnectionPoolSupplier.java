/*
 * Supplies the result of one of three ConnectionPoolImpl helpers for a captured SQLiteDriver and
 * name, computed only when invoke is called and again on every call. Kind 0 picks b, 1 picks c and
 * anything else picks d.
 */
package app.dispatch;

import androidx.room.coroutines.ConnectionPoolImpl;
import androidx.sqlite.SQLiteDriver;

import kotlin.jvm.functions.Function0;

public final class ConnectionPoolSupplier implements Function0 {
    public final int kind;
    public final SQLiteDriver driver;
    public final String name;

    @Override
    public final Object invoke() {
        int lambdaKind = this.kind;
        switch (lambdaKind) {
            case 0:
                return ConnectionPoolImpl.b(this.driver, this.name);
            case 1:
                return ConnectionPoolImpl.c(this.driver, this.name);
            default:
                return ConnectionPoolImpl.d(this.driver, this.name);
        }
    }

    public ConnectionPoolSupplier(SQLiteDriver sQLiteDriver, String str, int i) {
        this.kind = i;
        this.driver = sQLiteDriver;
        this.name = str;
    }
}

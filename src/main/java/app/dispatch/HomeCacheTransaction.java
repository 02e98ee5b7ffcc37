/*
 * Wraps one of three HomeCacheDao_Impl statements as a Function1 over a SQLiteConnection, so the
 * captured list is applied only once a connection is supplied. Kind 0 calls insertEntries, kind 1
 * deleteEntries, and any other kind updateEntries. Each receives the dao, the same list and the
 * connection.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.shared.data.home.local.HomeCacheDao_Impl;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class HomeCacheTransaction implements Function1 {
    // selects which DAO statement invoke() runs
    public final int kind;
    public final HomeCacheDao_Impl dao;
    /**
     * The field holds the caller's list object itself, so the dao receives whatever that list
     * contains when invoke() runs.
     */
    public final List ids;

    public HomeCacheTransaction(HomeCacheDao_Impl dao, List ids, int kind) {
        super();
        this.kind = kind;
        this.dao = dao;
        this.ids = ids;
    }

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object connection) {
        switch(this.kind) {
            case 0: {
                return HomeCacheDao_Impl.insertEntries(this.dao, this.ids, ((SQLiteConnection)connection));
            }
            case 1: {
                return HomeCacheDao_Impl.deleteEntries(this.dao, this.ids, ((SQLiteConnection)connection));
            }
            default: {
                return HomeCacheDao_Impl.updateEntries(this.dao, this.ids, ((SQLiteConnection)connection));
            }
        }
    }
}

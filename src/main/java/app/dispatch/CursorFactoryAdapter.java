/*
 * Adapts Android's SQLite cursor factory callback to one of two static FrameworkSQLiteDatabase
 * helpers. The stored source and all four newCursor arguments are passed through unchanged.
 */
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class CursorFactoryAdapter implements SQLiteDatabase.CursorFactory {
    /** Selects which target the call is forwarded to and how {@link #source} is cast. */
    public final int id;
    /**
     * Held as Object so both branches can share it. Id 0 needs a SupportSQLiteQuery and any other
     * id a SupportSqlQueryHolder; a mismatch only throws when a cursor is requested, not at
     * construction.
     */
    public final Object source;

    public CursorFactoryAdapter(Object source, int id) {
        this.id = id;
        this.source = source;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        switch (this.id) {
            case 0:
                return FrameworkSQLiteDatabase.e((SupportSQLiteQuery) this.source, db, masterQuery, editTable, query);
            default:
                return FrameworkSQLiteDatabase.d((SupportSqlQueryHolder) this.source, db, masterQuery, editTable, query);
        }
    }
}

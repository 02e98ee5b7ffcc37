/*
 * Runs one of two read queries on a SQLiteConnection supplied by the caller and returns the query
 * result unchanged. Branch 0 goes to the play-history outbox DAO and branch 1 to the video cache
 * lookup. Both targets receive two strings, a long, an int and the connection, in the same order.
 * The connection is used only for that one call and is never stored.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.persistence.VideoCacheLookup_Impl;
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao_Impl;

import kotlin.jvm.functions.Function1;

public final class SqliteLambda implements Function1 {
    public final int branch;
    public final long timestamp;
    public final int limit;
    public final String key;
    public final String value;

    @Override
    public final Object invoke(Object $this$useReaderConnection) {
        int i = this.branch;
        SQLiteConnection connection = (SQLiteConnection) $this$useReaderConnection;
        switch (i) {
            case 0: {
                int i2 = this.limit;
                String str = this.key;
                String str2 = this.value;
                return PlayHistorySyncOutboxDao_Impl.runOutboxQuery(str, str2, this.timestamp, i2, connection);
            }
            default: {
                String str3 = this.value;
                int i3 = this.limit;
                String str4 = this.key;
                return VideoCacheLookup_Impl.runCacheLookupQuery(str4, str3, this.timestamp, i3, connection);
            }
        }
    }

    /**
     * Sets branch 0. The branch is chosen by overload resolution on argument types, so a call
     * shaped (String, long, String, int) always builds an outbox query.
     */
    public SqliteLambda(String str, long j, String str2, int i) {
        this.branch = 0;
        this.key = str;
        this.timestamp = j;
        this.value = str2;
        this.limit = i;
    }

    /**
     * Sets branch 1 and takes (long, int, String, String), so swapping to this argument shape
     * silently switches to the cache lookup.
     */
    public SqliteLambda(long j, int i, String str, String str2) {
        this.branch = 1;
        this.timestamp = j;
        this.limit = i;
        this.key = str;
        this.value = str2;
    }
}

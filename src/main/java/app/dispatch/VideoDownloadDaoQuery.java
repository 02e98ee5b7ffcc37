/*
 * Binds two ids so that a Function1 over an SQLiteConnection can run one of four static
 * VideoDownloadDao_Impl operations on them: kind 0 updates, 1 deletes, 2 selects and any other
 * value marks.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl;

import kotlin.jvm.functions.Function1;

public final class VideoDownloadDaoQuery implements Function1 {
    public final long firstId;
    public final int kind;
    public final long secondId;

    public VideoDownloadDaoQuery(long j, long j2, int i) {
        this.kind = i;
        this.firstId = j;
        this.secondId = j2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        // The argument is cast before the switch, so every kind needs an SQLiteConnection, and the
        // two ids are always passed first and second in constructor order.
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        switch (i) {
            case 0:
                return VideoDownloadDao_Impl.updateByIds(this.firstId, this.secondId, sQLiteConnection);
            case 1:
                return VideoDownloadDao_Impl.deleteByIds(this.firstId, this.secondId, sQLiteConnection);
            case 2:
                return VideoDownloadDao_Impl.selectByIds(this.firstId, this.secondId, sQLiteConnection);
            default:
                return VideoDownloadDao_Impl.markByIds(this.firstId, this.secondId, sQLiteConnection);
        }
    }
}

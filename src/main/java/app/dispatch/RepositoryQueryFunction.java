/*
 * Captures a string key and a long timestamp for four unrelated single-argument operations. The
 * invoke argument and both captured values are passed to a static function picked by kind, and
 * that function's result is returned unchanged.
 */
package app.dispatch;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl;
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao_Impl;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;

import kotlin.jvm.functions.Function1;

public final class RepositoryQueryFunction implements Function1 {
    public final int kind;
    public final long timestamp;
    public final String key;

    /**
     * The two constructors differ only in parameter order. Both store the same three fields, so
     * equal inputs give equivalent objects whichever one is used.
     */
    public RepositoryQueryFunction(String str, long stamp, int kind) {
        this.kind = kind;
        this.key = str;
        this.timestamp = stamp;
    }

    public RepositoryQueryFunction(long stamp, String str, int kind) {
        this.kind = kind;
        this.timestamp = stamp;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects CreationExtras, kinds 1 and 2 a SQLiteConnection, and any other value a
        // ReviewState. Kind 0 and the default pass the timestamp first, while kinds 1 and 2 pass
        // the key first.
        switch (this.kind) {
            case 0:
                return DownloadSelectScreenKt.createViewModel(this.timestamp, this.key, (CreationExtras) obj);
            case 1:
                return PlayHistoryRecordDao_Impl.runDeleteTombstoneByKey(this.key, this.timestamp, (SQLiteConnection) obj);
            case 2:
                return PlayHistorySyncOutboxDao_Impl.runOutboxStatement(this.key, this.timestamp, (SQLiteConnection) obj);
            default:
                return ReviewStateMachineSpec.applyFinishLoading(this.timestamp, this.key, (ReviewState) obj);
        }
    }
}

/*
 * Binds a long key captured at construction into fifteen single-argument lambdas chosen by kind;
 * every target receives the key first and the call-site argument second. Cases 0, 1 and 4 to 10
 * take a SQLiteConnection, case 2 a network-change record and case 11 a map entry. Case 13 takes a
 * CacheDrawScope, and cases 3, 12 and 14 take a DrawScope.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.persistence.VideoCacheLookup_Impl;
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl;
import com.yy.myuko.feature.videoplayer.player.WarmKeyStore;
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl;
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackDiagnosticPlayExtra;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function1;

/** Dispatches {@code Function1<T,R> = it -> obj.METHOD(key, it)} bound over a captured {@code long}. */
public final class LongKeyDispatcher implements Function1 {

    /**
     * Values 0 to 13 pick explicit cases, and all others, for example 14 or 20, fall to
     * signInCellBackground.
     */
    public final int kind;
    /**
     * Passed unchanged to every target; since it is final, repeated calls on one instance all use
     * the same key.
     */
    public final long key;

    /**
     * The constructor lists key before kind, the reverse of the field order; each parameter goes
     * into the field of the same name.
     */
    public LongKeyDispatcher(long key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public Object invoke(Object a0) {
        switch (kind) {
            case 0: return PlayHistoryRecordDao_Impl.runDeleteByVideo(key, (SQLiteConnection) a0);
            case 1: return PlayHistoryRecordDao_Impl.queryHistoryByVideo(key, (SQLiteConnection) a0);
            case 2: return PlaybackDiagnosticPlayExtra.formatNetworkChange(key, (PlaybackDiagnosticPlayExtra.NetworkChange) a0);
            case 3: return ScanScreenKt.drawTorchCanvas(key, (androidx.compose.ui.graphics.drawscope.DrawScope) a0);
            case 4: return VideoCacheLookup_Impl.d(key, (SQLiteConnection) a0);
            case 5: return VideoCacheLookup_Impl.b(key, (SQLiteConnection) a0);
            case 6: return VideoDownloadDao_Impl.G(key, (SQLiteConnection) a0);
            case 7: return VideoDownloadDao_Impl.r(key, (SQLiteConnection) a0);
            case 8: return VideoDownloadDao_Impl.h(key, (SQLiteConnection) a0);
            case 9: return VideoDownloadDao_Impl.s(key, (SQLiteConnection) a0);
            case 10: return VideoDownloadDao_Impl.n(key, (SQLiteConnection) a0);
            case 11: return WarmKeyStore.a(key, (java.util.Map.Entry) a0);
            case 12: return WelfareContentKt.drawMemberGuideBanner(key, (androidx.compose.ui.graphics.drawscope.DrawScope) a0);
            case 13: return WelfareContentKt.myCoinsCardBackground(key, (androidx.compose.ui.draw.CacheDrawScope) a0);
            default: return WelfareContentKt.signInCellBackground(key, (androidx.compose.ui.graphics.drawscope.DrawScope) a0);
        }
    }
}

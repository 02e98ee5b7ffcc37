/*
 * Pairs a captured string with the single argument of each call and routes both, string first, to
 * one of thirty functions chosen by kind. The targets include semantics setters, an error
 * description helper and DAO helpers that take a SQLite connection or database. Others map and
 * filter download task keys, pass a danmaku with the text, combine keys or resolve a skin path.
 * The rest update comment, category and exchange state, or build a view model from CreationExtras.
 * Each case casts the argument to the type its target expects.
 */
package app.dispatch;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.material3.BottomSheetDefaults;
import androidx.compose.material3.DatePickerDefaults;
import androidx.compose.material3.DatePickerKt;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.room.support.AutoClosingRoomOpenHelper;

import com.yy.myuko.business.skins.data.local.DefaultSkinSource;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.feature.danmaku.ui.FloatingDanmaku;
import com.yy.myuko.feature.danmaku.ui.StyledDanmaku;
import com.yy.myuko.shared.data.auth.AuthSessionManager;
import com.yy.myuko.shared.data.banner.local.BannerCacheDao_Impl;
import com.yy.myuko.shared.data.danmaku.DanmakuRepositoryImpl;
import com.yy.myuko.shared.data.home.local.HomeCacheDao_Impl;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeCastOccupancyKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel;
import com.yy.myuko.shared.presentation.screen.episode.widget.ActionButtonsRowKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine;

import kotlin.jvm.functions.Function1;

// Closure over a captured string; kind picks the function that gets it with the argument.
public final class StringArgDispatcher implements Function1 {
    public final int kind;
    /**
     * Not copied or checked: a null string reaches the target as is, and every call on the same
     * instance passes the same string.
     */
    public final String text;

    public StringArgDispatcher(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1) {
        // 0 to 28 are explicit; any other kind, including negatives, runs
        // HomeCacheDao_Impl.countEntries and therefore needs a SQLiteConnection argument.
        switch (kind) {
            // Kinds 0, 5, 8, 9, 16, 17, 18 and 20 take a SemanticsPropertyReceiver, so those
            // instances fit where a one-argument semantics block is expected.
            case 0: return ActionButtonsRowKt.setActionSemantics(text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            case 1: return AuthSessionManager.describeError(text, (Throwable) p1);
            // Kind 2 takes a SupportSQLiteDatabase, while kinds 3, 4 and 24 to 29 take an
            // androidx.sqlite SQLiteConnection. The caller must pass the type its kind names.
            case 2: return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.l(text, (androidx.sqlite.db.SupportSQLiteDatabase) p1);
            case 3: return BannerCacheDao_Impl.queryWithSql(text, (androidx.sqlite.SQLiteConnection) p1);
            case 4: return BannerCacheDao_Impl.executeWithSql(text, (androidx.sqlite.SQLiteConnection) p1);
            case 5: return BasicTooltipKt.e(text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            // Kinds 6, 7, 15 and 19 take a second String, so both arguments are strings and the
            // captured one always comes first.
            case 6: return BatchDownloadCoordinator.mapTaskKey(text, (String) p1);
            case 7: return BatchDownloadCoordinator.filterTaskKey(text, (String) p1);
            case 8: return BottomSheetDefaults.a(text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            case 9: return CanvasKt.b(text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            // Kinds 10, 11, 21 and 22 pair the text with a state object of the matching screen
            // type and return whatever the target produces.
            case 10: return CategoryContentStateMachine.errorState(text, (CategoryContentState) p1);
            case 11: return CommentViewModel.incrementReplyCount(text, (CommentState) p1);
            // Kinds 12 to 14 pass one danmaku along with the text: kind 12 takes a
            // FloatingDanmaku, and kinds 13 and 14 take a StyledDanmaku.
            case 12: return DanmakuHostState.isFloatingMatch(text, (FloatingDanmaku) p1);
            case 13: return DanmakuHostState.isStyledMatch(text, (StyledDanmaku) p1);
            case 14: return DanmakuHostState.isOtherStyled(text, (StyledDanmaku) p1);
            case 15: return DanmakuRepositoryImpl.combineKeys(text, (String) p1);
            case 16: return DatePickerDefaults.b(text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            case 17: return DatePickerKt.t(text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            case 18: return DatePickerKt.n(text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            case 19: return DefaultSkinSource.resolveSkinPath(text, (String) p1);
            case 20: return EpisodeCastOccupancyKt.setOccupancySemantics(text, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) p1);
            case 21: return ExchangeViewModel.updateStateWithText(text, (ExchangeState) p1);
            case 22: return ExchangeViewModel.updateStateWithError(text, (ExchangeState) p1);
            // Kind 23 takes CreationExtras, the argument a lifecycle ViewModel factory initializer
            // receives.
            case 23: return FeedbackDetailScreenKt.createDetailViewModel(text, (CreationExtras) p1);
            case 24: return HomeCacheDao_Impl.loadByKey(text, (androidx.sqlite.SQLiteConnection) p1);
            case 25: return HomeCacheDao_Impl.deleteByKey(text, (androidx.sqlite.SQLiteConnection) p1);
            case 26: return HomeCacheDao_Impl.queryEntries(text, (androidx.sqlite.SQLiteConnection) p1);
            case 27: return HomeCacheDao_Impl.queryEntry(text, (androidx.sqlite.SQLiteConnection) p1);
            case 28: return HomeCacheDao_Impl.clearEntries(text, (androidx.sqlite.SQLiteConnection) p1);
            default: return HomeCacheDao_Impl.countEntries(text, (androidx.sqlite.SQLiteConnection) p1);
        }
    }
}

/*
 * Captures one value and an int selector behind Kotlin's four-argument function type, forwarding
 * each invoke call to one of seven static targets. Every branch passes mFirst first, followed by
 * the four invoke arguments in their received order, each cast to the type that branch expects.
 * Branches differ only in the capture's type and in the argument types, which range from list and
 * box content to SQLite, font, selection and gesture arguments.
 */
package app.dispatch;

import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.compose.foundation.gestures.TransformableStateKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics;
import androidx.compose.ui.unit.Dp;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.yy.myuko.feature.danmaku.ui.DanmakuHostKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.feature.danmaku.ui.DanmakuItemsCollector;
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailUiState;

import kotlin.jvm.functions.Function4;

public final class Function4Dispatcher implements Function4 {

    /** Selects which target invoke forwards to. */
    public final int mArity;

    public final Object mFirst;

    /**
     * Stores the capture untyped, before the selector. Nothing ties the two together until invoke
     * casts mFirst, so a mismatch appears only then.
     */
    public Function4Dispatcher(Object mFirst, int mArity) {
        this.mArity = mArity;
        this.mFirst = mFirst;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3, Object arg4) {
        switch (mArity) {
            case 2:
                // The LazyItemScope arrives in arg1 and the FeedbackReply in arg2, ahead of the
                // Composer and Integer.
                return FeedbackDetailScreenKt.feedbackReplyItem((FeedbackDetailUiState) mFirst, (LazyItemScope) arg1, (FeedbackReply) arg2, (Composer) arg3, (Integer) arg4);
            case 4:
                return NarrowNormalPlayerContentKt.playerTipBoxContent((PlayerTipController) this.mFirst, (BoxScope) arg1, (Dp) arg2, (Composer) arg3, (Integer) arg4);
            case 1:
                // arg2 is an Integer here, where case 4 takes a Dp, and the capture must be a
                // DanmakuHostState rather than a PlayerTipController.
                return DanmakuHostKt.danmakuItemsContent((DanmakuHostState) mFirst, (DanmakuItemsCollector) arg1, (Integer) arg2, (Composer) arg3, (Integer) arg4);
            case 3:
                // Unlike the Compose branches, all four invoke arguments are Android SQLite types
                // or a String, and mFirst must be a SupportSQLiteQuery.
                return FrameworkSQLiteDatabase.g((SupportSQLiteQuery) mFirst, (SQLiteDatabase) arg1, (SQLiteCursorDriver) arg2, (String) arg3, (SQLiteQuery) arg4);
            case 0:
                return AndroidParagraphIntrinsics.a((AndroidParagraphIntrinsics) mFirst, (FontFamily) arg1, (FontWeight) arg2, (FontStyle) arg3, (FontSynthesis) arg4);
            case 5:
                return SelectionManager.c((SelectionManager) mFirst, (Boolean) arg1, (LayoutCoordinates) arg2, (Offset) arg3, (SelectionAdjustment) arg4);
            default:
                // Reached for any selector other than 0 to 5. mFirst must be a State, and the
                // arguments alternate Offset, Float, Offset, Float.
                return TransformableStateKt.c((State) mFirst, (Offset) arg1, (Float) arg2, (Offset) arg3, (Float) arg4);
        }
    }
}

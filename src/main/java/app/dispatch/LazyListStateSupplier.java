/*
 * A no-argument function runs one query against a captured LazyListState on each call. The variant
 * decides which helper runs: comment-list end checks, a date-picker helper, a favorites last-item
 * check or a lazy-layout semantic helper. The same state object is handed over on every call, so
 * the answer can change as that object changes, even though the instance itself never does.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyLayoutSemanticStateKt$LazyLayoutSemanticState$1;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.DatePickerKt;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;

import kotlin.jvm.functions.Function0;

public final class LazyListStateSupplier implements Function0 {
    public final int variant;
    public final LazyListState listState;

    public LazyListStateSupplier(LazyListState listState, int variant) {
        this.variant = variant;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 3 are explicit. Any value of 4 or more, or below 0, reaches the
        // lazy-layout semantic helper.
        switch (this.variant) {
            case 0:
                return CommentDetailContentKt.isNearListEnd(this.listState);
            case 1:
                return CommentListContentKt.isNearEnd(this.listState);
            case 2:
                return DatePickerKt.f(this.listState);
            case 3:
                return FavoriteListScreenKt.isLastItemVisible(this.listState);
            default:
                return LazyLayoutSemanticStateKt$LazyLayoutSemanticState$1.a(this.listState);
        }
    }
}

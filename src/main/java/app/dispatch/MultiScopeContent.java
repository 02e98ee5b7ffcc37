/*
 * Packs one captured Function1 into a three-argument lambda, and what each argument means depends
 * on caseIndex. Index 0 takes a Throwable, a value and a CoroutineContext, and 1 and 2 take two
 * ints and a boolean for the download selection screens. Index 3 takes two PointerInputChange
 * values and an Offset for the drag detector, and the rest take an item scope, a Composer and an
 * int for search and skin-store list items. Each branch casts the untyped arguments and forwards
 * them with content placed in front.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class MultiScopeContent implements Function3 {
    public final int caseIndex;
    /**
     * Passed as the first argument in every branch. What it later receives depends on the target
     * function.
     */
    public final Function1 content;

    public MultiScopeContent(Function1 function1, int i) {
        this.caseIndex = i;
        this.content = function1;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.caseIndex) {
            case 0:
                return CancellableContinuationImpl.a(this.content, (Throwable) obj, obj2, (CoroutineContext) obj3);
            case 1:
                // Unboxing throws NullPointerException on a null Integer or Boolean, so callers of
                // cases 1 and 2 must pass non-null values.
                return DownloadSelectScreenKt.invokeDownloadEpisodeGridSelect(this.content, ((Integer) obj).intValue(), ((Integer) obj2).intValue(), ((Boolean) obj3).booleanValue());
            case 2:
                return DownloadSelectScreenKt.invokeDownloadEpisodeListSelect(this.content, ((Integer) obj).intValue(), ((Integer) obj2).intValue(), ((Boolean) obj3).booleanValue());
            case 3:
                return DragGestureDetectorKt.o(this.content, (PointerInputChange) obj, (PointerInputChange) obj2, (Offset) obj3);
            case 4:
                return SearchScreenKt.historyFailedItem(this.content, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 5:
                return SkinStoreScreenKt.recommendTabItem(this.content, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 6:
                return SkinStoreScreenKt.RecommendTabContent2(this.content, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            // Only this default branch expects a LazyGridItemScope. Index 7, or anything outside 0
            // to 6, lands here, so a list-scope caller with a wrong index fails with
            // ClassCastException.
            default:
                return SkinStoreScreenKt.gridTabItem(this.content, (LazyGridItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}

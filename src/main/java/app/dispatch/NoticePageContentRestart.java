/*
 * Stores the arguments of one of three composable calls and replays that call when invoked with a
 * Composer and a boxed Integer flag. Two of the calls are list or grid pagination effects and one
 * is a notice dialog. All three targets share one argument shape: an object, firstInt, flag, a
 * second object, secondInt, thirdInt, then the composer and flag.
 */
package app.dispatch;

import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for pagination effects and the notice dialog.
 */
public final class NoticePageContentRestart implements Function2 {
    @Override
    public final Object invoke(Object p1, Object p2) {
        // caseId 0 expects a LazyListState and a Function0, 1 expects a LazyGridState and a
        // Function0, and any other id expects a PopupNotice and a Modifier. The casts enforce this
        // only when invoke runs.
        switch (caseId) {
            case 0:
                androidx.compose.foundation.lazy.LazyListState lazyListState = (androidx.compose.foundation.lazy.LazyListState) target1;
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) target4;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                int i = ((Integer) p2).intValue();
                // The list and grid branches call sibling functions with identical argument
                // positions, so only the classes of target1 and the state type differ between
                // them.
                return com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffectKt.restartListPaginationEffect(lazyListState, firstInt, flag, function0, secondInt, thirdInt, composer, i);
            case 1:
                androidx.compose.foundation.lazy.grid.LazyGridState lazyGridState = (androidx.compose.foundation.lazy.grid.LazyGridState) target1;
                kotlin.jvm.functions.Function0 gridCallback = (kotlin.jvm.functions.Function0) target4;
                androidx.compose.runtime.Composer gridComposer = (androidx.compose.runtime.Composer) p1;
                int gridFlags = ((Integer) p2).intValue();
                return com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffectKt.restartGridPaginationEffect(lazyGridState, firstInt, flag, gridCallback, secondInt, thirdInt, gridComposer, gridFlags);
            default:
                com.yy.myuko.shared.domain.notice.model.PopupNotice popupNotice = (com.yy.myuko.shared.domain.notice.model.PopupNotice) target1;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) target4;
                androidx.compose.runtime.Composer noticeComposer = (androidx.compose.runtime.Composer) p1;
                int noticeFlags = ((Integer) p2).intValue();
                return com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt.restartNoticeDialog(popupNotice, firstInt, flag, modifier, secondInt, thirdInt, noticeComposer, noticeFlags);
        }
    }

    public final int caseId;
    public final Object target1;
    public final int firstInt;
    public final boolean flag;
    public final Object target4;
    public final int secondInt;
    public final int thirdInt;

    /**
     * caseId is stored last and never validated, so every id other than 0 and 1 builds a notice
     * dialog call.
     */
    public NoticePageContentRestart(Object target1, int firstInt, boolean flag, Object target4, int secondInt, int thirdInt, int caseId) {
        this.target1 = target1;
        this.firstInt = firstInt;
        this.flag = flag;
        this.target4 = target4;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
        this.caseId = caseId;
    }
}

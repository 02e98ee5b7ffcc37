/*
 * Lets one Function3 class stand in for thirty composable lambda bodies, with the target chosen by
 * the kind fixed at construction. On each call, invoke casts the first argument to the receiver
 * the chosen target expects: a range-slider state, a column, row or box scope, or a video
 * side-sheet scope. It casts the second argument to the Compose Composer and the third to the
 * boxed Integer change flags, then returns the target's result unchanged. Only the final kind is
 * stored, so instances carry no other state.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ComposableSingletons$VideoPlayerPreviewKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope;
import com.yy.myuko.feature.videoplayer.ui.vertical.ComposableSingletons$VerticalTopBarKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.ComposableSingletons$VerticalVideoScaffoldKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.ComposableSingletons$VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.ComposableSingletons$VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.ComposableSingletons$VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.ComposableSingletons$SkipPanelKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$TitleBarKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$UpdateDialogKt;

import kotlin.jvm.functions.Function3;

/** Dispatches to {@code ComposableSingletons$*Kt} lambda bodies taking a scope, a {@link Composer} and the changed flags. */
public final class ComposableSingletonDispatcher2 implements Function3 {

    /**
     * Selects the target of invoke. Values 0 to 28 hit the explicit cases, and every other value,
     * for example 29 or -1, falls to the default call of
     * ComposableSingletons$VideoPlayerPreviewKt.w. Because the field is final, an instance routes
     * to the same target on every call.
     */
    public final int kind;

    /**
     * Accepts any int without checking it; the value is only interpreted by the switch in invoke.
     */
    public ComposableSingletonDispatcher2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // Each cast sits inside its case, so an argument of the wrong type throws
        // ClassCastException only for the kind that expects a different type. A null argument
        // passes every cast and reaches the target as null. The Integer flags are passed on boxed
        // rather than unboxed.
        switch (kind) {
            // Cases 0 and 1 are the only ones whose first argument is a RangeSliderState rather
            // than a scope.
            case 0: return ComposableSingletons$SkipPanelKt.b((androidx.compose.material3.RangeSliderState) p1, (Composer) p2, (Integer) p3);
            case 1: return ComposableSingletons$SkipPanelKt.e((androidx.compose.material3.RangeSliderState) p1, (Composer) p2, (Integer) p3);
            case 2: return ComposableSingletons$SkipPanelKt.d((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 3: return ComposableSingletons$TitleBarKt.a((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 4: return ComposableSingletons$UpdateDialogKt.g((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 5: return ComposableSingletons$UpdateDialogKt.a((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 6: return ComposableSingletons$VerticalCommentPanelKt.b((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 7: return ComposableSingletons$VerticalCommentPanelKt.d((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 8: return ComposableSingletons$VerticalPanelComponentsKt.a((androidx.compose.foundation.layout.RowScope) p1, (Composer) p2, (Integer) p3);
            case 9: return ComposableSingletons$VerticalPlayerContentKt.a((androidx.compose.foundation.layout.BoxScope) p1, (Composer) p2, (Integer) p3);
            case 10: return ComposableSingletons$VerticalTopBarKt.a((androidx.compose.foundation.layout.RowScope) p1, (Composer) p2, (Integer) p3);
            // The seven VerticalVideoScaffoldKt cases do not share a receiver: 11, 12, 16 and 17
            // expect a BoxScope, and 13 to 15 expect a ColumnScope. The kind chosen at
            // construction therefore has to agree with the scope the caller supplies.
            case 11: return ComposableSingletons$VerticalVideoScaffoldKt.d((androidx.compose.foundation.layout.BoxScope) p1, (Composer) p2, (Integer) p3);
            case 12: return ComposableSingletons$VerticalVideoScaffoldKt.a((androidx.compose.foundation.layout.BoxScope) p1, (Composer) p2, (Integer) p3);
            case 13: return ComposableSingletons$VerticalVideoScaffoldKt.h((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 14: return ComposableSingletons$VerticalVideoScaffoldKt.g((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 15: return ComposableSingletons$VerticalVideoScaffoldKt.f((androidx.compose.foundation.layout.ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 16: return ComposableSingletons$VerticalVideoScaffoldKt.i((androidx.compose.foundation.layout.BoxScope) p1, (Composer) p2, (Integer) p3);
            case 17: return ComposableSingletons$VerticalVideoScaffoldKt.b((androidx.compose.foundation.layout.BoxScope) p1, (Composer) p2, (Integer) p3);
            // From here on, every VideoPlayerPreviewKt case, including the default, takes a
            // VideoSideSheetScope, except case 19, which takes a RowScope.
            case 18: return ComposableSingletons$VideoPlayerPreviewKt.h((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 19: return ComposableSingletons$VideoPlayerPreviewKt.s((RowScope) p1, (Composer) p2, (Integer) p3);
            case 20: return ComposableSingletons$VideoPlayerPreviewKt.f((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 21: return ComposableSingletons$VideoPlayerPreviewKt.r((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 22: return ComposableSingletons$VideoPlayerPreviewKt.n((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 23: return ComposableSingletons$VideoPlayerPreviewKt.b((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 24: return ComposableSingletons$VideoPlayerPreviewKt.d((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 25: return ComposableSingletons$VideoPlayerPreviewKt.e((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 26: return ComposableSingletons$VideoPlayerPreviewKt.v((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 27: return ComposableSingletons$VideoPlayerPreviewKt.p((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            case 28: return ComposableSingletons$VideoPlayerPreviewKt.x((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
            default: return ComposableSingletons$VideoPlayerPreviewKt.w((VideoSideSheetScope) p1, (Composer) p2, (Integer) p3);
        }
    }
}

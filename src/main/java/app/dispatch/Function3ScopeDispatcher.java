/*
 * Wraps a single Function3 content lambda in another Function3 that forwards to one of eight
 * static methods, chosen by an int selector. Each branch passes the stored lambda first, then the
 * three invoke arguments, so the same content lambda can be handed to list items, sheets, overlays
 * and player layouts. The target's return value is passed back unchanged.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheetKt;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalVideoScaffoldKt;
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideFullLayoutKt;
import com.yy.myuko.shared.presentation.widget.GuessYouLikeListKt;

import kotlin.jvm.functions.Function3;

public final class Function3ScopeDispatcher implements Function3 {

    /** Selects which target invoke forwards to. */
    public final int mArity;

    public final Function3 mContent;

    /**
     * Takes the lambda before the selector. The selector is not checked, and any value outside 0
     * to 6 uses the default branch.
     */
    public Function3ScopeDispatcher(Function3 mContent, int mArity) {
        this.mArity = mArity;
        this.mContent = mContent;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (mArity) {
            case 5:
                return VerticalVideoScaffoldKt.buildOverlayBox(mContent, (AnimatedVisibilityScope) arg1, (Composer) arg2, (Integer) arg3);
            case 1:
                return GuessYouLikeListKt.guessYouLikeItemSlot(mContent, (LazyItemScope) arg1, (Composer) arg2, (Integer) arg3);
            case 4:
                return MyukoModalBottomSheetKt.provideSheetScope(mContent, (ColumnScope) arg1, (Composer) arg2, (Integer) arg3);
            case 0:
                return GuessYouLikeListKt.guessYouLikeItemContent(mContent, (LazyItemScope) arg1, (Composer) arg2, (Integer) arg3);
            case 2:
                return LandscapeVipExchangeOverlayKt.forwardBenefitsColumnContent(mContent, (BoxWithConstraintsScope) arg1, (Composer) arg2, (Integer) arg3);
            case 3:
                // arg1 passes through uncast, so this branch accepts a first argument of any type;
                // only arg2 and arg3 are cast.
                return MovableContentKt.h(mContent, arg1, (Composer) arg2, (Integer) arg3);
            case 6:
                return VideoScaffoldKt.videoScaffoldBoxContent(mContent, (BoxWithConstraintsScope) arg1, (Composer) arg2, (Integer) arg3);
            default:
                // Here arg1 must be a Modifier rather than a scope object, so a stray selector
                // with scope-style arguments fails with ClassCastException.
                return WideFullLayoutKt.wideFullSlotContent(mContent, (Modifier) arg1, (Composer) arg2, (Integer) arg3);
        }
    }
}

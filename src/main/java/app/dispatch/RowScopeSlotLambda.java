/*
 * Wraps a row-scoped slot so it can later be called as a composable with just a Composer and a
 * change mask. It forwards the captured content and RowScope to one of four row renderers picked
 * by variant.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerBarKt;
import com.yy.myuko.shared.presentation.widget.TitleScaffoldKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RowScopeSlotLambda implements Function2 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    public final Function3 content;
    public final RowScope scope;

    /**
     * The caller picks variant: 0, 1 and 2 name specific targets, and any other value falls to the
     * default VideoScaffoldKt.rowContent.
     */
    public RowScopeSlotLambda(Function3 content, RowScopeInstance scope, int variant) {
        this.variant = variant;
        this.content = content;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Unboxing the Integer throws NullPointerException if invoke is given a null change mask.
        int changed = (Integer) changedArg;
        switch (this.variant) {
            case 0:
                return PlayerControllerBarKt.rowContent(this.content, this.scope, composer, changed);
            case 1:
                return TitleScaffoldKt.rowContent(this.content, this.scope, composer, changed);
            case 2:
                return VideoScaffoldKt.rowSlotContent(this.content, this.scope, composer, changed);
            default:
                return VideoScaffoldKt.rowContent(this.content, this.scope, composer, changed);
        }
    }
}

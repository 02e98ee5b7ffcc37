/*
 * Captures a float, one object and flags so that one of four composables can be recomposed as a
 * Function2 of a Composer and an int. The scope field is typed Object and cast per kind, to
 * Function2, ReviewRating, RowScope or ColumnScope. Kind and object type must therefore agree, or
 * invoke throws ClassCastException.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.SpacerKt;
import com.yy.myuko.shared.domain.review.model.ReviewRating;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;

import kotlin.jvm.functions.Function2;

// 按 kind 用捕获的 float 值、捕获对象与 flags 重组对应的 Composable。
public final class SpacerComposable implements Function2 {
    public final int kind;
    public final float weight;
    public final Object scope;
    public final int flags;

    /**
     * Always sets kind 0, so scope is the Function2 that case 0 expects.
     */
    public SpacerComposable(float weight, Function2 scope, int flags) {
        this.kind = 0;
        this.weight = weight;
        this.scope = scope;
        this.flags = flags;
    }

    /**
     * Takes kind from the caller with no check. Kind 1 needs a ReviewRating, kind 2 a RowScope,
     * and any other value except 0 a ColumnScope.
     */
    public SpacerComposable(int flags, float weight, int kind, Object scope) {
        this.kind = kind;
        this.scope = scope;
        this.weight = weight;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return FilmFlowKt.recomposeFullBleedHeader(weight, (Function2) scope, flags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return ReviewPageKt.callRatingDistributionRow((ReviewRating) scope, weight, flags, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return SpacerKt.recomposeRowSpacer((RowScope) scope, weight, flags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return SpacerKt.recomposeColumnSpacer((ColumnScope) scope, weight, flags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}

/*
 * Routes one Function1 call to one of two tint-drawing helpers, chosen by the kind given at
 * construction, and passes them the stored brush together with the incoming draw scope.
 */
package app.dispatch;

import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import com.yy.myuko.shared.presentation.membership.theme.MemberTintKt;

import kotlin.jvm.functions.Function1;

public final class BrushDrawAdapter implements Function1 {
    public final int kind;
    public final Brush brush;

    public BrushDrawAdapter(Brush brush, int kind) { this.kind = kind; this.brush = brush; }

    @Override
    public final Object invoke(Object draw) {
        // Kind 0 expects a CacheDrawScope. Every other kind, negatives included, casts the
        // argument to ContentDrawScope, so passing the wrong scope throws ClassCastException.
        switch (kind) {
            case 0: return MemberTintKt.buildTintDrawCache(brush, (CacheDrawScope) draw);
            default: return MemberTintKt.drawTintContent(brush, (ContentDrawScope) draw);
        }
    }

}

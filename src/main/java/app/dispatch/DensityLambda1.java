/*
 * Forwards an IntSize it receives, together with a captured callback and Density, to one of two
 * size-report functions, so a measured size can reach the callback along with the density.
 */
package app.dispatch;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;

import kotlin.jvm.functions.Function1;

public final class DensityLambda1 implements Function1 {
    public final int kind;
    public final Function1 callback;
    public final Density density;

    public DensityLambda1(Function1 callback, Density density, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.density = density;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // Kind 0 goes to the comment input report, and any other kind to the narrow-full
        // placeholder report. Passing an argument that is not an IntSize throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return CommentInputComponentKt.reportInputSize(this.callback, this.density, (IntSize) arg);
            default:
                return NarrowFullLayoutKt.reportPlaceholderSize(this.callback, this.density, (IntSize) arg);
        }
    }
}

/*
 * Adapts one of four alignment calculations to a Function2 over a size and a LayoutDirection, with
 * a captured vertical Alignment. Kinds 0 to 2 read the first argument as an Integer and pass it to
 * Arrangement.d, Arrangement.e or Arrangement.Absolute.a. Any other kind reads it as an IntSize
 * for WrapContentElement.Companion's c. The result comes back as returned.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.WrapContentElement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function2;

public final class ArrangementLayoutFunction implements Function2 {
    // selects which alignment calculation invoke() runs
    public final int kind;
    public final Alignment.Vertical alignment;

    public ArrangementLayoutFunction(Alignment.Vertical alignment, int kind) {
        super();
        this.kind = kind;
        this.alignment = alignment;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object size, Object direction) {
        // The type of size depends on kind: an Integer unboxed to int for kinds 0 to 2, an IntSize
        // for the rest. The wrong box fails the cast, and a null Integer throws
        // NullPointerException.
        switch(this.kind) {
            case 0: {
                return Arrangement.d(this.alignment, ((int)(((Integer)size))), ((LayoutDirection)direction));
            }
            case 1: {
                return Arrangement.e(this.alignment, ((int)(((Integer)size))), ((LayoutDirection)direction));
            }
            case 2: {
                return Arrangement.Absolute.a(this.alignment, ((int)(((Integer)size))), ((LayoutDirection)direction));
            }
            default: {
                return ((WrapContentElement.Companion)null).c(this.alignment, ((IntSize)size), ((LayoutDirection)direction));
            }
        }
    }
}

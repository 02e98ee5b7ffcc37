/*
 * Adapts a stored three-argument content lambda to a four-argument call by passing it, with the
 * four incoming arguments, to one of seven static helpers. Modes 0 to 4 read the arguments as a
 * scope or page, an index, a Composer and an int. Modes 5 and 6 read them as two Offset and float
 * pairs. Each argument is cast or unboxed for its mode, so a null Integer or Float throws
 * NullPointerException and a wrong type throws ClassCastException when invoke runs.
 */
package app.dispatch;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

// Forwards four arguments plus the wrapped content to one of several targets, chosen by mode.
public final class TabContentLambda implements Function4 {
    public final Function3 content;
    public final int mode;

    public TabContentLambda(Function3 content, int mode) {
        this.content = content;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        switch (mode) {
            case 0:
                // p2 and p4 are unboxed with intValue, so both must be non-null Integers.
                return androidx.compose.foundation.lazy.grid.LazyGridIntervalContent.d(content, (androidx.compose.foundation.lazy.grid.LazyGridItemScope) p1, ((Integer) p2).intValue(), (androidx.compose.runtime.Composer) p3, ((Integer) p4).intValue());
            case 1:
                return androidx.compose.foundation.lazy.LazyListIntervalContent.f(content, (androidx.compose.foundation.lazy.LazyItemScope) p1, ((Integer) p2).intValue(), (androidx.compose.runtime.Composer) p3, ((Integer) p4).intValue());
            case 2:
                return androidx.compose.foundation.lazy.LazyListScope.c(content, (androidx.compose.foundation.lazy.LazyItemScope) p1, ((Integer) p2).intValue(), (androidx.compose.runtime.Composer) p3, ((Integer) p4).intValue());
            case 3:
                return androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent.d(content, (androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope) p1, ((Integer) p2).intValue(), (androidx.compose.runtime.Composer) p3, ((Integer) p4).intValue());
            case 4:
                // Here p2 is a MainPage rather than an index, unlike modes 0 to 3.
                return com.yy.myuko.shared.presentation.screen.main.MainScreenKt.animatedPageContent(content, (androidx.compose.animation.AnimatedContentScope) p1, (com.yy.myuko.shared.presentation.screen.main.MainPage) p2, (androidx.compose.runtime.Composer) p3, ((Integer) p4).intValue());
            case 5:
                // Modes 5 and 6 reach two different TransformableStateKt helpers that take the
                // same argument shapes, and only the mode tells them apart.
                return androidx.compose.foundation.gestures.TransformableStateKt.b(content, (androidx.compose.ui.geometry.Offset) p1, ((Float) p2).floatValue(), (androidx.compose.ui.geometry.Offset) p3, ((Float) p4).floatValue());
            // Mode 6 and any unlisted value, including negatives, land here.
            default:
                return androidx.compose.foundation.gestures.TransformableStateKt.a(content, (androidx.compose.ui.geometry.Offset) p1, ((Float) p2).floatValue(), (androidx.compose.ui.geometry.Offset) p3, ((Float) p4).floatValue());
        }
    }
}

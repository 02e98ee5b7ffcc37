/*
 * Captures a toast's arguments so that Compose can rerun one of two toast composables on
 * recomposition. Both branches pass the same six fields in the same order, followed by the
 * composer and the unboxed flags. Kind 0 selects toastItemRecompose, and any other kind selects
 * toastContentRecompose.
 */
package app.dispatch;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.toast.Toast;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle;

import kotlin.jvm.functions.Function2;

/** Recomposition callback for one of two toast composables, selected by {@code kind}. */
public final class ToastComposable implements Function2 {
    public final int kind;
    public final Toast toast;
    /**
     * `position`, `paddingX` and `paddingY` are stored as plain ints and forwarded untouched, with
     * no conversion in `invoke`.
     */
    public final int position;
    public final MutableTransitionState transitionState;
    public final ToastStyle style;
    public final int paddingX;
    public final int paddingY;

    public ToastComposable(Toast toast, int position, MutableTransitionState transitionState, ToastStyle style, int paddingX, int paddingY, int kind) {
        this.kind = kind;
        this.toast = toast;
        this.position = position;
        this.transitionState = transitionState;
        this.style = style;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                // The flags arrive boxed as a Number and are unboxed with intValue. The composer
                // is cast before the call.
                return ToastComponentsKt.toastItemRecompose(this.toast, this.position, this.transitionState, this.style, this.paddingX, this.paddingY, (Composer) composer, ((Number) flags).intValue());
            default:
                return ToastComponentsKt.toastContentRecompose(this.toast, this.position, this.transitionState, this.style, this.paddingX, this.paddingY, (Composer) composer, ((Number) flags).intValue());
        }
    }
}

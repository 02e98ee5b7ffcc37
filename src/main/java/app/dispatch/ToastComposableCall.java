/*
 * Two-argument callback holding a ToastStyle, a content function and two ints. Invoke replays
 * them, with the supplied Composer and an unboxed int, into one of the two ToastComponentsKt
 * restart entry points.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle;

import kotlin.jvm.functions.Function2;

/**
 * 重组回调：按 {@code selector} 把保存的 {@code ToastStyle}、content 和两个 {@code int}
 * 转给 {@link ToastComponentsKt} 的对应入口。
 */
public final class ToastComposableCall implements Function2 {
    public final int selector;
    public final ToastStyle style;
    public final Function2 content;
    public final int primaryInt;
    public final int secondaryInt;

    public ToastComposableCall(ToastStyle style, Function2 content, int primaryInt, int secondaryInt, int selector) {
        this.selector = selector;
        this.style = style;
        this.content = content;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Selector 0 goes to restartStyledToast and every other value to
        // restartStyledToastContent; in both, the second argument must be a non-null Integer or
        // unboxing fails.
        switch (selector) {
            case 0:
                return ToastComponentsKt.restartStyledToast(this.style, this.content, this.primaryInt, this.secondaryInt, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ToastComponentsKt.restartStyledToastContent(this.style, this.content, this.primaryInt, this.secondaryInt, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}

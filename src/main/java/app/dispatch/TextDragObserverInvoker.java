/*
 * Wraps a TextDragObserver so a one-argument gesture callback can feed it. Kind 0 expects an
 * Offset and calls LongPressTextDragObserverKt.c. Kind 1 expects a PointerInputChange and calls
 * SelectionGesturesKt.b, and every other kind does the same with SelectionGesturesKt.d.
 */
package app.dispatch;

import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function1;

public final class TextDragObserverInvoker implements Function1 {
    public final int kind;
    public final TextDragObserver observer;

    public TextDragObserverInvoker(TextDragObserver observer, int kind) {
        this.kind = kind;
        this.observer = observer;
    }


    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return LongPressTextDragObserverKt.c(observer, (Offset) obj);
            case 1:
                return SelectionGesturesKt.b(observer, (PointerInputChange) obj);
            default:
                return SelectionGesturesKt.d(observer, (PointerInputChange) obj);
        }
    }
}

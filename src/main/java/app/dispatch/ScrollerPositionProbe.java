/*
 * A Function0 that asks a yes/no question of a captured TextFieldScrollerPosition. It boxes the
 * boolean from one of two static helpers: b for kind 0 and a for any other kind.
 */
package app.dispatch;

import androidx.compose.foundation.text.TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1;
import androidx.compose.foundation.text.TextFieldScrollerPosition;

import kotlin.jvm.functions.Function0;

public final class ScrollerPositionProbe implements Function0 {
    public final int kind;
    public final TextFieldScrollerPosition position;

    public ScrollerPositionProbe(TextFieldScrollerPosition position, int kind) {
        this.kind = kind;
        this.position = position;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // Boolean.valueOf returns the shared TRUE or FALSE instance, so repeated calls
                // allocate nothing.
                return Boolean.valueOf(TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1.b(position));
            default:
                return Boolean.valueOf(TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1.a(position));
        }
    }

}

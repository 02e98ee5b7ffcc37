/*
 * Adapts a MovableContent into a Function6 whose last two arguments are a Composer and a boxed
 * change mask. The first four arguments pass through untyped, and kind selects MovableContentKt.o
 * for 0 or MovableContentKt.c for any other value.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.MovableContentKt;

import kotlin.jvm.functions.Function6;

public final class MovableContentInvoker2 implements Function6 {
    public final int kind;
    public final MovableContent content;

    public MovableContentInvoker2(MovableContent movableContent, int kind) {
        this.kind = kind;
        this.content = movableContent;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return MovableContentKt.o(this.content, first, second, third, fourth, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MovableContentKt.c(this.content, first, second, third, fourth, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}

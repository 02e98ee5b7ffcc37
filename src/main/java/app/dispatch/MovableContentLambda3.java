/*
 * Forwards a three-argument call, together with the captured MovableContent, to one of two
 * MovableContentKt helpers: b for kind 0 and g for any other kind.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.MovableContentKt;

import kotlin.jvm.functions.Function3;

public final class MovableContentLambda3 implements Function3 {
    public final int kind;
    public final MovableContent content;

    @Override
    public final Object invoke(Object element, Object composer, Object changed) {
        int lambdaKind = this.kind;
        switch (lambdaKind) {
            case 0:
                // The third argument is unboxed to int, so a null there throws
                // NullPointerException before the helper runs.
                return MovableContentKt.b(this.content, element, (Composer) composer, ((Integer) changed).intValue());
            default:
                return MovableContentKt.g(this.content, element, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    public MovableContentLambda3(MovableContent movableContent, int i) {
        this.kind = i;
        this.content = movableContent;
    }
}

/*
 * Adapts a stored five-argument content lambda to a three-argument call. The invoke arguments are
 * unpacked into a Triple, a Composer and an int flag, then passed with the lambda to one of two
 * MovableContentKt helpers chosen by kind.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;

import kotlin.Triple;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class MovableContentAdapter implements Function3 {
    public final int kind;
    public final Function5 content;

    public MovableContentAdapter(int kind, Function5 content) { this.kind = kind; this.content = content; }

    @Override
    public final Object invoke(Object content, Object composer, Object currentContent) {
        int kind = this.kind;
        Triple triple = (Triple) content;
        Composer composer2 = (Composer) composer;
        // All casts and the unboxing run before the switch, so a wrong argument type or a null
        // Integer fails before either helper is called.
        int num = (Integer) currentContent;
        switch (kind) {
            case 0: return MovableContentKt.i(this.content, triple, composer2, num);
            default: return MovableContentKt.f(this.content, triple, composer2, num);
        }
    }

}

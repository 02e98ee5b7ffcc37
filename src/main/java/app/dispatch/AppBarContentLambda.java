/*
 * Bundles seven app-bar arguments and two int flag words into a Kotlin two-argument function whose
 * call supplies a Composer and an Integer. The constructor stores each value once in final fields,
 * so an instance always forwards the same captured values. invoke picks one of four AppBarKt
 * functions by method_id, passing the captured values first and the two call arguments last.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// 按 method_id 分发到对应的函数
public final class AppBarContentLambda implements Function2 {
    /**
     * Selects the target: 0, 1 and 2 have explicit branches, and any other value, negative or
     * large, reaches the default branch, AppBarKt.k.
     */
    public final int method_id;
    public final int changedFlags;
    public final int defaultFlags;
    public final Function2 Function2;
    public final Function3 Function3;
    public final Function2 Function22;
    public final Modifier Modifier;
    public final TopAppBarScrollBehavior TopAppBarScrollBehavior;
    public final TopAppBarColors TopAppBarColors;
    public final WindowInsets WindowInsets;

    /**
     * Parameter order differs from field declaration order; each argument is stored under the
     * field of its own name, so the positions here need not match the forwarding order in invoke.
     */
    public AppBarContentLambda(Function2 Function2, Modifier Modifier, Function2 Function22, Function3 Function3, WindowInsets WindowInsets, TopAppBarColors TopAppBarColors, TopAppBarScrollBehavior TopAppBarScrollBehavior, int changedFlags,
                               int defaultFlags, int method_id) {
        this.method_id = method_id;
        this.Function2 = Function2;
        this.Modifier = Modifier;
        this.Function22 = Function22;
        this.Function3 = Function3;
        this.WindowInsets = WindowInsets;
        this.TopAppBarColors = TopAppBarColors;
        this.TopAppBarScrollBehavior = TopAppBarScrollBehavior;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (method_id) {
            case 0:
                // p1 and p2 are cast only here, so an argument of the wrong type throws
                // ClassCastException when the function is called, not when it is built.
                return AppBarKt.s(Function2, Modifier, Function22, Function3, WindowInsets, TopAppBarColors, TopAppBarScrollBehavior, changedFlags, defaultFlags, (Composer) p1, (Integer) p2);
            case 1:
                return AppBarKt.c(Function2, Modifier, Function22, Function3, WindowInsets, TopAppBarColors, TopAppBarScrollBehavior, changedFlags, defaultFlags, (Composer) p1, (Integer) p2);
            case 2:
                return AppBarKt.h(Function2, Modifier, Function22, Function3, WindowInsets, TopAppBarColors, TopAppBarScrollBehavior, changedFlags, defaultFlags, (Composer) p1, (Integer) p2);
            default:
                return AppBarKt.k(Function2, Modifier, Function22, Function3, WindowInsets, TopAppBarColors, TopAppBarScrollBehavior, changedFlags, defaultFlags, (Composer) p1, (Integer) p2);
        }
    }
}

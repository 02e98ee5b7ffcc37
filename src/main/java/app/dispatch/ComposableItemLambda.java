/*
 * Adapts a four-argument content function to the three-argument form used for lazy list items and
 * movable content. invoke casts its arguments to a scope or Pair, the Composer and the
 * changed-flags Integer, then hands them with the captured content to a static helper chosen by
 * kind.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Composable lambda wrapping a {@link Function4} content; {@code kind} selects the body.
 */
public final class ComposableItemLambda implements Function3 {

    public final int kind;
    public final Function4 content;

    public ComposableItemLambda(Function4 content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (kind) {
            // The casts must match kind. For example, a Pair passed to a kind-0 instance throws
            // ClassCastException when cast to LazyItemScope.
            case 0:  return LazyListScope.b(content, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
            case 1:  return MovableContentKt.k(content, (Pair) p1, (Composer) p2, (Integer) p3);
            // Kind 2 and every other unlisted value take this branch.
            default: return MovableContentKt.a(content, (Pair) p1, (Composer) p2, (Integer) p3);
        }
    }
}

/*
 * Captures a list, a label, a one-argument callback, a modifier and two ints, and on each invoke
 * with a Composer and an int forwards all eight values to one of five static composable functions
 * chosen by the kind number. The targets are two functions in DanmakuBlockedWordsContentKt and one
 * each in PlaySourceSelectorKt, VerticalPlaySourcePanelKt and VerticalResolutionPanelKt, and all
 * of them take the arguments in the same order. Every field is final, so an instance keeps its
 * target and its captured values for its whole life.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.PlaySourceSelectorKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable lambdas that capture a list, a label, a callback, a modifier and two ints. */
public final class ComposableLambda22 implements Function2 {
    public final int kind;
    public final List items;
    public final String label;
    public final Function1 onClick;
    public final Modifier modifier;
    public final int count;
    public final int position;

    /**
     * Takes the label before the callback. The second constructor takes them the other way round
     * but fills the same fields, so callers get identical behaviour from either order.
     */
    public ComposableLambda22(
        final List items,
        final String label,
        final Function1 onClick,
        final Modifier modifier,
        final int count,
        final int position,
        final int kind
    ) {
        this.kind = kind;
        this.items = items;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.count = count;
        this.position = position;
    }

    /**
     * Overloading is possible because String and Function1 are distinct types, which keeps the two
     * signatures apart.
     */
    public ComposableLambda22(
        final List items,
        final Function1 onClick,
        final String label,
        final Modifier modifier,
        final int count,
        final int position,
        final int kind
    ) {
        this.kind = kind;
        this.items = items;
        this.onClick = onClick;
        this.label = label;
        this.modifier = modifier;
        this.count = count;
        this.position = position;
    }

    /**
     * Kinds 0 to 3 each name their own target, and any other value, negatives included, reaches
     * VerticalResolutionPanelKt.i. The first argument is cast to Composer and the second is
     * unboxed from Integer, so a null second argument throws NullPointerException.
     */
    @Override
    public final Object invoke(final Object value1, final Object value2) {
        switch (kind) {
            case 0: {
                final Composer composer = (Composer) value1;
                final int changed = ((Integer) value2).intValue();
                return DanmakuBlockedWordsContentKt.w(items, label, onClick, modifier, count, position, composer, changed);
            }
            case 1: {
                final Composer composer = (Composer) value1;
                final int changed = ((Integer) value2).intValue();
                return DanmakuBlockedWordsContentKt.d(items, label, onClick, modifier, count, position, composer, changed);
            }
            case 2: {
                final Composer composer = (Composer) value1;
                final int changed = ((Integer) value2).intValue();
                return PlaySourceSelectorKt.a(items, label, onClick, modifier, count, position, composer, changed);
            }
            case 3: {
                final Composer composer = (Composer) value1;
                final int changed = ((Integer) value2).intValue();
                return VerticalPlaySourcePanelKt.d(items, label, onClick, modifier, count, position, composer, changed);
            }
            default: {
                final Composer composer = (Composer) value1;
                final int changed = ((Integer) value2).intValue();
                return VerticalResolutionPanelKt.i(items, label, onClick, modifier, count, position, composer, changed);
            }
        }
    }
}

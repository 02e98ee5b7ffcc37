/*
 * Replays one of two SegmentedButtonKt composables, b for outerId 0 and g for any other value.
 * Both get the same captured modifier, spacing, content and int flags, plus the Composer and int
 * given to invoke.
 */
package app.dispatch;

import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// 分段按钮两种布局的重组回调，按 outerId 分派。
public final class SegmentedButtonAdapter implements Function2 {
    public final int outerId;
    public final Modifier modifier;
    /**
     * Forwarded as is to both targets; nothing here converts or checks it.
     */
    public final float space;
    public final Function3 content;
    public final int changed;
    public final int defaultMask;

    public SegmentedButtonAdapter(Modifier modifier, float space, Function3 content, int changed, int defaultMask, int outerId) {
        this.outerId = outerId;
        this.modifier = modifier;
        this.space = space;
        this.content = content;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both branches pass identical arguments, so outerId alone decides the target. A null p2
        // throws NullPointerException when unboxed.
        switch (this.outerId) {
            case 0:
                return SegmentedButtonKt.b(this.modifier, this.space, this.content, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
            default:
                return SegmentedButtonKt.g(this.modifier, this.space, this.content, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}

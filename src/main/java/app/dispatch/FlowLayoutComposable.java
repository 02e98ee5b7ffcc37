/*
 * Captures every argument of one flow layout call so that it can be replayed as a Function2 of a
 * Composer and an int. The overload that builds the instance fixes kind. The overload taking
 * Alignment.Horizontal sets 0, and invoke then calls FlowLayoutKt.h; the overload taking
 * Alignment.Vertical sets 1, and invoke then calls FlowLayoutKt.g. Both arrangements are kept in
 * their own typed fields and reordered per call to match each target's parameter order.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// 按 kind 用捕获的排版参数重组纵向或横向的 FlowLayout Composable。
public final class FlowLayoutComposable implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final Arrangement.Horizontal horizontalArrangement;
    public final Arrangement.Vertical verticalArrangement;
    /**
     * Held as Object because its static type depends on kind. invoke casts it back, and the cast
     * holds because each constructor pairs its alignment type with its kind.
     */
    public final Object alignment;
    public final int maxItemsInEachRow;
    public final int maxLines;
    public final Function3 content;
    public final int flags;
    public final int flags2;

    /**
     * This overload takes the arrangements vertical first, while the other takes them horizontal
     * first. Java picks between the two by the static types of the arguments.
     */
    public FlowLayoutComposable(Modifier modifier, Arrangement.Vertical verticalArrangement, Arrangement.Horizontal horizontalArrangement, Alignment.Horizontal horizontalAlignment, int maxItemsInEachRow, int maxLines, Function3 content, int flags, int flags2) {
        this.kind = 0;
        this.modifier = modifier;
        this.verticalArrangement = verticalArrangement;
        this.horizontalArrangement = horizontalArrangement;
        this.alignment = horizontalAlignment;
        this.maxItemsInEachRow = maxItemsInEachRow;
        this.maxLines = maxLines;
        this.content = content;
        this.flags = flags;
        this.flags2 = flags2;
    }

    public FlowLayoutComposable(Modifier modifier, Arrangement.Horizontal horizontalArrangement, Arrangement.Vertical verticalArrangement, Alignment.Vertical verticalAlignment, int maxItemsInEachRow, int maxLines, Function3 content, int flags, int flags2) {
        this.kind = 1;
        this.modifier = modifier;
        this.horizontalArrangement = horizontalArrangement;
        this.verticalArrangement = verticalArrangement;
        this.alignment = verticalAlignment;
        this.maxItemsInEachRow = maxItemsInEachRow;
        this.maxLines = maxLines;
        this.content = content;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return FlowLayoutKt.h(modifier, verticalArrangement, horizontalArrangement, (Alignment.Horizontal) alignment, maxItemsInEachRow, maxLines, content, flags, flags2, (Composer) composer, ((Integer) changed).intValue());
            default:
                // Reached for kind 1, the only other value the constructors set.
                return FlowLayoutKt.g(modifier, horizontalArrangement, verticalArrangement, (Alignment.Vertical) alignment, maxItemsInEachRow, maxLines, content, flags, flags2, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}

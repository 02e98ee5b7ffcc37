/*
 * Holds every argument of a flow-column or flow-row call so the layout can be run again as a
 * two-argument function of a Composer and an Integer. Two constructors share one set of fields:
 * the first records a column and sets variant 0, the second records a row and sets variant 1. On
 * invoke, variant picks which FlowLayoutKt member receives the stored values, and the stored
 * alignment and overflow are cast back to the types the matching constructor accepted.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowColumnOverflow;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.FlowLayoutOverflow;
import androidx.compose.foundation.layout.FlowRowOverflow;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FlowLayoutContent implements Function2 {

    public final Modifier modifier;
    public final Arrangement.Horizontal horizontalArrangement;
    public final Arrangement.Vertical verticalArrangement;
    /**
     * Typed as Object because it holds an Alignment.Horizontal for a column and an
     * Alignment.Vertical for a row; only variant tells which.
     */
    public final Object alignment;
    public final int maxItemsInEachRow;
    public final int maxLines;
    /**
     * Likewise holds a FlowColumnOverflow or a FlowRowOverflow depending on variant, through their
     * shared FlowLayoutOverflow type.
     */
    public final FlowLayoutOverflow overflow;
    public final Function3 content;
    /**
     * changed and changed1 are kept exactly as given and forwarded unaltered on every invoke.
     */
    public final int changed;
    public final int changed1;

    /**
     * Set only inside the constructors and never passed in, so the casts in invoke always match
     * the stored alignment and overflow types.
     */
    public final int variant; // 0 = Column, 1 = Row

    public FlowLayoutContent(
            Modifier modifier,
            Arrangement.Vertical verticalArrangement,
            Arrangement.Horizontal horizontalArrangement,
            Alignment.Horizontal alignment,               // column alignment
            int maxItemsInEachRow,
            int maxLines,
            FlowColumnOverflow overflow,
            Function3 content,
            int changed,
            int changed1
    ) {
        this.variant = 0;
        this.modifier = modifier;
        this.verticalArrangement = verticalArrangement;
        this.horizontalArrangement = horizontalArrangement;
        this.alignment = alignment;
        this.maxItemsInEachRow = maxItemsInEachRow;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * The arrangement parameters come in the opposite order from the column constructor,
     * horizontal first; each still lands in the field of its own type.
     */
    public FlowLayoutContent(
            Modifier modifier,
            Arrangement.Horizontal horizontalArrangement,
            Arrangement.Vertical verticalArrangement,

            Alignment.Vertical alignment,               // row alignment
            int maxItemsInEachRow,
            int maxLines,
            FlowRowOverflow overflow,
            Function3 content,
            int changed,
            int changed1
    ) {
        this.variant = 1;
        this.modifier = modifier;
        this.verticalArrangement = verticalArrangement;
        this.horizontalArrangement = horizontalArrangement;
        this.alignment = alignment;
        this.maxItemsInEachRow = maxItemsInEachRow;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object firstArg, Object secondArg) {
        switch (variant) {
            case 0:
                // The column member takes the vertical arrangement before the horizontal one,
                // matching the column constructor's parameter order.
                return FlowLayoutKt.c(
                        modifier,
                        verticalArrangement,
                        horizontalArrangement,
                        (Alignment.Horizontal) alignment,
                        maxItemsInEachRow,
                        maxLines,
                        (FlowColumnOverflow) overflow,
                        content,
                        changed,
                        changed1,
                        (Composer) firstArg,
                        (Integer) secondArg
                );

            // Only variant 1 reaches here; the row member takes the horizontal arrangement first.
            default:
                return FlowLayoutKt.i(
                        modifier,
                        horizontalArrangement,
                        verticalArrangement,
                        (Alignment.Vertical) alignment,
                        maxItemsInEachRow,
                        maxLines,
                        (FlowRowOverflow) overflow,
                        content,
                        changed,
                        changed1,
                        (Composer) firstArg,
                        (Integer) secondArg
                );
        }
    }
}

/*
 * Holds the arguments for a contextual flow row or column, and on a call with a Composer and a
 * boxed Integer, forwards them to ContextualFlowLayoutKt.a for kind 0 or to
 * ContextualFlowLayoutKt.d for kind 1. Each constructor sets kind from its own parameter types.
 * The casts in invoke therefore always match what was stored, provided the constructors are the
 * only way instances are built.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ContextualFlowColumnOverflow;
import androidx.compose.foundation.layout.ContextualFlowLayoutKt;
import androidx.compose.foundation.layout.ContextualFlowRowOverflow;
import androidx.compose.foundation.layout.FlowLayoutOverflow;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class FlowLayoutLambda2 implements Function2 {
    /**
     * Holds Alignment.Vertical for rows and Alignment.Horizontal for columns, so it is typed
     * Object and cast per kind.
     */
    public final Object crossAxisAlignment;
    public final Arrangement.Horizontal horizontalArrangement;
    public final int kind;
    public final Modifier modifier;
    /**
     * Stored as the shared FlowLayoutOverflow type and cast back to the row or column overflow
     * subtype in invoke.
     */
    public final FlowLayoutOverflow overflow;
    public final Arrangement.Vertical verticalArrangement;
    public final Function4 content;
    public final int maxLines;
    public final int minItems;
    public final int maxItems;
    public final int itemCount;
    public final int seed;

    /**
     * The row constructor, which fixes kind at 0.
     */
    public FlowLayoutLambda2(int maxLines, Modifier modifier, Arrangement.Horizontal horizontal, Arrangement.Vertical vertical, Alignment.Vertical alignment, int minItems, int maxItems, ContextualFlowRowOverflow rowOverflow, Function4 content, int itemCount, int seed) {
        this.kind = 0;
        this.maxLines = maxLines;
        this.modifier = modifier;
        this.horizontalArrangement = horizontal;
        this.verticalArrangement = vertical;
        this.crossAxisAlignment = alignment;
        this.minItems = minItems;
        this.maxItems = maxItems;
        this.overflow = rowOverflow;
        this.content = content;
        this.itemCount = itemCount;
        this.seed = seed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return ContextualFlowLayoutKt.a(this.maxLines, this.modifier, this.horizontalArrangement, this.verticalArrangement, (Alignment.Vertical) this.crossAxisAlignment, this.minItems, this.maxItems, (ContextualFlowRowOverflow) this.overflow, this.content, this.itemCount, this.seed, (Composer) first, ((Integer) second).intValue());
            default:
                // The column branch passes the vertical arrangement before the horizontal one, the
                // reverse of the row branch, matching the parameter order of the column
                // constructor.
                return ContextualFlowLayoutKt.d(this.maxLines, this.modifier, this.verticalArrangement, this.horizontalArrangement, (Alignment.Horizontal) this.crossAxisAlignment, this.minItems, this.maxItems, (ContextualFlowColumnOverflow) this.overflow, this.content, this.itemCount, this.seed, (Composer) first, ((Integer) second).intValue());
        }
    }

    /**
     * The column constructor, which fixes kind at 1. It takes the vertical arrangement first,
     * unlike the row constructor.
     */
    public FlowLayoutLambda2(int maxLines, Modifier modifier, Arrangement.Vertical vertical, Arrangement.Horizontal horizontal, Alignment.Horizontal alignment, int minItems, int maxItems, ContextualFlowColumnOverflow columnOverflow, Function4 content, int itemCount, int seed) {
        this.kind = 1;
        this.maxLines = maxLines;
        this.modifier = modifier;
        this.verticalArrangement = vertical;
        this.horizontalArrangement = horizontal;
        this.crossAxisAlignment = alignment;
        this.minItems = minItems;
        this.maxItems = maxItems;
        this.overflow = columnOverflow;
        this.content = content;
        this.itemCount = itemCount;
        this.seed = seed;
    }
}

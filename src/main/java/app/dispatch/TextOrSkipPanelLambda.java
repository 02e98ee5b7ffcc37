/*
 * Holds the arguments of one of two composable calls so that they can run again with a Composer
 * and an int. The first constructor fixes classId at 0 for a text call through BasicTextKt.h, and
 * the second fixes it at 1 for SkipPanelKt.restartSkipPanel. Both variants share the fields, with
 * extraValue2 and extraValue holding different types per variant, and invoke casts them back
 * before passing the fields on in constructor order.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

public final class TextOrSkipPanelLambda implements Function2 {

    // Selects which target this instance forwards to.
    public final int classId;
    /**
     * A String in variant 0 and a ClosedFloatingPointRange in variant 1, cast back in invoke.
     */
    public final Object extraValue2;
    public final Modifier modifier;
    /**
     * A TextStyle in variant 0 and the Function0 finish callback in variant 1.
     */
    public final Object extraValue;
    public final Function1 onValueChange;
    public final int minLines;
    public final boolean softWrap;
    public final int maxLines;
    public final int changed1;
    public final int changed2;

    /**
     * Variant 0. minLines comes before softWrap and maxLines here, and invoke passes them in that
     * same order. The two ints can be swapped with no compile error.
     */
    public TextOrSkipPanelLambda (
            String text,
            Modifier modifier,
            TextStyle style,
            Function1 onValueChange,
            int minLines,
            boolean softWrap,
            int maxLines,
            int changed1,
            int changed2
    ) {
        this.classId = 0;
        this.extraValue2 = text;
        this.modifier = modifier;
        this.extraValue = style;
        this.onValueChange = onValueChange;
        this.minLines = minLines;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    /**
     * Variant 1. Here softWrap comes first, then minLines and maxLines, matching the order
     * restartSkipPanel receives them in and not the order of the text variant.
     */
    public TextOrSkipPanelLambda (
            ClosedFloatingPointRange range,
            boolean softWrap,
            int minLines,
            int maxLines,
            Function1 onValueChange,
            Function0 onFinished,
            Modifier modifier,
            int changed1,
            int changed2
    ) {
        this.classId = 1;
        this.extraValue2 = range;
        this.softWrap = softWrap;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.onValueChange = onValueChange;
        this.extraValue = onFinished;
        this.modifier = modifier;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Because only the constructors set classId, the casts match what was stored. obj2 is
        // unboxed, so a null second argument throws NullPointerException.
        switch (classId) {
            case 0:
                return BasicTextKt.h(
                        (String) extraValue2,
                        modifier,
                        (TextStyle) extraValue,
                        onValueChange,
                        minLines,
                        softWrap,
                        maxLines,
                        changed1,
                        changed2,
                        (Composer) obj,
                        ((Integer) obj2).intValue()
                );
            default:
                return SkipPanelKt.restartSkipPanel(
                        (ClosedFloatingPointRange) extraValue2,
                        softWrap,
                        minLines,
                        maxLines,
                        onValueChange,
                        (Function0) extraValue,
                        modifier,
                        changed1,
                        changed2,
                        (Composer) obj,
                        ((Integer) obj2).intValue()
                );
        }
    }
}

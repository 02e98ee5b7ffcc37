/*
 * Replays one of two composable calls with values captured at construction. The first constructor
 * sets selector 0 and stores the text, style, callback and icon for the expandable text toggle.
 * The second sets selector 1 and stores a Modifier and three slot lambdas for the title bar
 * content. Fields are declared with general types so both shapes share them, and invoke casts each
 * one back to the type its constructor accepted.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.shared.presentation.widget.ExpandableTextKt;
import com.yy.myuko.shared.presentation.widget.ExpandableTextStyle;
import com.yy.myuko.shared.presentation.widget.TitleBarKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable restart lambda for the expandable text or the title bar, chosen by the selector.
public final class ExpandableTitleLambda implements Function2 {
    /**
     * Only 0 or 1, fixed by whichever constructor ran.
     */
    public final int selector;
    public final Object firstArg;
    public final Object secondArg;
    /**
     * The one value both branches take with the same type, though it sits at a different argument
     * position in each call.
     */
    public final long packedColor;
    /**
     * Typed as kotlin.Function so it can hold either a Function0 for selector 0 or a Function2 for
     * selector 1.
     */
    public final Function thirdArg;
    public final Object fourthArg;

    public ExpandableTitleLambda(String firstArg, ExpandableTextStyle secondArg, Function0 thirdArg, ImageVector fourthArg, long packedColor) {
        this.selector = 0;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.packedColor = packedColor;
    }

    public ExpandableTitleLambda(Modifier firstArg, Function2 secondArg, long packedColor, Function2 thirdArg, Function2 fourthArg) {
        this.selector = 1;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.packedColor = packedColor;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each constructor pairs its own selector with its own argument types, so for instances
        // built through them these casts match what was stored. Nulls pass the casts unchanged.
        switch (selector) {
            case 0: {
                int changedBits = (Integer) changed;
                return ExpandableTextKt.recomposeExpandableTextToggle((String) firstArg, (ExpandableTextStyle) secondArg, (Function0) thirdArg, (ImageVector) fourthArg, packedColor, (Composer) composer, changedBits);
            }
            default: {
                int changedBits = (Integer) changed;
                return TitleBarKt.composeTitleBarContent((Modifier) firstArg, (Function2) secondArg, packedColor, (Function2) thirdArg, (Function2) fourthArg, (Composer) composer, changedBits);
            }
        }
    }
}

/*
 * Stores the arguments of either a bubble tooltip or a button widget and replays them as a
 * two-argument Compose content lambda. Each constructor fixes the selector. Three Object fields
 * and one Function field are shared by both uses, so their real types depend on which constructor
 * ran. invoke() unboxes its Integer argument and casts the shared fields back to the types its
 * branch expects before calling BubbleTooltipKt.a or ButtonWidgetsKt.c.
 */
package app.dispatch;

import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.core.ui.foundation.widgets.ArrowConfig;
import com.yy.myuko.core.ui.foundation.widgets.BubbleTooltipKt;
import com.yy.myuko.shared.presentation.widget.ButtonWidgetsKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TooltipOrButtonContent implements Function2 {
    // 0 renders the bubble tooltip, 1 the button widget.
    public final int variant;
    public final Modifier modifier;
    public final boolean flag;
    /**
     * Holds a Shape for the button or an ArrowConfig for the tooltip.
     */
    public final Object shapeOrArrow;
    public final float dimension;
    /**
     * Holds PaddingValues for the button or an EnterTransition for the tooltip.
     */
    public final Object paddingOrEnter;
    public final long longArgument;
    /**
     * Holds the click callback for the button or an ExitTransition for the tooltip.
     */
    public final Object clickOrExit;
    /**
     * A Function3 for the button and a Function2 for the tooltip, typed as their common Function
     * supertype so one field fits both.
     */
    public final Function content;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Modifier first selects the button path; the parameter types ensure the shared fields hold
     * what case 1's casts expect.
     */
    public TooltipOrButtonContent(Modifier modifier, boolean flag, Shape shape, float dimension, PaddingValues padding, long longArgument, Function0 onClick, Function3 content, int changedFlags, int defaultFlags) {
        this.variant = 1;
        this.modifier = modifier;
        this.flag = flag;
        this.shapeOrArrow = shape;
        this.dimension = dimension;
        this.paddingOrEnter = padding;
        this.longArgument = longArgument;
        this.clickOrExit = onClick;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Boolean first selects the tooltip path and stores the transitions in the shared slots.
     */
    public TooltipOrButtonContent(boolean flag, Modifier modifier, ArrowConfig arrowConfig, long longArgument, float dimension, EnterTransition enterTransition, ExitTransition exitTransition, Function2 content, int changedFlags, int defaultFlags) {
        this.variant = 0;
        this.flag = flag;
        this.modifier = modifier;
        this.shapeOrArrow = arrowConfig;
        this.longArgument = longArgument;
        this.dimension = dimension;
        this.paddingOrEnter = enterTransition;
        this.clickOrExit = exitTransition;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        Function content = this.content;
        Object clickOrExit = this.clickOrExit;
        Object paddingOrEnter = this.paddingOrEnter;
        boolean flag = this.flag;
        Modifier modifier = this.modifier;
        Object shapeOrArrow = this.shapeOrArrow;
        long longArgument = this.longArgument;
        float dimension = this.dimension;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // Since the final selector is set only together with matching field types, these casts
        // succeed for any instance built by the two constructors.
        switch (variant) {
            case 0:
                // Argument order differs between the targets: the tooltip takes flag before
                // modifier and the long before the dimension, the button the reverse of both.
                return BubbleTooltipKt.a(flag, modifier, (ArrowConfig) shapeOrArrow, longArgument, dimension, (EnterTransition) paddingOrEnter, (ExitTransition) clickOrExit, (Function2) content, changedFlags, defaultFlags, composer, intValue);
            default:
                return ButtonWidgetsKt.c(modifier, flag, (Shape) shapeOrArrow, dimension, (PaddingValues) paddingOrEnter, longArgument, (Function0) clickOrExit, (Function3) content, changedFlags, defaultFlags, composer, intValue);
        }
    }
}

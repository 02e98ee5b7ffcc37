/*
 * Captures every argument of a sign-in cell call. When invoked with a Composer and an Integer, it
 * forwards them in unchanged order to signInCellItem or invokeSignInCellItem and returns that
 * call's result.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.welfare.SignInCellUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards its captured sign-in cell arguments to one of two
 * welfare content functions, chosen by the selector.
 */
public final class WelfareContentLambda implements Function2 {
    /**
     * 0 selects signInCellItem; any other value selects invokeSignInCellItem.
     */
    private final int selector;

    private final SignInCellUi signInCell;
    private final boolean enabled;
    private final Function0 onClick;
    private final boolean expanded;
    private final Function1 onValueChange;
    private final Modifier modifier;
    private final float spacing;
    /**
     * The two ints are passed after spacing and before the Composer, in constructor order, so
     * swapping them at construction swaps them in the call.
     */
    private final int firstInt;
    private final int secondInt;

    public WelfareContentLambda(
            SignInCellUi signInCell,
            boolean enabled,
            Function0 onClick,
            boolean expanded,
            Function1 onValueChange,
            Modifier modifier,
            float spacing,
            int firstInt,
            int secondInt,
            int selector
    ) {
        this.selector = selector;
        this.signInCell = signInCell;
        this.enabled = enabled;
        this.onClick = onClick;
        this.expanded = expanded;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.spacing = spacing;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Both branches cast p1 to Composer and p2 to Integer, so a call with other types throws
        // ClassCastException before either target runs.
        switch (selector) {
            case 0:
                return WelfareContentKt.signInCellItem(
                        this.signInCell, this.enabled, this.onClick, this.expanded, this.onValueChange,
                        this.modifier, this.spacing, this.firstInt, this.secondInt, (Composer) p1, (Integer) p2
                );
            default:
                return WelfareContentKt.invokeSignInCellItem(
                        this.signInCell, this.enabled, this.onClick, this.expanded, this.onValueChange,
                        this.modifier, this.spacing, this.firstInt, this.secondInt, (Composer) p1, (Integer) p2
                );
        }
    }
}

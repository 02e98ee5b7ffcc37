/*
 * Replays one navigation item call with stored arguments, given only a Composer and a boxed int;
 * the bar and rail versions take the same parameter list, so one set of fields serves either, and
 * caseIndex alone picks which is called.
 */
package app.dispatch;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposes a navigation bar item (case 0) or a navigation rail item with the captured arguments.
public final class NavigationComposableLambda implements Function2 {
    /**
     * 0 selects the bar item; every other value selects the rail item.
     */
    public final int caseIndex;
    /**
     * Passed unchanged just before the composer, separate from the int that invoke receives, which
     * goes last.
     */
    public final int flags;
    public final Function2 contentA;
    public final Function2 contentB;
    public final Function2 contentC;
    public final Function2 contentD;
    public final boolean selected;
    public final Function0 onClickAction;
    public final Function0 onAltAction;

    public NavigationComposableLambda(Function2 contentA, Function2 contentB, Function2 contentC, Function2 contentD, boolean selected, Function0 onClickAction, Function0 onAltAction, int flags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.contentA = contentA;
        this.contentB = contentB;
        this.contentC = contentC;
        this.contentD = contentD;
        this.selected = selected;
        this.onClickAction = onClickAction;
        this.onAltAction = onAltAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = ((Integer) changedArg).intValue();
        Function2 contentA = this.contentA;
        Function2 contentB = this.contentB;
        Function2 contentC = this.contentC;
        Function2 contentD = this.contentD;
        boolean selected = this.selected;
        Function0 onClickAction = this.onClickAction;
        Function0 onAltAction = this.onAltAction;
        int flags = this.flags;
        // Both branches pass the same ten arguments in the same order, so the locals above serve
        // either one.
        switch (this.caseIndex) {
            case 0:
                return NavigationBarKt.f(contentA, contentB, contentC, contentD, selected, onClickAction, onAltAction, flags, composer, intValue);
            default:
                return NavigationRailKt.i(contentA, contentB, contentC, contentD, selected, onClickAction, onAltAction, flags, composer, intValue);
        }
    }
}

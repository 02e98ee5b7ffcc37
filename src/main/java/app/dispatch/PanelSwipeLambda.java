/*
 * Bundles two booleans and one target object, then forwards them, together with the two invoke
 * arguments, to one of four functions. Selectors 0 and 1 treat the invoke arguments as a Composer
 * and changed bits, and call the feedback or landscape panel composable with a callback as the
 * target. Selector 2, which the first constructor sets, and any other selector treat the arguments
 * as an IntSize and Constraints. They then call a swipe-to-dismiss or wide navigation rail helper
 * with a state object as the target.
 */
package app.dispatch;

import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.IntSize;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.LandscapeMorePanelKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Two-argument lambda holding two flags and a target; the selector picks which body runs.
public final class PanelSwipeLambda implements Function2 {
    public final int selector;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final Object target;

    /**
     * Fixes the selector at 2, so the stored swipe state reaches the case that casts it back.
     */
    public PanelSwipeLambda(SwipeToDismissBoxState target, boolean flagOne, boolean flagTwo) {
        this.selector = 2;
        this.target = target;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    /**
     * The caller's selector must match the type of target: a Function0 for 0, a Function1 for 1, a
     * SwipeToDismissBoxState for 2, and a ModalWideNavigationRailState for any other value.
     * Otherwise the cast in invoke throws ClassCastException.
     */
    public PanelSwipeLambda(int selector, Object target, boolean flagOne, boolean flagTwo) {
        this.selector = selector;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (selector) {
            case 0: {
                Function0 onClose = (Function0) target;
                Composer composer = (Composer) first;
                int changedBits = (Integer) second;
                return FeedbackScreenKt.recomposeFeedbackActions(flagOne, flagTwo, onClose, composer, changedBits);
            }
            case 1: {
                Function1 onChange = (Function1) target;
                Composer composer = (Composer) first;
                int changedBits = (Integer) second;
                return LandscapeMorePanelKt.recomposeLandscapeMorePanel(flagOne, flagTwo, onChange, composer, changedBits);
            }
            case 2: {
                SwipeToDismissBoxState swipeState = (SwipeToDismissBoxState) target;
                IntSize content = (IntSize) first;
                Constraints constraints = (Constraints) second;
                // This call takes state, flags, size, constraints in that order, unlike the rail
                // call below, which takes the two flags first.
                return SwipeToDismissBoxKt.c(swipeState, flagOne, flagTwo, content, constraints);
            }
        }
        // Reached for every selector other than 0 to 2, including 3 and negative values.
        ModalWideNavigationRailState modalState = (ModalWideNavigationRailState) target;
        IntSize content = (IntSize) first;
        Constraints constraints = (Constraints) second;
        return WideNavigationRailKt.j(flagOne, flagTwo, modalState, content, constraints);
    }
}

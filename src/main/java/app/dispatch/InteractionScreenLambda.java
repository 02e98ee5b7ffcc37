/*
 * Captures a close callback, a content lambda, an action callback and an int so that either the
 * interaction screen or the like screen can be replayed when invoked with a Composer and an int.
 * kind comes from the last constructor argument: 0 selects the interaction screen and any other
 * value selects the like screen.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InteractionScreenLambda implements Function2 {
    public final Function2 content;
    /**
     * Passed through unchanged as the fourth argument of whichever screen function runs.
     */
    public final int flags;
    public final int kind;
    public final Function1 onAction;
    public final Function0 onClose;

    public InteractionScreenLambda(Function0 function0, Function2 function2, Function1 function1, int i, int i2) {
        this.kind = i2;
        this.onClose = function0;
        this.content = function2;
        this.onAction = function1;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return InteractionScreenKt.rerunInteractionScreen(this.onClose, this.content, this.onAction, this.flags, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return LikeScreenKt.rerunLikeScreen(this.onClose, this.content, this.onAction, this.flags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}

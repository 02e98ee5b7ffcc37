/*
 * Captures a RewardOverlayState, a dismiss callback and two integers, and on invoke passes them
 * with the Composer and flag word to one of two RewardOverlayKt functions chosen by kind. Both
 * branches take identical arguments, so the same fields serve either function.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.widget.RewardOverlayKt;
import com.yy.myuko.shared.presentation.widget.RewardOverlayState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared lambda class; kind selects which composable body runs.
public final class RewardOverlayLambda implements Function2 {
    public final int kind;
    /**
     * first and second are forwarded unchanged and in this order; swapping them at construction
     * swaps them in both calls.
     */
    public final int first;
    public final int second;
    public final RewardOverlayState state;
    public final Function1 onDismiss;

    public RewardOverlayLambda(RewardOverlayState state, Function1 onDismiss, int first, int second, int kind) {
        this.kind = kind;
        this.state = state;
        this.onDismiss = onDismiss;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return RewardOverlayKt.rebuildRewardOverlay(this.state, this.onDismiss, this.first, this.second, (Composer) p1, ((Integer) p2).intValue());
            default:
                return RewardOverlayKt.restartRewardOverlay(this.state, this.onDismiss, this.first, this.second, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}

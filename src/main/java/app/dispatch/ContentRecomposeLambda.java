/*
 * Composable lambda for the member center screen. It captures the screen state, an action
 * callback, two no-argument callbacks and two ints once. It then forwards all six, with the
 * Composer and changed-flags Integer from each call, to either the content or the overlay
 * composable. Kind 0 renders the content and every other value the overlay, and both calls take
 * the same arguments in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for the member center screen; {@code kind} selects which composable
 * receives the captured arguments.
 */
public final class ContentRecomposeLambda implements Function2 {

    public final int kind;
    public final MemberCenterState state;
    public final Function1 onAction;
    public final Function0 onBack;
    public final Function0 onOpen;
    /**
     * Plain ints passed straight through to the callee; this class applies no conversion or range
     * check to them.
     */
    public final int paddingStart;
    public final int paddingEnd;

    public ContentRecomposeLambda(MemberCenterState state,
                                  Function1 onAction,
                                  Function0 onBack,
                                  Function0 onOpen,
                                  int paddingStart,
                                  int paddingEnd,
                                  int kind) {
        this.kind = kind;
        this.state = state;
        this.onAction = onAction;
        this.onBack = onBack;
        this.onOpen = onOpen;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The two branches differ only in the callee, so kind alone decides whether the same
        // captured values render as content or as overlay.
        switch (kind) {
            case 0:
                return MemberCenterScreenKt.memberCenterContent(
                        state,
                        onAction,
                        onBack,
                        onOpen,
                        paddingStart,
                        paddingEnd,
                        (Composer) p1,
                        (Integer) p2);
            default: {
                // Reached for every kind except 0, including negatives.
                return MemberCenterScreenKt.memberCenterOverlay(
                        state,
                        onAction,
                        onBack,
                        onOpen,
                        paddingStart,
                        paddingEnd,
                        (Composer) p1,
                        (Integer) p2);
            }
        }
    }
}

/*
 * Provides the start and end handlers of a player fast-skip gesture as Function0 instances over a
 * fast-skip state and two MutableState holders. kind 0 calls onFastSkipStart and any other kind
 * calls onFastSkipEnd, both in VerticalPlayerContentKt. The three captured objects are passed in
 * the same order either way. A start and end pair can therefore be built over the same state
 * objects, differing only in kind.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class SwitchedFastSkipFunction0 implements Function0 {
    // Selects whether invoke() starts or ends the fast skip.
    public final int kind;

    /**
     * Passed as the first argument to both handlers.
     */
    public final PlayerFastSkipState fastSkipState;

    /**
     * Forwarded in second position by both handlers; secondState always follows it.
     */
    public final MutableState firstState;

    public final MutableState secondState;

    public SwitchedFastSkipFunction0(PlayerFastSkipState fastSkipState, MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.fastSkipState = fastSkipState;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VerticalPlayerContentKt.onFastSkipStart(this.fastSkipState, this.firstState, this.secondState);
            default:
                return VerticalPlayerContentKt.onFastSkipEnd(this.fastSkipState, this.firstState, this.secondState);
        }
    }
}

/*
 * A no-argument function over a MutableState and a State, where the constructor used fixes kind.
 * The (MutableState, State) form yields 0 and the (State, MutableState) form yields 1. invoke()
 * passes both states, MutableState first, to either the description-sheet update or the
 * progress-slider sync.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;

import kotlin.jvm.functions.Function0;

public final class MediaProgressStateGetter implements Function0 {
    public final State state;
    public final MutableState mutableState;
    // Selects which call invoke() forwards to; set by the constructor used.
    public final int kind;

    public MediaProgressStateGetter(MutableState mutableState, State state) {
        this.kind = 0;
        this.mutableState = mutableState;
        this.state = state;
    }

    /**
     * This constructor fills the same two fields as the other one; only the parameter order
     * differs, and that order alone selects kind 1.
     */
    public MediaProgressStateGetter(State state, MutableState mutableState) {
        this.kind = 1;
        this.state = state;
        this.mutableState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return DescriptionSheetKt.updateDescriptionState(mutableState, state);
            default:
                return MediaProgressSliderKt.syncProgressState(this.mutableState, this.state);
        }
    }
}

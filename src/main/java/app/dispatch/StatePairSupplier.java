/*
 * Captures two State objects and passes them, in constructor order, to one of three functions when
 * invoked without arguments. Kind 0 calls readSliderStates, kind 1 calls combineSliderStates, and
 * any other value calls resolvePipAspectRatio. Swapping the constructor arguments swaps what each
 * target receives.
 */
package app.dispatch;

import androidx.compose.runtime.State;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;

public final class StatePairSupplier implements Function0 {
    public final int kind;
    public final State first;
    public final State second;

    public StatePairSupplier(State state, State state2, int kind) {
        this.kind = kind;
        this.first = state;
        this.second = state2;
    }


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MediaProgressSliderKt.readSliderStates(first, second);
            case 1:
                return MediaProgressSliderKt.combineSliderStates(first, second);
            default:
                return PlayerContentKt.resolvePipAspectRatio(first, second);
        }
    }
}

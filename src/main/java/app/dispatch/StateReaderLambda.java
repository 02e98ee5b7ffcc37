/*
 * Wraps one MutableState and a kind into a no-argument lambda. Its invoke hands that same state to
 * one of twenty-three functions across the vertical player, episode panel, detail page, welfare
 * hub, navigation rail and wide layout code. The state reference is fixed at construction, and
 * invoke returns whatever the chosen function returns.
 */
package app.dispatch;

import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VideoDetailPageKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;

import kotlin.jvm.functions.Function0;

// No-argument lambdas over a MutableState, selected by kind (0-22)
public final class StateReaderLambda implements Function0 {
    public final int kind;
    public final MutableState state;
    /**
     * Takes the state before the kind. Nothing checks the kind range here, so an out-of-range
     * value is stored as given.
     */
    public StateReaderLambda(MutableState state, int kind) { this.kind = kind; this.state = state; }
    @Override public Object invoke() {
        switch (kind) {
            case 0: return VerticalPlayerContentKt.h0(state);
        case 1: return VerticalPlayerContentKt.o0(state);
        case 2: return VerticalPlayerContentKt.W0(state);
        case 3: return VerticalPlayerContentKt.z(state);
        case 4: return VerticalPlayerContentKt.A0(state);
        case 5: return VerticalPlayerContentKt.z0(state);
        case 6: return VerticalPlayerContentKt.b0(state);
        case 7: return VerticalPlayerContentKt.a1(state);
        case 8: return VerticalPlayerContentKt.L(state);
        case 9: return VerticalPlayerContentKt.v0(state);
        case 10: return VerticalPlayerContentKt.D(state);
        case 11: return VerticalPlayerContentKt.Q(state);
        case 12: return VerticalPlayerContentKt.d0(state);
        case 13: return VerticalPlayerContentKt.y0(state);
        case 14: return VerticalPlayerContentKt.l(state);
        case 15: return VerticalSelectEpisodePanelKt.d(state);
        case 16: return VerticalSelectEpisodePanelKt.a(state);
        case 17: return VideoDetailPageKt.i(state);
        case 18: return VideoDetailPageKt.p(state);
        case 19: return WelfareHubScreenKt.g(state);
        case 20: return WideNavigationRailKt.l(state);
        case 21: return WideNormalLayoutKt.z(state);
            // Kind 22 runs WideNormalLayoutKt.b, and so does any number outside 0 to 21, despite
            // the stated range.
            default: return WideNormalLayoutKt.b(state);
        }
    }
}

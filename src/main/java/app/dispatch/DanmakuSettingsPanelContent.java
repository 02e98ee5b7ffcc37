/*
 * Binds an index, a change callback and a MutableState so that one of four panel functions can
 * later run as a two-argument lambda. invoke hands the three captured values plus the received
 * Composer and Integer to the target kind selects, so callers choose the behavior only through
 * kind.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable content lambdas of the danmaku settings panel; kind selects which one runs.
public final class DanmakuSettingsPanelContent implements Function2 {
    public final int kind;
    public final int index;
    public final Function1 onChange;
    public final MutableState expandedState;
    public DanmakuSettingsPanelContent(int index, Function1 onChange, MutableState expandedState, int kind) {
        this.kind = kind;
        this.index = index;
        this.onChange = onChange;
        this.expandedState = expandedState;
    }
    @Override public Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: return VerticalDanmakuSettingsPanelKt.p(index, onChange, expandedState, (Composer) a, (Integer) b);
            case 1: return VerticalDanmakuSettingsPanelKt.v(index, onChange, expandedState, (Composer) a, (Integer) b);
            case 2: return VerticalDanmakuSettingsPanelKt.j(index, onChange, expandedState, (Composer) a, (Integer) b);
            // Kind 3 and every value outside 0 to 2 run this branch.
            default: return VerticalDanmakuSettingsPanelKt.e(index, onChange, expandedState, (Composer) a, (Integer) b);
        }
    }
}

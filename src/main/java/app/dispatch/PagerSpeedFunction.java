/*
 * One Function3 type with two unrelated uses, where the constructor fixes kind and what the shared
 * first and second fields hold. The PagerState constructor yields kind 0, which calls
 * PagerDefaults.a with the pager state, layout direction, stored float and three Float arguments.
 * The callback constructor yields kind 1, which renders a speed option item from the stored float,
 * the callback, the color scheme and the three call arguments.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerDefaults;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.LayoutDirection;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class PagerSpeedFunction implements Function3 {
    // Selects which call invoke() forwards to.
    public final int kind;
    public final float value;
    /**
     * Typed as Object because it holds a PagerState for kind 0 and a Function1 for kind 1; second
     * likewise holds a LayoutDirection or a color scheme.
     */
    public final Object first;
    public final Object second;

    public PagerSpeedFunction(PagerState pagerState, LayoutDirection layoutDirection, float value) {
        this.kind = 0;
        this.first = pagerState;
        this.second = layoutDirection;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Each branch casts first and second back to the types its own constructor stored, so
        // instances built through these constructors always match their branch.
        switch (this.kind) {
            case 0:
                return PagerDefaults.a((PagerState) this.first, (LayoutDirection) this.second, this.value, ((Float) p1).floatValue(), ((Float) p2).floatValue(), ((Float) p3).floatValue());
            default:
                // For kind 1 the call arguments are a SpeedUiModel, a Composer and an Integer, not
                // the three Floats that kind 0 expects.
                return VerticalSpeedPanelKt.speedOptionItem(this.value, (Function1) this.first, (MyukoColorScheme) this.second, (SpeedUiModel) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }

    public PagerSpeedFunction(Function1 callback, MyukoColorScheme colorScheme, float value) {
        this.kind = 1;
        this.value = value;
        this.first = callback;
        this.second = colorScheme;
    }
}

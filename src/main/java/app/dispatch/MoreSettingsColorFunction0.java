/*
 * Defers one of four intro or outro locate emissions. invoke passes the two stored long values and
 * the callback to the VerticalMoreSettingsPanelKt function chosen by variant and returns its
 * result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MoreSettingsColorFunction0 implements Function0 {
    public final int variant;
    public final long firstValue;
    public final long secondValue;
    public final Function1 callback;

    public MoreSettingsColorFunction0(long firstValue, long secondValue, Function1 callback, int variant) {
        this.variant = variant;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // 0 reaches the outro start and 1 the outro end. 2 reaches the intro start, and 3 or any
        // other value reaches the intro end. All four receive the same arguments in the same
        // order.
        switch (this.variant) {
            case 0:
                return VerticalMoreSettingsPanelKt.emitOutroStartLocate(this.firstValue, this.secondValue, this.callback);
            case 1:
                return VerticalMoreSettingsPanelKt.emitOutroEndLocate(this.firstValue, this.secondValue, this.callback);
            case 2:
                return VerticalMoreSettingsPanelKt.emitIntroStartLocate(this.firstValue, this.secondValue, this.callback);
            default:
                return VerticalMoreSettingsPanelKt.emitIntroEndLocate(this.firstValue, this.secondValue, this.callback);
        }
    }
}

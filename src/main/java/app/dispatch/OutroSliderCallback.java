/*
 * Wraps a skip range draft, a change callback and a range index into a no-argument callback. That
 * callback emits an outro range update through one of two panels, chosen by the index set at
 * construction.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipRangeDraft;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OutroSliderCallback implements Function0 {
    public OutroSliderCallback(SkipRangeDraft draft, Function1 onChange, int rangeIndex, int index) {
        this.index = index;
        this.draft = draft;
        this.onChange = onChange;
        this.rangeIndex = rangeIndex;
    }

    @Override
    public final Object invoke() {
        // Index 0 routes to SkipPanelKt and every other value to VerticalMoreSettingsPanelKt. Each
        // receives the same draft, callback and range index.
        switch (this.index) {
            case 0: {
                SkipRangeDraft draft = this.draft;
                Function1 onChange = this.onChange;
                int rangeIndex = this.rangeIndex;
                return SkipPanelKt.emitOutroRangeUpdate(draft, onChange, rangeIndex);
            }
            default: {
                SkipRangeDraft draft = this.draft;
                Function1 onChange = this.onChange;
                int rangeIndex = this.rangeIndex;
                return VerticalMoreSettingsPanelKt.emitOutroRangeUpdate(draft, onChange, rangeIndex);
            }
        }
    }

    public final int index;
    public final SkipRangeDraft draft;
    public final Function1 onChange;
    /**
     * Kept separate from index: index only picks the panel, while rangeIndex is passed on
     * unchanged.
     */
    public final int rangeIndex;
}

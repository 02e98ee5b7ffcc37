/*
 * Captures a skip-range draft, a change callback and a time in milliseconds. On invoke, it hands
 * all three to one of two range-update functions, chosen by kind.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipRangeDraft;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SkipRangeAction implements Function0 {

    @Override
    public final Object invoke() {
        // Kind 0 calls SkipPanelKt.emitSkipRangeUpdate. Any other value calls
        // VerticalMoreSettingsPanelKt.emitIntroRangeUpdate with the same three arguments.
        switch (this.kind) {
            case 0:
                return SkipPanelKt.emitSkipRangeUpdate(
                    this.draft,
                    this.onChange,
                    this.timeMillis
                );

            default:
                return VerticalMoreSettingsPanelKt.emitIntroRangeUpdate(
                    this.draft,
                    this.onChange,
                    this.timeMillis
                );
        }
    }
    public final int kind;

    public final SkipRangeDraft draft;
    public final Function1 onChange;
    public final long timeMillis;

    /**
     * The parameters state, dragState and dragState2 are stored in draft, onChange and timeMillis.
     * All fields are final, so every invocation sends the same time again.
     */
    public SkipRangeAction(
        final SkipRangeDraft state,
        final Function1 dragState,
        final long dragState2,
        final int kind
    ) {
        this.kind = kind;
        this.draft = state;
        this.onChange = dragState;
        this.timeMillis = dragState2;
    }
}

/*
 * Zero-argument action for the skip panel. It holds a time range, an enabled flag, the current
 * skip configuration and a change callback. On invoke it passes all five, in the same order, to
 * one of four SkipPanelKt functions selected by id and returns that function's result.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.playback.model.SkipConfiguration;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SkipPanelAction implements Function0 {
    /** Selects which target the call is forwarded to. */
    public final int id;
    public final long startTime;
    public final long endTime;
    public final boolean enabled;
    public final SkipConfiguration configuration;
    /**
     * onChange is never called in this class; it is only forwarded to the selected function.
     */
    public final Function1 onChange;

    public SkipPanelAction(long startTime, long endTime, boolean enabled, SkipConfiguration configuration, Function1 onChange, int id) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.configuration = configuration;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke() {
        // Id 0 calls updateOpeningSkip, 1 calls updateEndingSkip and 2 calls resetOpeningSkip. Id
        // 3 and every other value fall through to resetEndingSkip.
        switch (this.id) {
            case 0:
                return SkipPanelKt.updateOpeningSkip(this.startTime, this.endTime, this.enabled, this.configuration, this.onChange);
            case 1:
                return SkipPanelKt.updateEndingSkip(this.startTime, this.endTime, this.enabled, this.configuration, this.onChange);
            case 2:
                return SkipPanelKt.resetOpeningSkip(this.startTime, this.endTime, this.enabled, this.configuration, this.onChange);
            default:
                return SkipPanelKt.resetEndingSkip(this.startTime, this.endTime, this.enabled, this.configuration, this.onChange);
        }
    }
}

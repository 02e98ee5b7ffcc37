/*
 * Re-invokes one of two composables through a (Composer, Integer) callback, passing a captured
 * flag, content lambda and int. Kind 0 targets pauseAnimatedImagesUpdate and any other kind
 * targets renderSettingsCell, and both calls take the same five arguments in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.PauseAnimatedImagesWhileInvisibleKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;

import kotlin.jvm.functions.Function2;

public final class PauseImagesContentUpdater implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final Function2 content;
    public final int index;

    @Override
    public final Object invoke(Object changed, Object param2) {
        int lambdaKind = this.kind;
        switch (lambdaKind) {
            case 0:
                return PauseAnimatedImagesWhileInvisibleKt.pauseAnimatedImagesUpdate(
                        this.enabled, this.content, this.index, (Composer) changed, ((Integer) param2).intValue());
            default:
                return VerticalMoreSettingsPanelKt.renderSettingsCell(
                        this.enabled, this.content, this.index, (Composer) changed, ((Integer) param2).intValue());
        }
    }

    /**
     * Unlike the other parameters, kind comes last here and is not forwarded to either callee; it
     * only selects the branch.
     */
    public PauseImagesContentUpdater(boolean enabled, Function2 content, int index, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.content = content;
        this.index = index;
    }
}

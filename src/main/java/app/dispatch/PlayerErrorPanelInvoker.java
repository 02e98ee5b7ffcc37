/*
 * Wraps a player error panel call as a Compose function of a Composer and flags, holding the
 * content, visibility flag and metrics it forwards. Kind 0 restarts the full panel and kind 1 its
 * body. Invoke passes content, visible and metrics in the same order either way.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.component.ErrorPanelContent;
import com.yy.myuko.shared.presentation.screen.episode.component.ErrorPanelMetrics;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerErrorPanelKt;

import kotlin.jvm.functions.Function2;

public final class PlayerErrorPanelInvoker implements Function2 {
    public final int kind;
    public final ErrorPanelContent content;
    public final boolean visible;
    public final ErrorPanelMetrics metrics;

    // The order of the first two arguments selects the variant.
    public PlayerErrorPanelInvoker(boolean visible, ErrorPanelContent content, ErrorPanelMetrics metrics) {
        this.kind = 0;
        this.visible = visible;
        this.content = content;
        this.metrics = metrics;
    }

    /**
     * Only these two constructors set kind, so it is always 0 or 1, and the default branch serves
     * exactly kind 1.
     */
    public PlayerErrorPanelInvoker(ErrorPanelContent content, boolean visible, ErrorPanelMetrics metrics) {
        this.kind = 1;
        this.content = content;
        this.visible = visible;
        this.metrics = metrics;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Unboxed before the switch, so a null flags value throws NullPointerException whichever
        // constructor built the object.
        int flags = (Integer) p2;
        switch (kind) {
            case 0: {
                return PlayerErrorPanelKt.restartPlayerErrorPanel(content, visible, metrics, composer, flags);
            }
            default: {
                return PlayerErrorPanelKt.restartPlayerErrorPanelBody(content, visible, metrics, composer, flags);
            }
        }
    }
}

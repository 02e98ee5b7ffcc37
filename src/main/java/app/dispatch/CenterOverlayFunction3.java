/*
 * Adapts a three-argument Compose lambda to one of two center-overlay composables, and both
 * receive the same captured CenterOverlayState. The constructor fixes the index once. Each invoke
 * then casts its untyped arguments and forwards them, so callers must pass a BoxScope, a Composer
 * and a boxed Integer change mask in that order.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function3;

/**
 * Shared {@code Function3} rendering the center overlay inside a {@code BoxScope}; {@code index}
 * selects the narrow-normal layout (0) or the regular player content.
 */
public final class CenterOverlayFunction3 implements Function3 {
    /**
     * Chosen at construction and never changed, so one instance always renders the same layout.
     */
    public final int index;
    public final CenterOverlayState overlayState;

    public CenterOverlayFunction3(CenterOverlayState overlayState, int index) {
        this.index = index;
        this.overlayState = overlayState;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int index = this.index;
        BoxScope scope = (BoxScope) p0;
        Composer composer = (Composer) p1;
        // Unboxing throws NullPointerException when p2 is null and ClassCastException when it is
        // not an Integer.
        int changed = (Integer) p2;
        // Only 0 selects the narrow-normal layout. Any other value, such as 1, 7 or -1, falls to
        // the default and renders the regular player content instead of failing.
        switch (index) {
            case 0:
                return NarrowNormalPlayerContentKt.centerOverlayContent(overlayState, scope, composer, changed);
            default:
                return PlayerContentKt.centerOverlayContent(overlayState, scope, composer, changed);
        }
    }
}

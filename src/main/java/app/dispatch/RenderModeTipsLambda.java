/*
 * Holds a PlayerTipController and a changed mask so Compose can later invoke the render-mode tip
 * UI with a Composer and an int. Variant 0 calls tipContent and any other variant calls
 * tipOverlay, both receiving the same controller and masks.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.component.RenderModeTipsKt;

import kotlin.jvm.functions.Function2;

public final class RenderModeTipsLambda implements Function2 {
    public final int variant;
    public final int $$changed;
    public final PlayerTipController $controller;

    public RenderModeTipsLambda(PlayerTipController controller, int changed, int variant) {
        this.$controller = controller;
        this.$$changed = changed;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        PlayerTipController controller = this.$controller;
        int changed = this.$$changed;
        Composer composer = (Composer) p1;
        // p1 must be a Composer and p2 a boxed Integer; either cast fails at call time if the
        // caller passes something else.
        int flags = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return RenderModeTipsKt.tipContent(controller, changed, composer, flags);
            default:
                return RenderModeTipsKt.tipOverlay(controller, changed, composer, flags);
        }
    }
}

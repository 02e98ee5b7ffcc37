/*
 * Two composable calls share this holder: kind 0 is a danmaku report reason column skeleton built
 * from a fullscreen flag and a selection callback, and kind 1 is a player tip host built from a
 * PlayerTipController. Both keep a bottom inset, a modifier, the flag and the changed/defaults
 * ints in the same fields. invoke adds the Composer and Int it receives and forwards everything in
 * each target's own parameter order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuReportReasonGridKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared restart lambda; kind selects which composable is re-invoked with the captured arguments.
public final class PlayerTipHostUpdate implements Function2 {
    public final int kind;
    /**
     * Holds a PlayerTipController for kind 1 and a Function1 selection callback for kind 0, and is
     * cast back by kind.
     */
    public final Object target;
    public final float bottomInset;
    public final Modifier modifier;
    public final boolean isFullscreen;
    public final int changed;
    public final int defaults;

    /**
     * Sets kind 1 even though it is declared first. The two six-argument constructors differ only
     * in parameter types and order, which is how Java picks between them.
     */
    public PlayerTipHostUpdate(PlayerTipController controller, float bottomInset, Modifier modifier, boolean isFullscreen, int changed, int defaults) {
        this.kind = 1;
        this.target = controller;
        this.bottomInset = bottomInset;
        this.modifier = modifier;
        this.isFullscreen = isFullscreen;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Sets kind 0. Here the flag comes first and the inset fourth, the reverse of the controller
     * constructor.
     */
    public PlayerTipHostUpdate(boolean isFullscreen, Function1 onSelect, Modifier modifier, float bottomInset, int changed, int defaults) {
        this.kind = 0;
        this.isFullscreen = isFullscreen;
        this.target = onSelect;
        this.modifier = modifier;
        this.bottomInset = bottomInset;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                // The order here follows the skeleton's parameters: flag, callback, modifier,
                // inset, then changed and defaults.
                return DanmakuReportReasonGridKt.restartPlayerDanmakuReportColumnSkeleton(this.isFullscreen, (Function1) this.target, this.modifier, this.bottomInset, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            default:
                // Kind 1 and any other value unpack the controller and call arguments into locals,
                // then call with inset before modifier and flag.
                PlayerTipController controller = (PlayerTipController) this.target;
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                return PlayerTipKt.restartPlayerTipHost(controller, this.bottomInset, this.modifier, this.isFullscreen, this.changed, this.defaults, composer, intValue);
        }
    }
}

/*
 * Captures a fixed set of panel arguments when built and replays them each time it is invoked with
 * a Composer and an integer flag. invoke adds those two call-time values after the fifteen stored
 * arguments and passes the full list to one of two static functions of DraggablePanelKt, chosen by
 * kind. All fields are final, so every call on one instance passes the same references. Only the
 * Composer and the flag differ between calls.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

/*
 * 持有 DraggablePanel 全部参数的可组合内容 lambda，按 kind 转发到 DraggablePanelKt。
 */
public final class DraggablePanelContentLambda implements Function2 {
    /**
     * Chooses the target in invoke. 0 picks recomposePanel, while 1 and every other value fall
     * through to recomposePanelRetry, so an out-of-range kind never throws here.
     */
    public final int kind;
    public final BoxScope scope;
    public final boolean expanded;
    public final DraggablePanelState state;
    public final Function0 onCollapse;
    public final long dragOffset;
    public final Modifier modifier;
    public final boolean gesturesEnabled;
    public final boolean visible;
    public final boolean dismissible;
    public final Function0 onDismiss;
    public final WindowInsets windowInsets;
    public final Function5 content;
    public final int width;
    public final int height;
    public final int elevation;

    /**
     * kind comes last in the constructor but is not forwarded. The other arguments go out in
     * declaration order, so callers must keep their positions aligned with the DraggablePanelKt
     * signatures. Several neighbours share a type (three booleans, two Function0 and three ints),
     * and swapping two of them still compiles.
     */
    public DraggablePanelContentLambda(
            BoxScope scope,
            boolean expanded,
            DraggablePanelState state,
            Function0 onCollapse,
            long dragOffset,
            Modifier modifier,
            boolean gesturesEnabled,
            boolean visible,
            boolean dismissible,
            Function0 onDismiss,
            WindowInsets windowInsets,
            Function5 content,
            int width,
            int height,
            int elevation,
            int kind
    ) {
        this.scope = scope;
        this.expanded = expanded;
        this.state = state;
        this.onCollapse = onCollapse;
        this.dragOffset = dragOffset;
        this.modifier = modifier;
        this.gesturesEnabled = gesturesEnabled;
        this.visible = visible;
        this.dismissible = dismissible;
        this.onDismiss = onDismiss;
        this.windowInsets = windowInsets;
        this.content = content;
        this.width = width;
        this.height = height;
        this.elevation = elevation;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object a0, Object a1) {
        // a0 is cast to Composer and a1 is unboxed from Integer. A null a1, or an argument of
        // another type, raises NullPointerException or ClassCastException before either target
        // runs.
        switch (kind) {
            case 0:
                return DraggablePanelKt.recomposePanel(scope, expanded, state, onCollapse, dragOffset, modifier, gesturesEnabled, visible, dismissible, onDismiss, windowInsets, content, width, height, elevation, (Composer) a0, ((Integer) a1).intValue());
            case 1:
            default:
                return DraggablePanelKt.recomposePanelRetry(scope, expanded, state, onCollapse, dragOffset, modifier, gesturesEnabled, visible, dismissible, onDismiss, windowInsets, content, width, height, elevation, (Composer) a0, ((Integer) a1).intValue());
        }
    }
}

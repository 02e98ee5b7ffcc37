/*
 * Stores a Function0 and a boolean and, when invoked with a receiver, a Composer and an int,
 * forwards them to one of two composable calls.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.player.PlayerBottomBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

// Composable lambda; the constructor's argument order picks the target.
public final class DispatchFunction3 implements Function3 {
    public final int selector;
    public final Function0 onClick;
    public final boolean enabled;
    /**
     * Both constructors take the same two values, and only their order sets selector: (onClick,
     * enabled) gives 0 and (enabled, onClick) gives 1.
     */
    public DispatchFunction3(Function0 onClick, boolean enabled) { selector = 0; this.onClick = onClick; this.enabled = enabled; }
    public DispatchFunction3(boolean enabled, Function0 onClick) { selector = 1; this.enabled = enabled; this.onClick = onClick; }
    /**
     * p1 is cast to Modifier for the selection handle branch and to RowScope for the bottom bar
     * branch. p3 is unboxed with (int), so a null p3 throws NullPointerException.
     */
    @Override public final Object invoke(Object p1, Object p2, Object p3) { switch (selector) {
        case 0: return AndroidSelectionHandles_androidKt.f(onClick, enabled, (Modifier) p1, (Composer) p2, (int) p3);
        default: return PlayerBottomBarKt.danmakuInputSlot(enabled, onClick, (RowScope) p1, (Composer) p2, (int) p3);
    } } }

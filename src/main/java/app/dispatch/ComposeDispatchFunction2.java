/*
 * Adapts four composable functions, each taking an int, a Function1, the Composer and an int of
 * changed flags, to the two-argument Function2 shape that Compose calls. The int and the callback
 * are fixed at construction, and the composer and flags arrive with each call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.effect.OnImeChangedEffectKt;
import com.yy.myuko.core.ui.foundation.effect.OnLifecycleEventKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeDispatchFunction2 implements Function2 {
    public final int kind;
    public final int value;
    public final Function1 content;

    /**
     * This two-argument form always uses kind 3, which reaches the default branch. Its order is
     * value then content, while the three-argument form takes content first.
     */
    public ComposeDispatchFunction2(int value, Function1 content) {
        this.kind = 3;
        this.value = value;
        this.content = content;
    }

    public ComposeDispatchFunction2(Function1 content, int value, int kind) {
        this.kind = kind;
        this.content = content;
        this.value = value;
    }

    /**
     * The second argument must be a boxed Integer, since unboxing null throws
     * NullPointerException. Kinds 0, 1 and 2 pick the IME, lifecycle and skin-store functions; any
     * other value uses the speed-row function.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return OnImeChangedEffectKt.updateImeChangedEffect(this.value, this.content, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return OnLifecycleEventKt.updateLifecycleEvent(this.value, this.content, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return SkinStoreScreenKt.quickEntryRow(this.value, this.content, (Composer) composer, ((Integer) changed).intValue());
            default:
                return VerticalMoreSettingsPanelKt.renderSpeedRowContent(this.value, this.content, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}

/*
 * Routes a Compose restart call to one of six functions. Each of them takes a receiver object, a
 * boolean and an int alongside the Composer and the changed-flags Integer. The receiver is stored
 * as Object and cast back to the type its case expects. The selector and receiver type must
 * therefore be paired correctly at construction, or invoke throws ClassCastException.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.AsyncImageKt;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode;
import com.yy.myuko.shared.presentation.screen.episode.component.PinControllerWhileBlockedEffectKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeBlockDispatch implements Function2 {
    /**
     * Passed through unchanged: it is the second argument in most cases and the first in case 4.
     */
    public final boolean flag;
    public final int index;
    /**
     * Passed as the argument just before the Composer in every case.
     */
    public final int mask;
    public final Object receiver;

    /**
     * Constructor for the MainScreenKt target. It hard-codes selector 4, so the stored Function3
     * always matches the cast in case 4.
     */
    public ComposeBlockDispatch(boolean z, Function3 function, int i) {
        this.index = 4;
        this.flag = z;
        this.receiver = function;
        this.mask = i;
    }

    /**
     * Parameters run mask, flag, selector, receiver. For example, new ComposeBlockDispatch(0,
     * true, 2, mode) stores mask 0 and flag true, and reruns
     * EpisodeScreenKt.applySystemNavigationEffect with mode cast to ScreenMode.
     */
    public ComposeBlockDispatch(int i, boolean z, int i2, Object obj) {
        this.index = i2;
        this.receiver = obj;
        this.flag = z;
        this.mask = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Integer) changed).intValue();
        switch (this.index) {
            case 0: return AsyncImageKt.recomposeTerminalCoverPlaceholder((BoxScope) this.receiver, this.flag, this.mask, composer2, intValue);
            case 1: return CoreTextFieldKt.q((TextFieldSelectionManager) this.receiver, this.flag, this.mask, composer2, intValue);
            case 2: return EpisodeScreenKt.applySystemNavigationEffect((ScreenMode) this.receiver, this.flag, this.mask, composer2, intValue);
            case 3: return ExposedDropdownMenuDefaults.a((ExposedDropdownMenuDefaults) this.receiver, this.flag, this.mask, composer2, intValue);
            // Only this case places the flag before the receiver in the argument list.
            case 4: return MainScreenKt.restartComposable(this.flag, (Function3) this.receiver, this.mask, composer2, intValue);
            // Selector 5 and any value outside 0 to 4 land here, casting the receiver to
            // PlayerControllerState.
            default: return PinControllerWhileBlockedEffectKt.restartPinControllerWhileBlockedEffect((PlayerControllerState) this.receiver, this.flag, this.mask, composer2, intValue);
        }
    }
}

/*
 * Stores the arguments of one of three composable calls and replays that call when invoked with a
 * Composer and an int. The stored arguments are a String, two Function0 actions and a changed
 * mask. The selector chooses CastScreenKt.restartCastConfirmDialog,
 * CastScreenKt.restartCastMessageDialog or SplashMediaKt.restartSplashMedia, and all three receive
 * the stored values in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenComposableFunction2 implements Function2 {
    public final String text;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int changed;
    public final int selector;

    /**
     * The fourth parameter is the changed mask and the fifth is the selector. Swapping them still
     * compiles but routes to the wrong target.
     */
    public ScreenComposableFunction2(String str, Function0 function0, Function0 function02, int i, int i2) {
        this.selector = i2;
        this.text = str;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            // The int from invoke is passed after the Composer, separately from the stored changed
            // value. A null there throws NullPointerException on unboxing.
            case 0: return CastScreenKt.restartCastConfirmDialog(this.text, this.primaryAction, this.secondaryAction, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 1: return CastScreenKt.restartCastMessageDialog(this.text, this.primaryAction, this.secondaryAction, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            default: return SplashMediaKt.restartSplashMedia(this.text, this.primaryAction, this.secondaryAction, this.changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}

/*
 * Restart lambda for one of five composable effects, each taking the same captured boolean and int
 * plus the Composer and changed value supplied at call time. invoke forwards all four to the
 * helper that kind selects and returns whatever that helper returns.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.effect.StatusBarAppearanceEffect_androidKt;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHostKt;
import com.yy.myuko.shared.presentation.screen.episode.DarkNavigationBarAppearanceEffect_androidKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;

import kotlin.jvm.functions.Function2;

/**
 * Composable restart lambdas taking a boolean and an int. The target composable is chosen by
 * {@code kind}; the captured values and the composer arguments are passed through unchanged.
 */
public final class ComposableEffectDispatcher implements Function2 {
    /**
     * Selects the helper: 0 goes to DarkNavigationBarAppearanceEffect, 1 to MyukoAppContent, 2 to
     * PhoneConfirmHost and 3 to SplashMedia; anything else goes to StatusBarAppearanceEffect.
     */
    public final int kind;
    public final boolean enabled;
    public final int bits;

    public ComposableEffectDispatcher(boolean enabled, int bits, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.bits = bits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // The second argument is cast to Integer in every branch, so a non-Integer changed
                // value throws ClassCastException before any helper runs.
                return DarkNavigationBarAppearanceEffect_androidKt.restartDarkNavigationBarEffect(enabled, bits, (Composer) composer, (Integer) changed);
            case 1:
                return MyukoAppContentKt.invokeDrawBehindAppNavigationBarEffect(enabled, bits, (Composer) composer, (Integer) changed);
            case 2:
                return PhoneConfirmHostKt.restartPhoneConfirmHost(enabled, bits, (Composer) composer, (Integer) changed);
            case 3:
                return SplashMediaKt.restartSplashDefaultBackground(enabled, bits, (Composer) composer, (Integer) changed);
            default:
                return StatusBarAppearanceEffect_androidKt.restartStatusBarEffect(enabled, bits, (Composer) composer, (Integer) changed);
        }
    }
}

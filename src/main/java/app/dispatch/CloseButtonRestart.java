/*
 * Two-argument callback that stores a float, a payload, a Modifier and two ints. When invoked, it
 * replays them with the Composer and an unboxed int into either the home page item restart or the
 * milestone track item restart.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 重组回调：{@code payload} 在 selector 0 时是 {@code Function0}，否则是 {@code String}。
 */
public final class CloseButtonRestart implements Function2 {
    public final int selector;
    public final float floatArg;
    /**
     * Its runtime type must match the selector chosen at construction; a mismatch, such as a
     * String with selector 0, only surfaces as a ClassCastException inside invoke.
     */
    public final Object payload;
    public final Modifier modifier;
    public final int primaryInt;
    public final int secondaryInt;

    public CloseButtonRestart(float floatArg, Object payload, Modifier modifier, int primaryInt, int secondaryInt, int selector) {
        this.selector = selector;
        this.floatArg = floatArg;
        this.payload = payload;
        this.modifier = modifier;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (selector) {
            case 0:
                return HomePageKt.restartHomePageItem(this.floatArg, (Function0) this.payload, this.modifier, this.primaryInt, this.secondaryInt, (Composer) composer, ((Integer) changed).intValue());
            // Every selector other than 0, for example 1 or 5, takes this branch.
            default:
                return SignInMilestoneTrackKt.restartMilestoneTrackItem(this.floatArg, (String) this.payload, this.modifier, this.primaryInt, this.secondaryInt, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}

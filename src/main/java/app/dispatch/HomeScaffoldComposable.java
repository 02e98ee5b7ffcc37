/*
 * Captures the arguments of a skeleton home-screen module so that a composer and change flags
 * given at invoke time complete the call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import kotlin.jvm.functions.Function2;

/**
 * Composable thunk for the home screen scaffold.
 *
 * <p>Invoking this instance dispatches to
 * {@code HomeScaffoldKt.skeletonVideoModule(...)} with the captured values.
 */
public final class HomeScaffoldComposable implements Function2 {
    public final int count;

    public final float paddingStart;

    public final float paddingTop;

    public final float paddingEnd;

    public final int flags;

    public HomeScaffoldComposable(float paddingStart, float paddingTop, float paddingEnd, int count, int flags) {
        this.count = count;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changeFlags) {
        // Reorders on the way out: count, the fourth constructor argument, goes first, followed by
        // the three paddings and then flags.
        return HomeScaffoldKt.skeletonVideoModule(
            count,
            paddingStart,
            paddingTop,
            paddingEnd,
            flags,
            (Composer) composer,
            (Integer) changeFlags);
    }
}

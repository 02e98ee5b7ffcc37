/*
 * Captures a Modifier and a float. When called with an edge, its display state, an alpha, a
 * Composer and change flags, it casts them and calls homeCategoryPage with the captured float and
 * Modifier first, then returns the result.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState;
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import kotlin.jvm.functions.Function5;

public final class HomeScaffoldInvoker implements Function5 {
    public final Modifier modifier;

    public final float fraction;

    public HomeScaffoldInvoker(Modifier mod, float frac) {
        this.fraction = frac;
        this.modifier = mod;
    }

    @Override
    public final Object invoke(Object edgeArg, Object stateArg, Object alphaArg, Object composerArg, Object changedArg) {
        LodeEdge edge = (LodeEdge) edgeArg;
        EdgeDisplayState edgeFadeState = (EdgeDisplayState) stateArg;
        // alphaArg must be a non-null Float; unboxing null throws NullPointerException, and a
        // Double throws ClassCastException.
        float contentAlpha = (Float) alphaArg;
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        return HomeScaffoldKt.homeCategoryPage(fraction, modifier, edge, edgeFadeState, contentAlpha, composer, changedFlags);
    }
}

/*
 * Binds a Density to one of five single-argument conversions and applies it to the value passed to
 * invoke(). Cases 0 to 2 call the motion scheme companion: a content transform built for an
 * AnimatedContentTransitionScope, and initial and target offsets computed from an Integer. Case 3
 * passes a font variation setting to PlatformFontVariationSettings_androidKt.a, and any other
 * value passes a Float to SwipeToDismissBoxDefaults.a.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.material3.SwipeToDismissBoxDefaults;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt;
import androidx.compose.ui.unit.Density;

import com.yy.myuko.core.ui.foundation.animate.MyukoMotionScheme;

import kotlin.jvm.functions.Function1;

public final class MotionSchemeDispatcher implements Function1 {
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    public final Density densityArg;

    public MotionSchemeDispatcher(int caseIndex, Density density) {
        this.caseIndex = caseIndex;
        this.densityArg = density;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return MyukoMotionScheme.Companion.contentTransform(this.densityArg, (AnimatedContentTransitionScope) obj);
            case 1:
                // obj is cast to Integer and passed on still boxed, so a null input reaches the
                // companion method unchanged.
                return MyukoMotionScheme.Companion.initialOffset((Integer) obj, this.densityArg);
            case 2:
                return MyukoMotionScheme.Companion.targetOffset((Integer) obj, this.densityArg);
            case 3:
                return PlatformFontVariationSettings_androidKt.a(this.densityArg, (FontVariation.Setting) obj);
            default:
                return SwipeToDismissBoxDefaults.a((Float) obj, this.densityArg);
        }
    }
}

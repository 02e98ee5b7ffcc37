/*
 * Runs one of three composable calls again with a stored color, a content value and two flag ints,
 * taking the Composer and an int from invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import kotlin.jvm.functions.Function2;

// Recompose lambda for the home scaffold parts and the toast icon.
public final class ScaffoldFunction2 implements Function2 {
    public final int selector;
    public final long color;
    /**
     * Holds a Function2 for selectors 0 and 1 and an ImageVector for selector 2, so a mismatched
     * selector throws ClassCastException in invoke.
     */
    public final Object content;
    public final int flagsA;
    public final int flagsB;
    /**
     * The caller supplies selector here. Any value other than 0 or 1 reaches the toast branch,
     * which would cast the stored Function2 to ImageVector and throw.
     */
    public ScaffoldFunction2(long color, Function2 content, int flagsA, int flagsB, int selector) { this.selector = selector; this.color = color; this.content = content; this.flagsA = flagsA; this.flagsB = flagsB; }
    /**
     * Fixes selector to 2, pairing the ImageVector with the toast icon branch.
     */
    public ScaffoldFunction2(ImageVector content, long color, int flagsA, int flagsB) { selector = 2; this.content = content; this.color = color; this.flagsA = flagsA; this.flagsB = flagsB; }
    @Override public final Object invoke(Object p1, Object p2) { switch (selector) {
        case 0: return HomeScaffoldKt.recomposeHomeScaffold(color, (Function2) content, flagsA, flagsB, (Composer) p1, (int) p2);
        case 1: return HomeScaffoldKt.recomposeHomeScaffoldBody(color, (Function2) content, flagsA, flagsB, (Composer) p1, (int) p2);
        default: return ToastKt.recomposeToastIcon((ImageVector) content, color, flagsA, flagsB, (Composer) p1, (int) p2);
    } } }

/*
 * Two-argument callback that captures every parameter of one of two AppBarKt entry points and
 * replays them with the incoming Composer and an unboxed int. The constructor used fixes the
 * selector at 0 or 1, so the branch taken always matches the types that constructor stored. Both
 * targets share the same modifier, colour, elevation, padding, insets, content and flag values.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 重组回调：两个构造器各对应 {@link AppBarKt} 的一个入口。
 * {@code scrollBehavior} 槽在第一种里存 {@code Function2}，在第二种里存 {@code BottomAppBarScrollBehavior}。
 */
public final class AppBarCall implements Function2 {
    public final int selector;
    public final Modifier modifier;
    /**
     * Both colour values are plain longs forwarded unchanged; this class never reads them.
     */
    public final long containerColor;
    public final long contentColor;
    public final float elevation;
    public final PaddingValues paddingValues;
    public final WindowInsets windowInsets;
    /**
     * Any new constructor must store a value of the type its invoke branch casts this slot to, or
     * invoke throws ClassCastException.
     */
    public final Object scrollBehavior;
    public final Function3 content;
    public final int flagsA;
    public final int flagsB;

    public AppBarCall(Function3 content, Modifier modifier, Function2 scrollBehavior, long containerColor, long contentColor, float elevation, PaddingValues paddingValues, WindowInsets windowInsets, int flagsA, int flagsB) {
        // Hard-wired to 0 so invoke routes to AppBarKt.F, whose argument list begins with content
        // and then the modifier.
        this.selector = 0;
        this.content = content;
        this.modifier = modifier;
        this.scrollBehavior = scrollBehavior;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.paddingValues = paddingValues;
        this.windowInsets = windowInsets;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    public AppBarCall(Modifier modifier, long containerColor, long contentColor, float elevation, PaddingValues paddingValues, WindowInsets windowInsets, BottomAppBarScrollBehavior scrollBehavior, Function3 content, int flagsA, int flagsB) {
        // Hard-wired to 1 so invoke routes to AppBarKt.G, whose argument list begins with the
        // modifier and puts content after the scroll behaviour.
        this.selector = 1;
        this.modifier = modifier;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.paddingValues = paddingValues;
        this.windowInsets = windowInsets;
        this.scrollBehavior = scrollBehavior;
        this.content = content;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (selector) {
            case 0:
                return AppBarKt.F(this.content, this.modifier, (Function2) this.scrollBehavior, this.containerColor, this.contentColor, this.elevation, this.paddingValues, this.windowInsets, this.flagsA, this.flagsB, (Composer) composer, ((Integer) changed).intValue());
            default:
                return AppBarKt.G(this.modifier, this.containerColor, this.contentColor, this.elevation, this.paddingValues, this.windowInsets, (BottomAppBarScrollBehavior) this.scrollBehavior, this.content, this.flagsA, this.flagsB, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}

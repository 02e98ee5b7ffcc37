/*
 * Captures every argument of a navigation drawer call and replays it when invoked with a composer
 * and an integer. Branch 0 forwards to NavigationDrawerKt.E and every other branch forwards to
 * NavigationDrawerKt.y. Both targets receive the same twelve arguments in the same order, so the
 * only difference between the branches is which function gets them.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class NavigationDrawerLambda2 implements Function2 {
    public final int branch;
    public final DrawerState drawerState;
    public final Modifier modifier;
    public final Shape shape;
    /**
     * Both colors are held as raw long values and passed to the target exactly as stored, without
     * any conversion here.
     */
    public final long containerColor;
    public final long scrimColor;
    public final float elevation;
    public final WindowInsets windowInsets;
    public final Function3 content;
    public final int changed;
    public final int changed2;

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        int i = this.branch;
        // The composer cast happens before the branch check, so a non-Composer argument fails in
        // the same way for either branch.
        Composer composer = (Composer) $composer;
        switch (i) {
            case 0: {
                int intValue = (Integer) $changed;
                return NavigationDrawerKt.E(this.drawerState, this.modifier, this.shape, this.containerColor, this.scrimColor, this.elevation, this.windowInsets, this.content, this.changed, this.changed2, composer, intValue);
            }
            default: {
                int intValue2 = (Integer) $changed;
                return NavigationDrawerKt.y(this.drawerState, this.modifier, this.shape, this.containerColor, this.scrimColor, this.elevation, this.windowInsets, this.content, this.changed, this.changed2, composer, intValue2);
            }
        }
    }

    public NavigationDrawerLambda2(DrawerState drawerState, Modifier modifier, Shape shape, long j, long j2, float f, WindowInsets windowInsets, Function3 function3, int i, int i2, int i3) {
        // i3 becomes the branch without a range check, and any value other than 0 selects y.
        this.branch = i3;
        this.drawerState = drawerState;
        this.modifier = modifier;
        this.shape = shape;
        this.containerColor = j;
        this.scrimColor = j2;
        this.elevation = f;
        this.windowInsets = windowInsets;
        this.content = function3;
        this.changed = i;
        this.changed2 = i2;
    }
}

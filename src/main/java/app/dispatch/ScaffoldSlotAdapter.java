/*
 * Bundles the arguments for three Material3 app-bar and navigation-drawer calls into one
 * two-argument function object and forwards them, with the Composer and Integer passed to invoke.
 * Each constructor fixes caseIndex and takes strongly typed parameters, but stores some of them in
 * Object fields shared across cases. invoke casts those fields back, so the constructor used
 * decides both the target and the types the casts will meet. The three generic fields change role
 * by case, which is why their names cover more than one meaning.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarScrollBehavior;
import androidx.compose.material3.DrawerPredictiveBackState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScaffoldSlotAdapter implements Function2 {
    // Selects which composable call invoke() performs.
    public final int caseIndex;

    /**
     * Holds a Function2 for case 0, an Arrangement.Horizontal for case 1 and a
     * DrawerPredictiveBackState for case 2.
     */
    public final Object first;
    /**
     * A PaddingValues in cases 0 and 1, a Shape in case 2.
     */
    public final Object paddingOrShape;
    /**
     * A BottomAppBarScrollBehavior in cases 0 and 1, a FloatProducer in case 2.
     */
    public final Object scrollBehavior;
    /**
     * Both colors are kept as raw long values and passed through without conversion in all three
     * cases.
     */
    public final long containerColor;
    public final long contentColor;
    public final Function3 content;
    public final Modifier modifier;
    public final int changedA;
    public final int changedB;
    public final float elevation;
    public final WindowInsets windowInsets;

    /**
     * Sets caseIndex 1, whose target AppBarKt.a takes the modifier first and content last.
     */
    public ScaffoldSlotAdapter(Modifier modifier, long containerColor, long contentColor, PaddingValues paddingOrShape, Arrangement.Horizontal first, float elevation, WindowInsets windowInsets, BottomAppBarScrollBehavior scrollBehavior, Function3 content, int changedA, int changedB) {
        this.caseIndex = 1;
        this.modifier = modifier;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.paddingOrShape = paddingOrShape;
        this.first = first;
        this.elevation = elevation;
        this.windowInsets = windowInsets;
        this.scrollBehavior = scrollBehavior;
        this.content = content;
        this.changedA = changedA;
        this.changedB = changedB;
    }
    /**
     * Sets caseIndex 2, the only index that reaches the default branch.
     */
    public ScaffoldSlotAdapter(DrawerPredictiveBackState first, WindowInsets windowInsets, Modifier modifier, Shape paddingOrShape, long containerColor, long contentColor, float elevation, FloatProducer scrollBehavior, Function3 content, int changedA, int changedB) {
        this.caseIndex = 2;
        this.first = first;
        this.windowInsets = windowInsets;
        this.modifier = modifier;
        this.paddingOrShape = paddingOrShape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.scrollBehavior = scrollBehavior;
        this.content = content;
        this.changedA = changedA;
        this.changedB = changedB;
    }
    /**
     * Sets caseIndex 0, whose target AppBarKt.p takes content first and the Function2 stored in
     * first third.
     */
    public ScaffoldSlotAdapter(Function3 content, Modifier modifier, Function2 first, long containerColor, long contentColor, float elevation, PaddingValues paddingOrShape, WindowInsets windowInsets, BottomAppBarScrollBehavior scrollBehavior, int changedA, int changedB) {
        this.caseIndex = 0;
        this.content = content;
        this.modifier = modifier;
        this.first = first;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.paddingOrShape = paddingOrShape;
        this.windowInsets = windowInsets;
        this.scrollBehavior = scrollBehavior;
        this.changedA = changedA;
        this.changedB = changedB;
    }
    @Override
    public final Object invoke(Object paramComposer, Object paramInt) {
        // The constructors only ever assign 0, 1 or 2. So the default branch runs exactly for case
        // 2, and its casts always meet the types that constructor stored.
        switch (caseIndex) {
            case 0:
                return AppBarKt.p(content, modifier, (Function2)first, containerColor, contentColor, elevation, (PaddingValues)paddingOrShape, windowInsets, (BottomAppBarScrollBehavior)scrollBehavior, changedA, changedB, (Composer)paramComposer, (Integer)paramInt);
            case 1:
                return AppBarKt.a(modifier, containerColor, contentColor, (PaddingValues)paddingOrShape, (Arrangement.Horizontal)first, elevation, windowInsets, (BottomAppBarScrollBehavior)scrollBehavior, content, changedA, changedB, (Composer)paramComposer, (Integer)paramInt);
            default:
                return NavigationDrawerKt.w((DrawerPredictiveBackState)first, windowInsets, modifier, (Shape)paddingOrShape, containerColor, contentColor, elevation, (FloatProducer)scrollBehavior, content, changedA, changedB, (Composer)paramComposer, (Integer)paramInt);
        }
    }

}

/*
 * Captures the arguments of one of two composable calls so they can be replayed later by a
 * Function2 that receives a Composer and an int. The constructor used fixes kind, which decides
 * which call invoke makes and how the shared Object slots are cast back: kind 0 holds app-bar
 * arguments and kind 1 holds progress-icon arguments.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import com.yy.myuko.shared.presentation.widget.ProgressIconKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableCallWrapper implements Function2 {
    public final int kind;
    public final long colorA;
    public final long colorB;
    public final Modifier modifier;
    public final float size;
    /**
     * first, second and third hold different types per kind: PaddingValues, WindowInsets and
     * Function3 for kind 0, and ImageVector, Dp and ImageVector for kind 1.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flagA;
    public final int flagB;

    public ComposableCallWrapper(ImageVector imageVector, float f, long j, long j2, Modifier modifier, Dp dp, ImageVector imageVector2, int i, int i2) {
        this.kind = 1;
        this.first = imageVector;
        this.size = f;
        this.colorA = j;
        this.colorB = j2;
        this.modifier = modifier;
        this.second = dp;
        this.third = imageVector2;
        this.flagA = i;
        this.flagB = i2;
    }

    public ComposableCallWrapper(Modifier modifier, long j, long j2, float f, PaddingValues paddingValues, WindowInsets windowInsets, Function3 function3, int i, int i2) {
        this.kind = 0;
        this.modifier = modifier;
        this.colorA = j;
        this.colorB = j2;
        this.size = f;
        this.first = paddingValues;
        this.second = windowInsets;
        this.third = function3;
        this.flagA = i;
        this.flagB = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 1 reaches the default branch, whose casts only fit values stored by the ImageVector
        // constructor; both branches pass the incoming Composer and int as their last two
        // arguments.
        switch (this.kind) {
            case 0:
                return AppBarKt.H(this.modifier, this.colorA, this.colorB, this.size, (PaddingValues) this.first, (WindowInsets) this.second, (Function3) this.third, this.flagA, this.flagB, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ProgressIconKt.rerunProgressIcon((ImageVector) this.first, this.size, this.colorA, this.colorB, this.modifier, (Dp) this.second, (ImageVector) this.third, this.flagA, this.flagB, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}

/*
 * Captures the full argument list of a material3 ChipKt call and replays it when invoked as a
 * composable lambda with a Composer and an Integer. The last constructor argument, caseIndex,
 * picks ChipKt.a for 0 and ChipKt.g for any other value. Both branches pass the twelve stored
 * values in identical order, followed by the Composer and the unboxed int.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ChipBorder;
import androidx.compose.material3.ChipColors;
import androidx.compose.material3.ChipElevation;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChipContent2 implements Function2 {
    public final int caseIndex;
    public final ChipBorder border;
    public final ChipColors colors;
    public final Function2 content;
    public final boolean enabled;
    public final ChipElevation elevation;
    /**
     * Holds the constructor's eleventh argument and is forwarded eleventh, just before widthDp.
     * Nothing here reads it as a size.
     */
    public final int heightDp;
    public final Function0 onClick;
    public final Modifier modifier;
    public final Function2 label;
    public final Shape shape;
    public final MutableInteractionSource interactionSource;
    public final int widthDp;

    /**
     * The constructor's parameter order differs from the field declaration order. Each argument is
     * stored under the field that invoke reads in the same position, so reordering parameters
     * without matching invoke would shift values between slots.
     */
    public ChipContent2(Function0 function0, Function2 function2, Modifier modifier, boolean z, Function2 function22, Shape shape, ChipColors chipColors, ChipElevation chipElevation, ChipBorder chipBorder, MutableInteractionSource mutableInteractionSource, int i, int i2, int i3) {
        this.caseIndex = i3;
        this.onClick = function0;
        this.content = function2;
        this.modifier = modifier;
        this.enabled = z;
        this.label = function22;
        this.shape = shape;
        this.colors = chipColors;
        this.elevation = chipElevation;
        this.border = chipBorder;
        this.interactionSource = mutableInteractionSource;
        this.heightDp = i;
        this.widthDp = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int caseIndex = this.caseIndex;
        Composer composer = (Composer) obj;
        // Unboxed once before the switch. A null second argument fails with NullPointerException
        // before either chip target runs.
        int intValue = ((Integer) obj2).intValue();
        switch (caseIndex) {
            case 0:
                return ChipKt.a(this.onClick, this.content, this.modifier, this.enabled, this.label, this.shape, this.colors, this.elevation, this.border, this.interactionSource, this.heightDp, this.widthDp, composer, intValue);
            default:
                return ChipKt.g(this.onClick, this.content, this.modifier, this.enabled, this.label, this.shape, this.colors, this.elevation, this.border, this.interactionSource, this.heightDp, this.widthDp, composer, intValue);
        }
    }
}

/*
 * Holds every argument of a chip call so it can be re-invoked as a Function2 with just a Composer
 * and an Integer. The caller-supplied variant chooses ChipKt.b for 0 and ChipKt.e for any other
 * value. Both receive the same eleven stored values in the same order, then the Composer and the
 * unboxed int.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;

public final class ChipComposable implements Function2 {

    public final int variant;
    public final Function2 leadingContent;
    public final TextStyle textStyle;
    /**
     * The colors are kept as primitive long values and forwarded untouched, so no boxing or
     * conversion happens here.
     */
    public final long containerColor;
    public final Function2 labelContent;
    public final Function2 avatarContent;
    public final Function2 iconContent;
    public final long contentColor;
    public final long borderColor;
    /**
     * A primitive float, passed through as is.
     */
    public final float elevation;
    public final PaddingValues padding;
    /**
     * Forwarded before the Composer. The int given to invoke travels separately as the final
     * argument.
     */
    public final int changed;

    public ChipComposable(Function2 leadingContent, TextStyle textStyle, long containerColor, Function2 labelContent, Function2 avatarContent, Function2 iconContent, long contentColor, long borderColor, float elevation, PaddingValues padding, int changed, int variant) {
        this.variant = variant;
        this.leadingContent = leadingContent;
        this.textStyle = textStyle;
        this.containerColor = containerColor;
        this.labelContent = labelContent;
        this.avatarContent = avatarContent;
        this.iconContent = iconContent;
        this.contentColor = contentColor;
        this.borderColor = borderColor;
        this.elevation = elevation;
        this.padding = padding;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.variant) {
            case 0:
                return ChipKt.b(this.leadingContent, this.textStyle, this.containerColor, this.labelContent, this.avatarContent, this.iconContent, this.contentColor, this.borderColor, this.elevation, this.padding, this.changed, composer, intValue);
            default:
                return ChipKt.e(this.leadingContent, this.textStyle, this.containerColor, this.labelContent, this.avatarContent, this.iconContent, this.contentColor, this.borderColor, this.elevation, this.padding, this.changed, composer, intValue);
        }
    }

}

package app.dispatch;

import androidx.compose.material3.SheetDefaultsKt;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;

/** Sheet defaults dispatch: computes one of two float values from the captured size value and
 *  density, selected by kind. */
public final class DensityRouter0 implements Function0 {
    public final int kind;
    public final Density density;
    public final float sizeValue;

    public DensityRouter0(Density density, float sizeValue, int kind) {
        this.kind = kind;
        this.density = density;
        this.sizeValue = sizeValue;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls a and any other kind calls e, both with sizeValue before density. The float
        // result is boxed because Function0 returns Object.
        switch (kind) {
            case 0:
                return Float.valueOf(SheetDefaultsKt.a(sizeValue, density));
            default:
                return Float.valueOf(SheetDefaultsKt.e(sizeValue, density));
        }
    }
}

/*
 * Routes a java.util.function.Function apply call to one of six static helpers selected by kind,
 * each given the stored target and the incoming value. Cases 1 to 3 pass a DynamicScheme to
 * color-utility helpers, with a TonalPalette, an Hct or a DynamicColor as the target.
 */
package app.dispatch;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;
import com.sun.jna.Structure;

import io.ktor.util.collections.ConcurrentMap;

import java.util.function.Function;

public final class ColorMapper implements Function {
    public final int kind;
    public final Object target;

    public ColorMapper(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final Object apply(Object value) {
        // Kind 5 and any unlisted kind fall to the TemperatureCache branch. The target must match
        // the type its case casts to, or apply throws ClassCastException.
        switch (kind) {
            // Unlike the other branches, this one passes the value uncast.
            case 0: return ConcurrentMap.a((CallbackDispatcher2) target, value);
            case 1: return DynamicColor.f((TonalPalette) target, (DynamicScheme) value);
            case 2: return DynamicColor.e((Hct) target, (DynamicScheme) value);
            case 3: return DynamicColor.c((DynamicColor) target, (DynamicScheme) value);
            case 4: return Structure.a((Class) target, (Class) value);
            default: return TemperatureCache.a((TemperatureCache) target, (Hct) value);
        }
    }

}

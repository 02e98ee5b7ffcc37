/*
 * Lets six unrelated composables share one two-argument Compose function class by storing their
 * arguments in three untyped Object slots, a long and two flag ints. Each typed constructor fixes
 * the variant and places its arguments in the slots that the matching branch of invoke later casts
 * back. The general constructor accepts any variant. Because the slots are untyped, the types
 * stored at construction must match what the chosen branch casts to, or invoke throws
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressIndicatorTextKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.domain.cast.CastTvTransportPhase;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.RankListCellKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableSlot implements Function2 {
    // Selects which composable this instance forwards to; the object fields hold different types per variant.
    public final int variant;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final long value;
    public final int flags;
    public final int defaultFlags;

    /**
     * Fixes variant 0: primary holds the transport phase, secondary the String and tertiary the
     * Modifier.
     */
    public ComposableSlot(CastTvTransportPhase primary, long value, String secondary, Modifier tertiary, int flags, int defaultFlags) {
        this.variant = 0;
        this.primary = primary;
        this.value = value;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Variant numbers 0 to 4 map directly to branches; 5 and any other unmatched value go to
        // the rank-list cell.
        switch (this.variant) {
            case 0:
                int intValue = ((Integer) p2).intValue();
                return CastScreenKt.showCastPlaybackStatusBadge((CastTvTransportPhase) this.primary, this.value, (String) this.secondary, (Modifier) this.tertiary, this.flags, this.defaultFlags, (Composer) p1, intValue);
            case 1:
                int intValue2 = ((Integer) p2).intValue();
                // Variants 1 and 2 are reached only through the general constructor. Primary must
                // be an ImageBitmap here and a Painter in the next branch.
                return IconKt.e((ImageBitmap) this.primary, (String) this.secondary, (Modifier) this.tertiary, this.value, this.flags, this.defaultFlags, (Composer) p1, intValue2);
            case 2:
                int intValue3 = ((Integer) p2).intValue();
                return IconKt.b((Painter) this.primary, (String) this.secondary, (Modifier) this.tertiary, this.value, this.flags, this.defaultFlags, (Composer) p1, intValue3);
            case 3:
                int intValue4 = ((Integer) p2).intValue();
                // Here the text is read from secondary and the TextStyle from primary, matching
                // how the variant-3 constructor fills them.
                return MediaProgressIndicatorTextKt.recomposeMediaProgressIndicatorText((String) this.secondary, this.value, (TextStyle) this.primary, (Modifier) this.tertiary, this.flags, this.defaultFlags, (Composer) p1, intValue4);
            case 4:
                int intValue5 = ((Integer) p2).intValue();
                // The slots are rearranged again: secondary holds a Function2 and tertiary the
                // Modifier.
                return MediaProgressSliderKt.recomposeMediaProgressSlider((Function0) this.primary, this.value, (Modifier) this.tertiary, (Function2) this.secondary, this.flags, this.defaultFlags, (Composer) p1, intValue5);
            default:
                int intValue6 = ((Integer) p2).intValue();
                // In this branch tertiary carries a Function1 rather than a Modifier.
                return RankListCellKt.recomposeRankListCell((Function2) this.primary, (String) this.secondary, this.value, (Function1) this.tertiary, this.flags, this.defaultFlags, (Composer) p1, intValue6);
        }
    }

    /**
     * Its String and Modifier parameters match the casts in variants 0 to 3. Variants 4 and 5
     * expect a Function2 and a Function1 in those slots and are built by their own constructors.
     */
    public ComposableSlot(Object primary, String secondary, Modifier tertiary, long value, int flags, int defaultFlags, int variant) {
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.value = value;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableSlot(String secondary, long value, TextStyle primary, Modifier tertiary, int flags, int defaultFlags) {
        this.variant = 3;
        this.secondary = secondary;
        this.value = value;
        this.primary = primary;
        this.tertiary = tertiary;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableSlot(Function0 primary, long value, Modifier tertiary, Function2 secondary, int flags, int defaultFlags) {
        this.variant = 4;
        this.primary = primary;
        this.value = value;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableSlot(Function2 primary, String secondary, long value, Function1 tertiary, int flags, int defaultFlags) {
        this.variant = 5;
        this.primary = primary;
        this.secondary = secondary;
        this.value = value;
        this.tertiary = tertiary;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }
}

/*
 * Routes one incoming value, with a captured Density and MutableState, to one of seven helper
 * functions picked by the kind code fixed at construction, and returns that helper's result
 * unchanged. Kinds 0 and 1 expect an IntSize, kind 2 a LayoutCoordinates, kinds 4 and 5 a
 * Function0, and kind 3 and every other value a DpSize. invoke casts without checking, so the
 * caller must pair each kind with the matching value type.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.unit.IntSize;

import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCardKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerImmersiveKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DensityStateCallback implements Function1 {
    /**
     * Values 0 to 5 select named branches; any other value, including a negative one, falls to the
     * DpSize branch handled by TextFieldSelectionManager_androidKt.f.
     */
    public final int kind;
    /**
     * Passed unchanged as the first argument of every branch, so each helper can convert between
     * pixel and dp units with the same Density.
     */
    public final Density density;
    /**
     * Passed as the second argument of every branch; each helper receives this same holder as its
     * target state.
     */
    public final MutableState state;

    public DensityStateCallback(Density density, MutableState state, int kind) {
        this.kind = kind;
        this.density = density;
        this.state = state;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0: {
                MutableState state = this.state;
                // The cast throws ClassCastException unless the value is an IntSize. For example,
                // kind 0 given a LayoutCoordinates fails here before onCardSizeChanged runs.
                IntSize size = (IntSize) value;
                return HomeBannerCardKt.onCardSizeChanged(density, state, size);
            }
            case 1: {
                MutableState state = this.state;
                IntSize size = (IntSize) value;
                return HomeBannerImmersiveKt.onBannerSizeChanged(density, state, size);
            }
            case 2: {
                MutableState state = this.state;
                // Kind 2 alone receives LayoutCoordinates rather than a size, so its helper gets
                // the whole placed layout, not just its dimensions.
                LayoutCoordinates coordinates = (LayoutCoordinates) value;
                return NarrowNormalLayoutKt.storeContentPosition(density, state, coordinates);
            }
            case 3: {
                MutableState state = this.state;
                DpSize size = (DpSize) value;
                return SelectionManager_androidKt.b(density, state, size);
            }
            case 4: {
                MutableState state = this.state;
                Function0 function = (Function0) value;
                return SelectionManager_androidKt.j(density, state, function);
            }
            case 5: {
                MutableState state = this.state;
                Function0 function = (Function0) value;
                return TextFieldSelectionManager_androidKt.j(density, state, function);
            }
            // Reached for kind 6 and for any out-of-range kind, so a mistyped kind silently lands
            // here and usually fails on the DpSize cast.
            default: {
                MutableState state = this.state;
                DpSize size = (DpSize) value;
                return TextFieldSelectionManager_androidKt.f(density, state, size);
            }
        }
    }

}

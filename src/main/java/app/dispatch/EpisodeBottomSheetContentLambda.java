/*
 * Packs up to four captured values and an int into one Function3 and, on invoke, forwards them
 * with the three call arguments to one of three targets picked by kind. Kind 0 passes them, with a
 * MeasureScope, Measurable and Constraints, to CarouselKt.d. Kind 1 renders the episode bottom
 * sheet content in a ColumnScope. Any other kind renders the vertical player overlay in a
 * BoxScope. Fields are set only in the constructors, so an instance always takes the same branch
 * every time it is invoked.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.carousel.CarouselItemDrawInfoImpl;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** Extracted lambda: Function3.invoke */
public final class EpisodeBottomSheetContentLambda implements Function3 {
    /**
     * Picks the branch; 0 and 1 come only through the six-argument constructor, while the
     * five-argument constructor always stores 2, which falls to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Forwarded as a plain int in every branch, though at a different parameter position in each
     * target.
     */
    public final int slot;

    /**
     * Overlay constructor: fixes kind to 2 and stores the MutableState and three MutableIntState
     * values in first through fourth, the same order the default branch casts them back.
     */
    public EpisodeBottomSheetContentLambda(int slot, MutableState mutableState, MutableIntState mutableIntState, MutableIntState mutableIntState2, MutableIntState mutableIntState3) {
        this.kind = 2;
        this.slot = slot;
        this.first = mutableState;
        this.second = mutableIntState;
        this.third = mutableIntState2;
        this.fourth = mutableIntState3;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {

        // The casts are unchecked, so fields that do not match the kind throw ClassCastException
        // here, not at construction; in branches 1 and default, arg2 must be a non-null Integer or
        // unboxing throws NullPointerException.
        switch (kind) {
    case 0:
        return CarouselKt.d((Function0) this.first, (CarouselState) this.second, slot, (CarouselItemDrawInfoImpl) this.third, (Shape) this.fourth, (MeasureScope) arg0, (Measurable) arg1, (Constraints) arg2);
    case 1:
        return EpisodeBottomSheetKt.sheetContent((Function0) this.first, (List) this.second, slot, (Function1) this.third, (String) this.fourth, (ColumnScope) arg0, (Composer) arg1, ((Integer) arg2).intValue());
    default:
        return VerticalPlayerContentKt.overlayContent(slot, (MutableState) this.first, (MutableIntState) this.second, (MutableIntState) this.third, (MutableIntState) this.fourth, (BoxScope) arg0, (Composer) arg1, ((Integer) arg2).intValue());
}
    }

    /**
     * General constructor with a caller-chosen kind: for 0, second must be a CarouselState, third
     * a CarouselItemDrawInfoImpl and fourth a Shape; for 1, a List, a Function1 and a String; any
     * other kind needs the overlay types.
     */
    public EpisodeBottomSheetContentLambda(Function0 function, Object second, int slot, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = function;
        this.second = second;
        this.slot = slot;
        this.third = third;
        this.fourth = fourth;
    }
}

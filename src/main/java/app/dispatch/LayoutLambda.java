/*
 * Captures the arguments of one of three composable calls so the call can run again as a function
 * of a Composer and an int. The constructor used decides the variant, and the two Object fields
 * then hold different types: for variant 0 a vertical alignment and a content lambda, for variant
 * 1 a loading type and a content lambda, and for variant 2 a box scope and a gesture indicator
 * state. invoke casts those fields back according to the variant. The variant and the field types
 * stay in step because each constructor sets both together.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import com.yy.myuko.business.skins.ui.SkinsComponentsKt;
import com.yy.myuko.business.skins.ui.SkinsLoadingType;
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.widget.SingleLineRowKt;

import kotlin.jvm.functions.Function2;

public final class LayoutLambda implements Function2 {
    // Set by the constructor used; selects which call invoke runs.
    public final int variant;
    /**
     * Holds the first, scope-like argument. Its real type is Alignment.Vertical, SkinsLoadingType
     * or BoxScope, depending on the variant.
     */
    public final Object contentScope;
    /**
     * Holds a Function2 for variants 0 and 1, and a GestureIndicatorState for variant 2.
     */
    public final Object payload;
    public final float fraction;
    public final Modifier modifier;
    public final int primaryInt;
    public final int secondaryInt;

    /**
     * Sets variant 2, which invoke reaches through its default branch.
     */
    public LayoutLambda(BoxScope boxScope, GestureIndicatorState gestureIndicatorState, float fraction, Modifier modifier, int primaryInt, int secondaryInt) {
        this.variant = 2;
        this.contentScope = boxScope;
        this.payload = gestureIndicatorState;
        this.fraction = fraction;
        this.modifier = modifier;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0: {
                Alignment.Vertical vertical = (Alignment.Vertical) this.contentScope;
                Function2 function2 = (Function2) this.payload;
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                // The fields are reordered to match each target's parameter list: here modifier
                // and fraction come before the alignment, while the skins call puts the loading
                // type first.
                return SingleLineRowKt.recomposeSingleLineRow(modifier, fraction, vertical, function2, primaryInt, secondaryInt, composer, intValue2);
            }
            case 1: {
                SkinsLoadingType skinsLoadingType = (SkinsLoadingType) this.contentScope;
                Function2 function22 = (Function2) this.payload;
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return SkinsComponentsKt.recomposeSkinsLoading(skinsLoadingType, fraction, modifier, function22, primaryInt, secondaryInt, composer, intValue2);
            }
            default: {
                BoxScope boxScope = (BoxScope) this.contentScope;
                GestureIndicatorState gestureIndicatorState = (GestureIndicatorState) this.payload;
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                // The box scope is passed as the first argument so the indicator is laid out
                // inside the captured BoxScope.
                return VerticalPlayerContentKt.hostGestureIndicator(boxScope, gestureIndicatorState, fraction, modifier, primaryInt, secondaryInt, composer, intValue2);
            }
        }
    }

    /**
     * Sets variant 0 and stores the alignment and the content lambda in the shared Object fields.
     */
    public LayoutLambda(Modifier modifier, float fraction, Alignment.Vertical vertical, Function2 function2, int primaryInt, int secondaryInt) {
        this.variant = 0;
        this.modifier = modifier;
        this.fraction = fraction;
        this.contentScope = vertical;
        this.payload = function2;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }

    /**
     * Sets variant 1 and stores the loading type in contentScope and the content lambda in
     * payload.
     */
    public LayoutLambda(SkinsLoadingType skinsLoadingType, float fraction, Modifier modifier, Function2 function2, int primaryInt, int secondaryInt) {
        this.variant = 1;
        this.contentScope = skinsLoadingType;
        this.fraction = fraction;
        this.modifier = modifier;
        this.payload = function2;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }
}

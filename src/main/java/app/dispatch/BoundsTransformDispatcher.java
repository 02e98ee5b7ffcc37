/*
 * Implements BoundsTransform as one class whose createAnimationSpec is routed to one of four
 * static spec builders by the int fixed at construction. The instance holds no other state, so
 * both rectangles go straight through, in the order received, to whichever builder the selector
 * picks.
 */
package app.dispatch;

import androidx.compose.animation.AnimateBoundsModifierKt;
import androidx.compose.animation.BoundsTransform;
import androidx.compose.animation.SharedBoundsNode;
import androidx.compose.animation.SharedTransitionDefaults;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.ui.geometry.Rect;

import com.yy.myuko.core.ui.foundation.animate.SharedElementsKt;

public final class BoundsTransformDispatcher implements BoundsTransform {

    /** Selects which target createAnimationSpec forwards to. */
    public final int mArity;

    /**
     * The selector is stored as given with no range check, so an unexpected value is not rejected
     * here.
     */
    public BoundsTransformDispatcher(int mArity) {
        this.mArity = mArity;
    }

    @Override
    public final FiniteAnimationSpec createAnimationSpec(Rect arg1, Rect arg2) {
        switch (mArity) {
            case 2:
                return SharedElementsKt.createBoundsAnimationSpec(arg1, arg2);
            // Any selector other than 0, 1 or 2, such as 3 or -1, lands here. Its position
            // mid-switch does not matter, because Java matches case labels by value.
            default:
                return SharedTransitionDefaults.a(arg1, arg2);
            case 0:
                return AnimateBoundsModifierKt.a(arg1, arg2);
            case 1:
                return SharedBoundsNode.a(arg1, arg2);
        }
    }
}

/*
 * Captures an edge, its display state, a loading type and two flag ints. On invoke it passes them,
 * together with the supplied Composer and Integer, to one of three AppEdgeIndicatorKt functions
 * chosen by kind. All three targets get the same arguments in the same order; only the callee
 * differs.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.business.skins.ui.SkinsLoadingType;
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState;
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge;
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicatorKt;

import kotlin.jvm.functions.Function2;

public final class EdgeIndicatorContent implements Function2 {
    public final int kind;
    public final LodeEdge edge;
    public final EdgeDisplayState displayState;
    public final SkinsLoadingType loadingType;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Unlike the field order, kind comes last in the parameter list, after the two flag ints.
     */
    public EdgeIndicatorContent(LodeEdge lodeEdge, EdgeDisplayState edgeDisplayState, SkinsLoadingType skinsLoadingType, int i, int i2, int i3) {
        this.kind = i3;
        this.edge = lodeEdge;
        this.displayState = edgeDisplayState;
        this.loadingType = skinsLoadingType;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        LodeEdge lodeEdge = this.edge;
        EdgeDisplayState edgeDisplayState = this.displayState;
        SkinsLoadingType skinsLoadingType = this.loadingType;
        int i2 = this.changedFlags;
        int i3 = this.defaultFlags;
        // Kinds 0 and 1 select their own targets; 2 and any other value fall through to the block
        // variant.
        switch (i) {
            case 0:
                return AppEdgeIndicatorKt.recomposeAppEdgeIndicator(lodeEdge, edgeDisplayState, skinsLoadingType, i2, i3, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return AppEdgeIndicatorKt.recomposeAppEdgeIndicatorScope(lodeEdge, edgeDisplayState, skinsLoadingType, i2, i3, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return AppEdgeIndicatorKt.recomposeAppEdgeIndicatorBlock(lodeEdge, edgeDisplayState, skinsLoadingType, i2, i3, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}

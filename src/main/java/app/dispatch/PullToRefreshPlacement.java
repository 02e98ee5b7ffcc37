/*
 * Captures a measured Placeable together with the pull-to-refresh state, an enabled flag, two
 * float offsets and a Shape. It forwards them, along with the PlacementScope supplied at invoke
 * time, to a PullToRefreshDefaults helper. It has no selector, so every instance runs the same
 * body.
 */
package app.dispatch;

import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class PullToRefreshPlacement implements Function1 {
    public final boolean enabled;
    public final float offsetEnd;
    public final float offsetStart;
    public final Placeable placeable;
    public final Shape shape;
    public final PullToRefreshState state;

    public PullToRefreshPlacement(Placeable placeable, PullToRefreshState state, boolean enabled, float offsetStart, float offsetEnd, Shape shape) {
        this.placeable = placeable;
        this.state = state;
        this.enabled = enabled;
        this.offsetStart = offsetStart;
        this.offsetEnd = offsetEnd;
        this.shape = shape;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        // The scope comes in as an untyped argument, so a value of any other type throws
        // ClassCastException at the cast.
        return PullToRefreshDefaults.d(this.placeable, this.state, this.enabled, this.offsetStart, this.offsetEnd, this.shape, (Placeable.PlacementScope) scope);
    }
}

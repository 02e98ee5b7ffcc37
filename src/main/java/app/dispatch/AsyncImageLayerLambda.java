/*
 * Lets one class stand in for two graphics-layer lambdas. The animatable and the enabled flag are
 * fixed at construction. At invoke time, classId picks whether the fade or the shimmer-fade alpha
 * helper runs against the GraphicsLayerScope the caller supplies.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import com.yy.myuko.core.ui.foundation.widgets.AsyncImageKt;

import kotlin.jvm.functions.Function1;

public final class AsyncImageLayerLambda implements Function1 {
    // Selects which graphics-layer body this instance runs.
    public final int classId;
    public final Animatable animatable;
    public final boolean enabled;

    public AsyncImageLayerLambda(Animatable animatable, boolean enabled, int classId) {
        this.classId = classId;
        this.animatable = animatable;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object p1) {
        // Only 0 takes the fade path; every other classId, including negative ones, falls to the
        // shimmer-fade helper.
        switch (this.classId) {
            case 0: {
                boolean boolValue = this.enabled;
                GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) p1;
                return AsyncImageKt.applyFadeAlpha(this.animatable, boolValue, graphicsLayerScope);
            }
            default: {
                boolean boolValue = this.enabled;
                GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) p1;
                return AsyncImageKt.applyShimmerFadeAlpha(this.animatable, boolValue, graphicsLayerScope);
            }
        }
    }
}

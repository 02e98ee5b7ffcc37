/*
 * Binds a ScrollState into a one-argument function whose argument type depends on variant. Variant
 * 0 expects a GraphicsLayerScope and passes it to ChannelTabRowKt.applyFadingEdgeLayer. Any other
 * variant expects a Float delta and forwards it to ScrollState.e.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowKt;

import kotlin.jvm.functions.Function1;

public final class ScrollStateAdapter implements Function1 {
    // Selects which scroll-state function is invoked.
    public final int variant;
    public final ScrollState scrollState;

    public ScrollStateAdapter(ScrollState scrollState, int variant) {
        this.variant = variant;
        this.scrollState = scrollState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        int variant = this.variant;
        ScrollState scrollState = this.scrollState;
        switch (variant) {
            case 0:
                GraphicsLayerScope layerScope = (GraphicsLayerScope) p1;
                return ChannelTabRowKt.applyFadingEdgeLayer(scrollState, layerScope);
            default:
                // A Float is required; an Integer or Double argument throws ClassCastException
                // rather than being converted.
                float delta = ((Float) p1).floatValue();
                return ScrollState.e(scrollState, delta);
        }
    }
}

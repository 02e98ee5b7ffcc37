/*
 * Binds a boolean and a Function0 so that a single-argument call can forward them, together with
 * that argument, to one of three targets chosen by variant. The targets are the home page event
 * handler and functions in NavigationBarKt and NavigationRailKt.
 */
package app.dispatch;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigationEventFunction1 implements Function1 {
    public final int variant;
    public final boolean flag;
    public final Function0 callback;

    public NavigationEventFunction1(boolean flag, Function0 callback, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The expected argument type depends on the case: a HomeUiEvent for 0, and a
        // GraphicsLayerScope for 1 and every other value. Passing the wrong kind fails with
        // ClassCastException.
        switch (this.variant) {
            case 0:
                Function0 onShowRewardVideo = this.callback;
                HomeUiEvent event = (HomeUiEvent) obj;
                return HomePageKt.onHomeUiEvent(this.flag, onShowRewardVideo, event);
            case 1:
                Function0 onSelect = this.callback;
                GraphicsLayerScope layerScope = (GraphicsLayerScope) obj;
                return NavigationBarKt.e(this.flag, onSelect, layerScope);
            default:
                Function0 onSelect2 = this.callback;
                GraphicsLayerScope layerScope2 = (GraphicsLayerScope) obj;
                return NavigationRailKt.b(this.flag, onSelect2, layerScope2);
        }
    }
}

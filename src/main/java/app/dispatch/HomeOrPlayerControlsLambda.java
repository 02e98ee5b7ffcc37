/*
 * Holds the arguments for one of two composable calls, a home-page component node or the player
 * controls, and replays that call when invoked with a Composer and an int. Both constructors share
 * the float, boolean and State fields but fill first and second with different types, and they set
 * kind to 0 or 1 to decide which call invoke makes.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yy.myuko.feature.dynamiclayout.event.EventRouter;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeOrPlayerControlsLambda implements Function2 {
    public final int kind;
    /**
     * first and second hold a ComponentNode and an EventRouter for kind 0, and a Function1 and a
     * Function2 for kind 1.
     */
    public final Object first;
    public final Object second;
    public final float startValue;
    public final float endValue;
    public final boolean enabled;
    public final State state;

    public HomeOrPlayerControlsLambda(ComponentNode componentNode, EventRouter eventRouter, float f, float f2, boolean z, State state) {
        this.kind = 0;
        this.first = componentNode;
        this.second = eventRouter;
        this.startValue = f;
        this.endValue = f2;
        this.enabled = z;
        this.state = state;
    }

    public HomeOrPlayerControlsLambda(boolean z, State state, float f, float f2, Function1 function1, Function2 function2) {
        this.kind = 1;
        this.enabled = z;
        this.state = state;
        this.startValue = f;
        this.endValue = f2;
        this.first = function1;
        this.second = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 1, like any other non-zero value, takes the default branch.
        switch (this.kind) {
            case 0:
                return HomePageKt.rerunComponentNode((ComponentNode) this.first, (EventRouter) this.second, this.startValue, this.endValue, this.enabled, this.state, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return PlayerControllerDefaults.rerunPlayerControls(this.enabled, this.state, this.startValue, this.endValue, (Function1) this.first, (Function2) this.second, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}

/*
 * Recomposes part of the home immersive scaffold as a Function2 over a Composer and a changed
 * Integer, using a captured scaffold state and Function3 content. The two constructors take the
 * same types in swapped order, and that order alone fixes kind. State first gives 0, which calls
 * immersiveScaffoldContent; content first gives 1, which calls immersiveScaffoldBody. Both
 * branches pass state and content in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveScaffoldState;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ImmersiveScaffoldSlotLambda implements Function2 {
    // selects which scaffold part invoke() recomposes
    public final int kind;
    public final HomeImmersiveScaffoldState state;
    public final Function3 content;

    public ImmersiveScaffoldSlotLambda(HomeImmersiveScaffoldState state, Function3 content) {
        super();
        this.kind = 0;
        this.state = state;
        this.content = content;
    }

    /**
     * Swapping the two arguments at the call site therefore changes which scaffold function is
     * called.
     */
    public ImmersiveScaffoldSlotLambda(Function3 content, HomeImmersiveScaffoldState state) {
        super();
        this.kind = 1;
        this.content = content;
        this.state = state;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        // Unboxed before the switch, so a null changed throws NullPointerException whichever kind
        // is set.
        int changed = ((int)(((Integer)changedArg)));
        Composer composer = ((Composer)composerArg);
        switch(kind) {
            case 0: {
                return HomeScaffoldKt.immersiveScaffoldContent(this.state, this.content, composer, changed);
            }
            default: {
                return HomeScaffoldKt.immersiveScaffoldBody(this.state, this.content, composer, changed);
            }
        }
    }
}

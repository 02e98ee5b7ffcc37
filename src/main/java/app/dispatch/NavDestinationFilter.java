/*
 * Wraps a NavControllerImpl as a one-argument predicate over NavDestination that returns a boxed
 * Boolean. Kind 0 delegates to NavControllerImpl.n and any other kind to NavControllerImpl.f.
 */
package app.dispatch;

import androidx.navigation.NavDestination;
import androidx.navigation.internal.NavControllerImpl;

import kotlin.jvm.functions.Function1;

public final class NavDestinationFilter implements Function1 {
    public final int kind;
    public final NavControllerImpl navController;

    public NavDestinationFilter(NavControllerImpl navControllerImpl, int kind) {
        this.kind = kind;
        this.navController = navControllerImpl;
    }

    @Override
    public final Object invoke(Object destination) {
        // The argument is cast to NavDestination in both branches, so any other type throws
        // ClassCastException; the primitive result is boxed because Function1 must return an
        // Object.
        boolean result;
        switch (this.kind) {
            case 0:
                result = NavControllerImpl.n(this.navController, (NavDestination) destination);
                break;
            default:
                result = NavControllerImpl.f(this.navController, (NavDestination) destination);
                break;
        }
        return Boolean.valueOf(result);
    }
}

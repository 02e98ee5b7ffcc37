/*
 * Replays one of two AppNavigationKt composables with the captured navigator, router and State,
 * plus a composer and a per-call mask. The State object itself is forwarded, not a value read from
 * it, so the target does its own reading when it runs.
 */
package app.dispatch;

/**
 * Restart lambda for the app navigation composables; {@code selector} picks the
 * composable that is recomposed.
 */
public final class NavigationContentLambda implements kotlin.jvm.functions.Function2 {
    public final com.yy.myuko.core.ui.navigation.MyukoNavigator navigator;
    public final com.yy.myuko.core.ui.navigation.NavRouter router;
    public final androidx.compose.runtime.State state;
    public final int selector;

    public NavigationContentLambda(com.yy.myuko.core.ui.navigation.MyukoNavigator navigator,
                                   com.yy.myuko.core.ui.navigation.NavRouter router,
                                   androidx.compose.runtime.State state,
                                   int selector) {
        this.selector = selector;
        this.navigator = navigator;
        this.router = router;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object rawChanged) {
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        // Unlike most sibling restart lambdas, there is no captured mask here; only this unboxed
        // value is passed on.
        int changed = ((Integer) rawChanged).intValue();
        switch (selector) {
            case 0:
                return com.yy.myuko.shared.presentation.navigation.AppNavigationKt.navHostRestart(navigator, router, state, comp, changed);
            case 1:
            // Every selector except 0 recomposes navContentRestart.
            default:
                return com.yy.myuko.shared.presentation.navigation.AppNavigationKt.navContentRestart(navigator, router, state, comp, changed);
        }
    }
}

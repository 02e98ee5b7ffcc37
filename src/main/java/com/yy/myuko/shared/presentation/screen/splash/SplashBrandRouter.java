/*
 * Selects by id one of four splash state transitions that need no bound data, and exposes it as a
 * one-argument function over the current state.
 */
package com.yy.myuko.shared.presentation.screen.splash;

import kotlin.jvm.functions.Function1;

/** Splash state function without bound arguments; {@code id} selects the body. */
public final class SplashBrandRouter implements Function1 {
    public final int id;

    public SplashBrandRouter(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object o) {
        // Ids 0 to 2 expect a Showing.Brand state and any other id expects a Showing.Ad state. The
        // id must therefore match the state being reduced, or the cast fails.
        switch (id) {
            case 0:
                return SplashViewModel$spec$1$2$2$1.finishedFromBrand((SplashState.Showing.Brand) o);
            case 1:
                return SplashViewModel$spec$1$2$3.finishedFromBrand((SplashState.Showing.Brand) o);
            case 2:
                return SplashViewModel$spec$1$2$4.finishedFromBrand((SplashState.Showing.Brand) o);
            default:
                return SplashViewModel$spec$1$3$1.toFinishedState((SplashState.Showing.Ad) o);
        }
    }
}

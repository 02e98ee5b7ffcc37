/*
 * Binds one ExistingUserSplash to a splash state transition so it can be passed as a one-argument
 * function. Invoke forwards the splash and the incoming state to the transition chosen by id.
 */
package com.yy.myuko.shared.presentation.screen.splash;

import kotlin.jvm.functions.Function1;

/** Splash state transition bound to the existing-user splash; {@code id} selects the transition. */
public final class SplashBrandHandler implements Function1 {
    public final int id;
    public final SplashConfig.ExistingUserSplash splash;

    public SplashBrandHandler(SplashConfig.ExistingUserSplash existingUserSplash, int id) {
        this.id = id;
        this.splash = existingUserSplash;
    }

    @Override
    public final Object invoke(Object o) {
        // Id 0 expects a Loading state, and every other id expects a Showing.Brand state. Passing
        // the wrong state fails the cast. Ids other than 0 and 1 all reach the last transition.
        switch (id) {
            case 0:
                return SplashViewModel$spec$1$1$1.brandFromExistingSplash(splash, (SplashState.Loading) o);
            case 1:
                return SplashViewModel$spec$1$2$2$1.adFromExistingSplash(splash, (SplashState.Showing.Brand) o);
            default:
                return SplashViewModel$spec$1$2$3.adFromExistingSplash(splash, (SplashState.Showing.Brand) o);
        }
    }
}

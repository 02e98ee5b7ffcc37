/*
 * Exposes nine no-argument actions and factories on one captured SplashViewModel as a Kotlin
 * Function0, so a single class serves both screen callbacks and state builders.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.splash.SplashScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashViewModel;

import kotlin.jvm.functions.Function0;

/** Constant kind-code Suppliers on a captured SplashViewModel routed by kind. */
public final class SplashViewModelSupplier implements Function0 {
    public final SplashViewModel viewModel;
    /**
     * Codes 0 to 2 call screen-level helpers and 3 to 7 call view model factory methods; any other
     * value, such as 8 or 12, returns getInitialLaunchState.
     */
    public final int kind;

    public SplashViewModelSupplier(SplashViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SplashScreenKt.skipSplash(viewModel);
            case 1: return SplashScreenKt.finishSplash(viewModel);
            case 2: return SplashScreenKt.openSplashAd(viewModel);
            case 3: return SplashViewModel.createAdBootSplashSignal(viewModel);
            case 4: return SplashViewModel.createSkipButtonVisibleState(viewModel);
            case 5: return SplashViewModel.createDefLaunchSplash(viewModel);
            case 6: return SplashViewModel.createDefExistingUserSplash(viewModel);
            case 7: return SplashViewModel.createDefNewUserGuide(viewModel);
            default: return SplashViewModel.getInitialLaunchState(viewModel);
        }
    }
}

/*
 * Supplies home-screen and HoneyAd values through a no-argument Function0. The selector is the
 * only state. Each invoke calls one static factory or getter and returns its result, and this
 * class keeps no copy, so every call reaches the target again. Two suppliers with the same
 * selector therefore behave the same.
 */
package app.dispatch;

import com.yy.myuko.application.di.HoneyAdEnvironmentPropertiesKt;
import com.yy.myuko.feature.honeyad.sdk.gateway.HoneyAdRemoteServiceLocatorKt;
import com.yy.myuko.feature.honeyad.sdk.model.HoneyAdInfo;
import com.yy.myuko.feature.honeyad.sdk.model.HoneyAdType;
import com.yy.myuko.feature.honeyad.sdk.model.HoneyInterstitialAdRequest;
import com.yy.myuko.shared.presentation.screen.main.HomeReturnOptions;
import com.yy.myuko.shared.presentation.screen.main.HomeScrollOptions;
import com.yy.myuko.shared.presentation.screen.main.home.HomeDynamicsKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeFirstScreenTrace;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeTemplateResolver;
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderProperties;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveLayoutKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldProperties;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeSkeletonDebug;

import kotlin.jvm.functions.Function0;

/**
 * Function0 suppliers for the home screen and HoneyAd modules.
 */
public final class HomeSupplier implements Function0 {

    /**
     * Cases 0 through 28 are listed; 29 and every other value, negatives included, fall to
     * HoneyInterstitialAdRequest.createSerializer.
     */
    public final int selector;

    public HomeSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        // No arguments are passed to any target, so the result depends only on the selector and on
        // whatever the target reads by itself.
        switch (selector) {
            case 0: return HomeDynamicsKt.sortedHomeTemplateComponentTypes();
            case 1: return HomeDynamicsKt.createHomeTemplateLogger();
            case 2: return HomeFirstScreenTrace.createTrace();
            case 3: return HomeHeaderProperties.defaultProperties();
            case 4: return HomeImmersiveLayoutKt.getDefaultHomeImmersiveLayout();
            case 5: return HomeImmersiveLayoutKt.getDefaultHomeImmersiveScaffold();
            case 6: return HomePageKt.doNothingAt1();
            case 7: return HomePageKt.doNothingAt2();
            case 8: return HomePageKt.doNothingAt3();
            case 9: return HomePageKt.doNothingAt4();
            case 10: return HomePageKt.doNothingAt5();
            case 11: return HomePageKt.doNothingAt6();
            case 12: return HomePageKt.doNothing();
            // Selectors 3, 13, 17 and 18 call same-named defaultProperties or defaultOptions
            // methods on four different classes, so only the selector tells these results apart.
            case 13: return HomeReturnOptions.defaultOptions();
            case 14: return HomeScaffoldKt.homeScaffoldDefaults();
            case 15: return HomeScaffoldKt.getHomeLoadMoreFooter();
            case 16: return HomeScaffoldKt.homeSkeletonShimmer();
            case 17: return HomeScaffoldProperties.defaultProperties();
            case 18: return HomeScrollOptions.defaultOptions();
            case 19: return HomeSkeletonDebug.readHoldMillis();
            case 20: return HomeTemplateResolver.createDefaultTemplates();
            case 21: return HomeTemplateResolver.createFallbackTemplates();
            case 22: return HomeTemplateResolver.createTemplateCache();
            case 23: return HomeTemplateResolver.createTemplateLogger();
            case 24: return HomeViewModel.initHookUnit();
            // Cases 25 through 28 and the default serve the HoneyAd module rather than the home
            // screen. The three createSerializer calls each belong to a different model class.
            case 25: return HoneyAdEnvironmentPropertiesKt.loadLogger();
            case 26: return HoneyAdInfo.createSerializer();
            case 27: return HoneyAdRemoteServiceLocatorKt.createRemoteService();
            case 28: return HoneyAdType.createSerializer();
            default: return HoneyInterstitialAdRequest.createSerializer();
        }
    }
}

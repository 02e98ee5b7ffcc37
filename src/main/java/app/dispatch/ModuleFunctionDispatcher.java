/*
 * Turns each of thirty one-argument static functions from the ad, JSON settings, Koin and network
 * addressing code into a Function1 object chosen by an integer kind. No state is captured besides
 * the kind, so one instance per kind can be reused. invoke casts its argument to the type the
 * chosen function expects and returns that function's result unchanged. An argument of the wrong
 * type for the kind fails with a ClassCastException before the target runs.
 */
package app.dispatch;

import com.yy.myuko.application.di.AddressingAttributesModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.ktor.addressing.AddressingNativeGuardKt;
import com.yy.myuko.component.ktor.addressing.AddressingPluginKt;
import com.yy.myuko.component.ktor.addressing.AddressingRetryPolicyKt;
import com.yy.myuko.feature.ad.facade.AdEvent;
import com.yy.myuko.feature.ad.facade.AdSessionLifecycle;
import com.yy.myuko.feature.advertising.preload.AdPreloaders_androidKt;
import com.yy.myuko.feature.advertising.types.interstitial.InterstitialAdRequest;
import com.yy.myuko.feature.advertising.types.reward.RewardAdRequest;
import com.yy.myuko.feature.advertising.types.splash.SplashAdRequest;
import com.yy.myuko.shared.data.ad.AdSlotVipExemptionSettings;
import com.yy.myuko.shared.data.ad.AdSlotsBootCacheSettings;
import com.yy.myuko.shared.domain.ad.AdSlotTrace;
import com.yy.myuko.shared.domain.ad.AdSlotTraceKt;
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator;
import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.ad.RewardWatchHandle;
import com.yy.myuko.shared.presentation.ad.di.AdUiModuleKt;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.call.HttpClientCall;
import io.ktor.client.plugins.api.ClientPluginBuilder;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.scope.Scope;

public final class ModuleFunctionDispatcher implements Function1 {

    /**
     * Fixed for the life of the object. Values 0 to 28 each map to one function, and every other
     * value, negatives included, reaches the retry timeout check.
     */
    public final int kind;

    public ModuleFunctionDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        switch (kind) {
            // Kinds 0, 14, 15 and 21 all take a String. They share an argument type but send it to
            // different targets.
            case 0: {
                return AdPreloadCoordinator.logPreloadMessage((String) obj);
            }
            // Kinds 1 to 6 pair each ad request type with a preload call and a completion call: 1
            // and 2 for reward, 3 and 4 for interstitial, 5 and 6 for splash.
            case 1: {
                return AdPreloaders_androidKt.preloadRewardAd((RewardAdRequest) obj);
            }
            case 2: {
                return AdPreloaders_androidKt.onRewardAdPreloaded((RewardAdRequest) obj);
            }
            case 3: {
                return AdPreloaders_androidKt.preloadInterstitialAd((InterstitialAdRequest) obj);
            }
            case 4: {
                return AdPreloaders_androidKt.onInterstitialAdPreloaded((InterstitialAdRequest) obj);
            }
            case 5: {
                return AdPreloaders_androidKt.preloadSplashAd((SplashAdRequest) obj);
            }
            case 6: {
                return AdPreloaders_androidKt.onSplashAdPreloaded((SplashAdRequest) obj);
            }
            case 7: {
                // Kinds 7 to 12 forward to render host functions that take an AdEvent, a
                // RewardWatchHandle or a Long.
                return AdSdkRenderHostKt.ignoreAdEvent((AdEvent) obj);
            }
            case 8: {
                return AdSdkRenderHostKt.ignoreRewardWatchHandle((RewardWatchHandle) obj);
            }
            case 9: {
                return AdSdkRenderHostKt.ignoreRewardWatchHandleUpdate((RewardWatchHandle) obj);
            }
            case 10: {
                // The argument must be a Long. A boxed Integer fails the cast even when its value
                // would fit.
                return AdSdkRenderHostKt.ignorePostPlayTimeoutTick((Long) obj);
            }
            case 11: {
                return AdSdkRenderHostKt.ignoreRewardWatchHandleEvent((RewardWatchHandle) obj);
            }
            case 12: {
                return AdSdkRenderHostKt.ignoreRewardWatchHandleResult((RewardWatchHandle) obj);
            }
            case 13: {
                return AdSessionLifecycle.onAdEvent((AdEvent) obj);
            }
            case 14: {
                return AdSlotTrace.traceMessage((String) obj);
            }
            case 15: {
                return AdSlotTraceKt.logAdSlotTrace((String) obj);
            }
            case 16: {
                // Kinds 16 and 17 apply each settings class's JSON configuration to the given
                // JsonBuilder.
                return AdSlotVipExemptionSettings.configureJson((JsonBuilder) obj);
            }
            case 17: {
                return AdSlotsBootCacheSettings.configureJson((JsonBuilder) obj);
            }
            case 18: {
                // Kinds 18 to 20 hand a Koin Module, a KoinBootDSL or a Koin Scope to the matching
                // definition function.
                return AdUiModuleKt.defineAdUiModule((org.koin.core.module.Module) obj);
            }
            case 19: {
                return AddressingAttributesModulesKt.configureKoinBoot((KoinBootDSL) obj);
            }
            case 20: {
                return AddressingAttributesModulesKt.provideAddressingAttributes((Scope) obj);
            }
            case 21: {
                return AddressingAttributesModulesKt.logAddressingMessage((String) obj);
            }
            case 22: {
                // Kinds 22 and 27 to 29 all take a Throwable. Which one runs depends only on the
                // kind, not on the type of the exception.
                return AddressingNativeGuardKt.unwrapCause((Throwable) obj);
            }
            case 23: {
                // Kinds 23 to 26 serve the Ktor addressing plugin: its plugin builder, the client
                // config, and two calls that each take an HttpClientCall.
                return AddressingPluginKt.configurePlugin((ClientPluginBuilder) obj);
            }
            case 24: {
                return AddressingPluginKt.disableRedirects((HttpClientConfig) obj);
            }
            case 25: {
                return AddressingPluginKt.cancelHijacked((HttpClientCall) obj);
            }
            case 26: {
                return AddressingPluginKt.cancelLoser((HttpClientCall) obj);
            }
            case 27: {
                return AddressingRetryPolicyKt.isRetryable((Throwable) obj);
            }
            case 28: {
                return AddressingRetryPolicyKt.isRetryableConnectError((Throwable) obj);
            }
            default: {
                return AddressingRetryPolicyKt.isRetryableTimeout((Throwable) obj);
            }
        }
    }
}

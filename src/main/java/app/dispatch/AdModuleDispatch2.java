/*
 * Adapts one Function2 object to thirty different routes, chosen by the variant fixed at
 * construction. Most variants treat the first argument as a Koin Scope and the second as a
 * ParametersHolder. They then call a factory in AdDataModuleKt, AdDomainModuleKt,
 * AdOverlayGuardPlatformModule_androidKt, AdUiModuleKt or AdvertisingAdAutoConfigurationKt with
 * the two in (params, scope) order, and return whatever that factory builds. Variants 15 to 19, 27
 * and 28 instead receive typed callback arguments: an init failure code and message, a retry
 * attempt and delay, a close reason and probe result, or an endpoint with a failure or hijack
 * evidence. Every path casts without checking, so arguments that do not match the variant raise
 * ClassCastException before any target runs.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.addressing.AddressingPluginKt;
import com.yy.myuko.component.ktor.addressing.HijackEvidence;
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdAutoConfigurationKt;
import com.yy.myuko.feature.addressing.model.Endpoint;
import com.yy.myuko.feature.advertising.AdPlatform;
import com.yy.myuko.shared.data.ad.di.AdDataModuleKt;
import com.yy.myuko.shared.domain.ad.di.AdDomainModuleKt;
import com.yy.myuko.shared.presentation.ad.AdCloseProbeResult;
import com.yy.myuko.shared.presentation.ad.AdPreparingRetryKt;
import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.ad.AdStuckWatchdogGateKt;
import com.yy.myuko.shared.presentation.ad.di.AdOverlayGuardPlatformModule_androidKt;
import com.yy.myuko.shared.presentation.ad.di.AdUiModuleKt;

import kotlin.jvm.functions.Function2;

/**
 * 广告模块的 Koin 定义与回调 lambda 分发器，按 variant 选择转发目标。
 */
public final class AdModuleDispatch2 implements Function2 {

    /**
     * Selects the branch in invoke. Values 0 through 28 map to named cases, and any other value,
     * negatives included, falls to the default branch that builds the ad client from the scope.
     */
    public final int variant;

    /**
     * Accepts any int without validation, so an out-of-range variant is not rejected here; it
     * quietly takes the default route instead.
     */
    public AdModuleDispatch2(int variant) {
        this.variant = variant;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Each case casts p1 and p2 only after the branch is known, because their types differ per
        // variant. For example, variant 16 unboxes p1 to an int and p2 to a long, and a null in
        // either throws NullPointerException during unboxing.
        switch (variant) {
            case 0: {
                // The scope arrives first and the parameters second, but every factory below takes
                // them in the opposite order (params, scope), so new cases must keep this swap.
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDataModuleKt.createAdApi(params, scope);
            }
            case 1: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDataModuleKt.createAdRenderProofReporter(params, scope);
            }
            case 2: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDataModuleKt.createAdSlotsBootCache(params, scope);
            }
            case 3: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                // This target has no create prefix, unlike its neighbours, but it is called with
                // the same (params, scope) shape and its return value is passed straight back.
                return AdDataModuleKt.adSlotVipExemptionStore(params, scope);
            }
            case 4: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDataModuleKt.createAdSlotVipExemption(params, scope);
            }
            case 5: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDataModuleKt.createAdSlotVipExemptionReset(params, scope);
            }
            case 6: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDataModuleKt.createAdBootPrewarm(params, scope);
            }
            case 7: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                // Cases 7 through 13 switch to the domain factories in AdDomainModuleKt while
                // keeping the same casts and argument order.
                return AdDomainModuleKt.createAdRewardBus(params, scope);
            }
            case 8: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDomainModuleKt.createAdPreloadCoordinator(params, scope);
            }
            case 9: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDomainModuleKt.createAdClientInitializer(params, scope);
            }
            case 10: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDomainModuleKt.createAdLocalThrottle(params, scope);
            }
            case 11: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDomainModuleKt.createSwitchAdPoolTopUp(params, scope);
            }
            case 12: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDomainModuleKt.createAdSessionUseCase(params, scope);
            }
            case 13: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdDomainModuleKt.createInitAdvertisingUseCase(params, scope);
            }
            case 14: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                // The overlay guard factory sits in the Android-specific module class, yet it is
                // reached through the same Scope and ParametersHolder pair as the shared
                // factories.
                return AdOverlayGuardPlatformModule_androidKt.createAdOverlayGuard(params, scope);
            }
            case 15: {
                // Here p1 is a boxed Integer failure code and p2 its message. Both go straight to
                // AdPlatform.defaultOnInitFailed, and its return value becomes this call's result.
                int code = ((Integer) p1).intValue();
                String msg = (String) p2;
                return AdPlatform.defaultOnInitFailed(code, msg);
            }
            case 16: {
                int attempt = ((Integer) p1).intValue();
                // The delay must arrive as a boxed Long, not an Integer; an Integer here fails the
                // cast even when the number would fit.
                long delayMs = ((Long) p2).longValue();
                return AdPreparingRetryKt.noOpRetryListener(attempt, delayMs);
            }
            case 17: {
                String reason = (String) p1;
                AdCloseProbeResult probe = (AdCloseProbeResult) p2;
                // Cases 17, 18 and 19 share the (String, AdCloseProbeResult) shape but route to
                // three different handlers: ignoreCloseProbeResult, onStuckCloseProbe and
                // onGateCloseProbe. The variant alone decides which one runs.
                return AdSdkRenderHostKt.ignoreCloseProbeResult(reason, probe);
            }
            case 18: {
                String reason = (String) p1;
                AdCloseProbeResult probe = (AdCloseProbeResult) p2;
                return AdStuckWatchdogGateKt.onStuckCloseProbe(reason, probe);
            }
            case 19: {
                String reason = (String) p1;
                AdCloseProbeResult probe = (AdCloseProbeResult) p2;
                return AdStuckWatchdogGateKt.onGateCloseProbe(reason, probe);
            }
            case 20: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                // Cases 20 through 26 resolve presentation objects from AdUiModuleKt, again with
                // params first and scope second.
                return AdUiModuleKt.createAdFreeIncentiveFrequencyController(params, scope);
            }
            case 21: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdUiModuleKt.createAdFreeIncentiveOverlay(params, scope);
            }
            case 22: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdUiModuleKt.createAdStuckWatchdogReporter(params, scope);
            }
            case 23: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdUiModuleKt.createAdPagePresenceProbe(params, scope);
            }
            case 24: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdUiModuleKt.createRewardedAdOverlay(params, scope);
            }
            case 25: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdUiModuleKt.createPreparedRewardAdOverlay(params, scope);
            }
            case 26: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdUiModuleKt.createAdTaskRewardRunner(params, scope);
            }
            case 27: {
                Endpoint endpoint = (Endpoint) p1;
                Throwable failure = (Throwable) p2;
                // Cases 27 and 28 take an Endpoint plus either a Throwable or a HijackEvidence,
                // and forward both to AddressingPluginKt without inspecting them.
                return AddressingPluginKt.ignoreRaceFailure(endpoint, failure);
            }
            case 28: {
                Endpoint endpoint = (Endpoint) p1;
                HijackEvidence evidence = (HijackEvidence) p2;
                return AddressingPluginKt.ignoreSuspectHijack(endpoint, evidence);
            }
            // Any variant outside 0 to 28 lands here, so the ad-client factory is the fallback. A
            // wrong variant number builds an ad client instead of failing.
            default: {
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) p1;
                org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder) p2;
                return AdvertisingAdAutoConfigurationKt.createAdClientFromScope(params, scope);
            }
        }
    }

}

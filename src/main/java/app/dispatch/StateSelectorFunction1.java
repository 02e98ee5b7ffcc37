/*
 * Maps a single argument to the result of one of thirty static functions, chosen only by the
 * stored variant; no other state is held. Cases 0 to 13 read a HomeState, 14 maps a HomeAction,
 * and 15 to 17 deal with image prewarming. The rest cover ad configuration and failure callbacks,
 * hotplug signing and auth setup, and configuration of Koin scopes and JSON builders.
 */
package app.dispatch;

import com.yy.myuko.business.HotplugBootInitializerKt;
import com.yy.myuko.component.hotplug.HotplugArc1AuthKt;
import com.yy.myuko.component.hotplug.HotplugArc1Signer;
import com.yy.myuko.component.hotplug.HotplugConfigurationKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.feature.ad.adapter.honey.HoneyAdAutoConfigurationKt;
import com.yy.myuko.feature.ad.adapter.honey.HoneyFullscreenAdSession;
import com.yy.myuko.feature.ad.facade.AdError;
import com.yy.myuko.feature.honeyad.sdk.transport.HoneyAdProtocolCodecKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction;
import com.yy.myuko.shared.presentation.screen.main.home.HomeState;
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import io.ktor.client.plugins.api.ClientPluginBuilder;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class StateSelectorFunction1 implements Function1 {
    /**
     * The valid targets are 0 to 28 plus the default. 29, or any value outside 0 to 28, calls
     * configureHotplugJson, which expects a JsonBuilder.
     */
    public final int variant;

    public StateSelectorFunction1(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return HomeViewModel.isContentErrorState((HomeState) obj);
            case 1:
                return HomeViewModel.isNoticeRetryDue((HomeState) obj);
            case 2:
                return HomeViewModel.isFirstScreenSettled((HomeState) obj);
            case 3:
                return HomeViewModel.isRetryPending((HomeState) obj);
            case 4:
                return HomeViewModel.isNotLoadingState((HomeState) obj);
            case 5:
                return HomeViewModel.isHomeStateSpecMatch((HomeState) obj);
            case 6:
                return HomeViewModel.isTransportRecovering((HomeState) obj);
            case 7:
                return HomeViewModel.isNoticeGateOpen((HomeState) obj);
            case 8:
                return HomeViewModel.isContentStateReady((HomeState) obj);
            case 9:
                return HomeViewModel.isLoadingState((HomeState) obj);
            case 10:
                return HomeViewModel.isScreenActiveAndForeground((HomeState) obj);
            case 11:
                return HomeViewModel.checkPopupNoticesReducer((HomeState) obj);
            case 12:
                return HomeViewModel.resolveFirstScreenState((HomeState) obj);
            case 13:
                return HomeViewModel.stateOf((HomeState) obj);
            case 14:
                // Unlike the cases above it, this case takes a HomeAction rather than a HomeState.
                return HomeViewModel.mapHomeActionToCategoryAction((HomeAction) obj);
            case 15:
                return HomeViewModel.prewarmImageUrls((VideoModuleUiModel) obj);
            case 16:
                return HomeViewModel.prewarmImageUrl((FilmUiModel) obj);
            case 17:
                return HomeViewModel.isPrewarmableImageUrl((String) obj);
            case 18:
                return HoneyAdAutoConfigurationKt.configureHoneyAd((KoinAutoConfigurationScope) obj);
            case 19:
                return HoneyAdProtocolCodecKt.configureProtocolJson((JsonBuilder) obj);
            case 20:
                return HoneyFullscreenAdSession.onAdFailed((AdError) obj);
            case 21:
                return HoneyFullscreenAdSession.onAdShowFailed((AdError) obj);
            case 22:
                return HotplugArc1AuthKt.formatPair((Pair) obj);
            case 23:
                return HotplugArc1AuthKt.installArc1Auth((ClientPluginBuilder) obj);
            case 24:
                // Cases 24 and 25 both take a Map.Entry and call the canonicalizing and sort key
                // functions of HotplugArc1Signer.
                return HotplugArc1Signer.canonicalizeEntry((Map.Entry) obj);
            case 25:
                return HotplugArc1Signer.entrySortKey((Map.Entry) obj);
            case 26:
                return HotplugBootInitializerKt.configureHotplugBoot((KoinBootDSL) obj);
            case 27:
                // Calls configureHotplugBoot on a different class with the same simple name, in
                // package com.yy.myuko rather than com.yy.myuko.business. The name is written
                // fully qualified because the import already claims the simple name.
                return com.yy.myuko.HotplugBootInitializerKt.configureHotplugBoot((KoinBootDSL) obj);
            case 28:
                // Cases 18 and 28 both take a KoinAutoConfigurationScope, and case 19 and the
                // default both take a JsonBuilder. Only the variant decides which module's
                // configuration is applied.
                return HotplugConfigurationKt.configureHotplug((KoinAutoConfigurationScope) obj);
            default:
                return HotplugConfigurationKt.configureHotplugJson((JsonBuilder) obj);
        }
    }
}

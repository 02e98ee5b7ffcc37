/*
 * Routes a single argument to one of 30 static functions chosen only by the selector. No other
 * state is captured, so each instance acts like a plain function reference. The targets cover Koin
 * module definitions, cast playback and proxy setup, Ktor client configuration blocks, cast state
 * checks and feedback, and category data and paging events. invoke casts the argument to the type
 * the chosen target takes and returns that target's result as Object.
 */
package app.dispatch;

import android.content.Context;

import com.yy.myuko.application.di.CastModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.cast.proxy.CastProxyServer;
import com.yy.myuko.shared.data.category.api.CategoryApi;
import com.yy.myuko.shared.data.category.di.CategoryDataModuleKt;
import com.yy.myuko.shared.data.category.local.CategoryCacheSettings;
import com.yy.myuko.shared.data.category.model.TypeApiData;
import com.yy.myuko.shared.domain.cast.CastPlaybackSession;
import com.yy.myuko.shared.domain.cast.CastRemotePlayback;
import com.yy.myuko.shared.domain.cast.di.CastDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.cast.CastFeedback;
import com.yy.myuko.shared.presentation.screen.cast.CastState;
import com.yy.myuko.shared.presentation.screen.cast.CastStateMachineSpec;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.client.plugins.cookies.HttpCookies;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

public final class StaticDispatchFunction12 implements Function1 {
    /**
     * Values 0 through 28 select named cases. Any other value falls to
     * CategoryDataModuleKt.defineCategoryDataModule.
     */
    public final int selector;

    public StaticDispatchFunction12(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        // Example: selector 12 with a CastState argument returns
        // CastStateMachineSpec.isIdle(state). Passing a String there throws ClassCastException
        // before isIdle runs.
        switch (this.selector) {
            // Case 0 and the default both take a Koin Module, and cases 5, 11, 14, 19, 24, 25 and
            // 27 all take a String. The argument type therefore does not identify the target.
            case 0: return CastDomainModuleKt.defineCastDomainModule((Module) obj);
            case 1: return CastDomainModuleKt.releaseCastPlaybackSession((CastPlaybackSession) obj);
            case 2: return CastModulesKt.loadCastModules((KoinBootDSL) obj);
            case 3: return CastPlaybackSession.handleRemotePlayback((CastRemotePlayback) obj);
            case 4: return CastPlaybackSession.releaseRemotePlayback((CastRemotePlayback) obj);
            case 5: return CastProxyServer.formatProxyUrl((String) obj);
            // Cases 6 and 7 both take HttpClientConfig, so using one of these two selectors in
            // place of the other still passes the cast.
            case 6: return CastProxyServer.configureHttpClient((HttpClientConfig) obj);
            case 7: return CastProxyServer.configureProxyClient((HttpClientConfig) obj);
            case 8: return CastProxyServer.configureTimeouts((HttpTimeoutConfig) obj);
            case 9: return CastProxyServer.configureCookies((HttpCookies.Config) obj);
            case 10: return CastStateMachineSpec.openCastSettings((Context) obj);
            case 11: return CastStateMachineSpec.onDeviceSelected((String) obj);
            case 12: return CastStateMachineSpec.isIdle((CastState) obj);
            case 13: return CastStateMachineSpec.isSearching((CastState) obj);
            case 14: return CastStateMachineSpec.onDeviceConnected((String) obj);
            case 15: return CastStateMachineSpec.isConnecting((CastState) obj);
            case 16: return CastStateMachineSpec.isConnected((CastState) obj);
            case 17: return CastStateMachineSpec.isPlaying((CastState) obj);
            case 18: return CastStateMachineSpec.openWifiSettings((Context) obj);
            case 19: return CastStateMachineSpec.onCastError((String) obj);
            case 20: return CastStateMachineSpec.emitFeedback((CastFeedback) obj);
            case 21: return CategoryApi.toCategory((TypeApiData) obj);
            case 22: return CategoryApi.isVisibleType((TypeApiData) obj);
            case 23: return CategoryCacheSettings.configureJson((JsonBuilder) obj);
            case 24: return CategoryContentStateMachine.onCategorySelected((String) obj);
            case 25: return CategoryContentStateMachine.onFilterSelected((String) obj);
            // The argument stays a boxed Long after the cast, so a null passes through to
            // onItemClicked.
            case 26: return CategoryContentStateMachine.onItemClicked((Long) obj);
            case 27: return CategoryContentStateMachine.onSortSelected((String) obj);
            // Expects the nested LoadingMore state. Any other CategoryContentState variant fails
            // the cast.
            case 28: return CategoryContentStateMachine.loadNextPage((CategoryContentState.Content.LoadingMore) obj);
            default: return CategoryDataModuleKt.defineCategoryDataModule((Module) obj);
        }
    }
}

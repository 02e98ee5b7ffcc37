/*
 * This stateless Function1 uses the kind fixed at construction to pick one of thirty static
 * functions, casts the single argument to the type that function expects, and returns its result.
 * The targets span websocket and SSE request builders, Compose semantics and draw scopes, Koin
 * module setup, and the cache and download screens, view models and repositories. Kind is the only
 * stored value, so an instance behaves the same on every call.
 */
package app.dispatch;

import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.material3.ButtonKt;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.application.cache.CachePolicyExtender;
import com.yy.myuko.application.di.CacheModulesKt;
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.shared.data.cache.CachePolicyManager;
import com.yy.myuko.shared.data.cache.di.CacheDataModuleKt;
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl;
import com.yy.myuko.shared.domain.cache.di.CacheDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListViewModelKt;
import com.yy.myuko.shared.presentation.screen.download.CacheVideoItem;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeUi;

import io.ktor.client.plugins.websocket.BuildersKt;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.cio.CIOHeaders;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.io.files.Path;
import kotlinx.serialization.json.JsonBuilder;

/** Single-argument function dispatcher; the kind selects which lambda body runs. */
public final class CallbackDispatcher implements Function1 {
    /**
     * Meaningful values are 0 to 29. A value outside that range is not rejected and runs the
     * clearSelectedEpisodes branch.
     */
    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg0) {
        // Each case casts the argument without a check, so an argument of the wrong type for the
        // kind throws ClassCastException. For example, kind 12 expects a Long, so a String there
        // fails at the cast.
        switch (kind) {
            case 0:
                // Kinds 0 and 3 go to the websocket builders, while 1, 2, 4 and 5 go to the SSE
                // builders. Both classes share the simple name BuildersKt, so the SSE one is
                // written fully qualified.
                return BuildersKt.h((HttpRequestBuilder) arg0);
            case 1:
                return io.ktor.client.plugins.sse.BuildersKt.o((HttpRequestBuilder) arg0);
            case 2:
                return io.ktor.client.plugins.sse.BuildersKt.h((HttpRequestBuilder) arg0);
            case 3:
                return BuildersKt.p((HttpRequestBuilder) arg0);
            case 4:
                return io.ktor.client.plugins.sse.BuildersKt.s((HttpRequestBuilder) arg0);
            case 5:
                return io.ktor.client.plugins.sse.BuildersKt.x((HttpRequestBuilder) arg0);
            case 6:
                // Kind 6 takes a semantics receiver and kind 7 a CharSequence for the CIO headers
                // function.
                return ButtonKt.f((SemanticsPropertyReceiver) arg0);
            case 7:
                return CIOHeaders.c((CharSequence) arg0);
            case 8:
                // Kinds 8, 9 and 18 configure dependency-injection modules. Kinds 8 and 9 receive
                // a Koin Module, and kind 18 receives the boot DSL.
                return CacheDataModuleKt.defineCacheDataModule((org.koin.core.module.Module) arg0);
            case 9:
                return CacheDomainModuleKt.defineCacheDomainModule((org.koin.core.module.Module) arg0);
            case 10:
                // Kind 10 receives a CoroutineScope and kind 11 a ContentDrawScope.
                return CacheDomainModuleKt.provideFromScope((CoroutineScope) arg0);
            case 11:
                return CacheDrawScopeDragShadowCallback.a((ContentDrawScope) arg0);
            case 12:
                // Kinds 12 to 15 serve the cache list screen. Kinds 12 and 14 take a Long, 13
                // takes a CacheVideoItem, and 15 takes CreationExtras.
                return CacheListScreenKt.onVideoIdSelected((Long) arg0);
            case 13:
                return CacheListScreenKt.cacheVideoItemKey((CacheVideoItem) arg0);
            case 14:
                return CacheListScreenKt.onVideoIdRemoved((Long) arg0);
            case 15:
                return CacheListScreenKt.createCacheListViewModel((CreationExtras) arg0);
            case 16:
                // Kinds 16 and 17 both take a VideoPartEntity but call two separate functions, so
                // a caller needing both results uses one instance of each kind.
                return CacheListViewModelKt.videoPartKey((VideoPartEntity) arg0);
            case 17:
                return CacheListViewModelKt.videoPartValue((VideoPartEntity) arg0);
            case 18:
                return CacheModulesKt.configureCacheModules((KoinBootDSL) arg0);
            case 19:
                // Kinds 19 and 21 both take a String, kind 20 takes a JsonBuilder, and kind 22
                // takes a Path.
                return CachePolicyExtender.extendForKey((String) arg0);
            case 20:
                return CachePolicyManager.configureJson((JsonBuilder) arg0);
            case 21:
                return CachePolicyManager.policyForKey((String) arg0);
            case 22:
                return CachedPlayRepositoryImpl.resolvePath((Path) arg0);
            case 23:
                // Kinds 23 to 25 serve the caching episode detail screen, taking a
                // CachingEpisodeUi, a Long and CreationExtras respectively.
                return CachingEpisodeDetailScreenKt.episodeKey((CachingEpisodeUi) arg0);
            case 24:
                return CachingEpisodeDetailScreenKt.onEpisodeIdSelected((Long) arg0);
            case 25:
                return CachingEpisodeDetailScreenKt.createCachingEpisodeDetailViewModel((CreationExtras) arg0);
            case 26:
                // Kinds 26 to 29 each take a CachingEpisodeDetailState and return the view model
                // function's result for it.
                return CachingEpisodeDetailViewModel.markEditing((CachingEpisodeDetailState) arg0);
            case 27:
                return CachingEpisodeDetailViewModel.clearEditing((CachingEpisodeDetailState) arg0);
            case 28:
                return CachingEpisodeDetailViewModel.selectAllEpisodes((CachingEpisodeDetailState) arg0);
            case 29:
            // Kind 29 and every unlisted kind land here.
            default:
                return CachingEpisodeDetailViewModel.clearSelectedEpisodes((CachingEpisodeDetailState) arg0);
        }
    }
}

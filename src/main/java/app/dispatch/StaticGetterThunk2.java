/*
 * Lets one class stand in for many no-argument providers: logging defaults, key-fetch executors,
 * Koin bootstrapping objects, API clocks and flags, Ktor property defaults and serializers, and a
 * no-op action. classId, fixed at construction, picks the branch, and every invoke calls its
 * target again. Nothing is cached here, so whether a result is shared is up to the target.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimation;
import androidx.compose.material3.adaptive.layout.LevitatedPaneScrimDefaults;

import coil3.network.ktor3.KtorNetworkFetcher;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.business.videodownload.legacy.LegacyDownloadInfo;
import com.yy.myuko.business.videodownload.legacy.LegacyDownloadTask;
import com.yy.myuko.component.kermit.KermitPropertiesExtKt;
import com.yy.myuko.component.koin.KoinBoot;
import com.yy.myuko.component.koin.KoinBootContext;
import com.yy.myuko.component.ktor.KtorProperties;
import com.yy.myuko.component.ktor.KtorPropertiesDslKt;
import com.yy.myuko.feature.videoplayer.player.KeyFetchHedge;
import com.yy.myuko.feature.videoplayer.player.KeyLateFetch;
import com.yy.myuko.shared.data.auth.model.ListEmailData;
import com.yy.myuko.shared.presentation.navigation.LikeListRouter;
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt;

import kotlin.jvm.functions.Function0;

public final class StaticGetterThunk2 implements Function0 {
    // Selects which getter this instance runs.
    public final int classId;

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return KermitPropertiesExtKt.createDefaultConfig();
            case 1:
                // Branches 1 and 2 each reach the createExecutor of a different class.
                return KeyFetchHedge.createExecutor();
            case 2:
                return KeyLateFetch.createExecutor();
            case 3:
                // Branches 3 and 4 set up Koin bootstrapping: the application object and its
                // default context.
                return KoinBoot.createKoinApplication();
            case 4:
                return KoinBootContext.createDefaultContext();
            case 5:
                // Branches 5, 6, 8, 10 and 11 return clocks, and 7 and 9 loopback flags, all from
                // the API configuration, with no boxing step written here.
                return KtorApiAutoConfigurationKt.bootstrapManagerClock();
            case 6:
                return KtorApiAutoConfigurationKt.bootstrapClientClock();
            case 7:
                return KtorApiAutoConfigurationKt.isMmtlsLoopbackActive();
            case 8:
                return KtorApiAutoConfigurationKt.backgroundRefresherClock();
            case 9:
                return KtorApiAutoConfigurationKt.isBootstrapMmtlsLoopbackActive();
            case 10:
                return KtorApiAutoConfigurationKt.renegotiateClock();
            case 11:
                return KtorApiAutoConfigurationKt.deviceFingerprintClock();
            case 12:
                return KtorNetworkFetcher.a();
            case 13:
                // Branches 13 to 15 build child serializers for the nested Ktor property types,
                // and 24, 25, 27 and 29 build serializers for download, router and email types.
                return KtorProperties.Logging.createChildSerializer();
            case 14:
                return KtorProperties.RequestConfig.createChildSerializer();
            case 15:
                return KtorProperties.RetryConfig.createChildSerializer();
            case 16:
                // Branches 16 to 22 each return one default Ktor property section, and 19 returns
                // the top-level properties.
                return KtorPropertiesDslKt.defaultLogging();
            case 17:
                return KtorPropertiesDslKt.defaultRequestConfig();
            case 18:
                return KtorPropertiesDslKt.defaultRetryConfig();
            case 19:
                return KtorPropertiesDslKt.defaultProperties();
            case 20:
                return KtorPropertiesDslKt.defaultTimeoutConfig();
            case 21:
                return KtorPropertiesDslKt.defaultHeaders();
            case 22:
                return KtorPropertiesDslKt.defaultEngineConfig();
            case 23:
                return LazyLayoutItemAnimation.a();
            case 24:
                return LegacyDownloadInfo.createChildSerializer();
            case 25:
                return LegacyDownloadTask.createChildSerializer();
            case 26:
                return LevitatedPaneScrimDefaults.a();
            case 27:
                return LikeListRouter.createSerializer();
            case 28:
                return LikeScreenKt.emptyAction();
            default:
                // Reached for 29 and for every classId outside 0 to 28.
                return ListEmailData.createChildSerializer();
        }
    }

    /**
     * Stored without a range check.
     */
    public StaticGetterThunk2(int classId) {
        this.classId = classId;
    }
}

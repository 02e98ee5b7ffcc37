/*
 * A no-argument function holding only an id, which picks one of thirty factory or default-value
 * calls from unrelated modules and returns the result as Object. Two instances with the same id
 * behave the same. Nothing is cached, so every invoke calls its target again, and whether a fresh
 * object comes back depends on that target.
 */
package app.dispatch;

import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;

import com.yy.myuko.application.risk.DefaultAdRenderProofCoordinator;
import com.yy.myuko.feature.cast.ssdp.DeviceResolutionPool;
import com.yy.myuko.feature.deviceinfo.DeviceIdResolver;
import com.yy.myuko.feature.videoplayer.player.DebugSlowInjectDataSourceFactory;
import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;
import com.yy.myuko.shared.data.decoy.DecoyEvent;
import com.yy.myuko.shared.data.decoy.DecoyMethod;
import com.yy.myuko.shared.data.decoy.DecoyPlan;
import com.yy.myuko.shared.data.decoy.DecoySpec;
import com.yy.myuko.shared.data.decoy.DecoyTrafficEngine;
import com.yy.myuko.shared.data.decoy.di.DecoyDataModuleKt;
import com.yy.myuko.shared.data.device.model.DeviceListApiData;
import com.yy.myuko.shared.data.download.model.DownloadEpisodesApiData;
import com.yy.myuko.shared.data.membership.DownloadConcurrencySelectDebug;
import com.yy.myuko.shared.data.profile.model.DefaultAvatarsApiData;
import com.yy.myuko.shared.presentation.navigation.DeviceManageRouter;
import com.yy.myuko.shared.presentation.res.icon.DeviceKt;
import com.yy.myuko.shared.presentation.res.icon.DeviceMirroringKt;
import com.yy.myuko.shared.presentation.res.icon.DeviceWifiKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageViewModel;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.DetailNetworkRecoveryRetryKt;

import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.DoubleReceivePluginKt;

import kotlin.jvm.functions.Function0;

public final class Function0Dispatcher3 implements Function0 {
    /**
     * Ids 0 to 28 select explicit targets. Any other value, including negative ones, returns
     * DownloadEpisodesApiData.emptyEpisodes().
     */
    public final int id;

    public Function0Dispatcher3(int i) {
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The mapping from id to target is positional. Inserting or removing a case shifts what
        // existing ids return for every caller that built an instance with a fixed number.
        switch (this.id) {
            case 0:
                return DebugSlowInjectDataSourceFactory.Injector.defaultRejectConfig();
            case 1:
                return DecoyDataModuleKt.defineDecoyModule();
            case 2:
                return DecoyEvent.defaultEvent();
            case 3:
                return DecoyMethod.defaultMethod();
            case 4:
                return DecoyPlan.defaultPlan();
            case 5:
                return DecoySpec.defaultSpec();
            case 6:
                return DecoySpec.sampleSpec();
            case 7:
                return DecoySpec.minimalSpec();
            case 8:
                return DecoyTrafficEngine.createTrafficEngine();
            case 9:
                return DefaultAdRenderProofCoordinator.createProofCoordinator();
            case 10:
                return DefaultAvatarsApiData.emptyAvatars();
            case 11:
                return DefaultRequest.DefaultRequestBuilder.b();
            case 12:
                return DefaultSingleRowTopAppBarOverride.c();
            case 13:
                return DetailNetworkRecoveryRetryKt.createRecoveryRetry();
            case 14:
                return DeviceIdResolver.generateUuid();
            case 15:
                return DeviceKt.deviceIcon();
            case 16:
                return DeviceListApiData.emptyDeviceList();
            case 17:
                return DeviceManageRouter.deviceManageRoute();
            case 18:
                return DeviceManageViewModel.initialState();
            case 19:
                return DeviceMirroringKt.mirroringIcon();
            case 20:
                return DeviceResolutionPool.defaultTimeoutMillis();
            case 21:
                return DeviceWifiKt.wifiIcon();
            // Ids 22 to 26 all route to DirectOutBinding helpers. Each id is a distinct helper, so
            // they cannot be merged without changing behaviour.
            case 22:
                return DirectOutBinding.alwaysTrue();
            case 23:
                return DirectOutBinding.noOpAction();
            case 24:
                return DirectOutBinding.alwaysFalse();
            case 25:
                return DirectOutBinding.noOpUnit();
            case 26:
                return DirectOutBinding.alwaysFalseDefault();
            case 27:
                return DoubleReceivePluginKt.b();
            case 28:
                return DownloadConcurrencySelectDebug.defaultConcurrency();
            // Taken by 29 and by every id outside 0 to 28.
            default:
                return DownloadEpisodesApiData.emptyEpisodes();
        }
    }
}

/*
 * Gathers Koin definition lambdas and a few Compose helpers behind one Function2 class. Sixteen of
 * the twenty-two branches take a Koin Scope and a ParametersHolder and return whatever the
 * matching module factory function builds: video, download, welfare, frame addressing or transport
 * objects. The other branches forward a SaverScope and state pair for web-view or navigation-rail
 * state, and a WindowInsets and Density pair to two size functions. They also forward a Boolean
 * and String pair to fetchSections, and an Integer and IOException pair to ignoreUpstreamFailure.
 * Apart from kind the instance has no state, so one object per kind can be shared.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsSizeKt;
import androidx.compose.material3.WideNavigationRailState;
import androidx.compose.material3.WideNavigationRailStateImpl;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.Density;

import com.multiplatform.webview.web.WebViewState;
import com.multiplatform.webview.web.WebViewStateKt;
import com.yy.myuko.business.videodownload.di.VideoDownloaderModuleKt;
import com.yy.myuko.component.ktor.addressing.GarlenexFrameAutoConfigurationKt;
import com.yy.myuko.feature.videoplayer.player.GarlenexRangePrefetcher;
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportModuleKt;
import com.yy.myuko.shared.data.video.di.VideoDataModuleKt;
import com.yy.myuko.shared.data.welfare.di.WelfareDataModuleKt;
import com.yy.myuko.shared.domain.video.di.VideoDomainModuleKt;
import com.yy.myuko.shared.domain.welfare.di.WelfareDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModuleSectionsCache;

import java.io.IOException;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/** Two-argument callback that forwards to one of several factories, chosen by {@code kind}. */
public final class ModuleFactoryDispatcher implements Function2 {
    /**
     * This is the only field, so any two instances with equal kind behave the same.
     */
    public final int kind;

    public ModuleFactoryDispatcher(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object firstArg, Object secondArg) {
        // Each case casts both arguments to the types its target expects, and a caller passing
        // other types gets a ClassCastException.
        switch (this.kind) {
            case 0:
                {
                    // Koin invokes a definition with the Scope first and the ParametersHolder
                    // second, and the module functions take them in reverse. That is why every
                    // Scope case swaps the order when calling. The local names single, factory and
                    // scoped differ between cases, but the casts are identical.
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return VideoDataModuleKt.createVideoRepository(it, single);
                }
            case 1:
                {
                    Scope factory = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return VideoDomainModuleKt.buildLoadVideoDetailWithPlayersUseCase(it, factory);
                }
            case 2:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return VideoDownloaderModuleKt.createVideoDownloadRepository(it, single);
                }
            case 3:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return VideoDownloaderModuleKt.createVideoDownloadQueue(it, single);
                }
            case 4:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return VideoDownloaderModuleKt.createVideoDownloadStore(it, single);
                }
            case 5:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return VideoDownloaderModuleKt.createVideoDownloadScheduler(it, single);
                }
            case 6:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return VideoDownloaderModuleKt.createVideoDownloadNotifier(it, single);
                }
            case 7:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return VideoDownloaderModuleKt.createVideoDownloadApi(it, single);
                }
            case 8:
                {
                    // Here the String arrives second and the Boolean first, and fetchSections
                    // wants them swapped. A null first argument throws on booleanValue.
                    String listId = (String) secondArg;
                    boolean flag = ((Boolean) firstArg).booleanValue();
                    return VideoModuleSectionsCache.fetchSections(listId, flag);
                }
            case 9:
                // Compose saver callbacks receive the SaverScope first and the value to save
                // second, which matches this cast order.
                return WebViewStateKt.d((SaverScope) firstArg, (WebViewState) secondArg);
            case 10:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return WelfareDataModuleKt.createWelfareApi(it, single);
                }
            case 11:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return WelfareDataModuleKt.createWelfareRepository(it, single);
                }
            case 12:
                {
                    Scope factory = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return WelfareDomainModuleKt.createPrivilegeSupplyConfigUseCase(it, factory);
                }
            case 13:
                {
                    Scope scoped = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return WelfareDomainModuleKt.createWatchDurationScope(it, scoped);
                }
            case 14:
                {
                    Scope factory = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return WelfareDomainModuleKt.createReportWatchDurationUseCase(it, factory);
                }
            case 15:
                return ((WideNavigationRailStateImpl.Companion) null).a((SaverScope) firstArg, (WideNavigationRailState) secondArg);
            case 16:
                // Cases 16 and 17 both take a WindowInsets and a Density. They call different
                // functions of the same WindowInsetsSizeKt class.
                return WindowInsetsSizeKt.c((WindowInsets) firstArg, (Density) secondArg);
            case 17:
                return androidx.compose.foundation.layout.WindowInsetsSizeKt.b((WindowInsets) firstArg, (Density) secondArg);
            case 18:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return GarlenexFrameAutoConfigurationKt.createFrameAddressing(it, single);
                }
            case 19:
                // The Integer is passed on still boxed, so a null first argument reaches
                // ignoreUpstreamFailure as null instead of failing here.
                return GarlenexRangePrefetcher.ignoreUpstreamFailure((Integer) firstArg, (IOException) secondArg);
            case 20:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return GarlenexTransportModuleKt.createController(it, single);
                }
            // Kinds above 20 and negative kinds also end here, so an out-of-range kind builds the
            // transport createApi object rather than failing.
            default:
                {
                    Scope single = (Scope) firstArg;
                    ParametersHolder it = (ParametersHolder) secondArg;
                    return GarlenexTransportModuleKt.createApi(it, single);
                }
        }
    }
}

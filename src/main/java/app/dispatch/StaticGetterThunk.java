/*
 * Gives thirty no-argument static calls a common Function0 form, so each can be passed wherever a
 * supplier lambda is expected. The selector fixed at construction picks the call, and invoke
 * returns its result unchanged. By target name, the calls cover serializer factories for request,
 * response and persisted session models, message builders, no-op actions and callbacks for
 * screens, an initial view-model state, an enabled check, and library default values. Nothing is
 * captured besides the selector, so the instance holds no other state and each invoke calls the
 * same static again.
 */
package app.dispatch;

import androidx.compose.material3.BottomAppBarDefaults;

import com.yy.myuko.api.secure.bootstrap.BootstrapCoreHandoff;
import com.yy.myuko.app.BbaFrameWake;
import com.yy.myuko.business.skins.data.models.BottomBarSkins;
import com.yy.myuko.shared.data.behavior.model.BehaviorEventDto;
import com.yy.myuko.shared.data.behavior.model.BehaviorReportRequest;
import com.yy.myuko.shared.data.bubbleskin.BubbleSkinCatalogRepositoryImpl;
import com.yy.myuko.shared.data.bubbleskin.model.BubbleSkinCatalogApiData;
import com.yy.myuko.shared.data.download.local.BatchDownloadSessionSettings;
import com.yy.myuko.shared.data.download.model.BatchOrderApiData;
import com.yy.myuko.shared.data.download.model.BatchOrderRequest;
import com.yy.myuko.shared.data.download.model.CacheListApiData;
import com.yy.myuko.shared.data.network.report.BootstrapHandoffReporter;
import com.yy.myuko.shared.domain.download.BatchDownloadSlotDebug;
import com.yy.myuko.shared.presentation.navigation.BindingEmailRouter;
import com.yy.myuko.shared.presentation.navigation.CacheListRouter;
import com.yy.myuko.shared.presentation.navigation.CachingEpisodeDetailRouter;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModel;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;

import io.ktor.client.plugins.cache.storage.CacheStorage;
import io.ktor.http.content.BlockingBridgeKt;

import kotlin.jvm.functions.Function0;

// Function0 — no-argument static calls chosen by a selector (30 bodies).
public final class StaticGetterThunk implements Function0<Object> {
    /**
     * 0 to 28 are explicit; 29 and any other value reach the default arm.
     */
    public final int selector;
    public StaticGetterThunk(int selector) { this.selector = selector; }

    @Override
    public final Object invoke() {
        switch (selector) {
            // Selectors 0 to 4 cover the nested persisted types of BatchDownloadSessionSettings;
            // selectors 2 and 3 add child and element serializers alongside the main one for
            // PersistedResult.
            case 0:
                return BatchDownloadSessionSettings.PersistedRequest.createSerializer();
            case 1:
                return BatchDownloadSessionSettings.PersistedResult.createSerializer();
            case 2:
                return BatchDownloadSessionSettings.PersistedResult.createChildSerializer();
            case 3:
                return BatchDownloadSessionSettings.PersistedResult.createElementSerializer();
            case 4:
                return BatchDownloadSessionSettings.PersistedSession.createSerializer();
            case 5:
                // Selectors 5, 9, 10, 17 and 18 return message values from their targets; nothing
                // here caches them, so each invoke calls the target again.
                return BatchDownloadSlotDebug.logMessage();
            case 6:
                return BatchOrderApiData.createSerializer();
            case 7:
                return BatchOrderRequest.createChildSerializer();
            case 8:
                return BatchOrderRequest.createSerializer();
            case 9:
                return BbaFrameWake.frameLogMessage();
            case 10:
                return BbaFrameWake.wakeLogMessage();
            case 11:
                return BehaviorEventDto.createSerializer();
            case 12:
                return BehaviorReportRequest.createSerializer();
            case 13:
                // Selectors 13, 25 and 28 each return a no-op action from a different screen file.
                return BindEmailOverlay.noOpAction();
            case 14:
                return BindingEmailRouter.createSerializer();
            case 15:
                return BindingEmailViewModel.initialState();
            case 16:
                return BlockingBridgeKt.a();
            case 17:
                return BootstrapCoreHandoff.logMessage();
            case 18:
                return BootstrapHandoffReporter.logMessage();
            case 19:
                return BottomAppBarDefaults.a();
            case 20:
                return BottomBarSkins.createSerializer();
            case 21:
                return BubbleSkinCatalogApiData.createSerializer();
            case 22:
                // Whatever isEnabled returns is handed back as Object, boxed if it is a primitive.
                return BubbleSkinCatalogRepositoryImpl.isEnabled();
            case 23:
                return CacheListApiData.createSerializer();
            case 24:
                return CacheListRouter.createSerializer();
            case 25:
                return CacheListScreenKt.noOpAction();
            case 26:
                return CacheStorage.Companion.a();
            case 27:
                return CachingEpisodeDetailRouter.createSerializer();
            case 28:
                return CachingEpisodeDetailScreenKt.noOpAction();
            // Default arm: selector 29, and also any out-of-range value, which gets this callback
            // instead of an error.
            default:
                return CachingEpisodeDetailScreenKt.noOpCallback();
        }
    }
}

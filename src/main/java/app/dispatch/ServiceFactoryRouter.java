/*
 * Holds no state but kind, so one class stands in for thirty two-argument functions. Most branches
 * take a Koin Scope as p1 and a ParametersHolder as p2 and return whatever a create or provide
 * helper builds from them. The other branches pass error strings and throwables, state updates,
 * list pairs, Saver entries or rectangles to their helpers. Each branch returns its helper's
 * result unchanged.
 */
package app.dispatch;

import androidx.compose.material3.DrawerState;
import androidx.compose.material3.adaptive.layout.DragToResizeState;
import androidx.compose.material3.internal.DropdownMenuPositionProvider;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.IntRect;
import androidx.datastore.core.DataStoreImpl;
import androidx.datastore.core.Message;

import com.yy.myuko.application.di.DownloadHttpClientModuleKt;
import com.yy.myuko.application.di.DownloadModulesKt;
import com.yy.myuko.component.datastore.DataStoreAutoConfiguration_androidKt;
import com.yy.myuko.core.ui.foundation.widgets.EdgeState;
import com.yy.myuko.feature.honeyad.sdk.runtime.DefaultHoneyRewardAd;
import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;
import com.yy.myuko.shared.data.decoy.di.DecoyDataModuleKt;
import com.yy.myuko.shared.data.device.di.DeviceDataModuleKt;
import com.yy.myuko.shared.data.download.di.DownloadDataModuleKt;
import com.yy.myuko.shared.data.engagement.di.EngagementDataModuleKt;
import com.yy.myuko.shared.domain.download.di.DownloadDomainModuleKt;
import com.yy.myuko.shared.domain.playback.di.DecodeCapabilityPlatformModule_androidKt;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageState;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageViewModel;
import com.yy.myuko.shared.presentation.screen.download.DownloadNotificationPermission_androidKt$requestDownloadNotificationPermission$1$1;

import java.util.List;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ServiceFactoryRouter implements Function2 {
    public final int kind;

    /**
     * Instances with the same kind behave identically, since nothing else is stored.
     */
    public ServiceFactoryRouter(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Koin branches pass p2 before p1 because each helper takes (ParametersHolder, Scope)
        // while invoke receives (Scope, ParametersHolder).
        switch (this.kind) {
            case 0:
                return DataStoreAutoConfiguration_androidKt.provideDataStore((ParametersHolder) p2, (Scope) p1);
            case 1:
                // Here p1 is a DataStore Message.Update and p2 a Throwable, passed in the order
                // received.
                return DataStoreImpl.c((Message.Update) p1, (Throwable) p2);
            case 2:
                return DecodeCapabilityPlatformModule_androidKt.createDecodeCapability((ParametersHolder) p2, (Scope) p1);
            case 3:
                return DecodeCapabilityPlatformModule_androidKt.createDecodeCapabilityDetector((ParametersHolder) p2, (Scope) p1);
            case 4:
                return DecoyDataModuleKt.createDecoyRepository((ParametersHolder) p2, (Scope) p1);
            case 5:
                // The error handlers in cases 5 and 6 also swap order: the Throwable arrives as p1
                // and the String as p2.
                return DefaultHoneyRewardAd.handleLoadError((String) p2, (Throwable) p1);
            case 6:
                return DefaultHoneyRewardAd.handleShowError((String) p2, (Throwable) p1);
            case 7:
                return DeviceDataModuleKt.createDeviceRepository((ParametersHolder) p2, (Scope) p1);
            case 8:
                // The current DeviceManageState and the new SendCodeUiState go in the order
                // received; the result is returned as is.
                return DeviceManageViewModel.updateSendCodeState((DeviceManageState) p1, (SendCodeUiState) p2);
            case 9:
                // p1 is unboxed to boolean, so it must be a non-null Boolean; cases 9 and 10 take
                // the String second.
                return DirectOutBinding.noOpReport((String) p2, ((Boolean) p1).booleanValue());
            case 10:
                return DirectOutBinding.Companion.reportSwitchResult((String) p2, ((Boolean) p1).booleanValue());
            case 11:
                return DownloadDataModuleKt.createDownloadRepository((ParametersHolder) p2, (Scope) p1);
            case 12:
                return DownloadDomainModuleKt.createBatchDownloadCoordinator((ParametersHolder) p2, (Scope) p1);
            case 13:
                return DownloadDomainModuleKt.createBatchDownloadControl((ParametersHolder) p2, (Scope) p1);
            case 14:
                return DownloadDomainModuleKt.createBatchDownloadStarter((ParametersHolder) p2, (Scope) p1);
            case 15:
                return DownloadDomainModuleKt.createDownloadClientParseResolver((ParametersHolder) p2, (Scope) p1);
            case 16:
                return DownloadDomainModuleKt.createBatchOrderAvailability((ParametersHolder) p2, (Scope) p1);
            case 17:
                return DownloadDomainModuleKt.createLegacyImportUseCase((ParametersHolder) p2, (Scope) p1);
            case 18:
                return DownloadDomainModuleKt.createBatchDownloadTaskTerminator((ParametersHolder) p2, (Scope) p1);
            case 19:
                return DownloadDomainModuleKt.createBatchDownloadScope((ParametersHolder) p2, (Scope) p1);
            case 20:
                return DownloadDomainModuleKt.createPaidDownloadRecoveryCoordinator((ParametersHolder) p2, (Scope) p1);
            case 21:
                return DownloadDomainModuleKt.createPaidDownloadScope((ParametersHolder) p2, (Scope) p1);
            case 22:
                return DownloadHttpClientModuleKt.createDownloadHttpClient((ParametersHolder) p2, (Scope) p1);
            case 23:
                return DownloadModulesKt.createNetworkMonitor((ParametersHolder) p2, (Scope) p1);
            case 24:
                // Both arguments must be Lists; p1 and p2 keep their order in the call.
                return DownloadNotificationPermission_androidKt$requestDownloadNotificationPermission$1$1.combineLists((List) p1, (List) p2);
            case 25:
                // Cases 25, 26 and 28 take a SaverScope and the state object to save, the argument
                // order of a Compose Saver save function.
                return DragToResizeState.Companion.b((SaverScope) p1, (DragToResizeState) p2);
            case 26:
                return DrawerState.Companion.b((SaverScope) p1, (DrawerState) p2);
            case 27:
                // Two IntRect values pass straight through in the order received.
                return DropdownMenuPositionProvider.a((IntRect) p1, (IntRect) p2);
            case 28:
                return EdgeState.Companion.saveEdgeState((SaverScope) p1, (EdgeState) p2);
            // Kind 29 and every kind not listed above land here and build the engagement
            // repository.
            default:
                return EngagementDataModuleKt.createEngagementRepository((ParametersHolder) p2, (Scope) p1);
        }
    }
}

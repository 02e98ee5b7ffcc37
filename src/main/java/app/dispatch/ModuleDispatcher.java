/*
 * Puts many two-argument factory and saver functions behind one Function2, so a single class can
 * be passed wherever such a lambda is required, with kind picking the target. Most cases are Koin
 * definitions. Koin calls these with the Scope first and the ParametersHolder second, and the
 * targets take the parameters first, so the arguments are swapped. A few cases break that shape:
 * they take a Path and a FileSystem, a SaverScope and pane data, or two Integers. The expected
 * argument types therefore vary with kind. The instance holds no state other than kind.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.PaneExpansionStateData;
import androidx.compose.material3.adaptive.layout.PaneExpansionStateKey;
import androidx.compose.material3.adaptive.layout.PaneExpansionStateKt;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.datastore.core.okio.OkioStorage;

import com.yy.myuko.application.di.PlatformModules_androidKt;
import com.yy.myuko.core.ui.foundation.layout.PlatformWindowKt;
import com.yy.myuko.feature.videoplayer.orchestrator.di.OrchestratorModule_androidKt;
import com.yy.myuko.shared.data.notice.di.NoticeDataModuleKt;
import com.yy.myuko.shared.data.notification.di.NotificationDataModuleKt;
import com.yy.myuko.shared.data.pcscan.di.PcScanDataModuleKt;
import com.yy.myuko.shared.data.playhistory.di.PlayHistoryDataModuleKt;
import com.yy.myuko.shared.domain.playback.di.PlaybackDomainModuleKt;
import com.yy.myuko.shared.domain.playhistory.di.PlayHistoryDomainModuleKt;

import kotlin.jvm.functions.Function2;

import okio.FileSystem;
import okio.Path;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ModuleDispatcher implements Function2 {
    /**
     * kind is the only field and is fixed at construction. A value of 29 or above, or any negative
     * value, falls to the last target.
     */
    public final int kind;

    public ModuleDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // obj is cast to Scope and obj2 to ParametersHolder, then the two are passed in
                // reverse order; arguments supplied the other way round fail the casts. The same
                // pattern holds for every definition case below.
                return NoticeDataModuleKt.noticeFirstDefinition((ParametersHolder) obj2, (Scope) obj);
            case 1:
                return NoticeDataModuleKt.noticeSecondDefinition((ParametersHolder) obj2, (Scope) obj);
            case 2:
                return NotificationDataModuleKt.notificationFirstDefinition((ParametersHolder) obj2, (Scope) obj);
            case 3:
                return NotificationDataModuleKt.notificationSecondDefinition((ParametersHolder) obj2, (Scope) obj);
            case 4:
                return NotificationDataModuleKt.notificationThirdDefinition((ParametersHolder) obj2, (Scope) obj);
            case 5:
                // Unlike the definition cases, the arguments pass through in call order, obj as
                // the Path and obj2 as the FileSystem.
                return OkioStorage.c((Path) obj, (FileSystem) obj2);
            case 6:
                return OrchestratorModule_androidKt.orchestratorFirstDefinition((ParametersHolder) obj2, (Scope) obj);
            case 7:
                return OrchestratorModule_androidKt.orchestratorSecondDefinition((ParametersHolder) obj2, (Scope) obj);
            case 8:
                // Cases 8 and 9 also keep call order, with obj as a SaverScope and obj2 as the
                // pane data or key.
                return PaneExpansionStateKt.e((SaverScope) obj, (PaneExpansionStateData) obj2);
            case 9:
                return PaneExpansionStateKt.a((SaverScope) obj, (PaneExpansionStateKey) obj2);
            case 10:
                return PcScanDataModuleKt.pcScanFirstDefinition((ParametersHolder) obj2, (Scope) obj);
            case 11:
                return PcScanDataModuleKt.pcScanSecondDefinition((ParametersHolder) obj2, (Scope) obj);
            case 12:
                return PcScanDataModuleKt.pcScanThirdDefinition((ParametersHolder) obj2, (Scope) obj);
            case 13:
                return PlatformModules_androidKt.platformFirstDefinition((ParametersHolder) obj2, (Scope) obj);
            case 14:
                return PlatformModules_androidKt.platformSecondDefinition((ParametersHolder) obj2, (Scope) obj);
            case 15:
                return PlatformModules_androidKt.platformThirdDefinition((ParametersHolder) obj2, (Scope) obj);
            case 16:
                return PlatformModules_androidKt.platformFourthDefinition((ParametersHolder) obj2, (Scope) obj);
            case 17:
                return PlatformModules_androidKt.platformFifthDefinition((ParametersHolder) obj2, (Scope) obj);
            case 18:
                return PlatformModules_androidKt.platformSixthDefinition((ParametersHolder) obj2, (Scope) obj);
            case 19:
                return PlatformModules_androidKt.platformSeventhDefinition((ParametersHolder) obj2, (Scope) obj);
            case 20:
                return PlatformModules_androidKt.platformEighthDefinition((ParametersHolder) obj2, (Scope) obj);
            case 21:
                return PlatformModules_androidKt.platformNinthDefinition((ParametersHolder) obj2, (Scope) obj);
            case 22:
                // Both arguments are cast to Integer but not unboxed here, so null values are
                // passed on instead of failing in this method.
                return PlatformWindowKt.platformWindowDimensionsLambda((Integer) obj, (Integer) obj2);
            case 23:
                return PlayHistoryDataModuleKt.playHistoryDataFirstDefinition((ParametersHolder) obj2, (Scope) obj);
            case 24:
                return PlayHistoryDataModuleKt.playHistoryDataSecondDefinition((ParametersHolder) obj2, (Scope) obj);
            case 25:
                return PlayHistoryDomainModuleKt.playHistoryDomainDefinition((ParametersHolder) obj2, (Scope) obj);
            case 26:
                return PlaybackDomainModuleKt.playbackDomainFirstDefinition((ParametersHolder) obj2, (Scope) obj);
            case 27:
                return PlaybackDomainModuleKt.playbackDomainSecondDefinition((ParametersHolder) obj2, (Scope) obj);
            case 28:
                return PlaybackDomainModuleKt.playbackDomainThirdDefinition((ParametersHolder) obj2, (Scope) obj);
            // Reached for kind 29 and for every value outside 0 to 28.
            default:
                return PlaybackDomainModuleKt.playbackDomainFourthDefinition((ParametersHolder) obj2, (Scope) obj);
        }
    }
}

/*
 * Turns one stored object into a deferred no-argument call. Invoke casts the object to the type
 * that one of thirty static calls expects and returns that call's result. The case number fixed at
 * construction picks the call, so a case and its target must be created together. Pairing a case
 * with an object of another runtime type fails with ClassCastException, but only when invoke runs.
 * The instance keeps no other state and does not keep the result, so each invoke repeats the call.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope;
import androidx.lifecycle.CoroutineLiveData;

import coil3.memory.MemoryCache;

import com.freeletics.flowredux2.FlowReduxStateMachine;
import com.google.accompanist.drawablepainter.DrawablePainter;
import com.yy.myuko.application.cast.CastForegroundService;
import com.yy.myuko.application.cast.CastSystemControlsExtender;
import com.yy.myuko.application.crash.CrashReportExtender;
import com.yy.myuko.application.download.DownloadForegroundExtender;
import com.yy.myuko.application.risk.DefaultAdRenderProofCoordinator;
import com.yy.myuko.component.datastore.DataStoreFactory;
import com.yy.myuko.feature.deviceinfo.DeviceProvider;
import com.yy.myuko.feature.honeyad.sdk.gateway.ContentProviderHoneyAdRemoteServiceLocator;
import com.yy.myuko.feature.honeypot.host.internal.ContentProviderHoneypotHostConnectionChecker;
import com.yy.myuko.shared.data.config.sync.ClientConfigSyncEngineFactory;
import com.yy.myuko.shared.data.crash.di.CrashPlatformModule_androidKt;
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderSignalSource;
import com.yy.myuko.shared.domain.challenge.ChallengeOverlay;
import com.yy.myuko.shared.domain.crash.model.CrashExitInfoCollector;
import com.yy.myuko.shared.domain.download.di.DownloadDomainModuleKt;
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus;
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyPreference;
import com.yy.myuko.shared.presentation.app.ContentImageLoaderKt;
import com.yy.myuko.shared.presentation.screen.cast.CastStateMachineSpec;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuPlaybackConfigCoordinator;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuStateMachine;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine;

import io.ktor.http.content.CompressedContentKt;
import io.ktor.http.content.OutgoingContent;

import kotlin.jvm.functions.Function0;

import okhttp3.Handshake;
import okhttp3.internal.connection.ConnectPlan;

import okio.Path;

/**
 * No-arg lambda wrapper; caseIndex selects which function receives the target.
 */
public final class ReleaseAction implements Function0 {
    /**
     * Cases run from 0 to 28; every other value, whether negative or larger, falls to the default
     * branch.
     */
    public final int caseIndex;
    public final Object target;

    public ReleaseAction(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            // In cases 0 to 3 the target is an instance of the same class whose static method is
            // called.
            case 0: return CastForegroundService.lazyServiceValue((CastForegroundService) target);
            case 1: return CastStateMachineSpec.createInitialState((CastStateMachineSpec) target);
            case 2: return CastSystemControlsExtender.lazyControlsValue((CastSystemControlsExtender) target);
            case 3: return CategoryContentStateMachine.initialStateOf((CategoryContentStateMachine) target);
            // This case expects a FlowReduxStateMachine rather than a ChallengeOverlay, so passing
            // the overlay itself fails the cast.
            case 4: return ChallengeOverlay.stateMachineValue((FlowReduxStateMachine) target);
            case 5: return ClientConfigSyncEngineFactory.lazyEngineValue((ClientConfigSyncEngineFactory) target);
            // Cases 6 and 7 cast the target to library types, a byte-array content and a
            // Handshake, not to the class that owns the method.
            case 6: return CompressedContentKt.b((OutgoingContent.ByteArrayContent) target);
            case 7: return ConnectPlan.b((Handshake) target);
            // The target here must be an array of MemoryCache, not a single cache; an empty array
            // is passed through to the callee as is.
            case 8: return ContentImageLoaderKt.firstMemoryCache((MemoryCache[]) target);
            case 9: return ContentProviderHoneyAdRemoteServiceLocator.lazyLocatorValue((ContentProviderHoneyAdRemoteServiceLocator) target);
            case 10: return ContentProviderHoneypotHostConnectionChecker.lazyCheckerValue((ContentProviderHoneypotHostConnectionChecker) target);
            case 11: return CoreTextFieldKt.o((LegacyTextFieldState) target);
            case 12: return CoreTextFieldKt.l((Orientation) target);
            case 13: return CoroutineLiveData.a((CoroutineLiveData) target);
            // In cases 14 and 15 the target type differs from the method's class: a DeviceProvider
            // and a CrashExitInfoCollector.
            case 14: return CrashPlatformModule_androidKt.buildExitReport((DeviceProvider) target);
            case 15: return CrashReportExtender.collectorValue((CrashExitInfoCollector) target);
            case 16: return DanmakuInputBarKt.clearText((TextFieldState) target);
            case 17: return DanmakuPlaybackConfigCoordinator.computeEffectiveConfig((DanmakuPlaybackConfigCoordinator) target);
            case 18: return DanmakuState.computeVisibleDanmakuList((DanmakuState) target);
            case 19: return DanmakuStateMachine.provideInitialState((DanmakuStateMachine) target);
            // Case 20 needs an okio Path, and case 22 an AdRenderSignalSource rather than the
            // coordinator class.
            case 20: return DataStoreFactory.producePath((Path) target);
            case 21: return DatePickerColors.a((DatePickerColors) target);
            case 22: return DefaultAdRenderProofCoordinator.signalSourceValue((AdRenderSignalSource) target);
            case 23: return DefaultTextContextMenuDropdownProvider_androidKt.g((TextContextMenuSession) target);
            case 24: return DefaultTwoRowsTopAppBarOverride.j((TwoRowsTopAppBarOverrideScope) target);
            case 25: return DownloadDomainModuleKt.effectiveConcurrencyLimit((DownloadConcurrencyPreference) target);
            case 26: return DownloadForegroundExtender.createOwnedScope((DownloadForegroundExtender) target);
            // The target must be the Downloading subtype of EpisodeDownloadStatus; any other
            // status fails the cast.
            case 27: return DownloadSelectScreenKt.downloadingIndicatorProgress((EpisodeDownloadStatus.Downloading) target);
            case 28: return DownloadSelectViewModel.resolveAppSettings((DownloadSelectViewModel) target);
            // Reached for every case outside 0 to 28, so an out-of-range index still runs this
            // call and then needs a DrawablePainter as target.
            default: return DrawablePainter.a((DrawablePainter) target);
        }
    }
}

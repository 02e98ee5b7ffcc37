/*
 * Returns the result of one of thirty static zero-argument functions, chosen by kind, from a
 * no-argument function. Almost all of them belong to playback. Kind 0 is the platform window.
 * Kinds 1 and 10 to 13 are playback exchange, session and resolve helpers. Kinds 2 to 9 are
 * history and diagnostic data. Kinds 14 to 22 call PlaybackStateMachine, and 23 onward call
 * PlaybackStateMachineKt. Nothing here caches results, so every invoke calls its target again.
 */
package app.dispatch;

import com.yy.myuko.core.ui.foundation.layout.PlatformWindowKt;
import com.yy.myuko.shared.data.playback.model.PlaybackDiagnosticRequest;
import com.yy.myuko.shared.data.playhistory.PlayHistoryRepositoryImpl;
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryApiResponseData;
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryBatchDeleteRequest;
import com.yy.myuko.shared.data.resolve.PlaybackResolveRepositoryImpl;
import com.yy.myuko.shared.domain.playback.PlayExchangeTtlDebug;
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore;
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackDiagnosticCoordinator;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.PlaybackRetryDebug;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt;

import kotlin.jvm.functions.Function0;

public final class ConstantSupplier implements Function0 {
    /**
     * The only state. It is fixed at construction, so one instance always reaches the same target.
     */
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind outside 0 to 28, including negatives, falls through to isDebugLoggingEnabled.
        switch (this.kind) {
            case 0:
                return PlatformWindowKt.defaultPlatformWindow();
            case 1:
                return PlayExchangeTtlDebug.currentMsDefault();
            case 2:
                // Kinds 2, 3 and 9 each return childSerializers from a different model class, and
                // kind 8 returns PlaybackDiagnosticRequest's lazySerializer.
                return PlayHistoryApiResponseData.childSerializers();
            case 3:
                return PlayHistoryBatchDeleteRequest.childSerializers();
            case 4:
                return PlayHistoryRepositoryImpl.emptyHistoryFallback();
            case 5:
                return PlaybackDiagnosticCoordinator.defaultSessionId();
            case 6:
                return PlaybackDiagnosticCoordinator.defaultReportEnabled();
            case 7:
                return PlaybackDiagnosticCoordinator.emptyDiagnosticSnapshot();
            case 8:
                return PlaybackDiagnosticRequest.lazySerializer();
            case 9:
                return PlaybackDiagnosticRequest.childSerializers();
            case 10:
                // Called again on every invoke. Whether two invokes give the same value depends
                // entirely on this target.
                return PlaybackDiagnosticSessionStore.nextRandomValue();
            case 11:
                // Kinds 11 and 12 both call PlaybackResolveRepositoryImpl, one for the fake
                // resolve modes and one for reading the quality cap property.
                return PlaybackResolveRepositoryImpl.getDebugFakeResolveModes();
            case 12:
                return PlaybackResolveRepositoryImpl.readDebugQualityCapProperty();
            case 13:
                return PlaybackRetryDebug.getCurrent2();
            case 14:
                // Kinds 14 to 22 all call PlaybackStateMachine members. Their return types differ,
                // so callers must know which kind they built.
                return PlaybackStateMachine.switchAdTotalCapMs();
            case 15:
                return PlaybackStateMachine.noopUnitAction();
            case 16:
                return PlaybackStateMachine.emptyLineKey();
            case 17:
                return PlaybackStateMachine.defaultAllowGate();
            case 18:
                return PlaybackStateMachine.initialGateOpen();
            case 19:
                return PlaybackStateMachine.defaultLabel();
            case 20:
                return PlaybackStateMachine.returnTrue();
            case 21:
                return PlaybackStateMachine.noopBooleanGate();
            case 22:
                return PlaybackStateMachine.isPlaybackSpecActive();
            case 23:
                // Kinds 23 to 28 and the default call PlaybackStateMachineKt members.
                return PlaybackStateMachineKt.defaultRetryLimit();
            case 24:
                return PlaybackStateMachineKt.defaultResolveTimeoutMs();
            case 25:
                return PlaybackStateMachineKt.defaultBufferingThresholdMs();
            case 26:
                return PlaybackStateMachineKt.noopStateListener();
            case 27:
                return PlaybackStateMachineKt.defaultStartPositionMs();
            case 28:
                return PlaybackStateMachineKt.defaultLineSwitchDelayMs();
            default:
                return PlaybackStateMachineKt.isDebugLoggingEnabled();
        }
    }
}

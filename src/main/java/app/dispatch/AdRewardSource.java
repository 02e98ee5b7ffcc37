/*
 * A single no-argument supplier shared by thirty unrelated call sites. The constructor stores one
 * target object and a kind, and invoke casts the target to the type that kind expects and passes
 * it to one static function. Targets span Room connection handling, episode state machines, media
 * progress states, QR scanning, websocket internals, saved state and the scan-login screens.
 * Because target is an Object, the pairing of kind and target type is checked only by the casts at
 * invoke time.
 */
package app.dispatch;

import android.os.Bundle;

import androidx.camera.core.ImageProxy;
import androidx.compose.foundation.gestures.Scrollable2DNode;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.internal.PredictiveBackState;
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.SavedStateHandlesProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.media3.ui.compose.state.ProgressStateWithTickCount;
import androidx.media3.ui.compose.state.ProgressStateWithTickInterval;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.PassthroughConnectionPool;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.yy.myuko.app.SavedStateCodeStamp;
import com.yy.myuko.application.risk.RiskAttestationExtender;
import com.yy.myuko.component.room.RoomAutoConfigurationKt;
import com.yy.myuko.core.ui.foundation.state.SaverStateManagerKt;
import com.yy.myuko.feature.qrscan.QrScanner_androidKt;
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.shared.data.pcscan.api.PcScanDebugAdMode;
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode.ScreenModeStateMachine;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmViewModel;
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModels;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.internal.format.parser.PlainStringParserOperation;
import kotlinx.serialization.PolymorphicSerializer;

import okhttp3.internal.ws.RealWebSocket;
import okhttp3.internal.ws.WebSocketWriter;

import okio.internal.ResourceFileSystem;

import org.koin.core.parameter.ParametersHolder;

public final class AdRewardSource implements Function0 {
    /**
     * Values 0 to 28 pick a named branch; any other value, negatives included, goes to
     * SearchBarKt.x and needs a PredictiveBackState target.
     */
    public final int kind;
    /**
     * The only captured value; it must match the cast for the kind, for example an ImageProxy for
     * kind 9 or a ListenableFuture for kind 10.
     */
    public final Object target;

    /**
     * No validation happens here, so a wrong target for the kind surfaces as ClassCastException on
     * the first invoke.
     */
    public AdRewardSource(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 2, 6, 7, 8, 13, 19 and 28 hand the target to a short-named static of
                // its own class, cast to that same class.
                return PassthroughConnectionPool.a((PassthroughConnectionPool) this.target);
            case 1:
                // Kinds 1, 4, 14 and 27 each pass the state machine or spec object itself to
                // obtain its state supplier or initial state.
                return PipStateMachine.stateSupplier((PipStateMachine) this.target);
            case 2:
                return PlainStringParserOperation.a((PlainStringParserOperation) this.target);
            case 3:
                return PlaybackSpeedControllerState.currentValue((PlaybackSpeedControllerState) this.target);
            case 4:
                return PlaybackStateMachine.stateSupplier((PlaybackStateMachine) this.target);
            case 5:
                // Kind 5 is the only branch taking a FocusRequester.
                return PlayerGestureHostKt.requestFocus((FocusRequester) this.target);
            case 6:
                return PolymorphicSerializer.a((PolymorphicSerializer) this.target);
            case 7:
                return ProgressStateWithTickCount.a((ProgressStateWithTickCount) this.target);
            case 8:
                return ProgressStateWithTickInterval.a((ProgressStateWithTickInterval) this.target);
            case 9:
                // Kinds 9 and 10 both go to the QR scanner helpers but need different targets: an
                // ImageProxy to close, or a ListenableFuture whose result is read.
                return QrScanner_androidKt.closeImageProxy((ImageProxy) this.target);
            case 10:
                return QrScanner_androidKt.futureResult((ListenableFuture) this.target);
            case 11:
                // Kinds 11 and 12 both call RealWebSocket statics, but kind 11 casts to
                // WebSocketWriter, so a RealWebSocket target there fails the cast.
                return RealWebSocket.a((WebSocketWriter) this.target);
            case 12:
                return RealWebSocket.b((RealWebSocket) this.target);
            case 13:
                return ResourceFileSystem.b((ResourceFileSystem) this.target);
            case 14:
                return ReviewStateMachineSpec.createInitialState((ReviewStateMachineSpec) this.target);
            case 15:
                return RiskAttestationExtender.attestationSupplier((RiskAttestationExtender) this.target);
            case 16:
                // Kind 16 takes a Koin ParametersHolder rather than a domain object.
                return RoomAutoConfigurationKt.createFromParameters((ParametersHolder) this.target);
            case 17:
                // Kinds 17 and 18 both reach RoomDatabase, distinguished only by a Runnable versus
                // a Callable target.
                return RoomDatabase.d((Runnable) this.target);
            case 18:
                return RoomDatabase.b((Callable) this.target);
            case 19:
                return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) this.target);
            case 20:
                // Kinds 20 to 22 cover saved state and need a Bundle, a ViewModelStoreOwner and a
                // SavedStateRegistryOwner respectively.
                return SavedStateCodeStamp.Gate.readStamp((Bundle) this.target);
            case 21:
                return SavedStateHandlesProvider.a((ViewModelStoreOwner) this.target);
            case 22:
                return SavedStateRegistryController.Companion.create((SavedStateRegistryOwner) this.target);
            case 23:
                return SaverStateManagerKt.cacheWindowSupplier((LazyLayoutCacheWindow) this.target);
            case 24:
                // Kinds 24 to 26 serve the scan screens and expect a ScanLoginConfirmViewModel, a
                // PcScanDebugAdMode and an AdTaskRewardRunner.
                return ScanLoginConfirmScreenKt.handleBack((ScanLoginConfirmViewModel) this.target);
            case 25:
                return ScanViewModels.debugOutcomes((PcScanDebugAdMode) this.target);
            case 26:
                return ScanViewModels.adUnlockFlow((AdTaskRewardRunner) this.target);
            case 27:
                return ScreenModeStateMachine.getInitialState((ScreenModeStateMachine) this.target);
            case 28:
                return Scrollable2DNode.b((Scrollable2DNode) this.target);
            default:
                return SearchBarKt.x((PredictiveBackState) this.target);
        }
    }
}

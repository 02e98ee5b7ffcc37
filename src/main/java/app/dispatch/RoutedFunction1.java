/*
 * Turns a kind code into a one-argument callback. The callback casts its argument to the type the
 * chosen target expects and forwards it to a player, playback-state, dependency-setup or
 * debug-property helper. Kinds 0 through 28 each name one target, and any other kind reaches
 * PreRollGateLoadedDelayKt.readDebugProperty. Only kind 12 reads instance state, the controller.
 * Each kind fixes its argument type, so callers must pass what that cast expects or get
 * ClassCastException.
 */
package app.dispatch;

import android.view.View;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.media3.ui.compose.PlayerSurfaceKt;

import com.yy.myuko.application.di.PlayerModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.core.ui.navigation.NavOptionsBuilder;
import com.yy.myuko.feature.videoplayer.MediampAudioLevelController;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.shared.data.player.di.PlayerDataModuleKt;
import com.yy.myuko.shared.domain.auth.model.LoginState;
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute;
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext;
import com.yy.myuko.shared.presentation.ad.PreRollGateForceTimeoutKt;
import com.yy.myuko.shared.presentation.ad.PreRollGateLoadedDelayKt;
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerBottomBarKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.status.PlayerSystemStatusKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.LineBrokenReport;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;

public final class RoutedFunction1 implements Function1 {
    public final int kind;
    /**
     * Not final, and set only by the controller constructor. Instances built from a bare kind
     * leave it null.
     */
    private MediampAudioLevelController controller;

    /**
     * Accepts any kind with no range check, so a value above 28 or below 0 reaches the default
     * branch. Building kind 12 this way leaves controller null, and case 12 passes that null on.
     */
    public RoutedFunction1(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object o) {
        // Several kinds share an argument type but not a target. Kinds 1 and 11 both take a
        // PlaybackLoginRequest, 9 and 17 a VideoQualityUi, 24 and 25 a View, and 28 and default a
        // String. The kind alone decides which function receives the argument.
        switch (this.kind) {
            default: {
                return PreRollGateLoadedDelayKt.readDebugProperty((String)o);
            }
            case 28: {
                return PreRollGateForceTimeoutKt.readDebugProperty((String)o);
            }
            case 27: {
                return PlayerTipKt.describeTipSemantics((SemanticsPropertyReceiver)o);
            }
            case 26: {
                return PlayerSystemStatusKt.buildClockPattern((DateTimeFormatBuilder.WithDateTime)o);
            }
            case 25: {
                return PlayerSurfaceKt.b((View)o);
            }
            case 24: {
                return PlayerSurfaceKt.a((View)o);
            }
            case 23: {
                // Kinds 23 and 19 receive setup receivers, a KoinBootDSL and a Koin Module, rather
                // than event values.
                return PlayerModulesKt.registerPlayerModules((KoinBootDSL)o);
            }
            // Boxed casts such as Float, Integer and Boolean let a null argument through to the
            // target instead of failing at the cast.
            case 22: {
                return PlayerGestureHostKt.onGestureValueChanged((Float)o);
            }
            case 21: {
                return PlayerGestureHostKt.drawGestureIndicator((DrawScope)o);
            }
            case 20: {
                return PlayerGatePanelKt.setLaunchSingleTopOptions((NavOptionsBuilder)o);
            }
            case 19: {
                return PlayerDataModuleKt.registerPlayerData((org.koin.core.module.Module)o);
            }
            case 18: {
                return PlayerContentKt.createEpisodeViewModel((CreationExtras)o);
            }
            case 17: {
                return PlayerContentKt.onQualitySelected((VideoQualityUi)o);
            }
            case 16: {
                return PlayerContentKt.selectIndex((Integer)o);
            }
            case 15: {
                return PlayerContentKt.onFullscreenStateChanged((Boolean)o);
            }
            case 14: {
                return PlayerContentKt.onBackdropBlurChanged((Boolean)o);
            }
            case 13: {
                return PlayerContentKt.onOpenInputRequested((Function0)o);
            }
            case 12: {
                // Kind 12 passes the stored controller as the first argument and the Float as the second.
                return PlayerBottomBarKt.setAudioLevel(this.controller, (Float)o);
            }
            case 11: {
                return PlaybackStateMachineKt.handleLoginResult((PlaybackLoginRequest)o);
            }
            case 10: {
                return PlaybackStateMachineKt.retryLogin((PlaybackLoginRetry)o);
            }
            case 9: {
                return PlaybackStateMachineKt.selectQualityForPlayback((VideoQualityUi)o);
            }
            case 8: {
                return PlaybackStateMachineKt.seekCoordinated((CoordinatedPlaybackSeekRequest)o);
            }
            case 7: {
                return PlaybackStateMachineKt.onMutedChanged((Boolean)o);
            }
            case 6: {
                return PlaybackStateMachineKt.onBufferingChanged((Boolean)o);
            }
            case 5: {
                return PlaybackStateMachineKt.logDiagnostic((PlaybackDiagnosticContext)o);
            }
            case 4: {
                return PlaybackStateMachineKt.playOfflineRoute((OfflineCachedRoute)o);
            }
            case 3: {
                return PlaybackStateMachineKt.reportLineBroken((LineBrokenReport)o);
            }
            case 2: {
                return PlaybackStateMachineKt.handleUrl((String)o);
            }
            case 1: {
                return PlaybackStateMachineKt.handleLoginRequest((PlaybackLoginRequest)o);
            }
            case 0: {
                return PlaybackStateMachineKt.onLoggedIn((LoginState.LoggedIn)o);
            }
        }
    }

    /**
     * Fixes kind 12 and stores the controller; this is the only path by which case 12 gets a
     * non-null controller. For example, new RoutedFunction1(c).invoke(0.5f) calls setAudioLevel(c,
     * 0.5f).
     */
    public RoutedFunction1(final MediampAudioLevelController controller) {
        this.kind = 12;
        this.controller = controller;
    }
}

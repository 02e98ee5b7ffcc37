/*
 * Binds one captured receiver to a selector so that a single Function1 class can stand in for
 * thirty different one-argument static calls. The selector, fixed at construction, decides how
 * target is cast and how the incoming argument is cast. Each branch then makes one call and
 * returns its result unchanged. Target and selector must be chosen together: a target built for
 * one branch throws ClassCastException when paired with another selector's cast.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.ContentTransform;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.adaptive.layout.PaneExpansionDraggableModifierKt;
import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.material3.adaptive.layout.PaneExpansionStateKt;
import androidx.compose.material3.adaptive.layout.PaneKt;
import androidx.compose.material3.adaptive.layout.PaneScaffoldRole;
import androidx.compose.material3.adaptive.layout.internal.DelegableSemanticsPropertyReceiver;
import androidx.compose.material3.adaptive.layout.internal.RefHolder;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.unit.Density;
import androidx.datastore.core.MultiProcessDataStoreFactory;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.state.MuteButtonState;
import androidx.media3.ui.compose.state.NextButtonState;
import androidx.media3.ui.compose.state.PlayPauseButtonState;
import androidx.media3.ui.compose.state.PlaybackSpeedState;
import androidx.navigation.NavOptionsBuilder;
import androidx.window.embedding.OverlayControllerImpl;

import com.freeletics.flowredux2.ConditionBuilder;
import com.yy.myuko.application.membership.MembershipPrefetchExtender;
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackAutoConfigurationKt;
import com.yy.myuko.component.ktor.addressing.MmtlsRoutingController;
import com.yy.myuko.core.ui.foundation.animate.MyukoMotionScheme;
import com.yy.myuko.core.ui.foundation.overlay.OnceOverlay;
import com.yy.myuko.core.ui.foundation.widgets.InvisibleCappedLifecycleOwner;
import com.yy.myuko.core.ui.foundation.widgets.PauseAnimatedImagesWhileInvisibleKt;
import com.yy.myuko.core.ui.navigation.NavOptions;
import com.yy.myuko.core.ui.navigation.NavigationCompose2xEngine;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;
import com.yy.myuko.shared.domain.auth.model.LoginState;
import com.yy.myuko.shared.domain.membership.MembershipRepository;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup;
import com.yy.myuko.shared.domain.welfare.model.VipTier;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.PlaybackNetworkRecoveryCredential;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.PlaybackNetworkRecoveryRetryKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeViewModel;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterModelsKt;

import io.ktor.client.engine.okhttp.OkHttpEngine;
import io.ktor.http.ContentType;
import io.ktor.http.MimesKt;
import io.ktor.http.cio.MultipartEvent;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.datetime.internal.format.OptionalFormatStructure;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.internal.ObjectSerializer;

import okhttp3.ResponseBody;

/**
 * Function1 that passes the captured target and its argument to the call
 * chosen by the selector.
 */
public final class DispatchingFunction1 implements Function1<Object, Object> {
    /**
     * Values 0 to 28 have their own branches. Anything else, including 29 or a negative number,
     * reaches the PlayerControllerState.handleToggle default.
     */
    public final int selector;
    /**
     * Held as Object because its required type depends on the selector. For example, selector 7
     * needs a CoroutineScope, while selector 27 needs an EpisodeSelection.
     */
    public final Object target;

    public DispatchingFunction1(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public Object invoke(Object p1) {
        // No branch checks for null before casting. A null p1 passes every cast and reaches the
        // call, so whether null is accepted depends on the target method.
        switch (selector) {
            case 0: return MeViewModel.endFavoriteNavigation((MeViewModel) target, (Throwable) p1);
            // Cases 1 and 21 cast the argument to a boxed Float. A Double or Integer argument
            // throws ClassCastException even though it is numeric.
            case 1: return MediaProgressSliderKt.updateSliderValue((PlayerProgressSliderState) target, (Float) p1);
            case 2: return MemberCenterModelsKt.checkPlanGroupForLevel((MembershipLevel) target, (ExchangePlanGroup) p1);
            case 3: return MemberCenterModelsKt.compareVipTier((VipTier) target, (VipTier) p1);
            // The argument must be the LoggedIn subtype specifically; any other LoginState value
            // fails the cast.
            case 4: return MembershipPrefetchExtender.prefetchForLoggedIn((MembershipRepository) target, (LoginState.LoggedIn) p1);
            case 5: return MimesKt.a((ContentType) target, (String) p1);
            case 6: return MmtlsLoopbackAutoConfigurationKt.configureRoutingFor((MmtlsRoutingController) target, (String) p1);
            case 7: return MultiProcessDataStoreFactory.a((CoroutineScope) target, (File) p1);
            case 8: return MultipartEvent.MultipartPart.a((MultipartEvent.MultipartPart) target, (Throwable) p1);
            // Cases 9, 13, 24 and 26 all take a Player argument and differ only in which state
            // object is the target.
            case 9: return MuteButtonState.a((MuteButtonState) target, (Player) p1);
            case 10: return MyukoMotionScheme.Companion.applyTransform((ContentTransform) target, (AnimatedContentTransitionScope) p1);
            case 11: return NavigationCompose2xEngine.configureNavOptions((NavOptions) target, (NavOptionsBuilder) p1);
            case 12: return NavigationDrawerKt.B((DrawerState) target, (Density) p1);
            case 13: return NextButtonState.a((NextButtonState) target, (Player) p1);
            case 14: return ObjectSerializer.b((ObjectSerializer) target, (ClassSerialDescriptorBuilder) p1);
            case 15: return OkHttpEngine.c((ResponseBody) target, (Throwable) p1);
            // Cases 16 and 23 both take a DisposableEffectScope, paired with an OnceOverlay or an
            // InvisibleCappedLifecycleOwner target respectively.
            case 16: return OnceOverlay.createDisposable((OnceOverlay) target, (DisposableEffectScope) p1);
            // p1 is passed uncast here, so an argument of any type gets through this branch
            // without a ClassCastException.
            case 17: return OptionalFormatStructure.a((OptionalFormatStructure) target, p1);
            case 18: return OverlayControllerImpl.b((OverlayControllerImpl) target, (List) p1);
            case 19: return PaddingKt.e((PaddingValues) target, (InspectorInfo) p1);
            // Cases 20 and 22 both receive a DelegableSemanticsPropertyReceiver, with a
            // PaneExpansionState or a PaneScaffoldRole as the target.
            case 20: return PaneExpansionDraggableModifierKt.b((PaneExpansionState) target, (DelegableSemanticsPropertyReceiver) p1);
            case 21: return PaneExpansionStateKt.c((RefHolder) target, (Float) p1);
            case 22: return PaneKt.e((PaneScaffoldRole) target, (DelegableSemanticsPropertyReceiver) p1);
            case 23: return PauseAnimatedImagesWhileInvisibleKt.createOwnerDisposable((InvisibleCappedLifecycleOwner) target, (DisposableEffectScope) p1);
            case 24: return PlayPauseButtonState.a((PlayPauseButtonState) target, (Player) p1);
            case 25: return PlaybackNetworkRecoveryRetryKt.configurePlaybackStartedCondition((PlaybackNetworkRecoveryCredential) target, (ConditionBuilder) p1);
            case 26: return PlaybackSpeedState.a((PlaybackSpeedState) target, (Player) p1);
            // Cases 27 and 28 both involve PlaybackState but with the roles swapped: in 27 it is
            // the argument, while in 28 it is the target.
            case 27: return PlaybackStateMachine.keepPlayingOnSelection((EpisodeSelection) target, (PlaybackState) p1);
            case 28: return PlaybackStateMachineKt.withActiveEpisode((PlaybackState) target, (EpisodeState.Active) p1);
            // The default casts p1 to Boolean, so a caller reaching this branch with any other
            // argument type gets ClassCastException.
            default: return PlayerControllerState.handleToggle((PlayerControllerState) target, (Boolean) p1);
        }
    }
}

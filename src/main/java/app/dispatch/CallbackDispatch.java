/*
 * Turns one captured Function1 and an integer selector into a single Function1 object. invoke uses
 * caseIndex to pick a target static function and casts or unboxes p1 to the type that target
 * expects. It then hands over the argument together with the captured callback and returns
 * whatever the target returns. Both fields are final and set once, so a given instance routes
 * every call to the same target. Callers must pair each index with an argument of the matching
 * runtime type, or the cast in invoke fails before the target runs.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.ui.platform.InspectorInfo;

import com.freeletics.flowredux2.ConditionBuilder;
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressSeekCommit;
import com.yy.myuko.shared.domain.notification.model.SessionOverview;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.HttpCallValidatorConfig;

/** 持有一个单参数 Function1 回调，invoke 时做一次类型转换再委托。p1 为 Object 以容纳基本类型装箱。 */
public final class CallbackDispatch implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 28 map to the numbered cases. Any other value,
     * including negatives, falls to the default branch, which expects an Integer argument.
     */
    public final int caseIndex;
    /**
     * Downstream callback that every branch forwards alongside the cast argument; it is never
     * called here, only passed on.
     */
    public final kotlin.jvm.functions.Function1 callback;

    /**
     * Parameter order is callback first and index second; a call that swaps them will not compile,
     * because the types differ.
     */
    public CallbackDispatch(kotlin.jvm.functions.Function1 callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        // Branches differ only in the target and in how p1 is typed. A wrong runtime type for the
        // chosen index raises ClassCastException at the cast, so the target never sees a mistyped
        // value.
        switch (caseIndex) {
            case 0:
                // Argument order varies by branch: the String-taking targets here get the value
                // before the callback, while most others get the callback first. Keep each
                // branch's order when editing it.
                return com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt.onDanmakuReportDetailChanged(
                        (java.lang.String) p1,
                        callback);
            case 1: {
                // The Boolean cast followed by assignment to a primitive unboxes the value, so a
                // null p1 throws NullPointerException here instead of reaching the target.
                boolean value = (Boolean) p1;
                return com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt.onBlockUserChanged(
                        callback,
                        value);
            }
            case 2:
                return com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt.onDanmakuSelected(
                        (java.lang.String) p1,
                        callback);
            case 3:
                // Cases 3 and 4 take the same SessionOverview argument and differ only in which
                // function they forward to.
                return com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt.onContentSessionClick(
                        callback,
                        (SessionOverview) p1);
            case 4:
                return com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt.onDynamicSessionClick(
                        callback,
                        (SessionOverview) p1);
            case 5:
                // Cases 5 and 6 both expect a Thread, passed after the callback.
                return com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer.cancelUpstreamThread(
                        callback,
                        (Thread) p1);
            case 6:
                return com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer.runPreparedSwitchGateway(
                        callback,
                        (Thread) p1);
            case 7:
                return com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt.selectEpisode(
                        callback,
                        (EpisodeUiItem) p1);
            case 8:
                return com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt.selectRecommendation(
                        callback,
                        (FilmUiModel) p1);
            case 9:
                return com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt.updateDanmakuSendColor(
                        callback,
                        (DanmakuSendConfig) p1);
            case 10:
                return com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt.updateDanmakuDraft(
                        (java.lang.String) p1,
                        callback);
            case 11: {
                // The String is held in a local before the call, which behaves the same as an
                // inline cast; a null p1 passes the cast and reaches the target as null.
                java.lang.String id = (java.lang.String) p1;
                return com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt.selectPlayer(
                        id,
                        callback);
            }
            case 12:
                return com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt.markDanmakuPlaybackStarted(
                        (java.lang.String) p1,
                        callback);
            case 13:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt.onVideoQualitySelected(
                        callback,
                        (VideoQualityUi) p1);
            case 14:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt.onSeekCommitted(
                        callback,
                        (ProgressSeekCommit) p1);
            case 15:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt.onTextInput(
                        (java.lang.String) p1,
                        callback);
            case 16: {
                // Unboxes to a primitive float, so p1 must be a non-null Float. A boxed Integer or
                // Double is not converted and throws ClassCastException.
                float value = (Float) p1;
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt.onValueChanged(
                        callback,
                        value);
            }
            case 17:
                // The wildcard on AnimatedContentTransitionScope is erased at runtime, so the cast
                // checks only the raw type.
                return androidx.navigation.compose.NavHostKt.z(
                        callback,
                        (AnimatedContentTransitionScope<?>) p1);
            case 18:
                // Cases 18 and 19 both cast to InspectorInfo and forward to two different
                // functions of the same Compose layout class.
                return androidx.compose.foundation.layout.OffsetKt.b(
                        callback,
                        (InspectorInfo) p1);
            case 19:
                return androidx.compose.foundation.layout.OffsetKt.d(
                        callback,
                        (InspectorInfo) p1);
            case 20:
                // As in case 17, the generic parameter of HttpClientConfig is erased, so only the
                // raw Ktor type is checked.
                return com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase.configureClient(
                        callback,
                        (HttpClientConfig<?>) p1);
            case 21:
                return com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase.configureValidator(
                        callback,
                        (HttpCallValidatorConfig) p1);
            case 22:
                return com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackLoginRecoveryStateMachineKt.configureCondition(
                        callback,
                        (ConditionBuilder) p1);
            case 23:
                return com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt.dispatchEpisodeAction(
                        callback,
                        (EpisodeAction) p1);
            case 24:
                return com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt.onQualitySelected(
                        callback,
                        (QualityOptionUiModel) p1);
            case 25: {
                // Follows the same unboxing rule as case 16: a null or non-Float argument fails
                // before the speed value reaches the target.
                float speed = (Float) p1;
                return com.yy.myuko.shared.presentation.screen.episode.player.PlayerSpeedChangeRoutingKt.dispatchSpeedChange(
                        callback,
                        speed);
            }
            case 26:
                // Passes an Android Context through to the Media3 Compose function after the
                // callback.
                return androidx.media3.ui.compose.PlayerSurfaceKt.c(
                        callback,
                        (android.content.Context) p1);
            case 27:
                return com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt.onTextChanged(
                        (java.lang.String) p1,
                        callback);
            case 28:
                return com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt.onTextConfirmed(
                        (java.lang.String) p1,
                        callback);
            default:
                // Handles index 29 and every value outside 0 to 28. Because p1 is cast to Integer,
                // an unexpected index paired with a non-Integer argument throws
                // ClassCastException.
                return com.yy.myuko.shared.presentation.screen.auth.component.RegisterPageKt.invokeIntCallback((Integer) p1, callback);
        }
    }
}

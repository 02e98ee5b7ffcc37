/*
 * Packs six captured values and a kind selector into one Function3 that Compose calls with a scope
 * receiver, a Composer and an int. invoke casts each captured field to the type the chosen content
 * function needs and then appends the three call arguments. The meaning of every field therefore
 * depends on kind. A generic constructor takes kind last, and a typed one fixes kind to 1 for the
 * comment-detail item. The cases cover the cast screen box, the comment detail item, danmaku
 * input, the player side sheet and the welfare sign-in item.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.unit.Density;

import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController;
import com.yy.myuko.shared.domain.comment.repository.CommentSortType;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuInputDraft;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.DailySignInHeaderUi;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareBackdropAssets;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeDispatcher3 implements Function3 {
    // Field names follow the comment-detail case; what each field holds depends on kind.
    public final Object callback0;
    /**
     * Holds the first Function1 handler for kind 1, the Density for kind 0, the playback
     * controller for kind 2, the EpisodeViewModel for kind 3 and a List in the default case.
     */
    public final Object callback1;
    public final Object callback2;
    public final Object callback3;
    public final Object comment;
    public final int kind;
    public final Object sortType;

    /**
     * The second argument is stored in callback1 and the third in callback0, so argument position
     * does not match field number. For kind 1, for example, the caller must pass the Function1
     * handler second and the Function0 third, the reverse of the typed constructor below.
     */
    public ComposeDispatcher3(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.kind = i;
        this.comment = obj;
        this.callback1 = obj2;
        this.callback0 = obj3;
        this.callback2 = obj4;
        this.callback3 = obj5;
        this.sortType = obj6;
    }

    /**
     * The Function0 goes straight into callback0 and the first Function1 into callback1, which
     * matches the casts in case 1.
     */
    public ComposeDispatcher3(Comment comment, Function0 function0, Function1 function1, Function1 function12, Function1 function13, CommentSortType commentSortType) {
        this.kind = 1;
        this.comment = comment;
        this.callback0 = function0;
        this.callback1 = function1;
        this.callback2 = function12;
        this.callback3 = function13;
        this.sortType = commentSortType;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // obj must be the scope type the selected case expects, obj2 a Composer and obj3 a
        // non-null Integer. Any mismatch fails with ClassCastException, and a null obj3 fails with
        // NullPointerException.
        switch (this.kind) {
            case 0:
                // callback3 and sortType are both cast to MutableState here, and callback0 and
                // callback2 to Function0; the receiver is a BoxWithConstraintsScope.
                return CastScreenKt.castScreenBoxContent((Rect) this.comment, (Density) this.callback1, (Function0) this.callback0, (Function0) this.callback2, (MutableState) this.callback3, (MutableState) this.sortType, (BoxWithConstraintsScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 1:
                return CommentDetailContentKt.commentDetailItemContent((Comment) this.comment, (Function0) this.callback0, (Function1) this.callback1, (Function1) this.callback2, (Function1) this.callback3, (CommentSortType) this.sortType, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 2:
                // callback0 is cast to a Function2 and sortType to a Function1, so in this case
                // the sortType field carries a callback rather than a sort order.
                return EpisodeContentKt.episodeDanmakuInputContent((DanmakuInputDraft) this.comment, (DanmakuInputPlaybackController) this.callback1, (Function2) this.callback0, (DanmakuSendConfig) this.callback2, (Function1) this.callback3, (Function1) this.sortType, (AnimatedVisibilityScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 3:
                // The receiver is a VideoSideSheetScope; sortType carries a read-only State while
                // callback3 carries a MutableState.
                return PlayerContentKt.playerSideSheetContent((VideoSideSheetsController) this.comment, (EpisodeViewModel) this.callback1, (PlayerProgressSliderState) this.callback0, (PlayerControllerState) this.callback2, (MutableState) this.callback3, (State) this.sortType, (VideoSideSheetScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            // Every kind other than 0 to 3, including negatives, reaches this cast sequence, so a
            // wrong selector is not rejected before the casts run.
            default:
                return WelfareContentKt.welfareSignInItemContent((DailySignInHeaderUi) this.comment, (List) this.callback1, (WelfareState) this.callback0, (SignInMilestoneTrackUi) this.callback2, (WelfareBackdropAssets) this.callback3, (Function1) this.sortType, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}

/*
 * Packs one of seven composable content calls into a single Function3, along with up to five
 * captured objects and a boolean. Compose later calls it with a receiver scope, the Composer and
 * the Integer change mask. Each constructor fixes kind and spreads its arguments over the shared
 * Object slots in its own order. invoke() then switches on kind, casts the slots back and forwards
 * them with the three invoke arguments to the matching top-level function. A constructor and its
 * switch case must therefore be changed together; a slot stored under one type and read as another
 * fails only with a ClassCastException when invoke() runs.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderColors;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.domain.notification.model.Actor;
import com.yy.myuko.shared.domain.notification.model.NoticePayload;
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReplyTargetContext;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ContentRenderer implements Function3 {
    // Selects which captured composable call invoke() performs.
    public final int kind;

    /**
     * The five Object slots carry no type of their own: what each holds, and where it appears in
     * the forwarded call, depends entirely on kind.
     */
    public final Object firstValue;

    public final Object secondValue;

    /**
     * Passed through unchanged by every case, though its position in the callee's argument list
     * differs from case to case.
     */
    public final boolean flag;

    public final Object thirdValue;

    public final Object fourthValue;

    public final Object fifthValue;

    /**
     * Kind 5: the first callback is stored in thirdValue and the set in fourthValue, which case 5
     * reads back as the fourth and third arguments respectively.
     */
    public ContentRenderer(ReplyTargetContext replyTargetContext, Map map, Set set, Function1 firstCallback, boolean flag, Function1 secondCallback) {
        this.kind = 5;
        this.firstValue = replyTargetContext;
        this.secondValue = map;
        this.fourthValue = set;
        this.thirdValue = firstCallback;
        this.flag = flag;
        this.fifthValue = secondCallback;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object receiver, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // Kind 0 forwards the slots in the same order the kind 0 constructor received
                // them, followed by the ColumnScope receiver.
                return AllFilmScreenKt.renderFilmContent((List) this.firstValue, this.flag, (AllFilmViewModel) this.secondValue, (Function1) this.thirdValue, (Function0) this.fourthValue, (State) this.fifthValue, (ColumnScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                // The slot order is reshuffled here: the comment in fifthValue comes before the
                // action in fourthValue, and the list in firstValue is passed last, just before
                // the receiver.
                return CommentItemCardKt.commentNameRowContent(this.flag, (MembershipLevel) this.secondValue, (MyukoColorScheme) this.thirdValue, (Comment) this.fifthValue, (Function0) this.fourthValue, (List) this.firstValue, (FlowRowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                // Unlike the other cases, the receiver here is cast to ContextMenuColors rather
                // than a layout scope, and the scope captured at construction travels in
                // secondValue.
                return ContextMenuScope.a((Function2) this.firstValue, (ContextMenuScope) this.secondValue, (Modifier) this.thirdValue, this.flag, (Function3) this.fifthValue, (Function0) this.fourthValue, (ContextMenuColors) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                // The first action was stored in fourthValue and is passed first, ahead of the
                // like payload in firstValue.
                return LikeScreenKt.invokeLikeCardContent((Function0) this.fourthValue, (NoticePayload.Like) this.firstValue, (Function0) this.secondValue, this.flag, (Actor) this.thirdValue, (String) this.fifthValue, (ColumnScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 4:
                return MediaProgressSliderKt.progressSliderContent((MutableIntState) this.firstValue, (PlayerProgressSliderState) this.secondValue, this.flag, (MediaProgressSliderColors) this.thirdValue, (Function3) this.fourthValue, (State) this.fifthValue, (SliderState) receiver, (Composer) composer, ((Integer) changed).intValue());
            case 5:
                return NarrowFullLayoutKt.animatedReplyContent((ReplyTargetContext) this.firstValue, (Map) this.secondValue, (Set) this.fourthValue, (Function1) this.thirdValue, this.flag, (Function1) this.fifthValue, (AnimatedVisibilityScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            default:
                // Reached only through kind 6 from the welfare constructor, or through any other
                // value outside 0 to 5. Example: ContentRenderer(state, true, list, calendar,
                // colors, cb) ends up calling signInCalendarItem(state, true, list, calendar,
                // colors, cb, scope, composer, mask).
                return WelfareContentKt.signInCalendarItem((WelfareState) this.secondValue, this.flag, (List) this.firstValue, (SignInCalendar) this.fourthValue, (MemberColors) this.fifthValue, (Function1) this.thirdValue, (LazyItemScope) receiver, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Kind 2: slotContent goes to fifthValue and action to fourthValue, which is the reverse of
     * the order they arrive in.
     */
    public ContentRenderer(Function2 content, ContextMenuScope scope, Modifier modifier, boolean flag, Function3 slotContent, Function0 action) {
        this.kind = 2;
        this.firstValue = content;
        this.secondValue = scope;
        this.thirdValue = modifier;
        this.flag = flag;
        this.fifthValue = slotContent;
        this.fourthValue = action;
    }

    /**
     * Kind 4: every slot is filled in parameter order, matching the argument order that case 4
     * passes on.
     */
    public ContentRenderer(MutableIntState mutableIntState, PlayerProgressSliderState playerProgressSliderState, boolean flag, MediaProgressSliderColors mediaProgressSliderColors, Function3 content, State state) {
        this.kind = 4;
        this.firstValue = mutableIntState;
        this.secondValue = playerProgressSliderState;
        this.flag = flag;
        this.thirdValue = mediaProgressSliderColors;
        this.fourthValue = content;
        this.fifthValue = state;
    }

    /**
     * Kind 6: the list lands in firstValue and the callback in thirdValue, even though both are
     * given after the state and flag.
     */
    public ContentRenderer(WelfareState welfareState, boolean flag, List list, SignInCalendar calendar, MemberColors colors, Function1 callback) {
        this.kind = 6;
        this.secondValue = welfareState;
        this.flag = flag;
        this.firstValue = list;
        this.fourthValue = calendar;
        this.fifthValue = colors;
        this.thirdValue = callback;
    }

    public ContentRenderer(List list, boolean flag, AllFilmViewModel viewModel, Function1 callback, Function0 action, State state) {
        this.kind = 0;
        this.firstValue = list;
        this.flag = flag;
        this.secondValue = viewModel;
        this.thirdValue = callback;
        this.fourthValue = action;
        this.fifthValue = state;
    }

    /**
     * Kind 3: the first action is placed in fourthValue, not firstValue, and case 3 reads it from
     * there.
     */
    public ContentRenderer(Function0 firstAction, NoticePayload.Like like, Function0 secondAction, boolean flag, Actor actor, String text) {
        this.kind = 3;
        this.fourthValue = firstAction;
        this.firstValue = like;
        this.secondValue = secondAction;
        this.flag = flag;
        this.thirdValue = actor;
        this.fifthValue = text;
    }

    /**
     * Kind 1: firstValue holds the list given last, and the comment and action are stored in
     * fifthValue and fourthValue.
     */
    public ContentRenderer(boolean flag, MembershipLevel level, MyukoColorScheme colorScheme, Comment comment, Function0 action, List list) {
        this.kind = 1;
        this.flag = flag;
        this.secondValue = level;
        this.thirdValue = colorScheme;
        this.fifthValue = comment;
        this.fourthValue = action;
        this.firstValue = list;
    }
}

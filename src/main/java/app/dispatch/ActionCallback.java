/*
 * Packs several unrelated one-argument callbacks into one Function1 class. The variant number
 * picks which static target invoke calls, and the two captured functions are passed to it along
 * with the cast argument. The three-argument constructor accepts any variant and passes onAction
 * before onSelect. The two-argument constructor fixes the variant at 10, which reaches the default
 * branch and passes onSelect first. The argument must have the type its branch casts to; otherwise
 * invoke throws ClassCastException before the target runs.
 */
package app.dispatch;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.State;
import com.yy.myuko.shared.domain.comment.repository.CommentSortType;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentDetailsKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentsPageKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.AdGatePlaybackCoordinatorKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipStateMachineKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionCallback implements Function1 {
    /**
     * Chooses the branch in invoke. Values 0 to 9 each name one target, and every other value,
     * including the 10 set by the two-argument constructor, runs the episode-selection branch.
     */
    public final int variant;
    public final Function0 onAction;
    public final Function1 onSelect;

    public ActionCallback(int variant, Function0 function0, Function1 function1) {
        this.variant = variant;
        this.onAction = function0;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast inside each case is the only type check, because Function1 erases generics and
        // the caller's declared type is not enforced before this point.
        switch (variant) {
            case 0: {
                return AdGatePlaybackCoordinatorKt.configureOnEnterCondition(this.onAction, this.onSelect, (ConditionBuilder) obj);
            }
            case 1: {
                return CommentDetailsKt.dispatchReply(this.onAction, this.onSelect, (Comment) obj);
            }
            case 2: {
                return CommentDetailsKt.dispatchTarget(this.onAction, this.onSelect, (Comment) obj);
            }
            case 3: {
                return CommentDetailsKt.dispatchCommentId(this.onAction, this.onSelect, (String) obj);
            }
            case 4: {
                return CommentsPageKt.onCommentIdAction(this.onAction, this.onSelect, (String) obj);
            }
            case 5: {
                return CommentsPageKt.onCommentSelected(this.onAction, this.onSelect, (Comment) obj);
            }
            case 6: {
                return CommentsPageKt.onCommentAction(this.onAction, this.onSelect, (Comment) obj);
            }
            case 7: {
                return CommentsPageKt.onSortSelected(this.onAction, this.onSelect, (CommentSortType) obj);
            }
            case 8: {
                return CommentsPageKt.onCommentIdSelected(this.onAction, this.onSelect, (String) obj);
            }
            case 9: {
                return PipStateMachineKt.handlePipState(this.onAction, this.onSelect, (State) obj);
            }
            // The argument order flips here: onSelect goes first, matching the two-argument
            // constructor. Example: new ActionCallback(sel, act).invoke(item) calls
            // onEpisodeSelected(sel, act, item).
            default: {
                return SelectEpisodePanelKt.onEpisodeSelected(this.onSelect, this.onAction, (EpisodeUiItem) obj);
            }
        }
    }

    /**
     * Always sets variant 10, so an instance built this way can only reach the default branch.
     */
    public ActionCallback(Function1 function1, Function0 function0) {
        this.variant = 10;
        this.onSelect = function1;
        this.onAction = function0;
    }
}

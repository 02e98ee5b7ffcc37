/*
 * Sends a comment action to one of three EpisodeScreenKt handlers together with the captured view
 * model, and returns that handler's result unchanged.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel;

import kotlin.jvm.functions.Function1;

public final class CommentActionDispatcher implements Function1 {
    /**
     * Kind 0 selects onCommentAction and kind 1 selects dispatchCommentEvent. Any other value
     * selects dispatchCommentAction.
     */
    public final int kind;
    public final CommentViewModel viewModel;

    public CommentActionDispatcher(CommentViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object action) {
        switch (this.kind) {
            case 0: return EpisodeScreenKt.onCommentAction(viewModel, (CommentAction) action);
            case 1: return EpisodeScreenKt.dispatchCommentEvent(viewModel, (CommentAction) action);

            default:
                return EpisodeScreenKt.dispatchCommentAction(viewModel, (CommentAction) action);
        }
    }
}

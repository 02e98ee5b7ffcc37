/*
 * Captures a comment, its comment state and a callback so that a comment action can run later with
 * no arguments. The kind picks one of four handlers, split between the episode content widget and
 * the vertical comment panel, and each handler gets state, callback and comment in the same order.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CommentPanelAction implements Function0 {

    public final Comment comment;

    public final CommentState state;

    public final Function1 function;

    /**
     * Kinds 0 and 1 use the episode content handlers and kind 2 uses the panel's report handler.
     * Every other value loads replies through the panel.
     */
    public final int kind;

    public CommentPanelAction(CommentState commentState, Function1 function1, Comment comment, int i) {
        this.kind = i;
        this.state = commentState;
        this.function = function1;
        this.comment = comment;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                return EpisodeContentKt.onLoadReplies(this.state, this.function, this.comment);
            }
            case 1: {
                return EpisodeContentKt.onReportSubmitted(this.state, this.function, this.comment);
            }
            case 2: {
                return VerticalCommentPanelKt.onReportSubmitted(this.state, this.function, this.comment);
            }
            default: {
                return VerticalCommentPanelKt.onLoadReplies(this.state, this.function, this.comment);
            }
        }
    }

    /**
     * Takes the same four values as the other constructor in a different parameter order, so call
     * sites can match either signature. The object it builds behaves exactly the same.
     */
    public CommentPanelAction(Function1 function1, Comment comment, CommentState commentState, int i) {
        this.kind = i;
        this.function = function1;
        this.comment = comment;
        this.state = commentState;
    }
}

/*
 * Captures a CommentState and a Function1 callback and, on invoke, passes both with the incoming
 * argument to one of four static handlers: two in EpisodeContentKt (kinds 0 and 1) and two in
 * VerticalCommentPanelKt (kind 2 and the default). The state and callback stay fixed for the
 * wrapper's lifetime, and only the argument changes between calls.
 */
package app.dispatch;

/**
 * Function1 that forwards a comment or comment menu item, together with the captured
 * CommentState and callback, to the handler selected by {@code kind}.
 */
public final class CommentStateAction implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public final com.yy.myuko.shared.presentation.screen.episode.comment.CommentState state;

    public final kotlin.jvm.functions.Function1 callback;

    /**
     * Argument order here is state, callback, kind, and every handler receives state and callback
     * in that same order ahead of the argument.
     */
    public CommentStateAction(
            com.yy.myuko.shared.presentation.screen.episode.comment.CommentState state,
            kotlin.jvm.functions.Function1 callback,
            int kind) {
        this.state = state;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object v0) {
        switch (this.kind) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.episode.widget
                        .EpisodeContentKt.onCommentMenuItem(state, callback, (com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem) v0);
            // Kind 1 alone expects a Comment. Every other kind casts the argument to
            // CommentMenuItem, so passing the wrong one throws ClassCastException.
            case 1:
                return com.yy.myuko.shared.presentation.screen.episode.widget
                        .EpisodeContentKt.onComment(state, callback, (com.yy.myuko.shared.presentation.screen.episode.domain.Comment) v0);
            case 2:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel
                        .VerticalCommentPanelKt.onCommentMenuItem(state, callback, (com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem) v0);
            // Reached for kind 3 and any other unlisted value.
            default:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel
                        .VerticalCommentPanelKt.onReplyMenuItem(state, callback, (com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem) v0);
        }
    }
}

/*
 * Captures a Comment and a Function1 callback into a no-argument action, with kind choosing one of
 * ten handlers. Kinds 0 to 4 go to CommentDetailContentKt, 5 to 8 to CommentListContentKt, and any
 * other value to VerticalCommentPanelKt.toggleLikeForComment. Every handler receives the comment
 * first and the callback second, whichever constructor built the instance.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Extracted lambda: Function0.invoke */
public final class CommentActionThunk implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final Comment comment;

    /**
     * Caller picks the kind; any value outside 0 to 8, including negatives, reaches
     * toggleLikeForComment.
     */
    public CommentActionThunk(Function1 callback, Comment comment, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.comment = comment;
    }

    @Override
    public final Object invoke() {

        // Detail and list handlers share method names such as invokeWithCommentId, so the kind
        // number, not the name, decides which file's version runs: 0 goes to the detail version, 5
        // to the list version.
        switch (kind) {
    case 0:
        return CommentDetailContentKt.invokeWithCommentId(this.comment, this.callback);
    case 1:
        return CommentDetailContentKt.invokeWithCommentReply(this.comment, this.callback);
    case 2:
        return CommentDetailContentKt.invokeWithCommentStrict(this.comment, this.callback);
    case 3:
        return CommentDetailContentKt.invokeWithReplyCommentId(this.comment, this.callback);
    case 4:
        return CommentDetailContentKt.invokeWithComment(this.comment, this.callback);
    case 5:
        return CommentListContentKt.invokeWithCommentId(this.comment, this.callback);
    case 6:
        return CommentListContentKt.invokeWithCommentObject(this.comment, this.callback);
    case 7:
        return CommentListContentKt.invokeWithComment(this.comment, this.callback);
    case 8:
        return CommentListContentKt.invokeWithCommentIdIfPresent(this.comment, this.callback);
    default:
        return VerticalCommentPanelKt.toggleLikeForComment(this.comment, this.callback);
}
    }

    /**
     * Takes the comment before the callback, which keeps its signature distinct from the
     * three-argument constructor, and fixes kind to 9, which lands in the default like-toggle
     * branch.
     */
    public CommentActionThunk(Comment comment, Function1 callback) {
        this.kind = 9;
        this.comment = comment;
        this.callback = callback;
    }
}

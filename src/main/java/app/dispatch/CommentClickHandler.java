/*
 * Reply callback that keeps a listener and a parent comment. invoke receives the clicked Comment
 * and passes listener, parent and clicked comment in that order. Kind 0 goes to
 * EpisodeContentKt.onReplyClick, and every other kind goes to
 * VerticalCommentPanelKt.showReplyInput.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;

import kotlin.jvm.functions.Function1;

public final class CommentClickHandler implements Function1 {
    public final Comment comment;
    /**
     * Passed to the target as its first argument; this class never calls it directly.
     */
    public final Function1 myListener;
    public final int kind;

    /**
     * Arguments come as listener, comment, kind. Swapping the first two would not compile, because
     * their types differ.
     */
    public CommentClickHandler(Function1 myListener, Comment comment, int kind) {
        this.kind = kind;
        this.myListener = myListener;
        this.comment = comment;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                // p1 is cast to Comment, so the caller must pass the comment that was clicked.
                return EpisodeContentKt.onReplyClick(this.myListener, this.comment, (Comment) p1);
            default:
                return VerticalCommentPanelKt.showReplyInput(this.myListener, this.comment, (Comment) p1);
        }
    }
}

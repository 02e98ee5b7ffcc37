/*
 * Wraps two no-argument thunks as one Function0. invoke hands both thunks, in stored order, to one
 * of two helpers chosen by kind and returns that helper's result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;

import kotlin.jvm.functions.Function0;

public final class ContentThunkAdapter implements Function0 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;

    public ContentThunkAdapter(Function0 first, int kind, Function0 second) { this.kind = kind; this.first = first; this.second = second; }

    @Override
    public final Object invoke() {
        // Kind 0 selects the comment-list helper and every other kind the narrow-full-layout
        // helper, with first and second in the same argument positions.
        switch (kind) {
            case 0: return CommentListContentKt.invokeEither(first, second);
            default: return NarrowFullLayoutKt.invokeIfFalse(first, second);
        }
    }

}

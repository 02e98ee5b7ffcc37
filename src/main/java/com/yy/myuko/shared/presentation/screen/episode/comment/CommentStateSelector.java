/*
 * Puts eleven state-only CommentViewModel helpers behind one Function1. The instance captures
 * nothing but a kind, and invoke passes the incoming CommentState straight to the helper that kind
 * selects, returning its result.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment;

import kotlin.jvm.functions.Function1;

/**
 * Comment state lambdas without captured values, selected by kind.
 */
public final class CommentStateSelector implements Function1<CommentState, Object> {

    public final int kind;

    public CommentStateSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(CommentState state) {
        switch (kind) {
            case 0 -> { return CommentViewModel$12.a(state); }
            case 1 -> { return CommentViewModel$13.a(state); }
            case 2 -> { return CommentViewModel$16.a(state); }
            case 3 -> { return CommentViewModel$17.a(state); }
            case 4 -> { return CommentViewModel$19.a(state); }
            case 5 -> { return CommentViewModel$2$3$2.a(state); }
            case 6 -> { return CommentViewModel$25.a(state); }
            case 7 -> { return CommentViewModel$28.a(state); }
            case 8 -> { return CommentViewModel$4.a(state); }
            case 9 -> { return CommentViewModel$7.a(state); }
            // Kinds above 9 and every negative kind reach this helper, so a mistyped kind silently
            // selects it instead of failing.
            default -> { return CommentViewModel$restartReplyLoad$job$1.b(state); }
        }

    }
}

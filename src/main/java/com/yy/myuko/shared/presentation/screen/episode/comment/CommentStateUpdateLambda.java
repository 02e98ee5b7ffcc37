/*
 * Applies one of two CommentViewModel helpers to the incoming state with a captured comment: the
 * $18 helper for kind 0 and the $9 helper for any other kind.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment;

import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;

import kotlin.jvm.functions.Function1;

/**
 * Comment state updates with one captured comment, selected by kind.
 */
public final class CommentStateUpdateLambda implements Function1<CommentState, Object> {

    public final int kind;
    /**
     * Either helper receives this comment first, ahead of the state.
     */
    public final Comment comment;

    public CommentStateUpdateLambda(Comment comment, int kind) {
        this.comment = comment;
        this.kind = kind;
    }

    @Override
    public Object invoke(CommentState state) {
        return kind == 0
                ? CommentViewModel$18.a(comment, state)
                : CommentViewModel$9.a(comment, state);
    }
}

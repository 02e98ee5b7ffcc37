/*
 * Pairs a captured list and comment with two CommentViewModel$8 helpers: a for kind 0 and b for
 * any other kind. Each helper receives the list, the comment and the incoming state, in that
 * order.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment;

import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Comment state updates with a captured list and comment, selected by kind.
 */
public final class CommentReplyListLambda implements Function1<CommentState, Object> {

    public final int kind;
    /**
     * A raw List, so nothing here checks its element type.
     */
    public final List list;
    public final Comment comment;

    public CommentReplyListLambda(List list, Comment comment, int kind) {
        this.list = list;
        this.comment = comment;
        this.kind = kind;
    }

    @Override
    public Object invoke(CommentState value) {
        return kind == 0
                ? CommentViewModel$8.a(list, comment, value)
                : CommentViewModel$8.b(list, comment, value);
    }
}

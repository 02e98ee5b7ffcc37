/*
 * Wraps two CommentState updates that need the CommentViewModel itself. It captures the view model
 * with one value and passes both, ahead of the state, to the helper chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment;

import kotlin.jvm.functions.Function1;

/**
 * Comment state updates that also need the view model.
 */
public final class CommentStateLambda implements Function1<CommentState, Object> {

    /** 0 = String value; otherwise an InternalRemoveCommentsByAuthor action. */
    public final int kind;
    public final CommentViewModel viewModel;
    /**
     * An untyped field whose cast in invoke depends on kind, so a mismatched value fails only when
     * the lambda runs.
     */
    public final Object value;

    public CommentStateLambda(CommentViewModel viewModel, Object value, int kind) {
        this.viewModel = viewModel;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke(CommentState state) {
        switch (kind) {
            case 0 -> { return CommentViewModel$1$1.b(viewModel, (String) value, state); }
            default -> { return CommentViewModel$26.a(viewModel,
                    (CommentAction.InternalRemoveCommentsByAuthor) value, state); }
        }
    }
}

/*
 * Adapts an Offset callback for two comment screens. Invoke casts its argument to Offset and
 * passes it, with a captured zero-argument action, to the static helper chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Offset callbacks of the comment screens that forward to a captured action.
 */
public final class CommentOffsetLambda implements Function1<Object, Object> {

    /** 0 = CommentDetails; otherwise CommentsPage. */
    public final int kind;
    /**
     * A raw Function0, handed untyped to whichever helper kind selects, together with the Offset.
     */
    public final Function0 function;

    public CommentOffsetLambda(Function0 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0 -> { return CommentDetailsKt$CommentDetails$3$1$1$1.a(function, (Offset) value); }
            default -> { return CommentsPageKt$CommentsPage$1$1$1.a(function, (Offset) value); }
        }
    }
}

/*
 * Fourteen CommentState updates share one Function1. The constructor captures a single untyped
 * value and a kind. Invoke casts that value to the type the kind expects and passes it, with the
 * current state, to the matching CommentViewModel helper.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment;

import kotlin.jvm.functions.Function1;

/**
 * Comment state updates with one captured value, selected by kind.
 */
public final class CommentReducerLambda implements Function1<CommentState, Object> {

    public final int kind;
    /**
     * Its real type depends on kind: a String for 0, a ReplyTargetContext for 3, a CommentAction
     * subtype for 1, 2 and 4 to 12, and a CommentState otherwise.
     */
    public final Object first;

    public CommentReducerLambda(Object first, int kind) {
        this.first = first;
        this.kind = kind;
    }

    @Override
    public Object invoke(CommentState value) {
        // A mismatch between kind and captured value is caught only here, as a ClassCastException;
        // a null value passes every cast.
        switch (kind) {
            case 0 -> { return CommentViewModel$1$1.a((java.lang.String) first, value); }
            case 1 -> { return CommentViewModel$10.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.PostReply) first, value); }
            case 2 -> { return CommentViewModel$11.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.RequestDeleteComment) first, value); }
            case 3 -> { return CommentViewModel$15.a((com.yy.myuko.shared.presentation.screen.episode.comment.ReplyTargetContext) first, value); }
            case 4 -> { return CommentViewModel$20.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.ShowReport) first, value); }
            case 5 -> { return CommentViewModel$21.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.UpdateReportReason) first, value); }
            case 6 -> { return CommentViewModel$22.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.UpdateReportDescription) first, value); }
            case 7 -> { return CommentViewModel$23.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.UpdateReportBlockUser) first, value); }
            case 8 -> { return CommentViewModel$27.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.ShowMenu) first, value); }
            case 9 -> { return CommentViewModel$3.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.Init) first, value); }
            case 10 -> { return CommentViewModel$30.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.UpdateDraft) first, value); }
            case 11 -> { return CommentViewModel$5.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.ChangeSortBy) first, value); }
            case 12 -> { return CommentViewModel$6.a((com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction.ChangeReplySortBy) first, value); }
            // Any kind above 12 or below 0 lands here. The captured value must then be a
            // CommentState, and it is passed before the incoming one.
            default -> { return CommentViewModel$8.c((CommentState) first, value); }
        }
    }
}

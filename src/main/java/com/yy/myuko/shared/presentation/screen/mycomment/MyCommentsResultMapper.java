/*
 * Captures either a comment page or an error and applies it to a MyCommentsUiState through a
 * helper on MyCommentsViewModel$loadMyComments$1 chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.mycomment;

import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.shared.domain.comment.repository.CommentPage;

import kotlin.jvm.functions.Function1;

public final class MyCommentsResultMapper implements Function1 {
    public final int kind;
    /**
     * A CommentPage when kind is 0, and a DomainError for any other kind.
     */
    public final Object captured;

    public MyCommentsResultMapper(Object data, int kind) {
        this.kind = kind;
        captured = data;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return MyCommentsViewModel$loadMyComments$1.b((CommentPage) captured, (MyCommentsUiState) obj);
            default:
                return MyCommentsViewModel$loadMyComments$1.a((DomainError) captured, (MyCommentsUiState) obj);
        }
    }

}

/*
 * Transition callback holding one VideoReview. Applied to the current ReviewState, it passes both
 * to one of four reduce helpers chosen by kind and returns that helper's result. The state is cast
 * inside each branch.
 */
package com.yy.myuko.shared.presentation.screen.episode.review;

import com.yy.myuko.shared.domain.review.model.VideoReview;

import kotlin.jvm.functions.Function1;

/** 携带 VideoReview 的状态变换回调，按 kind 分派。 */
public final class VideoReviewReducer implements Function1 {
    public final int kind;
    public final VideoReview review;

    public VideoReviewReducer(VideoReview review, int kind) {
        this.kind = kind;
        this.review = review;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return ReviewStateMachineSpec$spec$1$1$23.reduce(review, (ReviewState) obj);
            case 1:
                return ReviewStateMachineSpec$spec$1$1$24.reduce(review, (ReviewState) obj);
            case 2:
                return ReviewStateMachineSpec$spec$1$1$26.reduce(review, (ReviewState) obj);
            // Kind 3 and every value outside 0 to 2 use this helper.
            default:
                return ReviewStateMachineSpec$spec$1$1$29.reduce(review, (ReviewState) obj);
        }
    }
}

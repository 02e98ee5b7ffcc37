/*
 * Transition callback holding a target object and an action. Given the current ReviewState, it
 * runs the Init reducer with the spec as target when kind is 0. Any other kind runs the OpenEditor
 * reducer with a VideoReview target, which is why target is typed as Object.
 */
package com.yy.myuko.shared.presentation.screen.episode.review;

import com.yy.myuko.shared.domain.review.model.VideoReview;

import kotlin.jvm.functions.Function1;

/** 携带捕获对象与 action 的状态变换回调，按 kind 分派。 */
public final class ReviewTransition implements Function1 {
    public final int kind;
    public final Object target;
    public final ReviewAction action;

    public ReviewTransition(Object target, ReviewAction action, int kind) {
        this.kind = kind;
        this.target = target;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return ReviewStateMachineSpec$spec$1$1$14.reduce((ReviewStateMachineSpec) target, (ReviewAction.Init) action, (ReviewState) obj);
            default:
                return ReviewStateMachineSpec$spec$1$1$17.reduce((VideoReview) target, (ReviewAction.OpenEditor) action, (ReviewState) obj);
        }
    }
}

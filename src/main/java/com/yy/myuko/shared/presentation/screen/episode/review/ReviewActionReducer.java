/*
 * State transition callback that holds one review action. Given the current ReviewState, it
 * returns the reduce result for that action's subtype. Kind selects the subtype: rating selection,
 * sort selection, menu display, or one of three report-form updates.
 */
package com.yy.myuko.shared.presentation.screen.episode.review;

import kotlin.jvm.functions.Function1;

/** 携带 action 的状态变换回调，按 kind 分派。 */
public final class ReviewActionReducer implements Function1 {
    public final int kind;
    public final ReviewAction action;

    public ReviewActionReducer(ReviewAction action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return ReviewStateMachineSpec$spec$1$1$20.reduce((ReviewAction.SelectRating) action, (ReviewState) obj);
            case 1:
                return ReviewStateMachineSpec$spec$1$1$25.reduce((ReviewAction.SelectSort) action, (ReviewState) obj);
            case 2:
                return ReviewStateMachineSpec$spec$1$1$27.reduce((ReviewAction.ShowMenu) action, (ReviewState) obj);
            case 3:
                return ReviewStateMachineSpec$spec$1$1$30.reduce((ReviewAction.UpdateReportReason) action, (ReviewState) obj);
            case 4:
                return ReviewStateMachineSpec$spec$1$1$31.reduce((ReviewAction.UpdateReportDescription) action, (ReviewState) obj);
            default:
                // Kinds 5 and above, or negative kinds, fall here. The action must then be
                // UpdateReportBlockUser, or the cast throws ClassCastException.
                return ReviewStateMachineSpec$spec$1$1$32.reduce((ReviewAction.UpdateReportBlockUser) action, (ReviewState) obj);
        }
    }
}

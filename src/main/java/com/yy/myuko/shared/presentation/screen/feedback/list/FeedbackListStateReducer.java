/*
 * Turns a feedback-list UI state into its next state without captured data. The constructor's
 * index chooses between two view-model transforms and the loading step of a page load.
 */
package com.yy.myuko.shared.presentation.screen.feedback.list;

import kotlin.jvm.functions.Function1;

public final class FeedbackListStateReducer implements Function1 {
    public final int index;

    public FeedbackListStateReducer(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FeedbackListUiState feedbackListUiState = (FeedbackListUiState) obj;
        // Index 2, and any value outside 0 to 1, reaches applyLoading.
        switch (this.index) {
            case 0:
                return FeedbackListViewModel$1.reduceState(feedbackListUiState);
            case 1:
                return FeedbackListViewModel$2.reduceState(feedbackListUiState);
            default:
                return FeedbackListViewModel$loadPage$1.applyLoading(feedbackListUiState);
        }
    }
}

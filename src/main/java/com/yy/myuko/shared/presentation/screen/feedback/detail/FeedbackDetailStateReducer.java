/*
 * Maps a feedback-detail UI state to its next state using no captured data. The constructor's
 * index picks one of five helpers: two view-model transforms, the loading step of a page load, and
 * the sending and sent steps of a reply.
 */
package com.yy.myuko.shared.presentation.screen.feedback.detail;

import kotlin.jvm.functions.Function1;

public final class FeedbackDetailStateReducer implements Function1 {
    public final int index;

    public FeedbackDetailStateReducer(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FeedbackDetailUiState feedbackDetailUiState = (FeedbackDetailUiState) obj;
        // Indices 0 through 3 are explicit; 4 and every other value, including negative ones, fall
        // through to applySent.
        switch (this.index) {
            case 0:
                return FeedbackDetailViewModel$1.reduceState(feedbackDetailUiState);
            case 1:
                return FeedbackDetailViewModel$2.reduceState(feedbackDetailUiState);
            case 2:
                return FeedbackDetailViewModel$loadPage$1.applyLoading(feedbackDetailUiState);
            case 3:
                return FeedbackDetailViewModel$sendReply$2.applySending(feedbackDetailUiState);
            default:
                return FeedbackDetailViewModel$sendReply$2.applySent(feedbackDetailUiState);
        }
    }
}

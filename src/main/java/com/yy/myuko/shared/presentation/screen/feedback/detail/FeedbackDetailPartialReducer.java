/*
 * Bundles a captured payload with a selector index into one Function1, so that a feedback-detail
 * state update can be passed around as a value. invoke casts the payload and the incoming state
 * and hands both to the matching apply helper.
 */
package com.yy.myuko.shared.presentation.screen.feedback.detail;

import com.yy.myuko.shared.domain.feedback.error.FeedbackError;
import com.yy.myuko.shared.domain.profile.model.UserProfile;

import kotlin.jvm.functions.Function1;

public final class FeedbackDetailPartialReducer implements Function1 {
    public final int index;
    public final Object payload;

    public FeedbackDetailPartialReducer(Object obj, int i) {
        this.index = i;
        this.payload = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Index 0 expects a UserProfile payload. Any other index treats the payload as a
        // FeedbackError, so the payload type must match the index or the cast throws.
        switch (this.index) {
            case 0:
                return FeedbackDetailViewModel$loadCurrentUserAvatar$1.applyProfile((UserProfile) this.payload, (FeedbackDetailUiState) obj);
            default:
                return FeedbackDetailViewModel$loadPage$1.applyError((FeedbackError) this.payload, (FeedbackDetailUiState) obj);
        }
    }
}

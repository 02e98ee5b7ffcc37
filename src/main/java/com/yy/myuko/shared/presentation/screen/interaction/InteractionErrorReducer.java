/*
 * Applies one captured notification error to a screen state and serves two screens. Index 0
 * updates an interaction state and any other index updates a like-list state, so the incoming
 * object's type depends on the index.
 */
package com.yy.myuko.shared.presentation.screen.interaction;

import com.yy.myuko.shared.domain.notification.error.NotificationError;

import kotlin.jvm.functions.Function1;

public final class InteractionErrorReducer implements Function1 {
    public final int index;
    /**
     * Shared by both branches; the same error value goes to whichever screen's applyError runs.
     */
    public final NotificationError error;

    public InteractionErrorReducer(NotificationError notificationError, int i) {
        this.index = i;
        this.error = notificationError;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return InteractionViewModel$loadInternal$1.applyError(this.error, (InteractionUiState) obj);
            default:
                return LikeViewModel$load$1.applyError(this.error, (LikeUiState) obj);
        }
    }
}

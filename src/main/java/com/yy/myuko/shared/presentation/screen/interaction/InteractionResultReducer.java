/*
 * Merges a captured payload into the interaction or like screen state. Indices 0 and 1 take a
 * MessageListResult for the interaction and like screens respectively. Any other index takes a
 * List of items for the interaction screen.
 */
package com.yy.myuko.shared.presentation.screen.interaction;

import com.yy.myuko.shared.domain.notification.model.MessageListResult;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class InteractionResultReducer implements Function1 {
    public final int index;
    /**
     * Its type follows the index: MessageListResult for 0 and 1, List otherwise.
     */
    public final Object payload;

    public InteractionResultReducer(Object obj, int i) {
        this.index = i;
        this.payload = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return InteractionViewModel$loadInternal$1.applyResult((MessageListResult) this.payload, (InteractionUiState) obj);
            case 1:
                return LikeViewModel$load$1.applyResult((MessageListResult) this.payload, (LikeUiState) obj);
            default:
                return InteractionViewModel$loadInternal$1.applyItems((List) this.payload, (InteractionUiState) obj);
        }
    }
}

/*
 * Captures either a message list result or an error and applies it to a NotificationUiState
 * through a helper on NotificationViewModel$load$2 chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.notification;

import com.yy.myuko.shared.domain.notification.error.NotificationError;
import com.yy.myuko.shared.domain.notification.model.MessageListResult;

import kotlin.jvm.functions.Function1;

public final class NotificationResultMapper implements Function1 {
    public final int kind;
    /**
     * A MessageListResult for kind 0, and a NotificationError otherwise. The cast happens only
     * when invoke runs.
     */
    public final Object captured;

    public NotificationResultMapper(Object data, int kind) {
        this.kind = kind;
        captured = data;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return NotificationViewModel$load$2.b((MessageListResult) captured, (NotificationUiState) obj);
            default:
                return NotificationViewModel$load$2.a((NotificationError) captured, (NotificationUiState) obj);
        }
    }

}

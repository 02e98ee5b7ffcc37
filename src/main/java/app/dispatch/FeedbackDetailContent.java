/*
 * Adapts a FeedbackReply to a Compose lambda that takes a Composer and an int change mask. It
 * renders the detail content for index 0 and the reply content for any other index.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.feedback.model.FeedbackReply;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;

import kotlin.jvm.functions.Function2;

public final class FeedbackDetailContent implements Function2 {
    public final int index;
    public final FeedbackReply reply;

    public FeedbackDetailContent(FeedbackReply feedbackReply, int index) {
        super();
        this.index = index;
        reply = feedbackReply;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are converted before the switch, so every index pays for them, and a null
        // p2 throws NullPointerException when it is unboxed to int.
        int index = this.index;
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        switch (index) {
            case 0 -> {
                return FeedbackDetailScreenKt.renderFeedbackDetailContent(this.reply, composer, changed);
            }
        }
        // Reached for index 1 and any value other than 0.
        return FeedbackDetailScreenKt.renderFeedbackReplyContent(this.reply, composer, changed);
    }
}

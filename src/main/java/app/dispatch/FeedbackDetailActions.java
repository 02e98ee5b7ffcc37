/*
 * Wraps one FeedbackDetailViewModel in a no-argument Function0. Kind 0 sends it to the reload
 * helper, and every other kind value sends it to the submit helper. Each invoke returns the
 * helper's result as Object.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailViewModel;

import kotlin.jvm.functions.Function0;

// Runs one of the feedback detail view model actions, picked by kind.
public final class FeedbackDetailActions implements Function0 {
    public final int kind;
    public final FeedbackDetailViewModel viewModel;

    public FeedbackDetailActions(FeedbackDetailViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return FeedbackDetailScreenKt.requestReload(viewModel);
            default: return FeedbackDetailScreenKt.requestSubmit(viewModel);
        }
    }
}

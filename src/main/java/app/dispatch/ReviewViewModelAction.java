/*
 * Wraps a ReviewViewModel in a no-argument Function0 so that one of four of its static helpers can
 * run on demand. Kind selects the helper, and any value outside 0 to 2 calls showLoginPrompt.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel;

import kotlin.jvm.functions.Function0;

public final class ReviewViewModelAction implements Function0 {
    public final int kind;
    public final ReviewViewModel viewModel;

    public ReviewViewModelAction(final ReviewViewModel viewModel, final int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    public final Object invoke() {
        return switch (kind) {
            case 0 -> ReviewViewModel.loginStateFlow(viewModel);
            case 1 -> ReviewViewModel.isLoggedIn(viewModel);
            case 2 -> ReviewViewModel.currentLoginState(viewModel);
            default -> ReviewViewModel.showLoginPrompt(viewModel);
        };
    }
}

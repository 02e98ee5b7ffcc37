/*
 * Turns one HomeViewModel into eighteen different no-argument callbacks chosen by selector.
 * Selectors 0 to 6 route to HomePageKt handlers for refresh, retry, navigation clicks and paging.
 * Selectors 7 to 17 route to static HomeViewModel functions for the initial state, per-section
 * loads and a full refresh. Every call receives the same captured view model, so each instance
 * stays bound to one view model for its lifetime.
 */
package app.dispatch;

/**
 * No-argument lambda over the home view model; {@code selector} picks the
 * function that is called.
 */
public final class HomeStateMachineInitializer implements kotlin.jvm.functions.Function0 {
    /**
     * Final and set only by the constructor, so a callback built for one view model can never
     * target another.
     */
    public final com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel viewModel;
    public final int selector;

    public HomeStateMachineInitializer(com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel viewModel, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Whatever the target returns is handed back unchanged, as Function0 requires an Object
        // result.
        switch (selector) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.main.home.HomePageKt.onRefresh(viewModel);
            case 1:
                return com.yy.myuko.shared.presentation.screen.main.home.HomePageKt.onRetry(viewModel);
            case 2:
                return com.yy.myuko.shared.presentation.screen.main.home.HomePageKt.onSearchClick(viewModel);
            case 3:
                return com.yy.myuko.shared.presentation.screen.main.home.HomePageKt.onHistoryClick(viewModel);
            case 4:
                return com.yy.myuko.shared.presentation.screen.main.home.HomePageKt.onScanClick(viewModel);
            case 5:
                return com.yy.myuko.shared.presentation.screen.main.home.HomePageKt.onMessageClick(viewModel);
            case 6:
                return com.yy.myuko.shared.presentation.screen.main.home.HomePageKt.onLoadMore(viewModel);
            case 7:
                // From this branch on, the targets are static members of HomeViewModel instead of
                // page-level handlers.
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.initialState(viewModel);
            case 8:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadBanners(viewModel);
            case 9:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadCategories(viewModel);
            case 10:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadRecommendations(viewModel);
            case 11:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadHistory(viewModel);
            case 12:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadCalendar(viewModel);
            case 13:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadRanking(viewModel);
            case 14:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadNotices(viewModel);
            case 15:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadTabs(viewModel);
            case 16:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.loadSubscriptions(viewModel);
            case 17:
            // Out-of-range selectors trigger refreshAll rather than an error.
            default:
                return com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel.refreshAll(viewModel);
        }
    }
}

/*
 * Defers one of five static CachingEpisodeDetailViewModel lookups on a captured view model behind
 * a Function0. The selector fixed at construction picks the lookup, and the call is made on each
 * invoke rather than when the object is built.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;

import kotlin.jvm.functions.Function0;

public final class CachingViewModelAccessor implements Function0 {
    public final int selector;
    public final CachingEpisodeDetailViewModel viewModel;

    public CachingViewModelAccessor(CachingEpisodeDetailViewModel cachingEpisodeDetailViewModel, int selector) {
        this.selector = selector;
        this.viewModel = cachingEpisodeDetailViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return CachingEpisodeDetailViewModel.lookupAuthRepository(this.viewModel);
            case 1:
                return CachingEpisodeDetailViewModel.lookupDownloadConcurrencyRepository(this.viewModel);
            case 2:
                return CachingEpisodeDetailViewModel.lookupDownloadConcurrencyPreference(this.viewModel);
            case 3:
                return CachingEpisodeDetailViewModel.lookupBatchOrderAvailability(this.viewModel);
            // Selector 4 and any value outside 0 to 3 fall here and call
            // lookupMembershipRepository.
            default:
                return CachingEpisodeDetailViewModel.lookupMembershipRepository(this.viewModel);
        }
    }
}

/*
 * Pairs one stored value with an integer selector and, when invoked with a state object, hands
 * both to one of fifteen static functions in the CacheList, CachingEpisodeDetail, DownloadSelect
 * and DownloadedEpisodeDetail view-model classes, returning whatever that function returns. The
 * selector is fixed at construction, so one instance always runs the same branch, and the value
 * and the state are cast to the types that branch expects.
 */
package com.yy.myuko.shared.presentation.screen.download;

import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights;
import com.yy.myuko.shared.domain.welfare.error.WelfareError;

import kotlin.jvm.functions.Function1;

/** State update chosen by {@code kind}; applies one captured value to the current state. */
public final class BoundStateUpdate implements Function1 {
    /**
     * Passed to the selected function as its first argument; its runtime type must match the
     * branch chosen by kind, for example a CacheListAction.ToggleSelection for kind 0, or invoke
     * throws ClassCastException.
     */
    public final Object captured;
    /**
     * Branch selector: 0 and 1 target CacheListState, 2 to 8 CachingEpisodeDetailState, 9 to 13
     * DownloadSelectState, and every other value, negatives included, falls to the
     * DownloadedEpisodeDetailState branch.
     */
    public final int kind;

    /**
     * Takes the value first and the selector second, the reverse of CapturedStateUpdate's argument
     * order.
     */
    public BoundStateUpdate(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object state) {
        Object captured = this.captured;
        switch(this.kind) {
            case 0: {
                return CacheListViewModel$2.a(((CacheListAction.ToggleSelection)captured), ((CacheListState)state));
            }
            case 1: {
                return CacheListViewModel$observeStorageFooter$1$3.a(((String)captured), ((CacheListState)state));
            }
            case 2: {
                return CachingEpisodeDetailViewModel$1.a(((CachingEpisodeDetailAction$UpdateEpisodes)captured), ((CachingEpisodeDetailState)state));
            }
            case 3: {
                return CachingEpisodeDetailViewModel$10.a(((CachingEpisodeDetailAction$ToggleEpisodeSelection)captured), ((CachingEpisodeDetailState)state));
            }
            case 4: {
                return CachingEpisodeDetailViewModel$2.a(((CachingEpisodeDetailAction$EpisodeClicked)captured), ((CachingEpisodeDetailState)state));
            }
            case 5: {
                return CachingEpisodeDetailViewModel$4.a(((CachingEpisodeDetailAction$UpdateStorageFooter)captured), ((CachingEpisodeDetailState)state));
            }
            case 6: {
                return CachingEpisodeDetailViewModel$5.a(((CachingEpisodeDetailAction$RetryPrechecked)captured), ((CachingEpisodeDetailState)state));
            }
            case 7: {
                return CachingEpisodeDetailViewModel$7.a(((CachingEpisodeDetailAction$RetryCompleted)captured), ((CachingEpisodeDetailState)state));
            }
            case 8: {
                // Shares its target class with FlagStateUpdate kind 1, which calls that class's
                // other function with a boolean.
                return CachingEpisodeDetailViewModel$refreshDownloadConcurrency$3.b(((DownloadConcurrencyRights)captured), ((CachingEpisodeDetailState)state));
            }
            case 9: {
                return DownloadSelectViewModel$10.a(((DownloadSelectAction.SelectEpisodePage)captured), ((DownloadSelectState)state));
            }
            case 10: {
                return DownloadSelectViewModel$13.b(((DownloadSelectAction.SelectPlaySource)captured), ((DownloadSelectState)state));
            }
            case 11: {
                return DownloadSelectViewModel$15$2.a(((WelfareError)captured), ((DownloadSelectState)state));
            }
            case 12: {
                return DownloadSelectViewModel$16.a(((DownloadSelectAction.UpdateExchangeData)captured), ((DownloadSelectState)state));
            }
            case 13: {
                // Here the captured value is a QualitySheetState rather than an action object.
                return DownloadSelectViewModel$28.a(((QualitySheetState)captured), ((DownloadSelectState)state));
            }
            default: {
                return DownloadedEpisodeDetailViewModel$5.a(((DownloadedEpisodeDetailAction$ToggleEpisodeSelection)captured), ((DownloadedEpisodeDetailState)state));
            }
        }
    }
}

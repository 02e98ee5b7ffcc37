/*
 * Holds only a selector; invoke casts the given state to the type the chosen branch needs and
 * passes it to one of twenty-nine static view-model functions, returning their result. The other
 * state-update classes in this package follow the same pattern but also carry captured values.
 */
package com.yy.myuko.shared.presentation.screen.download;

import kotlin.jvm.functions.Function1;

/** State update chosen by {@code kind}; takes only the current state. */
public final class SingleArgStateUpdate implements Function1 {
    /**
     * 0 to 3 need CacheListState, 4 to 7 CachingEpisodeDetailState, 8 to 24 DownloadSelectState,
     * and 25 onward, plus any negative, DownloadedEpisodeDetailState; a state of another type
     * throws ClassCastException.
     */
    public final int kind;

    /**
     * No range check; an out-of-range kind is accepted and later runs the default branch.
     */
    public SingleArgStateUpdate(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object state) {
        switch (this.kind) {
            case 0:
                return CacheListViewModel$1.a((CacheListState) state);
            case 1:
                return CacheListViewModel$3.a((CacheListState) state);
            case 2:
                return CacheListViewModel$confirmDeleteSelected$1.a((CacheListState) state);
            case 3:
                return CacheListViewModel$observeTasks$1$2.a((CacheListState) state);
            case 4:
                return CachingEpisodeDetailViewModel$11.a((CachingEpisodeDetailState) state);
            case 5:
                return CachingEpisodeDetailViewModel$8.a((CachingEpisodeDetailState) state);
            case 6:
                return CachingEpisodeDetailViewModel$9.a((CachingEpisodeDetailState) state);
            case 7:
                // Same class as IntStateUpdate kind 0, but this function takes the screen state
                // instead of a DownloadConcurrencyRights.
                return CachingEpisodeDetailViewModel$selectDownloadConcurrency$3.b((CachingEpisodeDetailState) state);
            case 8:
                return DownloadSelectViewModel$12.a((DownloadSelectState) state);
            case 9:
                return DownloadSelectViewModel$13.a((DownloadSelectState) state);
            case 10:
                return DownloadSelectViewModel$15.a((DownloadSelectState) state);
            case 11:
                return DownloadSelectViewModel$17.a((DownloadSelectState) state);
            case 12:
                return DownloadSelectViewModel$18.a((DownloadSelectState) state);
            case 13:
                return DownloadSelectViewModel$19.a((DownloadSelectState) state);
            case 14:
                // Kinds 14 and 15 call two different functions of one class, so swapping the
                // numbers swaps behavior.
                return DownloadSelectViewModel$20$1$1.a((DownloadSelectState) state);
            case 15:
                return DownloadSelectViewModel$20$1$1.b((DownloadSelectState) state);
            case 16:
                return DownloadSelectViewModel$21.a((DownloadSelectState) state);
            case 17:
                return DownloadSelectViewModel$27.a((DownloadSelectState) state);
            case 18:
                return DownloadSelectViewModel$30.a((DownloadSelectState) state);
            case 19:
                return DownloadSelectViewModel$33.a((DownloadSelectState) state);
            case 20:
                return DownloadSelectViewModel$34.a((DownloadSelectState) state);
            case 21:
                return DownloadSelectViewModel$6.a((DownloadSelectState) state);
            case 22:
                // Kind 22 calls b and kind 23 calls a, so the kind order does not follow the
                // function letters.
                return DownloadSelectViewModel$loadData$1.b((DownloadSelectState) state);
            case 23:
                return DownloadSelectViewModel$loadData$1.a((DownloadSelectState) state);
            case 24:
                // Shares its class with MultiCapturedStateUpdate kind 1.
                return DownloadSelectViewModel$reloadEpisodes$1.b((DownloadSelectState) state);
            case 25:
                return DownloadedEpisodeDetailViewModel$3.a((DownloadedEpisodeDetailState) state);
            case 26:
                return DownloadedEpisodeDetailViewModel$4.a((DownloadedEpisodeDetailState) state);
            case 27:
                return DownloadedEpisodeDetailViewModel$6.a((DownloadedEpisodeDetailState) state);
            default:
                // Shares its class with SetStateUpdate's default branch and
                // MultiCapturedStateUpdate's default branch.
                return DownloadedEpisodeDetailViewModel$8.c((DownloadedEpisodeDetailState) state);
        }
    }
}

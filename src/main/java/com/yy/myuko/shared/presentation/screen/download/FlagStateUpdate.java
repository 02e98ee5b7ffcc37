/*
 * Holds one boolean and a selector; invoke passes the boolean and the given state to one of three
 * static view-model functions and returns their result.
 */
package com.yy.myuko.shared.presentation.screen.download;

import kotlin.jvm.functions.Function1;

/** State update chosen by {@code kind}; applies a captured flag to the current state. */
public final class FlagStateUpdate implements Function1 {
    public final boolean flag;
    /**
     * 0 and 1 expect CachingEpisodeDetailState, any other value DownloadSelectState; a mismatched
     * state throws ClassCastException.
     */
    public final int kind;

    public FlagStateUpdate(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object state) {
        boolean flag = this.flag;
        switch(this.kind) {
            case 0: {
                return CachingEpisodeDetailViewModel$observeBatchOrderAvailability$1.a(flag, ((CachingEpisodeDetailState)state));
            }
            case 1: {
                // Same target class as BoundStateUpdate kind 8.
                return CachingEpisodeDetailViewModel$refreshDownloadConcurrency$3.a(flag, ((CachingEpisodeDetailState)state));
            }
            default: {
                return DownloadSelectViewModel$1$2.a(flag, ((DownloadSelectState)state));
            }
        }
    }
}

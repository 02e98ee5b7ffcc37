/*
 * Holds one Set and a selector; invoke passes the set and the given state to one of two static
 * view-model functions.
 */
package com.yy.myuko.shared.presentation.screen.download;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/** State update chosen by {@code kind}; applies a captured set to the current state. */
public final class SetStateUpdate implements Function1 {
    public final Set ids;
    public final int kind;

    public SetStateUpdate(Set ids, int kind) {
        this.kind = kind;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object state) {
        Set ids = this.ids;
        // Kind 0 needs CachingEpisodeDetailState, any other DownloadedEpisodeDetailState; these
        // target classes are also used by CapturedStateUpdate kind 1 and
        // MultiCapturedStateUpdate's default branch.
        switch(this.kind) {
            case 0: {
                return CachingEpisodeDetailViewModel$13.b(ids, ((CachingEpisodeDetailState)state));
            }
            default: {
                return DownloadedEpisodeDetailViewModel$8.b(ids, ((DownloadedEpisodeDetailState)state));
            }
        }
    }
}

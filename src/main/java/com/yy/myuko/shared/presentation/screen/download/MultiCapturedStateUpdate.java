/*
 * Holds two values and a selector; invoke hands both plus the given state to one of three static
 * view-model functions. The second constructor fixes the selector at 2 for a
 * DeleteDownloadedEpisodesResult and its episode list.
 */
package com.yy.myuko.shared.presentation.screen.download;

import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesResult;
import com.yy.myuko.shared.domain.download.model.DownloadEpisodesResult;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

/** State update chosen by {@code kind}; applies two captured values to the current state. */
public final class MultiCapturedStateUpdate implements Function1 {
    public final Object first;
    public final int kind;
    public final Object second;

    public MultiCapturedStateUpdate(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object state) {
        Object first = this.first;
        Object second = this.second;
        // 0 and 1 target DownloadSelectState, any other value DownloadedEpisodeDetailState; kind 0
        // needs a LinkedHashMap as first, not just any Map.
        switch(this.kind) {
            case 0: {
                return DownloadSelectViewModel$2$1.a(((LinkedHashMap)first), ((List)second), ((DownloadSelectState)state));
            }
            case 1: {
                return DownloadSelectViewModel$reloadEpisodes$1.a(((DownloadEpisodesResult)first), ((String)second), ((DownloadSelectState)state));
            }
            default: {
                // This branch passes second before first, matching the (episodes, result) order of
                // the two-argument constructor, which stores the result in first.
                return DownloadedEpisodeDetailViewModel$8.a(((List)second), ((DeleteDownloadedEpisodesResult)first), ((DownloadedEpisodeDetailState)state));
            }
        }
    }

    public MultiCapturedStateUpdate(List episodes, DeleteDownloadedEpisodesResult result) {
        this.kind = 2;
        this.second = episodes;
        this.first = result;
    }
}

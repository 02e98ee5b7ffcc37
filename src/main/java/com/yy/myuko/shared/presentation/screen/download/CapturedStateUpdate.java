/*
 * Stores three values and a selector; invoke passes all three plus the given state to one of three
 * static view-model functions, casting each to that branch's type and returning the function's
 * result.
 */
package com.yy.myuko.shared.presentation.screen.download;

import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/** State update chosen by {@code kind}; applies three captured values to the current state. */
public final class CapturedStateUpdate implements Function1 {
    public final Object first;
    /**
     * 0 targets CacheListState, 1 CachingEpisodeDetailState, and any other value
     * DownloadSelectState.
     */
    public final int kind;
    public final Object second;
    public final Object third;

    public CapturedStateUpdate(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object state) {
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch(this.kind) {
            case 0: {
                return CacheListViewModel$observeTasks$1$3.a(((CachingSummaryUi)first), ((List)second), ((CacheListViewModel)third), ((CacheListState)state));
            }
            case 1: {
                // The first and third values are both Sets, so swapping them at construction still
                // compiles and casts without error.
                return CachingEpisodeDetailViewModel$13.a(((Set)first), ((CachingEpisodeDetailViewModel)second), ((Set)third), ((CachingEpisodeDetailState)state));
            }
            default: {
                // The second value must be an ArrayList specifically; another List implementation
                // throws ClassCastException.
                return DownloadSelectViewModel$loadData$1.c(((VideoDetailWithPlayers)first), ((ArrayList)second), ((String)third), ((DownloadSelectState)state));
            }
        }
    }
}

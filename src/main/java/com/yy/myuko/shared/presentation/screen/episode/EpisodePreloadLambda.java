/*
 * Wraps two preload callbacks of EpisodeViewModel as one Function1. It captures the view model and
 * a String key, then hands both, with the cast argument, to the static method selected by kind.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource;

import kotlin.jvm.functions.Function1;

/**
 * Preload callbacks: kind 0 handles a failure, otherwise a resolved play source.
 */
public final class EpisodePreloadLambda implements Function1<Object, Object> {

    public final int kind;
    public final EpisodeViewModel viewModel;
    public final String key;

    public EpisodePreloadLambda(EpisodeViewModel viewModel, String key, int kind) {
        this.viewModel = viewModel; this.key = key; this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        // Kind 0 expects a Throwable and every other kind a ResolvedPlaySource, so the caller must
        // pair each kind with the value it will deliver.
        switch (kind) {
            case 0 -> { return EpisodeViewModel$triggerAdjacentPreload$2.a(viewModel, key, (Throwable) value); }
            default -> { return EpisodeViewModel$warmNextEpisodeNearEnd$6.b(viewModel, key, (ResolvedPlaySource) value); }
        }
    }
}

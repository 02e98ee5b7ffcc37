/*
 * Builds Active-state updates from four captured values, with the constructor overload rather than
 * an argument choosing the helper. Each overload stores its arguments in the shared untyped fields
 * and fixes kind. Invoke casts the fields back and forwards them with the state.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;

import kotlin.jvm.functions.Function1;

/**
 * Active-state update lambdas of the activeBusinessSpec, selected by constructor.
 */
public final class EpisodeTransitionLambda implements Function1<EpisodeState, Object> {

    public final String key;
    public final Object detail;
    public final Object catalog;
    public final Object first;
    /**
     * Only the constructors set this, to 0 or 1, so the default branch in invoke is the
     * offline-switch helper.
     */
    public final int kind;

    /**
     * In this overload catalog holds an EpisodeSelection, not a catalog UI model.
     */
    public EpisodeTransitionLambda(PlayCatalogState.Error first, String key,
            VideoDetailState.Success detail, EpisodeSelection catalog) {
        this.first = first; this.key = key; this.detail = detail; this.catalog = catalog; this.kind = 0;
    }
    /**
     * The argument order differs from the other overload: key comes last here.
     */
    public EpisodeTransitionLambda(EpisodeAction.InternalOfflineSwitchToCachedPlayer first,
            VideoDetailUiModel detail, PlayCatalogUiModel catalog, String key) {
        this.first = first; this.detail = detail; this.catalog = catalog; this.key = key; this.kind = 1;
    }

    @Override
    public Object invoke(EpisodeState value) {
        // Both branches need an Active state; any other subtype throws ClassCastException before
        // the switch is reached.
        EpisodeState.Active state = (EpisodeState.Active) value;
        switch (kind) {
            case 0 -> { return EpisodeViewModel$activeBusinessSpec$1$72.a((PlayCatalogState.Error) first, key,
                    (VideoDetailState.Success) detail, (EpisodeSelection) catalog, state); }
            default -> { return EpisodeViewModel$activeBusinessSpec$1$83.a(
                    (EpisodeAction.InternalOfflineSwitchToCachedPlayer) first, (VideoDetailUiModel) detail,
                    (PlayCatalogUiModel) catalog, key, state); }
        }
    }
}

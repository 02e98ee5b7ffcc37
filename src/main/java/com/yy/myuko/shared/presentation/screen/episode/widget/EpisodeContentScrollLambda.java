/*
 * Wraps an EpisodeContentState in a no-argument function that reads a recommendations-top value
 * through one of two static helpers, chosen by variant.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget;

import kotlin.jvm.functions.Function0;

public final class EpisodeContentScrollLambda implements Function0 {
    public final int variant;
    public final EpisodeContentState state;

    public EpisodeContentScrollLambda(EpisodeContentState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Variant 0 uses the $2 helper; any other value uses the $3 helper, on the same state.
        switch (this.variant) {
            case 0:
                return EpisodeContentKt$scrollToRecommendations$2.readRecommendationsTopPx(this.state);
            default:
                return EpisodeContentKt$scrollToRecommendations$3.readRecommendationsTopPx(this.state);
        }
    }
}

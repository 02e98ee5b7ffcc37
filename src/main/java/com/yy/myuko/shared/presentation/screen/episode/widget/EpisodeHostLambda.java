/*
 * A no-argument function that holds one untyped target; its variant decides how the target is cast
 * and which helper reads it.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class EpisodeHostLambda implements Function0 {
    public final int variant;
    public final Object target;

    public EpisodeHostLambda(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Variant 0 needs an EpisodeVideoPlacement and any other variant a Compose State; a
        // mismatched pair fails with ClassCastException only when invoked.
        switch (this.variant) {
            case 0:
                return EpisodeVideoHostKt$EpisodeVideoHost$3$1.targetIfOwned((EpisodeVideoPlacement) this.target);
            default:
                return RecommendationsSectionKt$rememberFullscreenExitBelowFoldReady$1$1.isReadyState((State) this.target);
        }
    }
}

package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.jvm.functions.Function0;

/**
 * Lazily resolves a default value from the activeBusinessSpec lambda.
 */
public final class EpisodeDefaultThunk implements Function0<Object> {

    @Override
    public Object invoke() {
        // This class captures nothing, so every instance returns whatever d() yields on each call.
        return EpisodeViewModel$activeBusinessSpec$1$4$1.d();
    }
}

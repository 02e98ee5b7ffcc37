/*
 * Defers a call into one of two EpisodeViewModel helpers until the Function0 is invoked, capturing
 * only the view model and a kind.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.jvm.functions.Function0;

/**
 * Lazily resolves one of the EpisodeViewModel spec lambdas.
 */
public final class EpisodeSpecThunk implements Function0<Object> {

    /** 0 = activeBusinessSpec lambda; otherwise anyStateSpec lambda. */
    public final int kind;
    /**
     * The same view model goes to either helper, and invoke calls the helper again each time
     * without caching its result.
     */
    public final EpisodeViewModel viewModel;

    public EpisodeSpecThunk(EpisodeViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        return kind == 0
                ? EpisodeViewModel$activeBusinessSpec$1$32$1.a(viewModel)
                : EpisodeViewModel$anyStateSpec$1$7.b(viewModel);
    }
}

/*
 * Adapts six one-argument handlers of EpisodeViewModel to a single Kotlin Function1. The
 * constructor fixes a kind and a view model. Each invoke casts its argument to the type that kind
 * expects and forwards it, with the view model, to the matching static method.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.jvm.functions.Function1;

/**
 * Single-argument callbacks of EpisodeViewModel, selected by kind.
 */
public final class EpisodeActionMapper implements Function1<Object, Object> {

    /** 0-1 take a String, 2-4 take an EpisodeAction, otherwise a Throwable. */
    public final int kind;
    public final EpisodeViewModel viewModel;

    public EpisodeActionMapper(EpisodeViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object value) {
        // A kind outside 0 to 4, including a negative one, falls to the default branch. The
        // argument must then be a Throwable, or the cast throws ClassCastException.
        switch (kind) {
            case 0: return EpisodeViewModel$activeBusinessSpec$1$4$1.c(viewModel, (String) value);
            case 1: return EpisodeViewModel$activeBusinessSpec$1$71.a(viewModel, (String) value);
            case 2: return EpisodeViewModel$activeBusinessSpec$1$71.b(viewModel, (EpisodeAction) value);
            case 3: return EpisodeViewModel$activeBusinessSpec$1$72.b(viewModel, (EpisodeAction) value);
            case 4: return EpisodeViewModel$activeDanmakuSessionSpec$1$17.a(viewModel, (EpisodeAction) value);
            default: return EpisodeViewModel$refreshVipAdQuota$1.a(viewModel, (Throwable) value);
        }
    }

}

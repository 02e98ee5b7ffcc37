/*
 * Routes one argument to one of thirty static functions chosen by an integer kind and returns that
 * function's result unchanged. Most targets are EpisodeViewModel functions that take an
 * EpisodeState.Active. The rest take a state-machine builder, a PipEffect, an EventDefinition or
 * CreationExtras. Because the object captures nothing but kind, every instance with the same kind
 * behaves identically.
 */
package app.dispatch;

/**
 * Function1 that forwards its argument to the function selected by {@code kind}.
 */
public final class EpisodeStateRouter implements kotlin.jvm.functions.Function1 {
    /**
     * Kinds 0 to 28 have listed cases. Kind 29 and above, and any negative value, all reach the
     * default branch.
     */
    public final int kind;

    /**
     * No other state is captured, so the argument passed to invoke is the only input the target
     * receives.
     */
    public EpisodeStateRouter(int kind) { this.kind = kind; }

    @Override
    public final Object invoke(Object param) {
        // The cast in each case is the only type check. If the argument's type does not match the
        // kind, invoke throws ClassCastException. A null argument passes the cast and reaches the
        // target as null.
        switch (this.kind) {
            // Kind 0 alone takes an InStateBuilder from the flowredux2 library rather than a state
            // value.
            case 0:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.idleSpec2((com.freeletics.flowredux2.InStateBuilder) param);
            // Kinds 1 to 9 and 11 to 27 all take EpisodeState.Active and differ only in which
            // EpisodeViewModel function they call, so changing a kind silently changes the
            // computation.
            case 1:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.mapInitialKey((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 2:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.activeBusinessTag((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 3:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveCastable((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 4:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveResumable((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 5:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveLive((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 6:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.mapActiveState((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 7:
                // Kinds 7 and 8 reach two separate matchesActiveBusiness functions whose names
                // differ only in their step numbers.
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.matchesActiveBusinessStep22((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 8:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.matchesActiveBusinessStep24((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 9:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.mapActiveRoute((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            // Kind 10 is the one gap in the run of Active-state kinds and expects a PipEffect
            // instead.
            case 10:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.handlePipEffect((com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.PipEffect) param);
            case 11:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveBusinessMatch((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 12:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveState((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 13:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.activeBusinessStep33Result((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 14:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.activeBusinessSelector((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 15:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.mapActiveValue((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 16:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.getActiveBusinessKey((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 17:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.mapActiveRetryKey((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 18:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isCatalogReady((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 19:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveBusinessState((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 20:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isBusinessActive((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 21:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveLoaded((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 22:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveRetryable((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            // Kinds 23 to 27 call five distinct danmaku-named functions. Kinds 25 and 27 differ
            // only by a trailing 2 in the function name, so they are easy to confuse.
            case 23:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isDanmakuActive((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 24:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isDanmakuPaused((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 25:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isDanmakuSessionActive2((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 26:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isActiveDanmakuSession((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            case 27:
                return com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel.isDanmakuSessionActive((com.yy.myuko.shared.presentation.screen.episode.EpisodeState.Active) param);
            // Kind 28 leaves EpisodeViewModel entirely and calls the static function a on the Ktor
            // Events class with an EventDefinition.
            case 28:
                return io.ktor.events.Events.a((io.ktor.events.EventDefinition) param);
            // The default, used for kind 29 and every unlisted value, expects CreationExtras and
            // calls ExchangeBottomSheetKt.
            default:
                return com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt.obtainExchangeViewModel((androidx.lifecycle.viewmodel.CreationExtras) param);
        }
    }
}

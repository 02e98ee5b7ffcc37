/*
 * Captures two booleans and three untyped values and, on invoke with a scope, Composer and changed
 * flags, calls one of three composables. Kinds 0 and 1 call two skin-store grid contents, and kind
 * 2 or above calls a danmaku layer. The first constructor fixes kind 2, while the second takes the
 * kind as an argument.
 */
package app.dispatch;

/**
 * Function3 (scope, Composer, changed flags) that calls the composable content selected by
 * {@code kind} with the captured flags and arguments.
 */
public final class DanmakuLayerLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;

    public final boolean flagA;

    /**
     * For kinds 0 and 1 this holds a SkinStoreState and the next two fields hold Function1
     * callbacks. For the default it holds a DanmakuHostState, alongside a List and a
     * MediampPlayer.
     */
    public final Object stateObj;

    public final Object listArg;

    public final Object playerArg;

    public final boolean flagB;

    public DanmakuLayerLambda(boolean flagA,
            com.yy.myuko.feature.danmaku.ui.DanmakuHostState stateObj,
            java.util.List listArg,
            org.tallator.mediamp.MediampPlayer playerArg,
            boolean flagB) {
        this.flagA = flagA;
        this.stateObj = stateObj;
        this.listArg = listArg;
        this.playerArg = playerArg;
        this.flagB = flagB;
        this.kind = 2;
    }

    @Override
    public final Object invoke(Object v0, Object v1, Object v2) {
        // Kinds 0 and 1 pass identical arguments in identical order and differ only in the target.
        // Both expect a LazyGridItemScope, while the default expects a BoxScope.
        switch (this.kind) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt.skinGridItemContent(flagA, flagB, (com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState) stateObj, (kotlin.jvm.functions.Function1) listArg, (kotlin.jvm.functions.Function1) playerArg, (androidx.compose.foundation.lazy.grid.LazyGridItemScope) v0, (androidx.compose.runtime.Composer) v1, (int) v2);
            case 1:
                return com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt.themesTabContent(flagA, flagB, (com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState) stateObj, (kotlin.jvm.functions.Function1) listArg, (kotlin.jvm.functions.Function1) playerArg, (androidx.compose.foundation.lazy.grid.LazyGridItemScope) v0, (androidx.compose.runtime.Composer) v1, (int) v2);
            default:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt.danmakuLayerContent(flagA, (com.yy.myuko.feature.danmaku.ui.DanmakuHostState) stateObj, (java.util.List) listArg, (org.tallator.mediamp.MediampPlayer) playerArg, flagB, (androidx.compose.foundation.layout.BoxScope) v0, (androidx.compose.runtime.Composer) v1, (int) v2);
        }
    }

    /**
     * Expects kind 0 or 1. Any other kind sends the captured SkinStoreState to the default branch,
     * whose cast to DanmakuHostState fails when invoke runs.
     */
    public DanmakuLayerLambda(boolean flagA,
            boolean flagB,
            com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState stateObj,
            kotlin.jvm.functions.Function1 listArg,
            kotlin.jvm.functions.Function1 playerArg,
            int kind) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.stateObj = stateObj;
        this.listArg = listArg;
        this.playerArg = playerArg;
        this.kind = kind;
    }
}

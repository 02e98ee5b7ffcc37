/*
 * Captures a guide model, an action callback, a row index and an item count, and replays them into
 * one of two row composables when called back with a Composer and an int flag word. The captured
 * values are final, so every call redraws with the inputs fixed at construction.
 */
package app.dispatch;

public final class HomeVipRowLambda implements kotlin.jvm.functions.Function2 {
    public HomeVipRowLambda(final com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel model, final kotlin.jvm.functions.Function1 onAction, final int rowIndex, final int itemCount, final int variant) {
        super();
        this.variant = variant;
        this.model = model;
        this.onAction = onAction;
        this.rowIndex = rowIndex;
        this.itemCount = itemCount;
    }

    // Selects which composable invoke forwards to.
    public final int variant;

    public final com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel model;

    public final kotlin.jvm.functions.Function1 onAction;

    public final int rowIndex;

    public final int itemCount;

    @Override
    public java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        // p1 must be a Composer and p2 a non-null boxed Integer, since intValue unboxes it.
        // Variant 0 forwards to recomposeHomeVipRowItem and any other value to
        // recomposeHomeVipRow, both with identical arguments.
        switch (this.variant) {
            case 0: {
                return com.yy.myuko.shared.presentation.screen.main.home.component.vip.HomeVipRowKt.recomposeHomeVipRowItem(this.model, this.onAction, this.rowIndex, this.itemCount, (androidx.compose.runtime.Composer) p1, ((java.lang.Integer) p2).intValue());
            }
            default: {
                return com.yy.myuko.shared.presentation.screen.main.home.component.vip.HomeVipRowKt.recomposeHomeVipRow(this.model, this.onAction, this.rowIndex, this.itemCount, (androidx.compose.runtime.Composer) p1, ((java.lang.Integer) p2).intValue());
            }
        }
    }
}

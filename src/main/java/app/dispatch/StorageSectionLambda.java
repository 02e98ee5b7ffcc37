/*
 * Wraps two strings and a click callback as a three-argument composable lambda that routes either
 * to a settings storage section or to a stale-content bar. The kind is fixed by which constructor
 * is used.
 */
package app.dispatch;

/**
 * Function3 (scope, Composer, changed flags) that calls the composable content selected by
 * {@code kind} with the captured texts and click callback.
 */
public final class StorageSectionLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;

    public final String title;

    public final String subtitle;

    public final kotlin.jvm.functions.Function0 onClick;

    /**
     * The two constructors differ only in where the Function0 sits among the arguments. The order
     * title, subtitle, onClick gives kind 0.
     */
    public StorageSectionLambda(String title, String subtitle, kotlin.jvm.functions.Function0 onClick) {
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.kind = 0;
    }

    /**
     * Placing onClick before subtitle selects kind 1 instead.
     */
    public StorageSectionLambda(String title, kotlin.jvm.functions.Function0 onClick, String subtitle) {
        this.title = title;
        this.onClick = onClick;
        this.subtitle = subtitle;
        this.kind = 1;
    }

    @Override
    public final Object invoke(Object v0, Object v1, Object v2) {
        switch (this.kind) {
            case 0:
                // The third argument must be a boxed Integer, since casting Object to int unboxes
                // it. Kind 0 expects a ColumnScope, while the default expects an
                // AnimatedVisibilityScope.
                return com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt.storageSectionContent(title, subtitle, onClick, (androidx.compose.foundation.layout.ColumnScope) v0, (androidx.compose.runtime.Composer) v1, (int) v2);
            default:
                return com.yy.myuko.shared.presentation.widget.StaleContentBarKt.staleContentBarContent(title, onClick, subtitle, (androidx.compose.animation.AnimatedVisibilityScope) v0, (androidx.compose.runtime.Composer) v1, (int) v2);
        }
    }
}

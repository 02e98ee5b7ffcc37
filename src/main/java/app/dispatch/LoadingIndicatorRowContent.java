/*
 * Keeps a loading row's arguments (modifier, text, loading type, size, visibility and two int
 * flags). On invoke it passes them, with the Composer and an Integer, to one of three recompose
 * functions. Kind 0 picks recomposeLoadingIndicatorRow, 1 picks recomposeSkinsLoadingRow, and 2 or
 * any other value picks recomposeLoadingTextRow. All three take the same parameter list, so only
 * the called function changes between kinds.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.business.skins.ui.SkinsLoadingType;
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRowKt;

import kotlin.jvm.functions.Function2;

/** Composable loading indicator row lambdas (LoadingIndicatorRowKt). */
public final class LoadingIndicatorRowContent implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final String text;
    public final SkinsLoadingType loadingType;
    public final float size;
    public final boolean visible;
    public final int flagsA;
    public final int flagsB;

    public LoadingIndicatorRowContent(Modifier modifier, String text, SkinsLoadingType loadingType,
                                      float size, boolean visible, int flagsA, int flagsB, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.text = text;
        this.loadingType = loadingType;
        this.size = size;
        this.visible = visible;
        // Both flags are forwarded unchanged after visible and before the Composer.
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public Object invoke(Object t1, Object t2) {
        // Kind is not checked at construction, so kind 5, for example, runs the text row.
        switch (kind) {
            case 0:
                return LoadingIndicatorRowKt.recomposeLoadingIndicatorRow(modifier, text, loadingType, size, visible,
                        flagsA, flagsB, (Composer) t1, (Integer) t2);
            case 1:
                return LoadingIndicatorRowKt.recomposeSkinsLoadingRow(modifier, text, loadingType, size, visible,
                        flagsA, flagsB, (Composer) t1, (Integer) t2);
            case 2:
            default:
                return LoadingIndicatorRowKt.recomposeLoadingTextRow(modifier, text, loadingType, size, visible,
                        flagsA, flagsB, (Composer) t1, (Integer) t2);
        }
    }
}

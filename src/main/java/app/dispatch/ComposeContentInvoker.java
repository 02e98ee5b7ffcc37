/*
 * Holds a modifier, a text value and two integer flag words, and turns them into a two-argument
 * Compose content lambda that takes a Composer and an Integer. invoke() unboxes the Integer and
 * passes all six values to one of seven static functions picked by the selector. The order is
 * always modifier, text, changedFlags, defaultFlags, composer, int. The two constructors differ
 * only in the order of their first two parameters, so either argument order produces the same
 * fields.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.download.CacheStorageFooterKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.EpisodeItemKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRowKt;

import kotlin.jvm.functions.Function2;

public final class ComposeContentInvoker implements Function2 {
    // Selects which composable invoke() renders.
    public final int variant;
    public final Modifier modifier;
    public final String text;
    /**
     * Forwarded untouched as the third and fourth arguments; what the bits mean is decided by the
     * target functions.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ComposeContentInvoker(Modifier modifier, String text, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.text = text;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Sets the same fields as the first constructor; only the order of the text and modifier
     * parameters is swapped.
     */
    public ComposeContentInvoker(String text, Modifier modifier, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        String text = this.text;
        Modifier modifier = this.modifier;
        Composer composer = (Composer) composerArg;
        // Unboxing throws NullPointerException on a null second argument and ClassCastException if
        // it is not an Integer.
        int intValue = ((Integer) changedArg).intValue();
        // Every branch receives the same argument list, so a new target needs only a new case
        // whose function accepts that signature.
        switch (variant) {
            case 0:
                return CacheStorageFooterKt.b(modifier, text, changedFlags, defaultFlags, composer, intValue);
            case 1:
                return ConfirmDialogKt.h(modifier, text, changedFlags, defaultFlags, composer, intValue);
            case 2:
                return EpisodeItemKt.k(modifier, text, changedFlags, defaultFlags, composer, intValue);
            case 3:
                return LoadingIndicatorRowKt.d(modifier, text, changedFlags, defaultFlags, composer, intValue);
            case 4:
                return ReviewPageKt.v(modifier, text, changedFlags, defaultFlags, composer, intValue);
            case 5:
                return SkinDetailScreenKt.w(modifier, text, changedFlags, defaultFlags, composer, intValue);
            // All selectors outside 0 to 5 render through VerticalPanelComponentsKt.
            default:
                return VerticalPanelComponentsKt.p(modifier, text, changedFlags, defaultFlags, composer, intValue);
        }
    }
}
